package parser;

import android.app.Activity;
import android.content.Intent;

import com.lcw.easydownload.bean.DownloadInfo;

import java.util.List;

/**
 * For links that have screens of their own (YouTube, Bilibili): the link goes to the copy
 * extraction screen, which hands it on; nothing is parsed here.
 */
public class FallbackStrategy implements ParserStrategy {

    /**
     * Construction alone opens the copy extraction screen with the link as the URL extra; parse
     * never finds media here.
     */
    public FallbackStrategy(Activity activity, String url) {
        activity.startActivity(new Intent().setClassName(activity, "com.lcw.easydownload.activity.ShortVideoTextActivity").putExtra("URL", url));
    }

    @Override
    public List<DownloadInfo> parse(String url) {
        return null;
    }
}
