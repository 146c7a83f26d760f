/*
 * Ties the layout's alpha to its pressed state on every drawable state change.
 */
package top.lichenwei.foundation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A row that dims while pressed.
 */
public class PressedLinearLayout extends LinearLayout {

    public PressedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Runs after super, so isPressed reflects the new state: alpha is 0.6 while pressed and 1
        // otherwise, replacing any alpha set earlier.
        setAlpha(isPressed() ? 0.6f : 1f);
    }
}
