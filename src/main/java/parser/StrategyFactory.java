/*
 * Picks a parser for a link from plain substring tests on the URL; the first match wins, and every
 * other link gets GeneralParser.
 */
package parser;

import android.app.Activity;

import callback.ParserHtmlCallback;
import utils.PlatformUtil;

public class StrategyFactory {

    public static ParserStrategy match(Activity activity, String url, ParserHtmlCallback parserHtmlCallback) {
        if (url.contains(".weixin.")) {
            return new WeixinParser();
        }
        if (url.contains("pin.it") || url.contains("pinterest.com")) {
            return new PinterestParser();
        }
        String platform = PlatformUtil.getPlatformName(url);
        if ("YouTube".equals(platform) || "Bilibili".equals(platform)) {
            // Constructing FallbackStrategy opens its screen at once; its parse then returns null.
            return new FallbackStrategy(activity, url);
        }
        return new GeneralParser();
    }
}
