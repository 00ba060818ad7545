/*
 * RecyclerView that, after the normal detach, calls swapAdapter with a null adapter, so a detached
 * view keeps no link to its adapter; the constructors only forward to RecyclerView.
 */
package com.mivorio.dev805780.app992526;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * {@link RecyclerView} that drops its adapter when detached from the window.
 */
public class DetachingRecyclerView extends android.support.v7.widget.RecyclerView {

    public DetachingRecyclerView(Context context) {
        super(context);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The true argument also removes and recycles the views currently shown instead of keeping
        // them.
        swapAdapter(null, true);
    }
}
