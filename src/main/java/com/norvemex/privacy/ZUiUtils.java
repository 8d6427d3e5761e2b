package com.norvemex.privacy;

import android.content.res.Resources;

public final class ZUiUtils {

    /**
     * Converts dp to pixels by the display's density, rounded to the nearest pixel.
     */
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
