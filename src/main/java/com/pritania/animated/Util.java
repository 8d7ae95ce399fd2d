/*
 * Converts dp to pixels using the Resources' display metrics; the int cast drops any fraction, so
 * 3 dp at density 1.5 gives 4.
 */
package com.pritania.animated;

import android.content.res.Resources;
import android.util.TypedValue;

public class Util {
    public static int dpToPx(final Resources res, final int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
    }

}
