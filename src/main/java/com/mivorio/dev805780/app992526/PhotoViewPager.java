package com.mivorio.dev805780.app992526;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The photo pager; {@link #currentPageView} is the page view it holds for the page on screen.
 */
public class PhotoViewPager extends ViewPager {

    View currentPageView;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
