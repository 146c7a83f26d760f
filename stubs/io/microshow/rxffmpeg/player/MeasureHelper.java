// Stand-in for RxFFmpeg's player MeasureHelper: only the fit model the callers name.
package io.microshow.rxffmpeg.player;

public class MeasureHelper {

    public enum FitModel {
        FM_DEFAULT
    }
}
