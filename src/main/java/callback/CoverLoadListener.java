/*
 * Callback receiving duration, width, height and a VideoCoverBean list, or a bare failure.
 */
package callback;

import com.lcw.easydownload.bean.business.VideoCoverBean;

import java.util.List;

public interface CoverLoadListener {
    void onCoverLoaded(long duration, int width, int height, List<VideoCoverBean> covers);

    void onCoverLoadFailed();
}
