/*
 * Draws a touch-driven crop rectangle over an image, with a thirds grid and corner brackets. The
 * four edges are stored in view coordinates. Touches move one edge, two edges or the whole
 * rectangle, clamped to the image area the margins describe, then redraw. initParams runs on the
 * first measure and on every setMargins call; it caches the size, derives the grab distance and
 * resets the rectangle. getCutArr and the size getters report the crop and the image area relative
 * to the image's top-left corner.
 */
package com.lcw.easydownload.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lcw.easydownload.R;

/**
 * 【功能描述】图片裁剪自定义View
 */
public class CutView extends View {
    private Paint paint;
    /**
     * Stroke widths in pixels from dimension resources, cut to int: dp1 for the border, dp3 for
     * the corner brackets.
     */
    private int dp3, dp1;
    //截取矩形四边的位置
    float cutLeft, cutRight, cutTop, cutBottom;
    //将相对于自身的坐标点转换为相对于图片左上角的坐标（需要在以后设置）
    private float marginLeft, marginTop, marginRight, marginBottom;
    //自身的总宽高，缓存起来
    private int measuredWidth, measuredHeight;
    //触摸点与边的距离小于该值时进入拖动状态
    private int handleSize;
    //判断是否开始拖动的标志位
    boolean draggingLeft, draggingTop, draggingRight, draggingBottom, draggingRect;
    //缓存手势位置
    float downX, downY;
    //拖动时附加的偏移量
    float offsetX, offsetY;

    public CutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CutView(Context context) {
        super(context);
        init();
    }

    private void init() {
        dp3 = (int) (getResources().getDimension(R.dimen.dp3));
        dp1 = (int) (getResources().getDimension(R.dimen.dp1));
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Always returns true, so the view keeps getting the move and up events of each gesture. Down
     * chooses what to drag, move applies the step, and up or cancel clears every flag.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN://按下
                downX = event.getX();
                downY = event.getY();
                // Left is tested before right, so when both edges are within handleSize, left
                // wins. One horizontal flag plus one vertical flag drags a corner.
                if (Math.abs(cutLeft - downX) < handleSize) {
                    draggingLeft = true;
                } else if (Math.abs(cutRight - downX) < handleSize) {
                    draggingRight = true;
                }
                if (Math.abs(cutTop - downY) < handleSize) {
                    draggingTop = true;
                } else if (Math.abs(cutBottom - downY) < handleSize) {
                    draggingBottom = true;
                }
                // A press near no edge drags the whole rectangle, even one that lands outside it.
                if (!draggingLeft && !draggingTop && !draggingRight && !draggingBottom) {
                    draggingRect = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                draggingLeft = false;
                draggingRight = false;
                draggingTop = false;
                draggingBottom = false;
                draggingRect = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float upX = event.getX();
                float upY = event.getY();
                // downX and downY are reset to the current point after every move, so this is the
                // step since the previous event, not since the press.
                float moveX = upX - downX + offsetX;
                float moveY = upY - downY + offsetY;
                //拖动整个矩形
                if (draggingRect) {
                    //四条边同时移动
                    cutLeft += moveX;
                    cutRight += moveX;
                    cutTop += moveY;
                    cutBottom += moveY;
                    //如果超出边界时反向移动
                    if (cutLeft < marginLeft || cutRight > measuredWidth - marginRight) {
                        cutLeft -= moveX;
                        cutRight -= moveX;
                    }
                    if (cutTop < marginTop || cutBottom > measuredHeight - marginBottom) {
                        cutTop -= moveY;
                        cutBottom -= moveY;
                    }
                } else {
                    if (draggingLeft) {
                        cutLeft += moveX;
                        if (cutLeft < marginLeft) {
                            cutLeft = marginLeft;
                        }
                        // The edge is clamped to the image first, then to a minimum width of two
                        // handle sizes. With handleSize 10, cutLeft can go no further right than
                        // cutRight - 20; the other three edges follow the same rule.
                        if (cutLeft > cutRight - handleSize * 2) {
                            cutLeft = cutRight - handleSize * 2;
                        }
                    } else if (draggingRight) {
                        cutRight += moveX;
                        if (cutRight > measuredWidth - marginRight) {
                            cutRight = measuredWidth - marginRight;
                        }
                        if (cutRight < cutLeft + handleSize * 2) {
                            cutRight = cutLeft + handleSize * 2;
                        }
                    }
                    if (draggingTop) {
                        cutTop += moveY;
                        if (cutTop < marginTop) {
                            cutTop = marginTop;
                        }
                        if (cutTop > cutBottom - handleSize * 2) {
                            cutTop = cutBottom - handleSize * 2;
                        }
                    } else if (draggingBottom) {
                        cutBottom += moveY;
                        if (cutBottom > measuredHeight - marginBottom) {
                            cutBottom = measuredHeight - marginBottom;
                        }
                        if (cutBottom < cutTop + handleSize * 2) {
                            cutBottom = cutTop + handleSize * 2;
                        }
                    }
                }
                invalidate();
                downX = upX;
                downY = upY;
                break;
        }
        return true;
    }

