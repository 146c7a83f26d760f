// Stand-in for net.csdn.roundview's RoundImageView: an ImageView with rounded corners.
package net.csdn.roundview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class RoundImageView extends AppCompatImageView {

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected float radius() {
        return RoundClip.dp(this, 8);
    }

    @Override
    public void draw(Canvas canvas) {
        RoundClip.draw(this, canvas, radius(), super::draw);
    }
}
