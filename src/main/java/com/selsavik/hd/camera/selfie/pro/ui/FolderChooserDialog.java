/*
 * A dialog fragment for browsing the folder tree and picking a writable folder, whose result is
 * left in selectedFolder. onCreateDialog builds an AlertDialog around a ListView, attaches the
 * button handlers once the dialog is shown, and opens the folder named by the
 * "preference_save_location" preference, falling back to DCIM and then the root if that folder
 * can't be written. loadFolder fills the list with a parent entry, a DCIM shortcut and the
 * subfolders, then sets currentFolder and the title. currentFolder is the state read by
 * confirmSelection, the new-folder prompt and onResume.
 */
package com.selsavik.hd.camera.selfie.pro.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.selsavik.hd.camera.selfie.pro.R;
import com.dravotix.common.p062c.ToastCompat;
import com.brivolor.library.code.util.MediaStorage;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class FolderChooserDialog extends DialogFragment {
    private ListView folderList;
    private File currentFolder;
    private AlertDialog dialog;
    /**
     * Set only by a successful confirmSelection: a full path, or just the folder name when the
     * folder sits directly inside DCIM.
     */
    String selectedFolder;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        File initialFolder = MediaStorage.resolveStorageDir(sharedPreferences.getString("preference_save_location", "Camera"));
        folderList = new ListView(getActivity());
        folderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FolderEntry entry = (FolderEntry) parent.getItemAtPosition(position);
                loadFolder(entry.file);
            }
        });
        // Buttons get null listeners here and real handlers in onShow, because the buttons exist
        // only after showing, and replacing the button's own click listener stops OK from closing
        // the dialog when confirmSelection fails.
        dialog = new AlertDialog.Builder(getActivity()).setView(folderList).setPositiveButton(android.R.string.ok, null).setNeutralButton(R.string.new_folder, null).setNegativeButton(android.R.string.cancel, null).create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button b = FolderChooserDialog.this.dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                int yellow = getResources().getColor(R.color.settings_title);
                b.setTextColor(yellow);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (confirmSelection()) {
                            FolderChooserDialog.this.dialog.dismiss();
                        }
                    }
                });
                b = FolderChooserDialog.this.dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
                b.setTextColor(yellow);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showCreateFolderDialog(FolderChooserDialog.this);
                    }
                });

                b = FolderChooserDialog.this.dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                b.setTextColor(yellow);
            }
        });

        // The mkdirs result is not checked; if creation fails, the writability test below moves to
        // a fallback folder.
        if (!initialFolder.exists()) {
            initialFolder.mkdirs();
        }

        loadFolder(initialFolder);
        // if the saved folder can't be written, fall back to the DCIM folder, then to the root
        if (!isCurrentFolderWritable()) {
            loadFolder(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
            if (currentFolder == null) {
                loadFolder(new File("/"));
            }
        }

        return dialog;
    }

    public void loadFolder(File newFolder) {
        // A null folder leaves the list, title and currentFolder unchanged, which keeps onResume
        // harmless before any folder is loaded.
        if (newFolder == null) {
            return;
        }

        // Stays null when listing throws or the folder can't be read; the list then holds only the
        // parent and DCIM entries.
        File[] allFiles = null;
        try { // protect against Security exceptions
            allFiles = newFolder.listFiles();
        } catch (Exception e) {
        }

        ArrayList<FolderEntry> folders = new ArrayList<FolderEntry>();
        // The root has no parent, so it gets no parent entry.
        if (newFolder.getParentFile() != null) {
            folders.add(new FolderEntry(newFolder.getParentFile(), getResources().getString(R.string.parent_folder), 0));
        }

        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // The DCIM shortcut is left out while viewing DCIM itself or a direct child of it, where
        // the parent entry already leads there.
        if (!dcim.equals(newFolder) && !dcim.equals(newFolder.getParentFile())) {
            folders.add(new FolderEntry(dcim, null, 1));
        }

        if (allFiles != null) {
            for (File f : allFiles) {
                if (f.isDirectory()) {
                    folders.add(new FolderEntry(f, null, 2));
                }
            }
        }

        // Sorts by type (parent 0, DCIM 1, folders 2) and then by case-insensitive name, so
        // subfolders "b", "A" appear below the parent and DCIM entries as A, b.
        Collections.sort(folders);
        // A new adapter is built on every load; each row's text comes from FolderEntry.toString.
        folderList.setAdapter(new ArrayAdapter<FolderEntry>(getActivity(), R.layout.save_folder_layout, folders));
        folderList.setDivider(null);
        folderList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        folderList.setVerticalScrollBarEnabled(false);

        currentFolder = newFolder;
        dialog.setTitle(newFolder.getAbsolutePath());
    }

    private boolean isCurrentFolderWritable() {
        try {
            return currentFolder != null && currentFolder.canWrite();
        } catch (Exception e) {
            return false;
        }
    }

    public boolean confirmSelection() {
        if (currentFolder == null) {
            return false;
        } else if (!isCurrentFolderWritable()) {
            try { // protect against Security exceptions
                ToastCompat.makeText(getActivity(), R.string.cant_write_folder_above_19).show();
            } catch (Exception e) {
            }
            return false;
        } else {
            File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            String absPath = currentFolder.getAbsolutePath();
            // For example, a folder named Camera inside DCIM is stored as just "Camera", while a
            // folder elsewhere keeps its absolute path.
            if (currentFolder.getParentFile() != null && currentFolder.getParentFile().equals(dcim)) {
                absPath = currentFolder.getName();
            }
            selectedFolder = absPath;
            return true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity();
        // Reloads the listing when the fragment comes back so changes made meanwhile show up; does
        // nothing if no folder was loaded.
        loadFolder(currentFolder);
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity();
    }

    public static class FolderEntry implements Comparable<FolderEntry> {
        final File file;
        private final String label;
        private final int type; // 0 for parent, 1 for DCIM, 2 for normal folder

        FolderEntry(File file, String label, int type) {
            this.file = file;
            this.label = label;
            this.type = type;
        }

        @Override
        public String toString() {
            // Only the parent entry carries a label; DCIM and normal entries show the folder's own
            // name.
            return label != null ? (label) : file.getName();
        }

        @Override
        public boolean equals(Object that) {
            // Entries are equal when their type matches and their names match ignoring case; full
            // paths are not compared. hashCode uses the same lowercased name, so equal entries
            // always hash alike.
            if (that instanceof FolderEntry) {
                FolderEntry that_entry = (FolderEntry) that;
                if (this.type != that_entry.type) {
                    return false;
                }
                String this_name = this.file.getName();
                this_name = this_name.toLowerCase(Locale.US);
                String that_name = that_entry.file.getName();
                that_name = that_name.toLowerCase(Locale.US);
                return this_name.equals(that_name);
            }
            return false;
        }

        @Override
        public int hashCode() {
            String name = this.file.getName();
            name = name.toLowerCase(Locale.US);
            return name.hashCode();
        }

        @Override
        public int compareTo(FolderEntry that) {
            // returns: <0 if this should go before that in the list, 0 if they are the same, >0 if this should go after that in the list
            if (this.type < that.type) {
                return -1;
            } else if (this.type > that.type) {
                return 1;
            }
            String this_name = this.file.getName();
            String that_name = that.file.getName();
            this_name = this_name.toLowerCase(Locale.US);
            that_name = that_name.toLowerCase(Locale.US);
            return (this_name.compareTo(that_name));
        }
    }

    public static class FileNameFilter implements InputFilter {
        /**
         * Private constructor, so only the enclosing class creates this filter.
         */
        private FileNameFilter() {
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // If any inserted character is in this set, returning "" drops the whole inserted
            // text; returning null keeps it. Pasting "a:b" inserts nothing.
            String illegal = "|\\?*<\":>";
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (illegal.indexOf((int) c) != -1) {
                    return "";
                }
            }
            return null;
        }
    }

    /**
     * Static and given the chooser explicitly; applies the same null and writability checks as
     * confirmSelection before prompting for a name.
     */
    static void showCreateFolderDialog(FolderChooserDialog this_dialog) {
        if (this_dialog.currentFolder == null) {
            return;
        } else if (!this_dialog.isCurrentFolderWritable()) {
            try { // protect against Security exceptions
                ToastCompat.makeText(this_dialog.getActivity(), R.string.cant_write_folder_above_19).show();
            } catch (Exception e) {
            }
            return;
        }
        final FolderChooserDialog folderChooserDialog = this_dialog; // for nested class access
        final EditText editText = new EditText(this_dialog.getActivity());
        editText.setSingleLine();
        editText.setFilters(new InputFilter[]{new FileNameFilter()});
        try { // protect against Security exceptions
            (new AlertDialog.Builder(this_dialog.getActivity())).setTitle(R.string.enter_new_folder).setView(editText).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // An empty name does nothing; the builder's OK button still closes the prompt.
                    if (editText.getText().length() == 0) {
                        return;
                    }
                    try { // protect against Security exceptions
                        // The new folder goes under the folder currently shown; the name can't
                        // contain the filtered characters.
                        File file = new File(folderChooserDialog.currentFolder.getAbsolutePath() + File.separator + editText.getText().toString());
                        if (file.exists()) {
                            ToastCompat.makeText(folderChooserDialog.getActivity(), R.string.folder_exists).show();
                        } else {
                            boolean success = file.mkdirs();
                            if (success) {
                                // Reloading the current folder makes the new subfolder appear in
                                // the list.
                                folderChooserDialog.loadFolder(folderChooserDialog.currentFolder); // refresh the folder view
                            } else {
                                ToastCompat.makeText(folderChooserDialog.getActivity(), R.string.failed_create_folder).show();
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }).setNegativeButton(android.R.string.cancel, null).create().show();
        } catch (Exception e) {
        }
    }
}
