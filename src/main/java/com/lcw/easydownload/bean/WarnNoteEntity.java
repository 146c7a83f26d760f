/*
 * Holds a text with four independent flags: isShow, isForce, isFinish and isVipOpen. Each flag is
 * a primitive boolean that reads false until set, and no method ties one flag to another.
 */
package com.lcw.easydownload.bean;

public class WarnNoteEntity {

    private String text;
    private boolean isShow;   //是否显示
    private boolean isForce;  //是否强制提醒
    private boolean isFinish; //是否关闭
    private boolean isVipOpen;  //是否是会员

    public boolean isVipOpen() {
        return isVipOpen;
    }

    public void setVipOpen(boolean vipOpen) {
        isVipOpen = vipOpen;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public boolean isFinish() {
        return isFinish;
    }

    public void setFinish(boolean finish) {
        isFinish = finish;
    }

    public boolean isForce() {
        return isForce;
    }

    public void setForce(boolean force) {
        isForce = force;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isShow() {
        return isShow;
    }

    /**
     * Writes the same isShow field as setShow, so either setter works and whichever runs last
     * decides the value.
     */
    public void setIsShow(boolean show) {
        isShow = show;
    }
}
