/*
 * Lists saved generated-text entries. Each row shows a style label, the text, and copy and delete
 * buttons.
 */
package com.lcw.easydownload.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lcw.easydownload.R;
import com.lcw.easydownload.bean.db.GptTextEntity;

import java.util.List;

/**
 * 描述：gpt生成历史文本列表adapter
 */
public class GptTextHistoryListAdapter extends BaseQuickAdapter<GptTextEntity, BaseViewHolder> {

    public GptTextHistoryListAdapter(int layoutResId, @Nullable List<GptTextEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, GptTextEntity gptTextEntity) {
        bindGptText(baseViewHolder, gptTextEntity);
    }

    protected void bindGptText(BaseViewHolder viewHolder, GptTextEntity text) {
        // Calling equals on the constant string keeps a null style from throwing. Two style codes
        // have their own labels, and any other value, including null, gets the third label.
        if ("xhs".equals(text.getStyle())) {
            viewHolder.setText(R.id.tv_gpt_style, "小红书风格");
        } else if ("wechat".equals(text.getStyle())) {
            viewHolder.setText(R.id.tv_gpt_style, "朋友圈风格");
        } else {
            viewHolder.setText(R.id.tv_gpt_style, "抖音风格");
        }
        viewHolder.setText(R.id.tv_gpt_text, text.getText());
        // Copy and delete taps reach the adapter's child-click listener, which tells them apart by
        // view id.
        viewHolder.addOnClickListener(R.id.tv_gpt_copy, R.id.tv_gpt_del);
    }
}
