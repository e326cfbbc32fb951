/* Stand-in for the rate-dialog helper library the app was built with (not rebuilt here): it has no store to rate in, so it shows nothing. */
package com.util;

import android.content.Context;
import android.os.Bundle;

public class RateDialogManager {
    public static void showRateDialog(Context context, Bundle options) {
    }
}
