package com.mivorio.dev805780.app992526;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * Grid whose span count is chosen from the RecyclerView width and the configured column width. It
 * is recomputed on attach and after the first layout.
 */
public class ColumnGridLayoutManager extends GridLayoutManager {

    /**
     * Weak so a detached RecyclerView is not kept alive. Without a view, computeSpanCount returns
     * its argument.
     */
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>(null);
    protected int currentSpanCount;
    /** The span count given at construction; every recomputation starts from it. */
    protected final int minimumSpanCount;

    //<editor-fold desc="Constructors">

    /**
     * @param context      Current context, will be used to access resources.
     * @param spanCount    The initial number of spans.
     */
    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        minimumSpanCount = spanCount;
    }

    //</editor-fold>

    /**
     * Calculates the column count based on the view width and the desired column width.
     *
     * @param minimumSpanCount the smallest span count to try; larger counts are tried from here upwards
     *
     * @return A computed span count, or {@code minimumSpanCount} if no {@link RecyclerView} is attached,
     *          it has not been laid out yet, or no column width is configured.
     */
    protected final int computeSpanCount(final int minimumSpanCount) {
        final RecyclerView recyclerView = this.recyclerViewRef.get();

        if(recyclerView == null) return minimumSpanCount;
        // Width 0 means not laid out yet. Each such call registers one more listener, which
        // removes itself after firing.
        if(recyclerView.getWidth() == 0) {
            // Recompute once the view has been laid out
            final ViewTreeObserver viewTreeObserver = recyclerView.getViewTreeObserver();
            viewTreeObserver.addOnGlobalLayoutListener(new GlobalLayoutListener(recyclerView));
            return minimumSpanCount;
        }

        final Context context = recyclerView.getContext();
        if(DisplayUtils.hasColumnWidth(context)) {
            final int recyclerViewWidth = recyclerView.getWidth();
            // minimumSpanCount must not be 0 here. Example: column width 600 with minimum 2 gives
            // a target of 300 per column.
            final int desiredSize = DisplayUtils.getColumnWidth(context) / minimumSpanCount;

            int ret = minimumSpanCount;

            int diff = Integer.MAX_VALUE;
            // Tries counts minimum to minimum+8 and keeps the one whose column width is closest to
            // the target. It stops once the difference grows. Example: width 1080, minimum 2,
            // target 300: differences 240, 60, 30, then 84, so it stops and returns 4. On ties the
            // smaller count wins.
            for(int i = 0; i < 9; ++i) {
                final int currentDiff = Math.abs(recyclerViewWidth / (minimumSpanCount + i) - desiredSize);
                if(currentDiff < diff) {
                    diff = currentDiff;
                    ret = minimumSpanCount + i;
                } else if(currentDiff > diff) {
                    break;
                }
            }

            return ret;
        }

        return minimumSpanCount;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerViewRef = new WeakReference<>(view);
        // The constructor's count is passed as the minimum, so the target column width stays the
        // same and a recomputation gives the same count for the same width.
        setSpanCount(computeSpanCount(minimumSpanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        recyclerViewRef = new WeakReference<>(null);
    }

    //<editor-fold desc="Publics">

    /**
     * Sets the span count and remembers it.
     *
     * @param spanCount The new span count.
     */
    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        currentSpanCount = spanCount;
    }

    //</editor-fold>

    //<editor-fold desc="Globals">

    protected final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private RecyclerView recyclerView;

        public GlobalLayoutListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @SuppressWarnings("deprecation")
        @Override
        public final void onGlobalLayout() {
            final View rv = recyclerView;
            // Before API 16 the removal method has the older name. Removing first makes the
            // listener fire once.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                rv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                rv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            final GridLayoutManager lm = (GridLayoutManager)recyclerView.getLayoutManager();
            // Uses whatever manager the view holds now, which must be a GridLayoutManager or the
            // cast fails.
            lm.setSpanCount(computeSpanCount(minimumSpanCount));
        }
    }

    //</editor-fold>
}
