// Stand-in for net.csdn.roundview's RoundTextView: a TextView whose background has fully rounded ends.
package net.csdn.roundview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class RoundTextView extends AppCompatTextView {

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void draw(Canvas canvas) {
        RoundClip.draw(this, canvas, getHeight() / 2f, super::draw);
    }
}
