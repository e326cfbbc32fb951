/*
 * Gates the app on camera, microphone and storage permissions before moving on to the language
 * selection screen. onCreate reads the current grants and jumps straight ahead when the full set
 * for the running Android version is already held. Otherwise it loads a native ad and marks each
 * permission row with a checked icon where granted. Tapping a row requests that permission, and
 * onRequestPermissionsResult updates the row's icon by request code. The start button re-checks
 * the whole set and, when it is complete, shows an interstitial and launches the next screen once
 * that closes. The required set is camera and audio, plus legacy read/write storage on API 23 to
 * 32 or the three media permissions on API 33 and above.
 */
package com.selsavik.hd.camera.selfie.pro.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.selsavik.hd.camera.selfie.pro.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.util.AdmobHelp;

public class Permisions_activity extends AppCompatActivity implements View.OnClickListener, PermissionListener {

    // Constants for permission requests
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 100;
    /**
     * Request codes sent to requestPermissions must match the switch cases in
     * onRequestPermissionsResult and the checks in onRequest. Storage uses 201 on API 23 to 32 and
     * REQUEST_PERMISSION_CODE (233) on API 33 and above, and both land in the same case.
     */
    private static final int STORAGE_PERMISSION_REQUEST_CODE = 201;
    private static final int AUDIO_RECORDER_PERMISSION_REQUEST_CODE = 204;
    private static final int PERMISSION_REQUEST_CODE = 123;
    private static final int PHONE_STATE_PERMISSION_REQUEST_CODE = 101;
    private static final int NOTIFICATION_LISTENER_SETTINGS_REQUEST_CODE = 23;
    private static final int REQUEST_PERMISSION_CODE = 233;
  /**
   * The media permissions that stand in for external-storage access on API 33 and above. The same
   * array drives both the grant check and the request, so an entry added here changes both.
   */
  public static String[] storage_permissions_33 = {
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_AUDIO,
            Manifest.permission.READ_MEDIA_VIDEO
    };

