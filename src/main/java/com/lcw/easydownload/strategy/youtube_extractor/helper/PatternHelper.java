package com.lcw.easydownload.strategy.youtube_extractor.helper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 正则表达式
 */
public class PatternHelper {

    private static final String TAG = PatternHelper.class.getSimpleName();

    /**
     * 正则表达式匹配
     *
     * @param regEx 正则表达式
     * @param input 输入
     * @return 正则匹配结果
     */
    public static Matcher getMatcher(String regEx, String input) {
        // The pattern is compiled again on every call, so a caller matching in a loop pays the
        // compile cost each time.
        Pattern pattern = Pattern.compile(regEx);
        return pattern.matcher(input);
    }
}
