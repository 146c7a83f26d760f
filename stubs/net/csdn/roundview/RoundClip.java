// Part of the stand-in for net.csdn.roundview: draws a view inside a rounded rectangle.
package net.csdn.roundview;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import java.util.function.Consumer;

final class RoundClip {
    private RoundClip() {
    }

    static void draw(View view, Canvas canvas, float radius, Consumer<Canvas> drawer) {
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, view.getWidth(), view.getHeight()), radius, radius, Path.Direction.CW);
        int saved = canvas.save();
        canvas.clipPath(path);
        drawer.accept(canvas);
        canvas.restoreToCount(saved);
    }

    static float dp(View view, int value) {
        return value * view.getResources().getDisplayMetrics().density;
    }
}
