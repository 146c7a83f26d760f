package com.lcw.easydownload.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.lcw.easydownload.R;
import com.lcw.easydownload.view.SlideMaskView;

/**
 * Shows four before/after image comparisons in SlideMaskView widgets, with links to another app
 * screen and an external article. Each comparison is set up in a Runnable posted to its view, so
 * it runs after layout, when the view's width and height are known. The Runnable decodes two
 * bitmaps and scales the view's layout params to fit the after image inside the laid-out size. It
 * then hands both drawables to the widget. The fourth view is posted from inside the third view's
 * Runnable, so its setup is queued only after the third has been configured.
 */
public class AiShowActivity extends EdActivity {

    /**
     * The four comparison widgets, bound in initView and configured only in their posted
     * Runnables.
     */
    private SlideMaskView preView1;
    private SlideMaskView preView2;
    private SlideMaskView preView3;
    private SlideMaskView preView4;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_ai_show;
    }

    @Override
    protected void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tl_actionBar);
        toolbar.setTitle("AI图像智能处理");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        preView1 = (SlideMaskView) findViewById(R.id.smv_pre_view1);
        preView2 = (SlideMaskView) findViewById(R.id.smv_pre_view2);
        preView3 = (SlideMaskView) findViewById(R.id.smv_pre_view3);
        preView4 = (SlideMaskView) findViewById(R.id.smv_pre_view4);
        findViewById(R.id.tv_download_app).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OthersAppActivity.start(AiShowActivity.this);
            }
        });

        // Posting defers this until preView1 has been measured; run directly in initView, getWidth
        // and getHeight would return 0.
        preView1.post(new Runnable() {
            @Override
            public void run() {
                BitmapDrawable beforeDrawable = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.mipmap.seg1));
                BitmapDrawable afterDrawable = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.mipmap.seg2));
                // The cast requires the view's parent to be a RelativeLayout; any other parent
                // type throws ClassCastException.
                RelativeLayout.LayoutParams params =(RelativeLayout.LayoutParams)preView1.getLayoutParams();
                int w =preView1.getWidth(),h =preView1.getHeight();
                // Only the after bitmap's size drives the scaling; the before bitmap's dimensions
                // are not consulted.
                int picWidth = afterDrawable.getBitmap().getWidth(), picHeight = afterDrawable.getBitmap().getHeight();
                float rw = w*1.0f/picWidth,rh = h*1.0f/picHeight;
                // Taking the smaller ratio fits the whole image inside the view. For example, a
                // 1000x600 view and an 800x800 image give rw 1.25 and rh 0.75, so radio is 0.75
                // and the view becomes 600x600.
                float radio = Math.min(rw,rh);
                // The int casts truncate, so sizes can end up one pixel under the exact product. A
                // view with zero width or height gives radio 0 and collapses to 0x0.
                params.width = (int)(picWidth*radio);
                params.height = (int)(picHeight*radio);
                // Setting new layout params triggers another layout pass with the fitted size
                // before the drawables are shown.
                preView1.setLayoutParams(params);
                preView1.setDrawableLeft(beforeDrawable);
                preView1.setDrawableRight(afterDrawable);
                preView1.setArrowVisible(true);
                preView1.setDelimiterColor(Color.WHITE);
            }
        });

        // Same fit-and-attach steps as preView1, with the anime image pair.
        preView2.post(new Runnable() {
            @Override
            public void run() {
                BitmapDrawable beforeDrawable = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.mipmap.anime1));
                BitmapDrawable afterDrawable = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.mipmap.anime2));
                RelativeLayout.LayoutParams params =(RelativeLayout.LayoutParams)preView2.getLayoutParams();
                int w =preView2.getWidth(),h =preView2.getHeight();
                int picWidth = afterDrawable.getBitmap().getWidth(), picHeight = afterDrawable.getBitmap().getHeight();
                float rw = w*1.0f/picWidth,rh = h*1.0f/picHeight;
                float radio = Math.min(rw,rh);
                params.width = (int)(picWidth*radio);
                params.height = (int)(picHeight*radio);
                preView2.setLayoutParams(params);
                preView2.setDrawableLeft(beforeDrawable);
                preView2.setDrawableRight(afterDrawable);
                preView2.setArrowVisible(true);
                preView2.setDelimiterColor(Color.WHITE);
            }
        });


        // Same steps again with the image_seg pair; the fourth view's setup is posted at the end
        // of this Runnable.
        preView3.post(new Runnable() {
            @Override
            public void run() {
                BitmapDrawable beforeDrawable = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.mipmap.image_seg_1));
                BitmapDrawable afterDrawable = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.mipmap.image_seg_2));
                RelativeLayout.LayoutParams params =(RelativeLayout.LayoutParams)preView3.getLayoutParams();
                int w =preView3.getWidth(),h =preView3.getHeight();
                int picWidth = afterDrawable.getBitmap().getWidth(), picHeight = afterDrawable.getBitmap().getHeight();
                float rw = w*1.0f/picWidth,rh = h*1.0f/picHeight;
                float radio = Math.min(rw,rh);
                params.width = (int)(picWidth*radio);
                params.height = (int)(picHeight*radio);
                preView3.setLayoutParams(params);
                preView3.setDrawableLeft(beforeDrawable);
                preView3.setDrawableRight(afterDrawable);
                preView3.setArrowVisible(true);
                preView3.setDelimiterColor(Color.WHITE);
                // Posted only after preView3 is configured, so the fourth comparison is set up
                // after the third, using the hair_dyeing pair.
                preView4.post(new Runnable() {
                    @Override
                    public void run() {
                        BitmapDrawable beforeDrawable = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.mipmap.hair_dyeing1));
                        BitmapDrawable afterDrawable = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.mipmap.hair_dyeing2));
                        RelativeLayout.LayoutParams params =(RelativeLayout.LayoutParams)preView4.getLayoutParams();
                        int w =preView4.getWidth(),h =preView4.getHeight();
                        int picWidth = afterDrawable.getBitmap().getWidth(), picHeight = afterDrawable.getBitmap().getHeight();
                        float rw = w*1.0f/picWidth,rh = h*1.0f/picHeight;
                        float radio = Math.min(rw,rh);
                        params.width = (int)(picWidth*radio);
                        params.height = (int)(picHeight*radio);
                        preView4.setLayoutParams(params);
                        preView4.setDrawableLeft(beforeDrawable);
                        preView4.setDrawableRight(afterDrawable);
                        preView4.setArrowVisible(true);
                        preView4.setDelimiterColor(Color.WHITE);
                    }
                });
            }
        });

    }

    /**
     * Nothing to load; all content comes from bundled resources in initView.
     */
    @Override
    protected void initData() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_image_ai_show, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item != null) {
            if (item.getItemId() == android.R.id.home) {
                finish();
            } else if(item.getItemId() ==  R.id.action_more_detail){
                // ACTION_VIEW hands the article link to whichever installed app handles it;
                // startActivity throws ActivityNotFoundException if none can.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://mp.weixin.qq.com/s/zHXPlAFz6Qqbohd5RBdavw"));
                startActivity(intent);
            }else if(item.getItemId() == R.id.action_download_app){
                OthersAppActivity.start(this);
            }
        }
        // Always returns true and never calls super, so every menu item, including unmatched ones,
        // is treated as handled here.
        return true;
    }

}
