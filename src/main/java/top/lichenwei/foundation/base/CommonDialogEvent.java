package top.lichenwei.foundation.base;

/**
 * Asks the screen in front to show a message dialog; the flags say what its OK button does.
 */
public class CommonDialogEvent {
    /**
     * These are public fields with no constructor, so every flag starts false and both strings
     * start null.
     */
    public String title;
    public String content;
    public boolean cancelable;
    public boolean finishActivity;
    public boolean isVipOpen;
    public boolean showPiracyButton;
}
