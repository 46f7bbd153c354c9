/*
 * Supplies page titles by indexing CONTENT with position modulo its length, so positions past the
 * end wrap around.
 */
package com.valvoto.tecrezidestept.viewpagerindicator;

import android.support.v4.app.FragmentManager;

public class TitlePagerAdapter extends PagerAdapter implements TitleProvider {

	public TitlePagerAdapter(FragmentManager fm) {
		super(fm);
	}
	
	@Override
	public String getTitle(int position) {
		return CONTENT [position % CONTENT.length];
	}
}
