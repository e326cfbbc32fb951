/*
 * Builds the save-options dialog in the constructor and keeps the user's current choice in
 * selectedResolution and selectedFormat. The size and format popups change those fields and call
 * showSelection to refresh the two labels. The save button dismisses the dialog and hands a new
 * SaveOption with the current choice to the callback. It also reports whether the orientation
 * differs from the one captured at construction.
 */
package com.dravotix.common.save;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selsavik.hd.camera.selfie.pro.R;
import com.dravotix.common.model.SaveResolution;

import java.io.File;
import java.util.ArrayList;

/**
 * The save-options dialog: the size (one of three resolutions) and the format (JPG or PNG), each
 * picked from a popup, the folder the file goes to, and a save button that reports the choice to
 * the callback. dialog stays null when the three resolutions are missing or the dialog cannot be
 * built; the caller then reports the error through callback.
 */
public final class SaveOptionsDialogUtils {
    /**
     * Formats are compared with equals against these two strings, so the format passed in must
     * match one of them exactly.
     */
    public static final String FORMAT_JPG = ".jpg";
    public static final String FORMAT_PNG = ".png";

    public Dialog dialog;
    public ISaveOptionCallback callback;

    private final Activity activity;
    private final ArrayList<SaveResolution> resolutions;
    /**
     * The orientation captured at construction; the save button compares the current orientation
     * against it.
     */
    private final int startOrientation;
    private SaveResolution selectedResolution;
    private String selectedFormat;
    private TextView qualityText;
    private TextView formatText;

    /**
     * quality names the resolution selected at first (the first one when none has that name);
     * format is the extension selected at first; path is the file to be written.
     */
    public SaveOptionsDialogUtils(Activity activity, String quality, String format, String path,
                                  ArrayList<SaveResolution> resolutions, ISaveOptionCallback callback) {
        this.activity = activity;
        this.resolutions = resolutions;
        this.callback = callback;
        this.startOrientation = activity.getResources().getConfiguration().orientation;
        // Any format other than ".png", null included, starts as ".jpg".
        this.selectedFormat = FORMAT_PNG.equals(format) ? FORMAT_PNG : FORMAT_JPG;
        // The size popup addresses exactly three entries by position, so any other count, or a
        // null list, leaves dialog null.
        if (resolutions == null || resolutions.size() != 3) {
            return;
        }
        // The first entry is the default. A quality that names no entry keeps it, and among
        // duplicate names the first wins.
        selectedResolution = resolutions.get(0);
        for (SaveResolution resolution : resolutions) {
            if (resolution.quality != null && resolution.quality.equals(quality)) {
                selectedResolution = resolution;
                break;
            }
        }
        // Any runtime failure while building, such as a view missing from the layout, leaves
        // dialog null instead of escaping the constructor.
        try {
            dialog = buildDialog(path);
        } catch (RuntimeException e) {
            dialog = null;
        }
    }

    private Dialog buildDialog(String path) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_save_options_layout, null, false);
        final Dialog d = new Dialog(activity, R.style.AlertDialogTheme);
        d.setContentView(view);
        qualityText = view.findViewById(R.id.save_quality);
        formatText = view.findViewById(R.id.save_format);
        TextView pathText = view.findViewById(R.id.tv_save_path);
        if (pathText != null && path != null) {
            // Only the folder is shown: "Pictures/a.jpg" shows "Pictures". A path with no parent
            // is shown as given.
            File parent = new File(path).getParentFile();
            pathText.setText(parent != null ? parent.getPath() : path);
        }
        // Must come after the two findViewById calls above, because it writes to both labels.
        showSelection();
        qualityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSizePopup(v);
            }
        });
        formatText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFormatPopup(v);
            }
        });
        view.findViewById(R.id.save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is already dismissed when the callback runs.
                d.dismiss();
                if (callback != null) {
                    // Compares the current orientation with the one captured in the constructor,
                    // so a rotation while the dialog was open reports true.
                    boolean orientationChanged = activity.getResources().getConfiguration().orientation != startOrientation;
                    callback.onSaveOptionSelected(new SaveOption(selectedResolution, selectedFormat), orientationChanged);
                }
            }
        });
        return d;
    }

    private void showSelection() {
        qualityText.setText(describe(selectedResolution));
        formatText.setText(FORMAT_PNG.equals(selectedFormat) ? "PNG" : "JPG");
    }

    private static String describe(SaveResolution resolution) {
        // For example, a "High" entry of 1920 by 1080 reads "High (1920x1080)".
        return resolution.quality + " (" + resolution.width + "x" + resolution.height + ")";
    }

    private void showSizePopup(View anchor) {
        View content = LayoutInflater.from(activity).inflate(R.layout.layout_save_size_options_popup_window, null, false);
        final PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Rows map to resolutions by position: the first row to entry 0, the second to entry 1 and
        // the third to entry 2. A row missing from the layout is skipped.
        int[] ids = {R.id.original_resolution, R.id.middle_resolution, R.id.low_resolution};
        for (int i = 0; i < ids.length; i++) {
            TextView option = content.findViewById(ids[i]);
            if (option == null) {
                continue;
            }
            // The listener captures the entry itself rather than the index, so a click stores
            // exactly the resolution shown on that row.
            final SaveResolution resolution = resolutions.get(i);
            option.setText(describe(resolution));
            option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedResolution = resolution;
                    showSelection();
                    popup.dismiss();
                }
            });
        }
        popup.showAsDropDown(anchor);
    }

    private void showFormatPopup(View anchor) {
        View content = LayoutInflater.from(activity).inflate(R.layout.layout_save_format_options_popup_window, null, false);
        final PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        content.findViewById(R.id.ll_jpg_format).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each choice sets the field, refreshes both labels and closes the popup; the
                // dialog stays open until save.
                selectedFormat = FORMAT_JPG;
                showSelection();
                popup.dismiss();
            }
        });
        content.findViewById(R.id.ll_png_format).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedFormat = FORMAT_PNG;
                showSelection();
                popup.dismiss();
            }
        });
        popup.showAsDropDown(anchor);
    }
}
