package androidx.cardview;

public final class R {
    public final static class attr {
        public static final int cardBackgroundColor = 0x7f0103cc;
        public static final int cardCornerRadius = 0x7f0103cd;
        public static final int cardElevation = 0x7f0103ce;
        public static final int cardMaxElevation = 0x7f0103cf;
        public static final int cardPreventCornerOverlap = 0x7f0103d1;
        public static final int cardUseCompatPadding = 0x7f0103d0;
        public static final int cardViewStyle = 0x7f0103cb;
        public static final int contentPadding = 0x7f0103d2;
        public static final int contentPaddingBottom = 0x7f0103d6;
        public static final int contentPaddingLeft = 0x7f0103d3;
        public static final int contentPaddingRight = 0x7f0103d4;
        public static final int contentPaddingTop = 0x7f0103d5;

        private attr() {

        } // Prevents instantiation.
    }

    public final static class color {
        public static final int cardview_light_background = 0x7f05002b;
        public static final int cardview_dark_background = 0x7f05002a;
        public static final int cardview_shadow_end_color = 0x7f05002c;
        public static final int cardview_shadow_start_color = 0x7f05002d;

        private color() {

        } // Prevents instantiation.
    }

    public final static class dimen {
        public static final int cardview_default_radius = 0x7f060055;
        public static final int cardview_default_elevation = 0x7f060054;
        public static final int cardview_compat_inset_shadow = 0x7f060053;

        private dimen() {

        } // Prevents instantiation.
    }

    public final static class style {
        public static final int Base_CardView = 0x7f12000e;
        public static final int CardView = 0x7f1200e5;
        public static final int CardView_Dark = 0x7f1200e6;
        public static final int CardView_Light = 0x7f1200e7;

        private style() {

        } // Prevents instantiation.
    }

    public final static class styleable {
        public static final int CardView_android_minHeight = 1;
        public static final int CardView_android_minWidth = 0;
        public static final int CardView_cardBackgroundColor = 2;
        public static final int CardView_cardCornerRadius = 3;
        public static final int CardView_cardElevation = 4;
        public static final int CardView_cardMaxElevation = 5;
        public static final int CardView_cardPreventCornerOverlap = 7;
        public static final int CardView_cardUseCompatPadding = 6;
        public static final int CardView_contentPadding = 8;
        public static final int CardView_contentPaddingBottom = 12;
        public static final int CardView_contentPaddingLeft = 9;
        public static final int CardView_contentPaddingRight = 10;
        public static final int CardView_contentPaddingTop = 11;
        public static final int[] CardView = {
                0x0101013f, 0x01010140, 0x7f0103cc, 0x7f0103cd, 0x7f0103ce,
                0x7f0103cf, 0x7f0103d0, 0x7f0103d1, 0x7f0103d2, 0x7f0103d3,
                0x7f0103d4, 0x7f0103d5, 0x7f0103d6
        };

        private styleable() {

        } // Prevents instantiation.
    }

    private R() {

    } // Prevents instantiation.
}
