package utils;

import com.lcw.easydownload.bean.MediaFile;

import java.util.List;

/**
 * Hands the media list to the previewer, which gets only a position in its intent.
 */
public class MediaDataHolder {
    /**
     * Must hold the list before the previewer opens, since the position it gets indexes this list.
     */
    public static List<MediaFile> mData;
}