    // TextViews for permissions UI
    private TextView tvCamera, tvStorage, tvMicPermission, permissionMessage;
    // Button to continue once all permissions are granted
    private Button tvStart;
    ShimmerFrameLayout containerShimmer;
    // PermissionUtils instance for managing permissions
    private PermissionUtils permissionUtils;
    private NativeAd nativeAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_permision);



        // Initialize UI elements
        tvCamera = findViewById(R.id.tvCamera);
        tvStorage = findViewById(R.id.tvStorage);
        tvStart = findViewById(R.id.tvStart);
        tvMicPermission = findViewById(R.id.tvMicPermission);

        // Set click listeners
        tvStorage.setOnClickListener(this);
        tvCamera.setOnClickListener(this);
        tvStart.setOnClickListener(this);
        tvMicPermission.setOnClickListener(this);

        // Initialize PermissionUtils
        permissionUtils = new PermissionUtils(this);

        // Loads a native ad into the small ad view, passing the same view for both view arguments.
        AdmobHelp admobHelp = new AdmobHelp();
        NativeAdView nativeAdView = findViewById(R.id.native_ad_small);
        Log.d("Admob", "native adview" + nativeAdView);
        admobHelp.loadAdMobNativeAdpermi(this, nativeAdView,nativeAdView);
        // Check permission statuses
        int cameraPermissionStatus = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int recordingPermissionStatus = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        int storageWritePermissionStatus = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int storageReadPermissionStatus = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Launch the next screen when all permissions for this Android version are granted
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On API 33 and above, camera and audio are only checked once the media permissions
            // are granted. If any media permission is missing, neither the launch nor the toast
            // happens here, and the user stays on this screen to tap the rows.
            if (areStoragePermissionsGranted33(this)) {
                if (arePermissionsGranted(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO})) {
                    launchMainActivity();
                }else {
                    // Reached when storage is granted but camera or audio is not: loads the native
                    // ad into the same view again and prompts the user.
                    AdmobHelp admobHelp1 = new AdmobHelp();
                    NativeAdView nativeAdView1 = findViewById(R.id.native_ad_small);
                    Log.d("Admob", "native adview" + nativeAdView1);
                    admobHelp1.loadAdMobNativeAdpermi(this, nativeAdView1,nativeAdView1);
                    Toast.makeText(this, "Please allow all permissions", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            // Below API 33 the legacy read/write pair stands in for media access. Below API 23
            // arePermissionsGranted returns true, so the screen is skipped at once.
            if (arePermissionsGranted(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO})) {
                launchMainActivity();
            }else {
                AdmobHelp admobHelp1 = new AdmobHelp();
                NativeAdView nativeAdView1 = findViewById(R.id.native_ad_small);
                Log.d("Admob", "native adview" + nativeAdView1);
                admobHelp1.loadAdMobNativeAdpermi(this, nativeAdView1,nativeAdView1);
                Toast.makeText(this, "Please allow all permissions", Toast.LENGTH_SHORT).show();
            }
        }

        // Update permission grant status if already granted
        if (cameraPermissionStatus== PackageManager.PERMISSION_GRANTED) {
            // These icon updates still run after launchMainActivity above, because finish() does
            // not end this method. A permission that is not granted leaves its row with whatever
            // icon the layout defines.
            updateGrantPermissionCamera(true);
        }
        if (recordingPermissionStatus == PackageManager.PERMISSION_GRANTED) {
            updateMicPermission(true);
        }
        // Storage is ticked here only when both legacy read and write are granted; for example,
        // read granted with write denied leaves the row unchanged.
        if (storageWritePermissionStatus == PackageManager.PERMISSION_GRANTED && storageReadPermissionStatus == PackageManager.PERMISSION_GRANTED) {
            updateGrantPermissionStorage(true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On API 33 and above the media permissions can tick the storage row on their own,
            // whatever the legacy pair checked just above returned.
            if (areStoragePermissionsGranted33(this)) {
                updateGrantPermissionStorage(true);
            }
        }
    }
    // Update camera permission UI based on grant status
    private void updateGrantPermissionCamera(boolean granted) {
        // Sets only the right-side compound drawable; the zero arguments clear the left, top and
        // bottom drawables. The null check keeps calls made before the views are bound from
        // failing.
        if (tvCamera != null) {
            tvCamera.setCompoundDrawablesWithIntrinsicBounds(0, 0, granted ? R.drawable.ic_checked : R.drawable.ic_unallow, 0);
        }
    }

    // Update storage permission UI based on grant status
    private void updateGrantPermissionStorage(boolean granted) {
        if (tvStorage != null) {
            tvStorage.setCompoundDrawablesWithIntrinsicBounds(0, 0, granted ? R.drawable.ic_checked : R.drawable.ic_unallow, 0);
        }
    }

    // Update microphone permission UI based on grant status
    private void updateMicPermission(boolean granted) {
        if (tvMicPermission != null) {
            tvMicPermission.setCompoundDrawablesWithIntrinsicBounds(0, 0, granted ? R.drawable.ic_checked : R.drawable.ic_unallow, 0);
        }
    }
    // Launch the language selection screen and close this one
    private void launchMainActivity() {
        // finish() removes this screen from the back stack, so pressing back on the language
        // screen does not return here.
        startActivity(new Intent(Permisions_activity.this, LanguageSelectionActivity.class));
        finish();
    }

    @Override
    public void onClick(View v) {
        // Storage, camera and microphone taps either request just their own permission or, when it
        // is already held, simply tick the row. Request outcomes arrive in
        // onRequestPermissionsResult.
        if (v.getId() == R.id.tvStorage) {
            requestStoragePermissions();
        } else if (v.getId() == R.id.tvCamera) {
            checkAndRequestCameraPermission();
        } else if (v.getId() == R.id.tvMicPermission) {
            // Microphone is handled inline with request code 204, following the same
            // check-then-request pattern as checkAndRequestCameraPermission.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, AUDIO_RECORDER_PERMISSION_REQUEST_CODE);
            } else {
                updateMicPermission(true);
            }
        } else if (v.getId() == R.id.tvStart) {
            // Re-checks the complete set for the running version instead of reading the row icons.
            // API 23 to 32 needs legacy read/write plus camera and audio; API 33 and above needs
            // the three media permissions plus camera and audio.
            if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.M && Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2)  {

           if (arePermissionsGranted(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO})) {
               loadAdAndProceed();
            }else {

                Toast.makeText(this, "Please allow all permissions", Toast.LENGTH_SHORT).show();
           }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (areStoragePermissionsGranted33(this)
                        && arePermissionsGranted(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO})){
                    loadAdAndProceed();
                }else {
                    Toast.makeText(this, "Please allow all permissions", Toast.LENGTH_SHORT).show();
                }

            }

        }

    }
    /**
     * Navigation waits for the ad helper's close callback, so launchMainActivity runs from
     * onAdClosed and not straight after the load starts.
     */
    private void loadAdAndProceed() {
        // Perform actions after all permissions are granted
        Log.d("Permisions_activity", "Permissions granted, loading interstitial ad...");

        // Load interstitial ad and continue once it is closed
        AdmobHelp.getInstance().loadInterstitialAd(this, new AdmobHelp.AdCloseListener() {
            @Override
            public void onAdClosed() {
                // Launch the language selection screen
                Log.d("Permisions_activity", "Ad closed, launching main activity...");
                launchMainActivity();
            }
        });
    }
    // Handler for storage permissions request
    private void requestStoragePermissions() {
        // On API 23 to 32 the legacy pair is requested every time, with no prior check, using code
        // 201. On API 33 and above the media permissions are requested with code 233 only when at
        // least one is missing. Both codes go to the same storage case.
        if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.M && Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSION_REQUEST_CODE);
        } else if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.TIRAMISU) {
            if (areStoragePermissionsGranted33(this)) {
                updateGrantPermissionStorage(true);
            } else {
                ActivityCompat.requestPermissions(this, storage_permissions_33, REQUEST_PERMISSION_CODE);
            }
        }
    }

    // Method to check if storage permissions are granted for Android API 33 and above
    private boolean areStoragePermissionsGranted33(@NonNull Context context) {
        // Returns false at the first missing media permission, so all three must be granted for
        // true.
        for (String permission : storage_permissions_33) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    // Check if all specified permissions are granted
    public boolean arePermissionsGranted(String[] perms) {
        // Below API 23 permissions are granted at install time, so every check passes. An empty
        // array also returns true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
    private void checkAndRequestCameraPermission() {
        // When the camera permission is already granted, the system dialog is skipped and only the
        // row is ticked.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST_CODE);
        } else {
            updateGrantPermissionCamera(true);
        }
    }
    private boolean areStoragePermissionsGranted(int[] grantResults) {
        // An empty result array, which the system delivers when a request is interrupted, counts
        // as not granted. A single denial among several also returns false, e.g. [granted,
        // denied].
        if (grantResults != null && grantResults.length > 0) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return false; // Permission not granted
                }
            }
            return true; // All permissions granted
        }
        return false; // Invalid or empty grantResults
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each case sets the row icon from the whole result array, so a partial grant shows as not
        // allowed. Request codes with no case have no effect.
        switch (requestCode) {
            case CAMERA_PERMISSION_REQUEST_CODE:
                if (areCameraPermissionsGranted(grantResults)) {
                    handleCameraPermissionResult(grantResults);
                    updateGrantPermissionCamera(true);
                } else {
                    updateGrantPermissionCamera(false);

                }
                break;

            // Code 201 (legacy read/write) and code 233 (media permissions) share one branch
            // because both feed the same storage row.
            case STORAGE_PERMISSION_REQUEST_CODE:
            case REQUEST_PERMISSION_CODE:
                if (areStoragePermissionsGranted(grantResults)) {
                    updateGrantPermissionStorage(true);
                    // Runs only after every result was granted, so it shows one granted toast per
                    // requested permission; the media request, for example, gives three toasts.
                    handleStoragePermissionResult(permissions, grantResults);

                } else {
                    updateGrantPermissionStorage(false);
                }
                break;

            case AUDIO_RECORDER_PERMISSION_REQUEST_CODE:
                if (areAudioRecorderPermissionsGranted(grantResults)) {
                    updateMicPermission(true);
                    // Re-ticks the row and shows a toast for the RECORD_AUDIO entry of the result.
                    handleAudioRecorderPermissionResult(permissions, grantResults);
                } else {
                   updateMicPermission(false);
                }
                break;
        }
    }



    /**
     * Same all-granted rule as areStoragePermissionsGranted: null or empty results give false.
     */
    private boolean areCameraPermissionsGranted(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void handleStoragePermissionResult(String[] permissions, int[] grantResults) {
        // Reads grantResults by position in permissions, relying on the two arrays having equal
        // length as the system supplies them.
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                updateGrantPermissionStorage(true);
                showToast("Storage Permission granted: " + permission);

            } else {
                showToast("Storage Permission denied: " + permission);
            }
        }
    }

    // Handle microphone recorder permission result
    private void handleAudioRecorderPermissionResult(String[] permissions, int[] grantResults) {
        // Entries other than RECORD_AUDIO are ignored. Null or mismatched arrays skip the loop and
        // show no toast.
        if (permissions != null && grantResults != null && permissions.length == grantResults.length) {
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                int grantResult = grantResults[i];

                if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
                    if (grantResult == PackageManager.PERMISSION_GRANTED) {
                        updateMicPermission(true);
                        showToast("Audio recording Permission granted: " + permission);
                    } else {
                        showToast("Audio recording permission denied");
                    }
                }
            }
        }
    }
    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    // Handle camera permission result
    private void handleCameraPermissionResult(int[] grantResults) {
        // Only the first result is read, which matches the single CAMERA permission requested with
        // code 100.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            updateGrantPermissionCamera(true);
        }
    }

    // Check if audio recording permissions are granted
    private boolean areAudioRecorderPermissionsGranted(int[] grantResults) {
        if (grantResults != null && grantResults.length > 0) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return false; // Permission not granted
                }
            }
            return true; // All permissions granted
        }
        return false; // Invalid or empty grantResults
    }
    // Handle permission request result
    @Override
    public void onRequest(int permissionId) {
        // Mark the matching permission as granted
        if (permissionId == CAMERA_PERMISSION_REQUEST_CODE) {
            updateGrantPermissionCamera(true);
        }
        // Codes other than 100, 201 and 204, such as the 55 sent by
        // PermissionUtils.checkNotificationAccess, leave every row unchanged.
        if (permissionId==STORAGE_PERMISSION_REQUEST_CODE){
            updateGrantPermissionStorage(true);
        }
        if (permissionId==AUDIO_RECORDER_PERMISSION_REQUEST_CODE){
            updateMicPermission(true);
        }
    }

    // Handle permission denial
    @Override
    public void onPermissionDenied(int permissionId, String caller) {
        // Mark every permission as not granted
        if (tvCamera != null) {
            // Neither permissionId nor caller is consulted. Any denial resets all three rows to
            // the unallowed icon, including permissions that are already granted.
            tvCamera.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_unallow, 0);
        }
        if (tvStorage != null) {
            tvStorage.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_unallow, 0);
        }
        if (tvMicPermission != null) {
            tvMicPermission.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_unallow, 0);
        }
    }

}
