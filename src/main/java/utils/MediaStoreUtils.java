package utils;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.media.MediaScannerConnection;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.lcw.easydownload.bean.MediaFile;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import callback.AudioCallback;

/**
 * The device's media store (scans, removals) and the kind of a file, told by its extension.
 */
public class MediaStoreUtils {
    private static final Set<String> IMAGES = set("jpg", "jpeg", "png", "gif", "webp", "bmp", "heic");
    private static final Set<String> VIDEOS = set("mp4", "3gp", "mkv", "mov", "avi", "flv", "webm", "m4v", "ts", "wmv");
    private static final Set<String> AUDIOS = set("mp3", "m4a", "aac", "wav", "amr", "flac", "ogg", "wma", "opus");
    /** Bytes of an AMR-NB frame after its header byte, by frame type. */
    private static final int[] AMR_FRAME_SIZES = {12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0, 0, 0};

    private static Set<String> set(String... extensions) {
        return new HashSet<>(Arrays.asList(extensions));
    }

    static String extension(String path) {
        return FileUtils.getExtension(path).replace(".", "").toLowerCase(Locale.US);
    }

    public static boolean isImage(String path) {
        return IMAGES.contains(extension(path));
    }

    public static boolean isVideo(String path) {
        return VIDEOS.contains(extension(path));
    }

    public static boolean isAudio(String path) {
        return AUDIOS.contains(extension(path));
    }

    public static boolean isDocument(String path) {
        return "pdf".equals(extension(path));
    }

    public static boolean isGifFile(String path) {
        return "gif".equals(extension(path));
    }

    public static boolean isMp3(String path) {
        return "mp3".equals(extension(path));
    }

    public static boolean fileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * The media-store table a file belongs in, as EasyDownloadProvider names it.
     */
    static String getMediaKind(String path) {
        return isImage(path) ? "images" : isVideo(path) ? "video" : isAudio(path) ? "audio" : "file";
    }

    static String getMimeType(String path) {
        String ext = extension(path);
        if (isImage(path)) {
            return "image/" + ("jpg".equals(ext) ? "jpeg" : ext);
        } else if (isVideo(path)) {
            return "video/" + ext;
        } else if (isAudio(path)) {
            return "audio/" + ("mp3".equals(ext) ? "mpeg" : ext);
        }
        return isDocument(path) ? "application/pdf" : "*/*";
    }

    /**
     * A MediaFile for the file at the path: its name, size, date, duration and item type
     * (1 image, 2 video, 3 audio, 4 pdf, 5 other).
     */
    public static MediaFile getMediaFile(String path) {
        File file = new File(path);
        MediaFile mediaFile = new MediaFile();
        mediaFile.setPath(path);
        mediaFile.setTitle(file.getName());
        mediaFile.setSize(file.length());
        mediaFile.setDateToken(file.lastModified());
        File parent = file.getParentFile();
        mediaFile.setFolderName(parent == null ? "" : parent.getName());
        mediaFile.setItemType(isImage(path) ? 1 : isVideo(path) ? 2 : isAudio(path) ? 3 : isDocument(path) ? 4 : 5);
        if (isVideo(path) || isAudio(path)) {
            mediaFile.setDuration(readDuration(path));
        }
        return mediaFile;
    }

    private static long readDuration(String path) {
        try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
            retriever.setDataSource(path);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value == null ? 0 : Long.parseLong(value);
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }

    /**
     * The length in milliseconds of an AMR voice file, counted frame by frame (20 ms each).
     */
    public static long getDuration(File file) throws IOException {
        long frames = 0;
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.skipBytes(6);
            while (true) {
                int header;
                try {
                    header = in.readUnsignedByte();
                } catch (EOFException e) {
                    break;
                }
                in.skipBytes(AMR_FRAME_SIZES[(header >> 3) & 0x0F]);
                frames++;
            }
        }
        return frames * 20;
    }

    public static void scanFiles(Context context, String[] paths, MediaScannerConnection.OnScanCompletedListener listener) {
        MediaScannerConnection.scanFile(context.getApplicationContext(), paths, null, listener);
    }

    /**
     * Removes the files' rows from the media store.
     */
    public static void deleteMediaStore(Context context, List<String> paths) {
        if (paths.isEmpty()) {
            return;
        }
        String marks = TextUtils.join(",", Collections.nCopies(paths.size(), "?"));
        context.getContentResolver().delete(MediaStore.Files.getContentUri("external"),
                MediaStore.MediaColumns.DATA + " IN (" + marks + ")", paths.toArray(new String[0]));
    }

    /**
     * Copies the video's audio track, as it is, into an .m4a file.
     */
    public static void extractAudio(String videoPath, String audioPath, AudioCallback callback) {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(videoPath);
            int track = -1;
            for (int i = 0; i < extractor.getTrackCount() && track < 0; i++) {
                String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) {
                    track = i;
                }
            }
            if (track < 0) {
                callback.onFailed();
                return;
            }
            extractor.selectTrack(track);
            muxer = new MediaMuxer(audioPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int outTrack = muxer.addTrack(extractor.getTrackFormat(track));
            muxer.start();
            ByteBuffer buffer = ByteBuffer.allocate(1024 * 1024);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while ((info.size = extractor.readSampleData(buffer, 0)) >= 0) {
                info.offset = 0;
                info.presentationTimeUs = extractor.getSampleTime();
                info.flags = extractor.getSampleFlags() & MediaCodec.BUFFER_FLAG_KEY_FRAME;
                muxer.writeSampleData(outTrack, buffer, info);
                extractor.advance();
            }
            muxer.stop();
            callback.onSuccess(audioPath);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            callback.onFailed();
        } finally {
            extractor.release();
            if (muxer != null) {
                muxer.release();
            }
        }
    }
}
