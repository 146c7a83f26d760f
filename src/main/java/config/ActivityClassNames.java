package config;

import manager.LoginManager;

/**
 * Screens opened by class name, and the page scripts and print callbacks the PDF screen uses.
 */
public class ActivityClassNames {

    public static String getBackUpClassName() {
        return "com.lcw.easydownload.activity.BackUpActivity";
    }

    /**
     * The sniffer is for members: others get no class, so the screens opening it fall back to
     * login or the pay screen.
     */
    public static String getSnifferClassName() {
        // An empty name, not null, is what non-members get.
        return LoginManager.isVip() ? "com.lcw.easydownload.activity.SnifferWebActivity" : "";
    }

    public static String getM3u8Activity() {
        return "com.lcw.easydownload.activity.M3U8Activity";
    }

    /**
     * Hides fixed and sticky bars, pop-ups and embedded frames that would cover the printed page.
     */
    public static String getElementBlockScript() {
        // The javascript: prefix lets it run through loadUrl. The computed position is checked, so
        // positions set by stylesheets count as well as inline ones.
        return "javascript:(function(){var a=document.querySelectorAll('*');"
                + "for(var i=0;i<a.length;i++){var p=getComputedStyle(a[i]).position;"
                + "if(p=='fixed'||p=='sticky'){a[i].style.display='none';}}"
                + "var f=document.querySelectorAll('iframe');"
                + "for(var j=0;j<f.length;j++){f[j].style.display='none';}})()";
    }

    /**
     * These names are returned as strings, so they must match the callback methods' names exactly.
     */
    public static String getLayoutFinishedMethod() {
        return "onLayoutFinished";
    }

    public static String getWriteFinishedMethod() {
        return "onWriteFinished";
    }
}
