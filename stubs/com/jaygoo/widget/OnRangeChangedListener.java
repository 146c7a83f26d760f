// Stand-in for RangeSeekBar's listener (com.jaygoo.widget), with the obfuscated tracking callbacks a / b kept
// as the app implements them.
package com.jaygoo.widget;

public interface OnRangeChangedListener {
    void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

    /** A thumb is grabbed. */
    void a(RangeSeekBar view, boolean isLeft);

    /** A thumb is let go. */
    void b(RangeSeekBar view, boolean isLeft);
}
