/*
 * Runs without Robolectric, calling the static helpers directly with literal inputs and the exact
 * outputs expected.
 */
package utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lcw.easydownload.bean.CountLimit;

import org.junit.Test;

import java.util.List;

/** The plain-text rules the download jobs rest on: links, file names and sizes, JSON, BV ids. */
public class TextRulesTest {

    @Test
    public void extractUrlTakesTheFirstLinkOutOfSharedText() {
        assertEquals("https://v.douyin.com/iRNBho6/",
                UrlParser.extractUrl("7.43 复制打开抖音，看看【小明的作品】 https://v.douyin.com/iRNBho6/ 09/12 a@b.cn"));
        assertEquals("http://b23.tv/abc?p=1",
                UrlParser.extractUrl("【标题】http://b23.tv/abc?p=1哔哩哔哩 https://www.bilibili.com/x"));
        assertNull(UrlParser.extractUrl("没有链接的文字"));
        assertNull(UrlParser.extractUrl(null));
    }

    @Test
    public void fileNameRules() {
        assertEquals("c.d.mp4", FileUtils.getFileName("/a/b/c.d.mp4"));
        assertEquals(".mp4", FileUtils.getExtension("/a/b/c.d.mp4"));
        // A dot in a folder name is not taken as an extension.
        assertEquals("", FileUtils.getExtension("/a/b.dir/video"));
        // Worked example: "/", ":", "?", "|" and the newline each become "_", and then the leading
        // space is trimmed, giving "a_b_c_ d__".
        assertEquals("a_b_c_ d__", FileUtils.sanitizeFileName(" a/b:c? d|\n"));
    }

    @Test
    public void sizeRules() {
        assertEquals("1023B", FileUtils.formatSize(1023));
        // Below 1024 the size is shown as whole bytes; above that it is shown with two decimals,
        // for example 1536/1024 = 1.50KB.
        assertEquals("1.50KB", FileUtils.formatSize(1536));
        assertEquals("2.00MB", FileUtils.formatSize(2L * 1024 * 1024));
        // 1342177280 / 1024³ = 1.25, which gives 1.25GB.
        assertEquals("1.25GB", FileUtils.formatSize(1342177280L));
    }

    @Test
    public void durationsAreClockTimes() {
        // Milliseconds are truncated to whole seconds; hours appear only from one hour on and are
        // not zero-padded (3,661,000 ms is 1:01:01).
        assertEquals("00:00", TimeUtils.formatDuration(999));
        assertEquals("01:05", TimeUtils.formatDuration(65_000));
        assertEquals("1:01:01", TimeUtils.formatDuration(3_661_000));
    }

    @Test
    public void jsonRoundTripsBeansAndLists() {
        CountLimit limit = new CountLimit();
        limit.date = "2024-05-01";
        limit.count = 3;
        CountLimit back = JsonUtils.fromJson(JsonUtils.toJson(limit), CountLimit.class);
        assertEquals("2024-05-01", back.date);
        assertEquals(3, back.count);
        List<String> menu = JsonUtils.fromJsonList("[\"视频剪辑\",\"GIF\"]", String.class);
        assertEquals(2, menu.size());
        assertEquals("GIF", menu.get(1));
        // Malformed JSON gives null, while an empty string gives an empty list rather than null.
        assertNull(JsonUtils.fromJson("{not json", CountLimit.class));
        assertEquals(0, JsonUtils.fromJsonList("", String.class).size());
    }

    @Test
    public void avNumbersBecomeBvIds() {
        // The expected ids are fixed av/BV pairs that the conversion must reproduce.
        assertEquals("BV17x411w7KC", BvidUtil.avToBv(170001));
        assertEquals("BV1Q541167Qg", BvidUtil.avToBv(455017605));
    }
}
