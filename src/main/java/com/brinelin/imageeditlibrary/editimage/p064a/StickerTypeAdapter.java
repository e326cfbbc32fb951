/*
 * Drives a RecyclerView of seven sticker tabs. Tab 0 opens the built-in watermark set. Tabs 1 to 6
 * each stand for a pack that is fetched as a zip with OkGo, unpacked into the app's private
 * Sticker directory and then opened. onBindViewHolder draws each tab's icon, highlight and spinner
 * from shared state: selectedPosition, selectedPath, six per-pack loading flags and six
 * SharedPreferences keys, where a non-null value marks a pack as installed. The click listener it
 * installs either toggles the owning StirckerFragment's sticker panel for a pack that is present
 * or starts a download; the download callbacks update that same state and call
 * notifyDataSetChanged so the tabs redraw.
 */
package com.brinelin.imageeditlibrary.editimage.p064a;

import android.content.Context;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.selsavik.hd.camera.selfie.pro.R;
import com.blankj.utilcode.util.ZipUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dravotix.common.loading.RotateLoading;
import com.dravotix.common.p062c.ToastCompat;
import com.dravotix.common.p063d.ConfigUtils;
import com.dravotix.common.p063d.SecretUtils;
import com.dravotix.common.p063d.StatistTimeUtils;
import com.brinelin.imageeditlibrary.editimage.fragment.StirckerFragment;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Positions 0 to 6 are fixed throughout: one index selects the tab icon, the download URL, the
 * preference key and the case in both switch statements. Adding or reordering a tab therefore
 * means changing tabIcons, downloadUrls and both switches together.
 */
