package com.google.android.gms.plus;

/**
 * Resource definitions for the Google Play Services library project.
 */
public final class R {

    private R() {
    }

    /** Contains resource references for drawable elements. */
    public static final class drawable {

        private drawable() {
        }

        public static final int ic_plusone_medium_off_client = 0x7F080095;
        public static final int ic_plusone_small_off_client = 0x7F080096;
        public static final int ic_plusone_standard_off_client = 0x7F080097;
        public static final int ic_plusone_tall_off_client = 0x7F080098;
    }
}
