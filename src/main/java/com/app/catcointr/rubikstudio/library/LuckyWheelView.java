/*
 * Draws the items as equal pie slices around the view's centre, each with its text, under a fixed
 * pointer triangle above the top of the circle. setData stores the list and redraws. setRound sets
 * how many extra full turns a spin makes, which also sets the spin's length.
 * startLuckyWheelWithTargetIndex animates the shared angle field with a decelerating
 * ValueAnimator; each frame, onDraw rotates the slices by that angle. When the animation ends, the
 * target index goes to the listener. Call setData before spinning, because the spin divides 360 by
 * the item count.
 */
package com.app.catcointr.rubikstudio.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.app.catcointr.rubikstudio.library.model.LuckyItem;

import java.util.List;

/**
 * A wheel of slices, one per item in its colour and with its text, under a fixed pointer at the
 * top. A spin turns it some full rounds and stops the target slice under the pointer.
 */
public class LuckyWheelView extends View {

    /**
     * Receives the same index that was passed to the spin, once the animation has ended.
     */
    public interface LuckyRoundItemSelectedListener {
        void LuckyRoundItemSelected(int index);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Stays null until setData is called; onDraw draws nothing while the list is null or empty.
     */
    private List<LuckyItem> items;
    /**
     * Extra full turns per spin, each adding 400 ms to the animation; left at 0, the spin has zero
     * duration.
     */
    private int round;
    /**
     * Current clockwise rotation of the slices in degrees. It is kept between spins, so the next
     * spin starts from wherever this one stopped.
     */
    private float angle;
    private LuckyRoundItemSelectedListener listener;

    public LuckyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<LuckyItem> items) {
        this.items = items;
        invalidate();
    }

    public void setRound(int round) {
        this.round = round;
    }

    public void setLuckyRoundItemSelectedListener(LuckyRoundItemSelectedListener listener) {
        this.listener = listener;
    }

    public void startLuckyWheelWithTargetIndex(final int index) {
        // Slice i spans [i, i + 1) sweeps clockwise from the pointer, so turning the wheel back
        // by its middle brings it under the pointer.
        float sweep = 360f / items.size();
        // Example with 12 items (sweep 30), round 5 and index 3: target = 1800 + 360 - 105 = 2055,
        // which is 255 mod 360. Slice 3's middle, drawn at -90 + 105 = 15 degrees, then lands at
        // 270, which is straight up under the pointer.
        float target = round * 360f + 360f - (index + 0.5f) * sweep;
        // Starting from angle % 360 drops the whole turns of the last spin without moving the
        // wheel visibly, so the animation does not jump.
        ValueAnimator animator = ValueAnimator.ofFloat(angle % 360f, target);
        // Five rounds, for example, take 2000 ms.
        animator.setDuration(round * 400L);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                angle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A spin without a listener still animates; it just reports nothing.
                if (listener != null) listener.LuckyRoundItemSelected(index);
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items == null || items.isEmpty()) return;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // Uses 90% of half the smaller side, which leaves room above the circle for the pointer,
        // whose top sits at 1.1 times the radius.
        float radius = Math.min(cx, cy) * 0.9f;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float sweep = 360f / items.size();
        paint.setTextSize(radius / 9f);
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.save();
        canvas.rotate(angle, cx, cy);
        for (int i = 0; i < items.size(); i++) {
            // drawArc measures angles clockwise from three o'clock, so the -90 offset starts slice
            // 0 at twelve o'clock, where the pointer is.
            float start = -90f + i * sweep;
            paint.setColor(items.get(i).getColor());
            canvas.drawArc(oval, start, sweep, true, paint);
            canvas.save();
            // Rotating to the slice's middle puts its bisector on the +x axis, so the text drawn
            // along x follows the slice.
            canvas.rotate(start + sweep / 2f, cx, cy);
            paint.setColor(Color.BLACK);
            // Right-aligned text ends at 0.6 of the radius from the centre; adding a third of the
            // text size to the baseline centres it roughly on the bisector.
            canvas.drawText(items.get(i).getTopText(), cx + radius * 0.6f, cy + paint.getTextSize() / 3f, paint);
            canvas.restore();
        }
        // The pointer is drawn after this restore, so it stays fixed while the slices turn.
        canvas.restore();
        Path pointer = new Path();
        // A triangle with its base at 1.1 radius above the centre and its tip at 0.8 radius, so it
        // reaches into the top of the wheel.
        pointer.moveTo(cx - radius / 10f, cy - radius - radius / 10f);
        pointer.lineTo(cx + radius / 10f, cy - radius - radius / 10f);
        pointer.lineTo(cx, cy - radius * 0.8f);
        pointer.close();
        paint.setColor(Color.DKGRAY);
        canvas.drawPath(pointer, paint);
    }
}