public final class StickerTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Taken from the fragment's activity in the constructor, with getContext as the fallback. It
     * is used for preferences, toasts and the network check, including inside download callbacks
     * that run later.
     */
    private Context context;
    private StirckerFragment fragment;

    /**
     * Resolves to "<app files dir>/Scamera/Sticker". Every pack is unzipped here, each pack's
     * folder is looked up under it by name, and checkZipEntries measures archive entries against
     * it.
     */
    private final String stickerDirPath;
    /**
     * Created in the constructor if absent. onBindViewHolder checks again on every bind that it
     * still exists.
     */
    private File stickerDir;
    /**
     * Holds a single entry, read only by click case 0 as stickerDirs[position] with position 0.
     */
    public static final String[] stickerDirs = {
            "stickers/watermark"
    };
    public static final String[] previewAssetNames = {
            "emoji_00.png",
            "people_00.png"
    };

    /**
     * The tab that gets the highlight background. It is set by a tap on an installed pack or by a
     * finished download, and set back to 0 when a download fails.
     */
    public int selectedPosition = 0;
    /**
     * The path most recently passed to fragment.loadStickers, or "" after the panel was hidden. A
     * tap whose path equals it hides the panel instead of loading. Because it starts equal to
     * stickerDirs[0], the first tap on tab 0 hides the panel and clears it, and a second tap then
     * loads the watermark set.
     */
    public String selectedPath = "stickers/watermark";
    /**
     * Seven icons, one per tab. The array length is the item count, so it must stay in step with
     * downloadUrls and the switch cases.
     */
    private int[] tabIcons = {
            R.drawable.ic_tab_watermark,
            R.drawable.ic_tab_emojis,
            R.drawable.ic_tab_face,
            R.drawable.ic_tab_glass,
            R.drawable.ic_tab_heart,
            R.drawable.ic_tab_shines,
            R.drawable.ic_tab_stars
    };
    /**
     * True only while that pack's download is in flight. The click handler uses the flag to ignore
     * repeat taps, and onBindViewHolder uses it to decide whether the spinner turns.
     */
    private boolean starsLoading;
    private boolean shinesLoading;
    private boolean heartLoading;
    private boolean glassLoading;
    private boolean faceLoading;
    private boolean emojisLoading;

    /**
     * Prefix of every pack URL, built once in the constructor.
     */
    private final String baseUrl;
    /**
     * Looks up the three item views once per inflated row so that binding only updates them.
     */
    public class StickerViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout itemLayout;
        public ImageView iconView;
        public RotateLoading progressBar;
        public StickerViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.sticker_item_layout);
            iconView = itemView.findViewById(R.id.icon);
            progressBar = itemView.findViewById(R.id.progress_bar);
        }
    }

    // Index 0 is the built-in watermark set and has no download
    public String[] downloadUrls;

    /**
     * The fragment must already be attached: the constructor reads a context from it right away
     * and calls getFilesDir on it, so a null context from both lookups would fail here.
     */
    public StickerTypeAdapter(StirckerFragment fragment) {
        // The base address is produced at run time by SecretUtils.decrypt, and each pack URL below
        // is that base followed by the pack's zip file name.
        baseUrl = SecretUtils.decrypt("Exc3MZXDf7h81xoTKBQRh0fwEv/qhaTIg/aNN5gTqrMd93HQDfXCcGvzqV0YLtk0");
        // Indexed by tab position: entry 1 is emojis.zip and entry 6 is stars.zip, matching the
        // switch cases below.
        downloadUrls = new String[]{
                "null",
                baseUrl + "emojis.zip",
                baseUrl + "face.zip",
                baseUrl + "glass.zip",
                baseUrl + "heart.zip",
                baseUrl + "shines.zip",
                baseUrl + "stars.zip"
        };
        this.fragment = fragment;
        this.context = fragment.getActivity();
        // getActivity can return null, so the fragment's own context is tried next.
        if (context == null) {
            context = fragment.getContext();
        }
        // Built from the internal files directory, so packs live in app-private storage while the
        // downloaded zips go to the public Downloads folder.
        stickerDirPath = context.getFilesDir() + "/Scamera/Sticker";
        stickerDir = new File(stickerDirPath);
        // Creating the folder here means the first bind finds it present and does not clear the
        // six installed keys.
        if (!stickerDir.exists()) {
            stickerDir.mkdirs();
        }
    }

    /**
     * Ends a pack whose archive could not be unpacked: the spinner stops, the zip is removed and
     * the user is told.
     */
    private void discardPack(StickerViewHolder holder, File zip) {
        // Only the spinner and the zip file are handled here. The caller resets its own loading
        // flag, and no rebind is requested, so selection and the installed key stay as they were.
        holder.progressBar.stopLoading();
        if (zip != null && zip.exists()) {
            zip.delete();
        }
        // A failure while showing the toast is swallowed so it cannot escape the download callback
        // that called this method.
        try {
            ToastCompat.makeText(context, "Download failed").show();
        } catch (Exception ignored) {
        }
    }

    /**
     * Walks every entry of the archive before anything is extracted and throws IOException if any
     * entry would resolve outside the sticker directory. Callers run it right before unzipping, so
     * one bad entry stops the whole pack.
     */
    private void checkZipEntries(File zipFile) throws IOException {
        // The trailing separator makes the prefix test exact. Without it, a sibling folder such as
        // ".../StickerX" would also start with ".../Sticker".
        String base = new File(stickerDirPath).getCanonicalPath() + File.separator;
        ZipFile zip = new ZipFile(zipFile);
        try {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                // The canonical path resolves ".." and symbolic parts. For example, "emojis/a.png"
                // becomes ".../Sticker/emojis/a.png/" and passes, while "../x" becomes
                // ".../Scamera/x/" and fails. Adding the separator to the target too lets an entry
                // naming the base folder itself match.
                String target = new File(stickerDirPath, entries.nextElement().getName())
                        .getCanonicalPath() + File.separator;
                if (!target.startsWith(base)) {
                    throw new IOException("Invalid zip entry");
                }
            }
        } finally {
            // Closed in finally so the archive handle is released whether the loop finishes or
            // throws.
            zip.close();
        }
    }

    @Override
    public int getItemCount() {
        // Seven tabs, taken from tabIcons.
        return tabIcons.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_sticker_type_item, parent, false);
        return new StickerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // onCreateViewHolder only returns StickerViewHolder, so the cast holds for every row.
        final StickerViewHolder holder1 = (StickerViewHolder)holder;
        holder1.iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // The icon is a drawable resource id. Disk caching is turned off and no fade is applied,
        // and the placeholder shows until the load completes.
        Glide.with(fragment)
                .load(tabIcons[position])
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .dontAnimate()
                .placeholder(R.drawable.sticker_place_holder_icon)
                .into(holder1.iconView);

        // Rows are recycled, so both branches must run. Setting resource 0 removes a highlight
        // left over from a row that showed another position.
        if (selectedPosition == position) {
            holder1.itemLayout.setBackgroundResource(R.drawable.shape_filter_item_bg_sticker);
        } else {
            holder1.itemLayout.setBackgroundResource(0);
        }

        // If the sticker folder has disappeared, all six installed keys are cleared so each pack
        // counts as missing and its next tap downloads it again. This runs on every bind, not
        // once, and it does not recreate the folder.
        if (stickerDir != null && !stickerDir.exists()) {
            holder1.progressBar.stopLoading();
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("emojis", null).apply();
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("face", null).apply();
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("glass", null).apply();
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("heart", null).apply();
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("shines", null).apply();
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("stars", null).apply();
        }

        // For packs 1 to 6, the spinner turns only when the pack's key is null and its loading
        // flag is true; every other combination stops it. The explicit stop is needed because a
        // recycled row may still be spinning from another position.
        switch (position) {
            case 0:
                // The watermark set is built in and never downloads, so its spinner is always
                // stopped.
                holder1.progressBar.stopLoading();
                break;
            case 1:
                // An installed emojis pack always shows a stopped spinner, whatever the flag says.
                if (PreferenceManager.getDefaultSharedPreferences(context).getString("emojis", null) == null) {
                    if (emojisLoading) {
                        holder1.progressBar.startLoading();
                    } else {
                        holder1.progressBar.stopLoading();
                    }
                } else {
                    holder1.progressBar.stopLoading();
                }
                break;
            case 2:
                // Same rule for face: spin only while not installed and a download is running.
                if (PreferenceManager.getDefaultSharedPreferences(context).getString("face", null) == null) {
                    if (faceLoading) {
                        holder1.progressBar.startLoading();
                    } else {
                        holder1.progressBar.stopLoading();
                    }
                } else {
                    holder1.progressBar.stopLoading();
                }
                break;
            case 3:
                // Same rule for glass.
                if (PreferenceManager.getDefaultSharedPreferences(context).getString("glass", null) == null) {
                    if (glassLoading) {
                        holder1.progressBar.startLoading();
                    } else {
                        holder1.progressBar.stopLoading();
                    }
                } else {
                    holder1.progressBar.stopLoading();
                }
                break;
            case 4:
                // Same rule for heart.
                if (PreferenceManager.getDefaultSharedPreferences(context).getString("heart", null) == null) {
                    if (heartLoading) {
                        holder1.progressBar.startLoading();
                    } else {
                        holder1.progressBar.stopLoading();
                    }
                } else {
                    holder1.progressBar.stopLoading();
                }
                break;
            case 5:
                // Same rule for shines.
                if (PreferenceManager.getDefaultSharedPreferences(context).getString("shines", null) == null) {
                    if (shinesLoading) {
                        holder1.progressBar.startLoading();
                    } else {
                        holder1.progressBar.stopLoading();
                    }
                } else {
                    holder1.progressBar.stopLoading();
                }
                break;
            case 6:
                // Same rule for stars.
                if (PreferenceManager.getDefaultSharedPreferences(context).getString("stars", null) == null) {
                    if (starsLoading) {
                        holder1.progressBar.startLoading();
                    } else {
                        holder1.progressBar.stopLoading();
                    }
                } else {
                    holder1.progressBar.stopLoading();
                }
                break;
            default:
                break;
        }

        // A new listener is installed on each bind and captures this bind's position. Since
        // notifyDataSetChanged rebinds every row, the listeners stay in step with the positions.
        holder1.iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (position) {
                    case 0: {
                        // Selecting before the toggle means the highlight moves to the watermark
                        // tab even when the tap hides the panel.
                        selectedPosition = position;
                        notifyDataSetChanged();

                        String path = stickerDirs[position];
                        // Tapping the set that is already shown hides the panel and clears
                        // selectedPath, so the next tap loads it again.
                        if (selectedPath.equals(path)) {
                            fragment.hideStickerPanel();
                            selectedPath = "";
                        } else {
                            fragment.loadStickers(path, position);
                            selectedPath = path;
                        }
                        break;
                    }
                    case 1: {
                        // The key's value is only compared with null here, so it acts as an
                        // installed marker.
                        String configStr = PreferenceManager.getDefaultSharedPreferences(context).
                                getString("emojis", null);
                        final File dir = new File(
                                stickerDirPath + File.separator + "emojis");
                        // A download starts if either the folder or the key is missing. The pack
                        // opens directly only when both are present.
                        if (!dir.exists() || configStr == null) {
                            // A tap while this pack is already downloading does nothing, which
                            // keeps a second request for the same file from starting.
                            if (emojisLoading) {
                                break;
                            }
                            // With no network the tap only shows a toast, and the flag stays false
                            // so a later tap can retry.
                            if (ConfigUtils.isNetworkAvailable(context)) {
                                // The flag is set before the request so that any rebind during the
                                // download keeps the spinner turning.
                                emojisLoading = true;
                                holder1.progressBar.startLoading();
                                // A final array lets the anonymous callback write the end time.
                                // Slot 0 holds the start and slot 1 the finish.
                                final long[] timeRange = new long[2];
                                timeRange[0] = System.currentTimeMillis();
                                // The GET is tagged with the tab position, and the body is saved
                                // as Downloads/PhotoEditor/emojis.zip in shared storage.
                                OkGo.<File>get(downloadUrls[position])
                                        .tag(position)
                                        .execute(new FileCallback(
                                                Environment.getExternalStoragePublicDirectory(
                                                        Environment.DIRECTORY_DOWNLOADS)
                                                        .getAbsolutePath()+File.separator+"PhotoEditor", "emojis.zip") {
                                            @Override
                                            public void onSuccess(Response<File> response) {
                                                // A response that is not successful is passed over
                                                // here, and the flag, spinner and selection are left
                                                // as they are.
                                                if (response.isSuccessful()) {
                                                    timeRange[1] = System.currentTimeMillis();
                                                    // The elapsed download time in milliseconds is
                                                    // reported. For example, a start of 1000 and a
                                                    // finish of 4500 records 3500.
                                                    StatistTimeUtils.recordTime(fragment.getContext(), timeRange[1] - timeRange[0]);
                                                    try {
                                                        // Checked first, so a bad archive throws before any
                                                        // file is extracted.
                                                        checkZipEntries(response.body());
                                                        // Extracted into the sticker root. The folder opened
                                                        // below is stickerDirPath/emojis, so the archive is
                                                        // expected to contain that top-level folder.
                                                        ZipUtils.unzipFile(response.body().getAbsolutePath(), stickerDirPath);
                                                        // The key is written only after a successful unzip,
                                                        // so a failure leaves it null. It stores the zip's
                                                        // path, and that zip is deleted a few lines below.
                                                        PreferenceManager.getDefaultSharedPreferences(context).
                                                                edit().putString("emojis", response.body().getAbsolutePath()).apply();

                                                        holder1.progressBar.stopLoading();

                                                        // The zip is removed once its contents are in
                                                        // private storage.
                                                        File file = response.body();
                                                        if (file != null && file.exists()) {
                                                            file.delete();
                                                        }
                                                        // The flag is cleared before the rebind so
                                                        // onBindViewHolder stops the spinner. The new pack
                                                        // becomes the selected tab.
                                                        emojisLoading = false;
                                                        selectedPosition = position;
                                                        notifyDataSetChanged();
                                                        File sd = new File(
                                                                stickerDirPath + File.separator + "emojis");
                                                        // The freshly installed pack opens right away, and
                                                        // selectedPath is set so the next tap on this tab
                                                        // hides it.
                                                        fragment.loadStickers(sd.getAbsolutePath(), position);
                                                        selectedPath = sd.getAbsolutePath();
                                                    } catch (Exception e) {
                                                        // Any exception from the check, the unzip, the
                                                        // preference write or loadStickers lands here. The
                                                        // zip is removed and the flag cleared so a later tap
                                                        // can retry; the key keeps its prior value.
                                                        discardPack(holder1, response.body());
                                                        emojisLoading = false;
                                                    }
                                                }
                                            }
                                            @Override
                                            public void onError(Response<File>  response) {
                                                // On a failed request the key is cleared, the
                                                // selection falls back to tab 0, and any partial
                                                // file is deleted before the rebind redraws spinners
                                                // and highlight.
                                                super.onError(response);
                                                holder1.progressBar.stopLoading();
                                                PreferenceManager.getDefaultSharedPreferences(context).
                                                        edit().putString("emojis", null).apply();
                                                selectedPosition = 0;
                                                File file = response.body();
                                                if (file != null && file.exists()) {
                                                    file.delete();
                                                }
                                                emojisLoading = false;
                                                notifyDataSetChanged();
                                            }
                                        });
                            } else {
                                try{
                                    // Toast failures are ignored so the tap handler cannot throw.
                                    ToastCompat.makeText(context, "No network").show();
                                } catch (Exception e) {
                                }
                            }
                        } else {
                            // Installed branch. It behaves like tab 0, but compares against the
                            // folder's absolute path, so toggling works only when selectedPath was
                            // set from this same folder.
                            emojisLoading = false;
                            selectedPosition = position;
                            notifyDataSetChanged();
                            String path = dir.getAbsolutePath();
                            if (selectedPath.equals(path)) {
                                fragment.hideStickerPanel();
                                selectedPath = "";
                            } else {
                                fragment.loadStickers(path, position);
                                selectedPath = path;
                            }
                        }
                        break;
                    } case 2:{
                        // Face pack, handled exactly like emojis but with the "face" key, flag,
                        // folder and face.zip.
                        String configStr = PreferenceManager.getDefaultSharedPreferences(context).
                                getString("face", null);
                        final File dir = new File(
                                stickerDirPath + File.separator + "face");
                        // Downloads if the face folder or its key is missing, and is ignored while
                        // faceLoading is true.
                        if (!dir.exists() || configStr == null) {
                            if (faceLoading) {
                                break;
                            }
                            if (ConfigUtils.isNetworkAvailable(context)) {
                                faceLoading = true;
                                holder1.progressBar.startLoading();
                                final long[] timeRange = new long[2];
                                timeRange[0] = System.currentTimeMillis();
                                // Saved as Downloads/PhotoEditor/face.zip and tagged with position
                                // 2.
                                OkGo.<File>get(downloadUrls[position])
                                        .tag(position)
                                        .execute(new FileCallback(
                                                Environment.getExternalStoragePublicDirectory(
                                                        Environment.DIRECTORY_DOWNLOADS)
                                                        .getAbsolutePath()+File.separator+"PhotoEditor", "face.zip") {
                                            @Override
                                            public void onSuccess(Response<File> response) {
                                                if (response.isSuccessful()) {
                                                    timeRange[1] = System.currentTimeMillis();
                                                    StatistTimeUtils.recordTime(fragment.getContext(), timeRange[1] - timeRange[0]);
                                                    try {
                                                        // The face archive must pass the entry check before
                                                        // it is extracted.
                                                        checkZipEntries(response.body());
                                                        ZipUtils.unzipFile(response.body().getAbsolutePath(), stickerDirPath);
                                                        // Marks face installed only after the unzip
                                                        // returned.
                                                        PreferenceManager.getDefaultSharedPreferences(context).
                                                                edit().putString("face", response.body().getAbsolutePath()).apply();

                                                        holder1.progressBar.stopLoading();

                                                        File file = response.body();
                                                        if (file != null && file.exists()) {
                                                            file.delete();
                                                        }
                                                        // Clears the flag before the rebind so the face
                                                        // spinner stops, then opens the pack.
                                                        faceLoading = false;
                                                        selectedPosition = position;
                                                        notifyDataSetChanged();
                                                        File sd = new File(
                                                                stickerDirPath + File.separator + "face");
                                                        fragment.loadStickers(sd.getAbsolutePath(), position);
                                                        selectedPath = sd.getAbsolutePath();
                                                    } catch (Exception e) {
                                                        // A failed check or unzip deletes face.zip, shows a
                                                        // toast and lets a later tap retry.
                                                        discardPack(holder1, response.body());
                                                        faceLoading = false;
                                                    }
                                                }
                                            }
                                            @Override
                                            public void onError(Response<File>  response) {
                                                // A request error clears the face key, resets
                                                // selection to tab 0 and deletes any partial file.
                                                super.onError(response);
                                                holder1.progressBar.stopLoading();
                                                PreferenceManager.getDefaultSharedPreferences(context).
                                                        edit().putString("face", null).apply();
                                                selectedPosition = 0;
                                                File file = response.body();
                                                if (file != null && file.exists()) {
                                                    file.delete();
                                                }
                                                faceLoading = false;
                                                notifyDataSetChanged();
                                            }
                                        });
                            } else {
                                try{
                                    ToastCompat.makeText(context, "No network").show();
                                } catch (Exception e) {
                                }
                            }
                        } else {
                            // The face pack is present: select it and toggle the panel against
                            // selectedPath.
                            faceLoading = false;
                            selectedPosition = position;
                            notifyDataSetChanged();
                            String path = dir.getAbsolutePath();
                            if (selectedPath.equals(path)) {
                                fragment.hideStickerPanel();
                                selectedPath = "";
                            } else {
                                fragment.loadStickers(path, position);
                                selectedPath = path;
                            }
                        }
                        break;
                    } case 3:{
                        // Glass pack, same flow with the "glass" key, flag and folder.
                        String configStr = PreferenceManager.getDefaultSharedPreferences(context).
                                getString("glass", null);
                        final File dir = new File(
                                stickerDirPath + File.separator + "glass");
                        // A missing folder or a null key sends the tap to the download path.
                        if (!dir.exists() || configStr == null) {
                            if (glassLoading) {
                                break;
                            }
                            if (ConfigUtils.isNetworkAvailable(context)) {
                                glassLoading = true;
                                holder1.progressBar.startLoading();
                                final long[] timeRange = new long[2];
                                timeRange[0] = System.currentTimeMillis();
                                // Saved as Downloads/PhotoEditor/glass.zip, tagged with position
                                // 3.
                                OkGo.<File>get(downloadUrls[position])
                                        .tag(position)
                                        .execute(new FileCallback(
                                                Environment.getExternalStoragePublicDirectory(
                                                        Environment.DIRECTORY_DOWNLOADS)
                                                        .getAbsolutePath()+File.separator+"PhotoEditor", "glass.zip") {
                                            @Override
                                            public void onSuccess(Response<File> response) {
                                                if (response.isSuccessful()) {
                                                    timeRange[1] = System.currentTimeMillis();
                                                    StatistTimeUtils.recordTime(fragment.getContext(), timeRange[1] - timeRange[0]);
                                                    try {
                                                        // Entries are checked against the sticker root
                                                        // before the glass archive is unpacked.
                                                        checkZipEntries(response.body());
                                                        ZipUtils.unzipFile(response.body().getAbsolutePath(), stickerDirPath);
                                                        // The glass key becomes non-null only once
                                                        // extraction succeeded.
                                                        PreferenceManager.getDefaultSharedPreferences(context).
                                                                edit().putString("glass", response.body().getAbsolutePath()).apply();

                                                        holder1.progressBar.stopLoading();

                                                        File file = response.body();
                                                        if (file != null && file.exists()) {
                                                            file.delete();
                                                        }
                                                        // The flag is cleared first so the rebind stops the
                                                        // glass spinner.
                                                        glassLoading = false;
                                                        selectedPosition = position;
                                                        notifyDataSetChanged();
                                                        File sd = new File(
                                                                stickerDirPath + File.separator + "glass");
                                                        fragment.loadStickers(sd.getAbsolutePath(), position);
                                                        selectedPath = sd.getAbsolutePath();
                                                    } catch (Exception e) {
                                                        // Extraction failure discards glass.zip and leaves
                                                        // the pack to be fetched again on a later tap.
                                                        discardPack(holder1, response.body());
                                                        glassLoading = false;
                                                    }
                                                }
                                            }
                                            @Override
                                            public void onError(Response<File>  response) {
                                                // On error the glass key is reset, the selection
                                                // returns to 0 and the partial zip is removed.
                                                super.onError(response);
                                                holder1.progressBar.stopLoading();
                                                PreferenceManager.getDefaultSharedPreferences(context).
                                                        edit().putString("glass", null).apply();
                                                selectedPosition = 0;
                                                File file = response.body();
                                                if (file != null && file.exists()) {
                                                    file.delete();
                                                }
                                                glassLoading = false;
                                                notifyDataSetChanged();
                                            }
                                        });
                            } else {
                                try{
                                    ToastCompat.makeText(context, "No network").show();
                                } catch (Exception e) {
                                }
                            }
                        } else {
                            // Installed glass pack: select it, then show or hide its panel.
                            glassLoading = false;
                            selectedPosition = position;
                            notifyDataSetChanged();
                            String path = dir.getAbsolutePath();
                            if (selectedPath.equals(path)) {
                                fragment.hideStickerPanel();
                                selectedPath = "";
                            } else {
                                fragment.loadStickers(path, position);
                                selectedPath = path;
                            }
                        }
                        break;
                    } case 4:{
                        // Heart pack, same flow with the "heart" key, flag and folder.
                        String configStr = PreferenceManager.getDefaultSharedPreferences(context).
                                getString("heart", null);
                        final File dir = new File(
                                stickerDirPath + File.separator + "heart");
                        // Either a missing folder or a null key means the heart pack must be
                        // fetched.
                        if (!dir.exists() || configStr == null) {
                            if (heartLoading) {
                                break;
                            }
                            if (ConfigUtils.isNetworkAvailable(context)) {
                                heartLoading = true;
                                holder1.progressBar.startLoading();
                                final long[] timeRange = new long[2];
                                timeRange[0] = System.currentTimeMillis();
                                // Saved as Downloads/PhotoEditor/heart.zip, tagged with position
                                // 4.
                                OkGo.<File>get(downloadUrls[position])
                                        .tag(position)
                                        .execute(new FileCallback(
                                                Environment.getExternalStoragePublicDirectory(
                                                        Environment.DIRECTORY_DOWNLOADS)
                                                        .getAbsolutePath()+File.separator+"PhotoEditor", "heart.zip") {
                                            @Override
                                            public void onSuccess(Response<File> response) {
                                                if (response.isSuccessful()) {
                                                    timeRange[1] = System.currentTimeMillis();
                                                    StatistTimeUtils.recordTime(fragment.getContext(), timeRange[1] - timeRange[0]);
                                                    try {
                                                        // A heart archive with an entry leaving the sticker
                                                        // root is rejected before unzipping.
                                                        checkZipEntries(response.body());
                                                        ZipUtils.unzipFile(response.body().getAbsolutePath(), stickerDirPath);
                                                        // The installed marker for heart is written after
                                                        // extraction.
                                                        PreferenceManager.getDefaultSharedPreferences(context).
                                                                edit().putString("heart", response.body().getAbsolutePath()).apply();

                                                        holder1.progressBar.stopLoading();

                                                        File file = response.body();
                                                        if (file != null && file.exists()) {
                                                            file.delete();
                                                        }
                                                        // The flag is reset before the rebind so the spinner
                                                        // stops, and then the pack opens.
                                                        heartLoading = false;
                                                        selectedPosition = position;
                                                        notifyDataSetChanged();
                                                        File sd = new File(
                                                                stickerDirPath + File.separator + "heart");
                                                        fragment.loadStickers(sd.getAbsolutePath(), position);
                                                        selectedPath = sd.getAbsolutePath();
                                                    } catch (Exception e) {
                                                        // On a failed check or unzip, heart.zip is deleted
                                                        // and the user sees a toast.
                                                        discardPack(holder1, response.body());
                                                        heartLoading = false;
                                                    }
                                                }
                                            }
                                            @Override
                                            public void onError(Response<File>  response) {
                                                // A request error clears the heart key and falls
                                                // back to tab 0 after removing any partial file.
                                                super.onError(response);
                                                holder1.progressBar.stopLoading();
                                                PreferenceManager.getDefaultSharedPreferences(context).
                                                        edit().putString("heart", null).apply();
                                                selectedPosition = 0;
                                                File file = response.body();
                                                if (file != null && file.exists()) {
                                                    file.delete();
                                                }
                                                heartLoading = false;
                                                notifyDataSetChanged();
                                            }
                                        });
                            } else {
                                try{
                                    ToastCompat.makeText(context, "No network").show();
                                } catch (Exception e) {
                                }
                            }
                        } else {
                            // Heart is already installed: select it and toggle its panel.
                            heartLoading = false;
                            selectedPosition = position;
                            notifyDataSetChanged();
                            String path = dir.getAbsolutePath();
                            if (selectedPath.equals(path)) {
                                fragment.hideStickerPanel();
                                selectedPath = "";
                            } else {
                                fragment.loadStickers(path, position);
                                selectedPath = path;
                            }
                        }
                        break;
                    } case 5:{
                        // Shines pack, same flow with the "shines" key, flag and folder.
                        String configStr = PreferenceManager.getDefaultSharedPreferences(context).
                                getString("shines", null);
                        final File dir = new File(
                                stickerDirPath + File.separator + "shines");
                        // A download is needed when the shines folder or its key is missing.
                        if (!dir.exists() || configStr == null) {
                            if (shinesLoading) {
                                break;
                            }
                            if (ConfigUtils.isNetworkAvailable(context)) {
                                shinesLoading = true;
                                holder1.progressBar.startLoading();
                                final long[] timeRange = new long[2];
                                timeRange[0] = System.currentTimeMillis();
                                // Saved as Downloads/PhotoEditor/shines.zip, tagged with position
                                // 5.
                                OkGo.<File>get(downloadUrls[position])
                                        .tag(position)
                                        .execute(new FileCallback(
                                                Environment.getExternalStoragePublicDirectory(
                                                        Environment.DIRECTORY_DOWNLOADS)
                                                        .getAbsolutePath()+File.separator+"PhotoEditor", "shines.zip") {
                                            @Override
                                            public void onSuccess(Response<File> response) {
                                                if (response.isSuccessful()) {
                                                    timeRange[1] = System.currentTimeMillis();
                                                    StatistTimeUtils.recordTime(fragment.getContext(), timeRange[1] - timeRange[0]);
                                                    try {
                                                        // The shines archive entries are validated before
                                                        // extraction.
                                                        checkZipEntries(response.body());
                                                        ZipUtils.unzipFile(response.body().getAbsolutePath(), stickerDirPath);
                                                        // Shines counts as installed only after the unzip
                                                        // completed.
                                                        PreferenceManager.getDefaultSharedPreferences(context).
                                                                edit().putString("shines", response.body().getAbsolutePath()).apply();

                                                        holder1.progressBar.stopLoading();

                                                        File file = response.body();
                                                        if (file != null && file.exists()) {
                                                            file.delete();
                                                        }
                                                        // The flag is cleared before the rebind so the
                                                        // shines spinner stops, then the new pack is
                                                        // selected and opened.
                                                        shinesLoading = false;
                                                        selectedPosition = position;
                                                        notifyDataSetChanged();
                                                        File sd = new File(
                                                                stickerDirPath + File.separator + "shines");
                                                        fragment.loadStickers(sd.getAbsolutePath(), position);
                                                        selectedPath = sd.getAbsolutePath();
                                                    } catch (Exception e) {
                                                        // A failed check or unzip removes shines.zip and
                                                        // allows a retry on the next tap.
                                                        discardPack(holder1, response.body());
                                                        shinesLoading = false;
                                                    }
                                                }
                                            }
                                            @Override
                                            public void onError(Response<File>  response) {
                                                // On a failed request the shines key is cleared, tab
                                                // 0 is selected and the partial download is deleted.
                                                super.onError(response);
                                                holder1.progressBar.stopLoading();
                                                PreferenceManager.getDefaultSharedPreferences(context).
                                                        edit().putString("shines", null).apply();
                                                selectedPosition = 0;
                                                File file = response.body();
                                                if (file != null && file.exists()) {
                                                    file.delete();
                                                }
                                                shinesLoading = false;
                                                notifyDataSetChanged();
                                            }
                                        });
                            } else {
                                try{
                                    ToastCompat.makeText(context, "No network").show();
                                } catch (Exception e) {
                                }
                            }
                        } else {
                            // Shines is present: select the tab and toggle the panel against
                            // selectedPath.
                            shinesLoading = false;
                            selectedPosition = position;
                            notifyDataSetChanged();
                            String path = dir.getAbsolutePath();
                            if (selectedPath.equals(path)) {
                                fragment.hideStickerPanel();
                                selectedPath = "";
                            } else {
                                fragment.loadStickers(path, position);
                                selectedPath = path;
                            }
                        }
                        break;
                    } case 6:{
                        // Stars pack, same flow with the "stars" key, flag and folder.
                        String configStr = PreferenceManager.getDefaultSharedPreferences(context).
                                getString("stars", null);
                        final File dir = new File(
                                stickerDirPath + File.separator + "stars");
                        // A missing stars folder or key triggers a download, unless one is already
                        // running.
                        if (!dir.exists() || configStr == null) {
                            if (starsLoading) {
                                break;
                            }
                            if (ConfigUtils.isNetworkAvailable(context)) {
                                starsLoading = true;
                                holder1.progressBar.startLoading();
                                final long[] timeRange = new long[2];
                                timeRange[0] = System.currentTimeMillis();
                                // Saved as Downloads/PhotoEditor/stars.zip, tagged with position
                                // 6.
                                OkGo.<File>get(downloadUrls[position])
                                        .tag(position)
                                        .execute(new FileCallback(
                                                Environment.getExternalStoragePublicDirectory(
                                                        Environment.DIRECTORY_DOWNLOADS)
                                                        .getAbsolutePath()+File.separator+"PhotoEditor", "stars.zip") {
                                            @Override
                                            public void onSuccess(Response<File> response) {
                                                if (response.isSuccessful()) {
                                                    timeRange[1] = System.currentTimeMillis();
                                                    StatistTimeUtils.recordTime(fragment.getContext(), timeRange[1] - timeRange[0]);
                                                    try {
                                                        // The stars archive must keep every entry inside the
                                                        // sticker root before it is unpacked.
                                                        checkZipEntries(response.body());
                                                        ZipUtils.unzipFile(response.body().getAbsolutePath(), stickerDirPath);
                                                        // The stars marker is written only after a
                                                        // successful extraction.
                                                        PreferenceManager.getDefaultSharedPreferences(context).
                                                                edit().putString("stars", response.body().getAbsolutePath()).apply();

                                                        holder1.progressBar.stopLoading();

                                                        File file = response.body();
                                                        if (file != null && file.exists()) {
                                                            file.delete();
                                                        }
                                                        // The flag is cleared before the rebind so the
                                                        // spinner stops, then the stars pack opens and
                                                        // becomes selectedPath.
                                                        starsLoading = false;
                                                        selectedPosition = position;
                                                        notifyDataSetChanged();
                                                        File sd = new File(
                                                                stickerDirPath + File.separator + "stars");
                                                        fragment.loadStickers(sd.getAbsolutePath(), position);
                                                        selectedPath = sd.getAbsolutePath();
                                                    } catch (Exception e) {
                                                        // If checking or unpacking fails, stars.zip is
                                                        // deleted and the flag reset so a later tap
                                                        // downloads again.
                                                        discardPack(holder1, response.body());
                                                        starsLoading = false;
                                                    }
                                                }
                                            }
                                            @Override
                                            public void onError(Response<File>  response) {
                                                // A request error clears the stars key, returns the
                                                // highlight to tab 0 and removes any partial file.
                                                super.onError(response);
                                                holder1.progressBar.stopLoading();
                                                PreferenceManager.getDefaultSharedPreferences(context).
                                                        edit().putString("stars", null).apply();
                                                selectedPosition = 0;
                                                File file = response.body();
                                                if (file != null && file.exists()) {
                                                    file.delete();
                                                }
                                                starsLoading = false;
                                                notifyDataSetChanged();
                                            }
                                        });
                            } else {
                                try{
                                    ToastCompat.makeText(context, "No network").show();
                                } catch (Exception e) {
                                }
                            }
                        } else {
                            // Stars is installed: select it, then load it or hide the panel if it
                            // is already showing.
                            starsLoading = false;
                            selectedPosition = position;
                            notifyDataSetChanged();
                            String path = dir.getAbsolutePath();
                            if (selectedPath.equals(path)) {
                                fragment.hideStickerPanel();
                                selectedPath = "";
                            } else {
                                fragment.loadStickers(path, position);
                                selectedPath = path;
                            }
                        }
                        break;
                    } default:
                        break;
                }
            }
        });
    }
}
