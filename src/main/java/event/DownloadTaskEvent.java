package event;

public class DownloadTaskEvent {
    public int action;

    public DownloadTaskEvent(int action) {
        this.action = action;
    }
}
