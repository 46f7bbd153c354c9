package com.valvoto.tecrezidestept.viewpagerindicator;

/**
 * A TitleProvider is a class which supplies titles through the
 * {@link #getTitle(int)} method.
 * <p>
 * It can be used with a ViewPager adapter such as {@link PagerAdapter}.
 */

public interface TitleProvider {
    /**
     * Returns the title to show for the page at the given position.
     */
    public String getTitle(int position);
}
