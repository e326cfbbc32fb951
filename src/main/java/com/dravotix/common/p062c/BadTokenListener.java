package com.dravotix.common.p062c;

import android.widget.Toast;

/** Told when a Toast could not be shown because its window token was gone. */
public interface BadTokenListener {
    void onBadTokenCaught(Toast toast);
}
