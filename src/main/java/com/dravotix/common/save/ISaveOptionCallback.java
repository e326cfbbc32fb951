package com.dravotix.common.save;

/**
 * Answer of the save-options dialog.
 */
public interface ISaveOptionCallback {
    /**
     * The user confirmed saveOption. orentationChanged is true when the screen orientation changed
     * while the dialog was open.
     */
    void onSaveOptionSelected(SaveOption saveOption, boolean orentationChanged);

    /**
     * The options could not be offered.
     */
    void onError();
}
