/*
 * A text view whose text follows the title of the pager's current page: it registers itself as the
 * pager's page-change listener, refreshes the text on each selection or explicit setCurrentItem,
 * and passes every event on to an optional outside listener.
 */
package com.valvoto.tecrezidestept.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows the title of the pager's current page, taken from the adapter's TitleProvider.
 */
public class TitlePageIndicator extends TextView implements PageIndicator {
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private int mCurrentPage;

	public TitlePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewPager(ViewPager view) {
		mViewPager = view;
		// Replaces any listener already on the pager; other code must register through
		// setOnPageChangeListener to keep getting events.
		mViewPager.setOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	public void setCurrentItem(int item) {
		mViewPager.setCurrentItem(item);
		mCurrentPage = item;
		notifyDataSetChanged();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	public void notifyDataSetChanged() {
		// The adapter must implement TitleProvider, or the cast throws ClassCastException, and
		// setViewPager must have run first.
		setText(((TitleProvider) mViewPager.getAdapter()).getTitle(mCurrentPage));
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null)
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	public void onPageSelected(int position) {
		mCurrentPage = position;
		notifyDataSetChanged();
		if (mListener != null)
			mListener.onPageSelected(position);
	}

	public void onPageScrollStateChanged(int state) {
		if (mListener != null)
			mListener.onPageScrollStateChanged(state);
	}
}
