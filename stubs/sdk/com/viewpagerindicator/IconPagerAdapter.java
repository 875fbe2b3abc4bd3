// Stand-in for ViewPagerIndicator's IconPagerAdapter: a pager adapter that gives each page's tab icon.
package com.viewpagerindicator;

public interface IconPagerAdapter {
    /** The drawable resource id of the icon for the page at index. */
    int getIconResId(int index);
}