    /**
     * 获取截图点位
     *
     * @return 返回截取的坐标区域
     */
    public float[] getCutArr() {
        //相对于图片左上角的原点
        float left = cutLeft - marginLeft;
        float top = cutTop - marginTop;
        // Right and bottom are also shifted by the left and top margins, because all four values
        // are positions from the image origin. With marginLeft 20 and cutRight 300, right is 280.
        float right = cutRight - marginLeft;
        float bottom = cutBottom - marginTop;
        return new float[]{left, top, right, bottom};
    }

    /**
     * 获取裁剪视图的宽度
     *
     * @return 宽度
     */
    public int getRectWidth() {
        // Width of the image area, cut to int: a view 1080 wide with 40 on each side gives 1000.
        return (int) (measuredWidth - marginLeft - marginRight);
    }

    /**
     * 获取裁剪视图的高度
     *
     * @return 高度
     */
    public int getRectHeight() {
        return (int) (measuredHeight - marginTop - marginBottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // measuredWidth stays 0 until initParams runs, so later measures keep the user's crop.
        if (measuredWidth == 0) {
            initParams();
        }
    }

    /**
     * Resets the rectangle as well, so any crop the user has made is replaced.
     */
    public void setMargins(float left, float top, float right, float bottom) {
        this.marginLeft = left;
        this.marginTop = top;
        this.marginRight = right;
        this.marginBottom = bottom;
        initParams();
        invalidate();
    }

    private void initParams() {
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
        // The grab distance scales with width: a view 1080 px wide gives 27 px.
        handleSize = measuredWidth / 40;
        // Starts at the middle third of the laid-out size from getWidth and getHeight, not the
        // measured size, and is not clamped to the margins. Integer division runs first, so a
        // width of 400 gives 133 and 266.
        cutLeft = getWidth() / 3;
        cutRight = getWidth() / 3 * 2;
        cutTop = getHeight() / 3;
        cutBottom = getHeight() / 3 * 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // drawGuideLines changes the stroke width, so it is set back to dp1 before every border.
        paint.setStrokeWidth(dp1);
        canvas.drawRect(cutLeft, cutTop, cutRight, cutBottom, paint);
        drawGuideLines(canvas, cutLeft, cutTop, cutRight, cutBottom);
    }

    private void drawGuideLines(Canvas canvas, float left, float top, float right, float bottom) {
        paint.setStrokeWidth(1);
        //分割平分九宫格辅助线
        float horizontalStep = (right - left) / 3;
        canvas.drawLine(left + horizontalStep, top, left + horizontalStep, bottom, paint);
        canvas.drawLine(left + horizontalStep * 2, top, left + horizontalStep * 2, bottom, paint);
        float verticalStep = (bottom - top) / 3;
        canvas.drawLine(left, top + verticalStep, right, top + verticalStep, paint);
        canvas.drawLine(left, top + verticalStep * 2, right, top + verticalStep * 2, paint);
        paint.setStrokeWidth(dp3);
        // Corner brackets are handleSize long. The horizontal strokes start dp3 / 2 beyond the
        // corner to cover half the vertical stroke's width. That is integer division, so a dp3 of
        // 9 gives 4.
        canvas.drawLine(left - dp3 / 2, top, left + handleSize, top, paint);
        canvas.drawLine(left, top, left, top + handleSize, paint);
        canvas.drawLine(right + dp3 / 2, top, right - handleSize, top, paint);
        canvas.drawLine(right, top, right, top + handleSize, paint);
        canvas.drawLine(left, bottom, left, bottom - handleSize, paint);
        canvas.drawLine(left - dp3 / 2, bottom, left + handleSize, bottom, paint);
        canvas.drawLine(right + dp3 / 2, bottom, right - handleSize, bottom, paint);
        canvas.drawLine(right, bottom, right, bottom - handleSize, paint);
    }
}
