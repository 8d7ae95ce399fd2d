/*
 * Tracks which page object sits at each position and, while the CubeOut effect is set, rotates the
 * two visible pages on every scroll callback before the ViewPager itself moves them. Callers
 * register each position's Fragment or View with setObjectForPosition. onPageScrolled then looks
 * up the page at the scrolled position and the one after it through findViewFromObject. The left
 * page turns about its right edge and the right page about its left edge, so the two meet at the
 * seam.
 */
package com.pritania.animated;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;

/**
 * A ViewPager that remembers each position's page object (a Fragment or a View) and, while the
 * pages scroll, turns the leaving and the coming page about their shared edge like the faces of
 * a cube.
 */
public class TransitionViewPager extends ViewPager {

	public enum TransitionEffect {
		CubeOut
	}

	/**
	 * Angle in degrees that a page reaches as its offset runs to the far end of a scroll.
	 */
	private static final float CUBE_ANGLE = 90.0f;

	private TransitionEffect mEffect;
	/**
	 * Maps a position to its page object; entries are only added or replaced, so a position keeps
	 * the last object given for it.
	 */
	private final HashMap<Integer, Object> mObjs = new HashMap<Integer, Object>();

	public TransitionViewPager(Context context) {
		super(context);
	}

	public TransitionViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTransitionEffect(TransitionEffect effect) {
		mEffect = effect;
	}

	public void setObjectForPosition(Object obj, int position) {
		mObjs.put(position, obj);
	}

	/**
	 * The page view of the object remembered for that position, or null.
	 */
	public View findViewFromObject(int position) {
		Object o = mObjs.get(position);
		if (o instanceof Fragment) {
			// A Fragment's getView is null before its view exists, so that page is simply not
			// rotated.
			return ((Fragment) o).getView();
		}
		return o instanceof View ? (View) o : null;
	}

	@Override
	protected void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mEffect == TransitionEffect.CubeOut) {
			View left = findViewFromObject(position);
			View right = findViewFromObject(position + 1);
			// Offsets within 0.0001 of 0 or 1 count as settled and reset both pages to 0 degrees,
			// so no page stays slightly turned when a scroll ends. Example: offset 0.25 turns the
			// left page 22.5 degrees and the right page -67.5.
			boolean moving = positionOffset > 0.0001f && positionOffset < 0.9999f;
			if (left != null) {
				left.setPivotX(left.getMeasuredWidth());
				left.setPivotY(left.getMeasuredHeight() * 0.5f);
				left.setRotationY(moving ? CUBE_ANGLE * positionOffset : 0);
			}
			if (right != null) {
				right.setPivotX(0);
				right.setPivotY(right.getMeasuredHeight() * 0.5f);
				right.setRotationY(moving ? -CUBE_ANGLE * (1 - positionOffset) : 0);
			}
		}
		super.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}
}
