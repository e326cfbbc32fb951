/*
 * Drives the settings activity through its preference list as a user would, and checks that each
 * choice lands in the default shared preferences under the keys the camera reads. openSettings
 * builds the activity from the same extras the camera screen sends. tap finds a preference row by
 * key in the fragment's ListView and clicks it, and choose then clicks an entry in the list dialog
 * that opens. clickRow does the same for rows matched by label in the folder chooser. The tests
 * cover list and switch settings, the save folder chooser, the link rows and the reset flow, each
 * on a freshly built activity.
 */
package com.selsavik.hd.camera.selfie.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brivolor.library.code.service.NotificationJobService;
import com.brivolor.library.code.util.MediaStorage;
import com.dravotix.common.p063d.ConfigUtils;
import com.selsavik.hd.camera.selfie.pro.R;
import com.selsavik.hd.camera.selfie.pro.TestSupport;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings screen, opened the way the camera screen's settings button opens it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsCamSelfie15ActivityTest {

    /** The intent CameraMainSelfie15Activity.openSettings sends. */
    public static SettingsCamSelfie15Activity openSettings(boolean collage) {
        // Only two extras are sent, the facing flag and the collage flag; collage true turns the
        // picture quality lists off, as the reset test checks.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsCamSelfie15Activity.class);
        intent.putExtra("isCameraFacingFront", false);
        intent.putExtra("isCollageMode", collage);
        SettingsCamSelfie15Activity activity = Robolectric.buildActivity(SettingsCamSelfie15Activity.class, intent).setup().get();
        TestSupport.idle(1);
        return activity;
    }

    /**
     * Looks the preference fragment up by the tag the activity adds it under; if it is not
     * attached, this returns null and callers then throw NullPointerException.
     */
    static MyPreferenceFragment fragment(SettingsCamSelfie15Activity activity) {
        return (MyPreferenceFragment) activity.getFragmentManager().findFragmentByTag("PREFERENCE_FRAGMENT");
    }

    /** Taps the row of the preference with this key, as a user does. */
    public static void tap(SettingsCamSelfie15Activity activity, String key) {
        // Rows are reached through the list's adapter rather than by screen position, and
        // getView(i, null, list) builds a fresh row view for the click, so rows scrolled out of
        // view can be tapped too.
        ListView list = fragment(activity).getView().findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Items that are not Preferences are skipped, and the first row whose key matches is
            // the one clicked.
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
                TestSupport.idle(1);
                return;
            }
        }
        // A key with no row fails the test here instead of doing nothing.
        throw new AssertionError("no row " + key);
    }

    /** Taps a list setting's row, then the entry at this position in its dialog. */
    static void choose(SettingsCamSelfie15Activity activity, String key, int position) {
        tap(activity, key);
        // The latest dialog is taken to be the list dialog the tap just opened, and position
        // indexes its entries; for example, position 1 on the grid stores preference_grid_3x3 in
        // the test below.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(position);
        TestSupport.idle(1);
    }

    static void clickRow(ListView list, String label) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The folder chooser's items are matched by toString, which the tests expect to equal
            // the shown label, such as the parent-folder string or a folder name.
            if (label.equals(adapter.getItem(i).toString())) {
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
                TestSupport.idle(1);
                return;
            }
        }
        throw new AssertionError("no folder row " + label);
    }

    @Test
    public void changedSettingsAreWrittenWhereTheCameraReadsThem() throws Exception {
        SettingsCamSelfie15Activity activity = openSettings(false);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        TestSupport.screenshot(activity, "settings");

        choose(activity, "rear_camera_resolution", 0);
        tap(activity, "preference_f_camera_mirror");
        tap(activity, "preference_shutter_sound");
        choose(activity, "preference_grid", 1);
        choose(activity, "preference_stamp_dateformat", 1);
        choose(activity, "preference_timer", 1);

        // the keys and values CameraEngine, GLRender, CanvasView and the camera screen read
        assertEquals("rear_camera_quality_high", prefs.getString("rear_camera_resolution", null));
        // The summary is checked as well as the stored value, so the list also shows the label of
        // the chosen entry.
        assertEquals(activity.getString(R.string.picture_quality_high), fragment(activity).findPreference("rear_camera_resolution").getSummary());
        // Each getBoolean fallback is the opposite of the expected value, so a key that was never
        // written fails the assertion.
        assertFalse(prefs.getBoolean("preference_f_camera_mirror", true));
        assertTrue(prefs.getBoolean("preference_shutter_sound", false));
        assertEquals("preference_grid_3x3", prefs.getString("preference_grid", null));
        assertEquals("preference_stamp_dateformat_yyyymmdd", prefs.getString("preference_stamp_dateformat", null));
        assertEquals("yyyy/mm/dd", fragment(activity).findPreference("preference_stamp_dateformat").getSummary());
        assertEquals("3", prefs.getString("preference_timer", null));
        // untouched switches keep the defaults the camera assumes
        assertTrue(prefs.getBoolean("preference_sleep_mode", false));
        assertEquals("default_rear_camera", prefs.getString("preference_default_camera", null));
    }

    @Test
    public void chosenSaveFolderIsWherePhotosAreSaved() {
        // Selfies is made under the public DCIM directory before the screen opens, so the chooser
        // lists it.
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        assertTrue(new File(dcim, "Selfies").mkdirs());
        SettingsCamSelfie15Activity activity = openSettings(false);
        // Before any choice, photos go to the system camera folder.
        assertTrue(ConfigUtils.isSaveToSystemCamera());

        tap(activity, "preference_save_location");
        DialogFragment chooser = (DialogFragment) activity.getFragmentManager().findFragmentByTag("FOLDER_FRAGMENT");
        AlertDialog dialog = (AlertDialog) chooser.getDialog();
        ListView folders = (ListView) shadowOf(dialog).getView();
        // The chooser opens in DCIM/Camera, so going up once reaches DCIM, where Selfies is
        // listed.
        clickRow(folders, activity.getString(R.string.parent_folder));
        clickRow(folders, "Selfies");
        // The positive button confirms the folder the chooser is showing, which is the one last
        // entered through clickRow.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle(1);

        assertFalse(dialog.isShowing());
        // A folder inside DCIM is stored by its name relative to DCIM, here just Selfies; the next
        // test shows a folder outside DCIM kept by its full path.
        assertEquals("Selfies", PreferenceManager.getDefaultSharedPreferences(activity).getString("preference_save_location", null));
        assertFalse(ConfigUtils.isSaveToSystemCamera());
        // the camera's storage (GLRender saves each photo at storage.getOutputFile) now points there
        File photo = new MediaStorage(activity).getOutputFile("IMG_1.jpg");
        assertEquals(new File(dcim, "Selfies"), photo.getParentFile());
    }

    @Test
    public void folderChooserRefusesWhatCannotHoldPhotos() {
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // Elsewhere sits in DCIM's parent, beside DCIM rather than inside it.
        File outside = new File(dcim.getParentFile(), "Elsewhere");
        assertTrue(outside.mkdirs());
        SettingsCamSelfie15Activity activity = openSettings(false);
        tap(activity, "preference_save_location");
        AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getFragmentManager().findFragmentByTag("FOLDER_FRAGMENT")).getDialog();
        ListView folders = (ListView) shadowOf(dialog).getView();

        // a new folder: illegal characters are dropped, an existing name is refused
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        AlertDialog nameDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText name = (EditText) shadowOf(nameDialog).getView();
        // setText passes the text through the field's input filters, and the test expects nothing
        // to be left of this name.
        name.setText("a:b");
        assertEquals("", name.getText().toString());
        name.setText("Trip");
        nameDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle(1);
        // The new folder is made inside the folder the chooser is showing, here DCIM/Camera.
        assertTrue(new File(dcim, "Camera/Trip").isDirectory());
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        nameDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(nameDialog).getView()).setText("Trip");
        nameDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle(1);
        assertEquals(activity.getString(R.string.folder_exists), ShadowToast.getTextOfLatestToast());

        // a folder that has gone meanwhile cannot be chosen: the chooser stays open
        clickRow(folders, "Trip");
        assertTrue(new File(dcim, "Camera/Trip").delete());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle(1);
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.cant_write_folder_above_19), ShadowToast.getTextOfLatestToast());

        // a folder outside DCIM is kept by its full path
        clickRow(folders, activity.getString(R.string.parent_folder));
        clickRow(folders, activity.getString(R.string.parent_folder));
        clickRow(folders, activity.getString(R.string.parent_folder));
        clickRow(folders, "Elsewhere");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle(1);
        assertEquals(outside.getAbsolutePath(), PreferenceManager.getDefaultSharedPreferences(activity).getString("preference_save_location", null));
    }

    @Test
    public void rateShareAndStorePageStayBehindTheSignatureCheck() throws Exception {
        SettingsCamSelfie15Activity activity = openSettings(false);
        // TextureUtils/SignatureUtils.isSignatureInvalid stay in force: the build here is not
        // signed with the app's certificate, so rate, share and the store page do nothing.
        // the link rows share a 500 ms tap guard on the wall clock: the user waits between taps
        tap(activity, "preference_rate");
        // Each 600 ms pause is longer than the 500 ms guard, so every tap is handled rather than
        // dropped.
        Thread.sleep(600);
        tap(activity, "preference_share");
        Thread.sleep(600);
        tap(activity, "preference_version");
        // No dialog and no started activity show that all three link rows did nothing.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(activity).getNextStartedActivity());

        Thread.sleep(600);
        // The sticker row is not behind the signature check and starts the management screen.
        tap(activity, "preference_manage_sticker_res");
        assertEquals(Cam12CamManageStickerActivity.class.getName(), TestSupport.nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void resetClearsTheSettingsAndRestartsTheCamera() {
        SettingsCamSelfie15Activity activity = openSettings(true);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // collage mode: the picture quality lists are off
        assertFalse(fragment(activity).findPreference("rear_camera_resolution").isEnabled());
        choose(activity, "preference_grid", 1);
        // Picking a video size also stores change_rear_video_size as true, marking the size as the
        // user's choice.
        choose(activity, "rear_camera_video_size", 1);
        assertTrue(prefs.getBoolean("change_rear_video_size", false));
        // Turning notifications on schedules exactly one job, run by NotificationJobService; the
        // reset below must cancel it.
        tap(activity, "preference_notification_push");
        JobScheduler jobs = (JobScheduler) activity.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertEquals(1, jobs.getAllPendingJobs().size());
        assertEquals(NotificationJobService.class.getName(), jobs.getAllPendingJobs().get(0).getService().getClassName());
        final List<String> broadcasts = new ArrayList<>();
        // The receiver records each restart action sent on the local broadcast manager, so the
        // reset's request to restart the camera can be counted.
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, new IntentFilter("restart_main_activity"));

        tap(activity, "preference_reset");
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative answer leaves the settings as they were, shown by the grid still set to
        // 3x3.
        question.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.idle(1);
        assertEquals("preference_grid_3x3", prefs.getString("preference_grid", null));
        tap(activity, "preference_reset");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle(1);

        // After the confirmed reset, one key remains, show_permission_dialog set to false; the
        // grid and the video size flag are gone.
        assertEquals(1, prefs.getAll().size());
        assertFalse(prefs.getBoolean("show_permission_dialog", true));
        assertTrue(jobs.getAllPendingJobs().isEmpty());
        // Exactly one restart broadcast is sent, and the settings screen finishes.
        assertEquals(1, broadcasts.size());
        assertTrue(activity.isFinishing());
        // opened again, the lists show the defaults and the video size follows the memory again
        SettingsCamSelfie15Activity again = openSettings(false);
        // A new settings screen shows the default grid value, preference_grid_none.
        assertEquals("preference_grid_none", ((ListPreference) fragment(again).findPreference("preference_grid")).getValue());
        assertFalse(prefs.getBoolean("change_rear_video_size", false));
    }
}
