package com.mivorio.dev805780.app992526;

/**
 * The app's styleable attribute arrays, as the views read them.
 */
public final class StyleableAttributes {

    private StyleableAttributes() {
    }

    public static final class Styleable {
        /**
         * 0 fixed-axis mask, 1 height ratio, 2 ancestor id, 3 width ratio.
         */
        public static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;

        private Styleable() {
        }
    }
}
