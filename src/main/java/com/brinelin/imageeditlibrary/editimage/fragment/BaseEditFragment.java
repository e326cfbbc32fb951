package com.brinelin.imageeditlibrary.editimage.fragment;

import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Base of the editor's tool pages. Each page keeps its own link to the editor
 * (EditPhotoCamSelfie15Activity, set by the editor when it creates the page) and uses the
 * editor's members under the names BaseCommonActivity declares. A tool page leaves itself through
 * its backToMain(), and a page opened from the main menu without its own setup there prepares
 * itself in onShow().
 */
public abstract class BaseEditFragment extends Fragment {
    /**
     * Hands a touch event that a page built for one of its seek bars to that bar, then recycles
     * the event. Returns what the bar returned.
     */
    static boolean forwardAndRecycle(View target, MotionEvent event) {
        boolean handled = target.onTouchEvent(event);
        event.recycle();
        return handled;
    }
}
