// Stand-in for HoloGraphLibrary's PieGraph (not served by any registry): a View that draws each
// slice's share of the sum of values as an arc in the slice's colour, and animates the slices'
// values toward their goal values.
package com.echo.holographlibrary;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;

public class PieGraph extends View {

	private ArrayList<PieSlice> slices = new ArrayList<PieSlice>();
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF oval = new RectF();
	private ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);

	public PieGraph(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void removeSlices() {
		slices.clear();
		invalidate();
	}

	public void addSlice(PieSlice slice) {
		slices.add(slice);
		invalidate();
	}

	public ArrayList<PieSlice> getSlices() {
		return slices;
	}

	public void setDuration(int duration) {
		animator.setDuration(duration);
	}

	public void setInterpolator(Interpolator interpolator) {
		animator.setInterpolator(interpolator);
	}

	public void animateToGoalValues() {
		animator.cancel();
		animator.removeAllUpdateListeners();
		final float[] from = new float[slices.size()];
		for (int i = 0; i < from.length; i++) {
			from[i] = slices.get(i).value;
		}
		final ArrayList<PieSlice> animated = new ArrayList<PieSlice>(slices);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float f = animation.getAnimatedFraction();
				for (int i = 0; i < from.length; i++) {
					PieSlice s = animated.get(i);
					s.value = from[i] + (s.goalValue - from[i]) * f;
				}
				invalidate();
			}
		});
		animator.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float total = 0;
		for (PieSlice s : slices) {
			total += s.value;
		}
		float size = Math.min(getWidth(), getHeight());
		oval.set((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
		float start = -90;
		for (PieSlice s : slices) {
			float sweep = total > 0 ? s.value * 360 / total : 0;
			paint.setColor(s.color);
			canvas.drawArc(oval, start, sweep, true, paint);
			start += sweep;
		}
	}
}
