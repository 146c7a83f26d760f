package parser;

import com.lcw.easydownload.bean.DownloadInfo;

import java.util.List;

/**
 * Finds the media behind a link. Blocks: runs off the main thread.
 */
public interface ParserStrategy {

    /**
     * The media to download, or null when the link could not be parsed.
     */
    List<DownloadInfo> parse(String url);
}
