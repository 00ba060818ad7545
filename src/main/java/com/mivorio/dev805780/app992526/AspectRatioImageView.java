/*
 * Sizes an ImageView so that it follows its drawable's intrinsic aspect ratio on the axes chosen
 * by the fixedAxis attribute, and can cap the available size at a fraction of a chosen ancestor's
 * size. The constructor reads all settings once into final fields. onMeasure then subtracts
 * padding from the incoming spec sizes and, if configured, shrinks the available width and height
 * to the ancestor cap. It then replaces one or both specs with EXACTLY specs derived from the
 * drawable's proportions and hands them to ImageView.onMeasure.
 */
package com.mivorio.dev805780.app992526;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {

    /**
     * Fraction of the ancestor's height allowed for this view; it defaults to 1.
     */
    private final double heightRatio;
    private final boolean heightFixed;

    private final double widthRatio;
    private final boolean widthFixed;

    /**
     * Stays -1 when no parentViewId attribute is set, which skips the ancestor lookup.
     */
    private final int parentViewId;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyle, 0);
        // fixedAxis is a bit mask: bit 1 fixes width, bit 2 fixes height, and 3 fixes both. The
        // default 0 leaves measuring entirely to ImageView.
        widthFixed = (a.getInt(R.styleable.AspectRatioImageView_fixedAxis, 0) & 1) == 1;
        heightFixed = (a.getInt(R.styleable.AspectRatioImageView_fixedAxis, 0) & 2) == 2;
        this.parentViewId = a.getResourceId(R.styleable.AspectRatioImageView_parentViewId, -1);
        this.widthRatio = a.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1f);
        this.heightRatio = a.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1f);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int pl = getPaddingLeft();
        final int pr = getPaddingRight();
        final int pt = getPaddingTop();
        final int pb = getPaddingBottom();

        final int ph = pl + pr;
        final int pv = pt + pb;

        // These are content sizes taken from the spec sizes alone; the spec modes are not
        // consulted.
        final double w = MeasureSpec.getSize(widthMeasureSpec) - ph;
        final double h = MeasureSpec.getSize(heightMeasureSpec) - pv;

        double ws = w;
        double hs = h;

        View parentView = null;
        View view = this;

        // The cap only runs when at least one ratio differs from 1, so with both ratios at 1 the
        // ancestor is never looked up, even if it is smaller.
        if(parentViewId != -1 && (widthRatio != 1 || heightRatio != 1)) {
            // The walk stops at the root, whose parent is not a View.
            while(parentView == null && view.getParent() instanceof View) {
                view = (View)view.getParent();
                if(view.getId() == parentViewId) {
                    parentView = view;
                    break;
                }
            }

            if(parentView != null) {
                final ViewGroup.LayoutParams lp = parentView.getLayoutParams();
                if(lp != null) {
                    // A positive layout width is used as is; MATCH_PARENT or WRAP_CONTENT
                    // (negative values) falls back to the ancestor's last measured width. For
                    // example, width 600, ratio 0.5 and padding 20 give a cap of 280, so an
                    // available 400 becomes 280. A cap of 0 or less is ignored.
                    double maxWidth = lp.width > 0 ? lp.width : parentView.getMeasuredWidth();
                    maxWidth *= widthRatio;
                    maxWidth -= ph;
                    if(maxWidth > 0 && ws > maxWidth) {
                        ws = maxWidth;
                    }

                    double maxHeight = lp.height > 0 ? lp.height : parentView.getMeasuredHeight();
                    maxHeight *= heightRatio;
                    maxHeight -= pv;
                    if(maxHeight > 0 && hs > maxHeight) {
                        hs = maxHeight;
                    }
                }
            }
        }

        final Drawable drawable = getDrawable();
        if(drawable != null) {
            // Scales the drawable uniformly to fit inside ws by hs. For a 200x100 drawable in a
            // 300x300 space, scaleW is 1.5 and scaleH is 3, so 1.5 wins and the view becomes
            // 300x150 plus padding; the +0.5 rounds to the nearest pixel.
            if(widthFixed && heightFixed) {
                final double dWidth = drawable.getIntrinsicWidth();
                final double dHeight = drawable.getIntrinsicHeight();
                if(dWidth > 0 && dHeight > 0) {
                    double scaleW = ws / dWidth;
                    double scaleH = hs / dHeight;
                    scaleW = Math.abs(scaleW);
                    scaleH = Math.abs(scaleH);
                    final double scale = Math.min(scaleW, scaleH);
                    widthMeasureSpec = MeasureSpec.makeMeasureSpec((int)(0.5 + (dWidth * scale)) + ph, MeasureSpec.EXACTLY);
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec((int)(0.5 + (dHeight * scale)) + pv, MeasureSpec.EXACTLY);
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                } else {
                    // Drawables without an intrinsic size report 0 or less (a ColorDrawable
                    // reports -1), so ImageView measures normally.
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else if(widthFixed) {
                final double dWidth = drawable.getIntrinsicWidth();
                final double dHeight = drawable.getIntrinsicHeight();
                if(dWidth > 0) {
                    // The width spec passes through unchanged and only the height is derived: with
                    // ws 300 and a 200x100 drawable, the height is 150 plus the vertical padding.
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec((int)(0.5 + ws * dHeight / dWidth) + pv, MeasureSpec.EXACTLY);
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else if(heightFixed) {
                final double dWidth = drawable.getIntrinsicWidth();
                final double dHeight = drawable.getIntrinsicHeight();
                if(dHeight > 0) {
                    // Mirror of the width case: with hs 150 and a 200x100 drawable, the width is
                    // 300 plus the horizontal padding.
                    widthMeasureSpec = MeasureSpec.makeMeasureSpec((int)(0.5 + hs * dWidth / dHeight) + ph, MeasureSpec.EXACTLY);
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
