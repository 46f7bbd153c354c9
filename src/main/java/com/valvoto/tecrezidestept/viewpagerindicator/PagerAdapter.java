/*
 * Creates one PagerFragment per mode from its page position, with the page count taken from
 * CONTENT.
 */
package com.valvoto.tecrezidestept.viewpagerindicator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * One PagerFragment a game mode; CONTENT holds the mode titles in PagerFragment's order.
 */
public class PagerAdapter extends FragmentPagerAdapter {
	protected static final String[] CONTENT = new String[] { "Supraviețuire", "Milionar", "Istorie",
			"Știință și tehnologie", "Artă și om", "Geografie și planete", "Plante și animale" };

	public PagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		return PagerFragment.newInstance(position);
	}

	@Override
	public int getCount() {
		// Seven titles give seven pages, and position i builds the fragment for the mode named by
		// CONTENT[i].
		return CONTENT.length;
	}
}
