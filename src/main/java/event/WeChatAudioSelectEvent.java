/*
 * Event carrying a selected flag and the WeChatAudioEntity list it applies to, both stored as
 * given.
 */
package event;

import com.lcw.easydownload.bean.db.WeChatAudioEntity;

import java.util.List;

public class WeChatAudioSelectEvent {
    public boolean selected;
    public List<WeChatAudioEntity> audios;

    public WeChatAudioSelectEvent(boolean selected, List<WeChatAudioEntity> audios) {
        this.selected = selected;
        this.audios = audios;
    }
}
