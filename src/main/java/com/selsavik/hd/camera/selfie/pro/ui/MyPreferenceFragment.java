/*
 * Builds the camera app's settings screen from one of two preference XML resources, picked by the
 * screen size class, and wires listeners onto the items it finds. Those listeners refresh item
 * summaries, record analytics events through MobClickUtil, and start side effects such as location
 * updates, notification job scheduling, dialogs and new activities. The instance fields carry
 * state between callbacks: the video and resolution lists, the two location switches, a
 * pending-permission flag that is set in a listener and consumed in onResume, and one click
 * timestamp that debounces every link-like item. The static helpers at the end pick a preview size
 * from a Camera.Size list and show the store, rate, share and warning UI.
 */
package com.selsavik.hd.camera.selfie.pro.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.view.View;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.selsavik.hd.camera.selfie.pro.R;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.dravotix.common.p062c.ToastCompat;
import com.dravotix.common.p063d.CameraDialogUtils;
import com.brivolor.library.code.feedback.FeedBackCamMoreActivity;
import com.brivolor.library.code.privacy.PrivacyDetailCamSelfie15Activity;
import com.brivolor.library.code.service.NotificationJobService;
import com.brivolor.library.code.util.MediaFileUtils;
import com.brivolor.library.code.util.SignatureUtils;
import com.brivolor.library.code.util.LocationUtils;
import com.brivolor.library.code.util.MobClickUtil;
import com.brivolor.library.code.util.TextureUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Expects its arguments Bundle to be set before onCreate, because onCreate reads "isCollageMode"
 * from getArguments() without a null check.
 */
public class MyPreferenceFragment extends PreferenceFragment
{
/**
 * Copied from the "isCollageMode" argument, which defaults to false. In the small-screen branch a
 * true value disables both photo resolution lists.
 */
private boolean collageMode=false;
/**
 * These four list fields are assigned only in the small-screen branch of onCreate and stay null in
 * the other branch. setupCameraQualityPrefs dereferences the two resolution fields, so it must run
 * after they are assigned.
 */
private ListPreference rearCameraResolution;
private ListPreference frontCameraResolution;
private ListPreference rearVideoSize;
private ListPreference frontVideoSize;
/**
 * Both location switches are assigned in both branches of onCreate and used again in onResume. The
 * watermark switch is kept disabled and unchecked whenever location tags are turned off.
 */
private SwitchPreference locationTagsPref;
private SwitchPreference locationWatermarkPref;
/**
 * Set to true when a location-tag toggle is refused for lack of permission. onResume reads it once
 * and clears it before applying the permission result.
 */
private boolean pendingLocationPermission=false;
/**
 * When this static flag is false, the face-detection item is removed at the end of the
 * small-screen branch. Because it is static, every instance of the fragment sees the same value.
 * No code in this class assigns it apart from its initializer.
 */
public static boolean allowFaceDetection=false;
/**
 * Shared debounce timestamp for the version, feedback, rate, share, privacy and sticker items; a
 * click acts only when more than 500 ms have passed since the last recorded one. Example: an
 * action at t=1000 stores 1000; a click at 1400 gives 400, which is not above 500, so it is
 * ignored; a click at 1600 gives 600 and acts.
 */
private long lastClickTime=0; 
/**
 * Folder chooser that saves its result when it closes. It writes the chosen folder into
 * "preference_save_location" only when a folder was chosen and it differs from what
 * adsManager.getSaveLocation() reports. The host activity must be a SettingsCamSelfie15Activity,
 * or the cast below throws ClassCastException.
 */
public static class SaveLocationDialogFragment extends FolderChooserDialog
{

@Override
public final void onDismiss(final DialogInterface dialog)
{
	// getActivity() can return null once the dialog is detached. Casting null succeeds, so the
	// null check below is what guards the save.
	SettingsCamSelfie15Activity settingsCamSelfie15Activity=(SettingsCamSelfie15Activity)getActivity();
	String folder=this.selectedFolder;
	if( settingsCamSelfie15Activity!=null && folder!=null )
	{

		SharedPreferences sharedPreferences=PreferenceManager.getDefaultSharedPreferences(settingsCamSelfie15Activity);
		// The write is skipped when the chosen folder equals the current location, so reopening
		// the chooser and keeping the same folder changes nothing. equals is called on
		// getSaveLocation()'s result, so that result must not be null.
		if( !settingsCamSelfie15Activity.adsManager.getSaveLocation().equals(folder) )
		{

			SharedPreferences.Editor editor=sharedPreferences.edit();
			editor.putString("preference_save_location",folder);
			editor.apply();
		}
	}
	// The base dismissal runs only after the chosen folder has been stored, including when nothing
	// was chosen.
	super.onDismiss(dialog);

}
}
	
@Override
public void onCreate(Bundle savedInstanceState)
{
	super.onCreate(savedInstanceState);
	this.collageMode=getArguments().getBoolean("isCollageMode",false);
	// The bit mask keeps only the screen size class: SMALL is 1, NORMAL 2, LARGE 3, XLARGE 4, and
	// UNDEFINED 0. A normal phone (2) and an undefined size (0) take the first branch; a large
	// tablet (3) inflates preferences_4_x instead.
	int screen_layout=this.getActivity().getResources().getConfiguration().screenLayout&Configuration.SCREENLAYOUT_SIZE_MASK;
	// Screens smaller than "large" get the full settings list
	if( screen_layout<Configuration.SCREENLAYOUT_SIZE_LARGE )
	{

		// Each findPreference cast below assumes the key exists in this XML with the matching
		// type; a missing key returns null and the next call on it throws NullPointerException.
		addPreferencesFromResource(R.xml.preferences);
		locationTagsPref=(SwitchPreference)findPreference("preference_location_tags");
		// Returning false rejects the toggle, so the switch keeps its old state while the
		// permission request runs elsewhere; pendingLocationPermission lets onResume finish the
		// change. The new value arrives as a Boolean, so its toString is "true" or "false".
		locationTagsPref.setOnPreferenceChangeListener(
				new Preference.OnPreferenceChangeListener()
				{

			@Override
			public boolean onPreferenceChange(Preference preference,Object o)
			{
				if( !com.blankj.utilcode.util.PermissionUtils.isGranted( android.Manifest.permission.ACCESS_COARSE_LOCATION ) )
				{

					CameraMainSelfie15Activity.requestLocationPermission();
					pendingLocationPermission=true;
					return false;
				}
				if( o.toString().equals("true") )
				{

					// The start of location updates and the enabling of the watermark switch are
					// posted 300 ms later on the UI thread, so they run after this listener
					// returns true and the framework stores the new value.
					getActivity().getWindow().getDecorView().postDelayed( new Runnable()
					{

						@Override
						public void run()
						{
							LocationUtils.startLocationUpdates(CameraApplication.getInstance());
							locationWatermarkPref.setEnabled(true);
						}
					},300);
					getActivity();
				}
				else
				{

					// Turning tags off also unchecks and disables the watermark switch, which
					// keeps a watermark from staying on without location tags.
					LocationUtils.stopLocationUpdates();
					locationWatermarkPref.setChecked(false);
					locationWatermarkPref.setEnabled(false);
					getActivity();
				}
				return true; 
			}
		}
		);
		locationWatermarkPref=(SwitchPreference)findPreference("preference_photo_location_watermark");
		SharedPreferences sharedPreferences=PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance());
		// The watermark switch's enabled state mirrors the stored tag flag, which reads false when
		// the key is absent, so a fresh install starts with the watermark switch disabled.
		boolean locationTagsOn=sharedPreferences.getBoolean("preference_location_tags",false);
		if(locationTagsOn)
			{locationWatermarkPref.setEnabled(true);}
		else
			{locationWatermarkPref.setEnabled(false);}
		locationWatermarkPref.setOnPreferenceChangeListener(
				new Preference.OnPreferenceChangeListener()
				{

			@Override
			public boolean onPreferenceChange(Preference preference,Object newValue)
			{
				if( (Boolean)newValue == true )
					{getActivity();}
				else
					{getActivity();}
				return true;
			}
		}
		);
		// Restores the summary from the stored value. A missing or unrecognised value leaves the
		// summary from the XML untouched. The date, time, volume and grid lists below use the same
		// restore-then-listen pattern.
		final ListPreference default_camera=(ListPreference)findPreference("preference_default_camera");
		SharedPreferences default_camera_sharedPreferences=PreferenceManager.getDefaultSharedPreferences( getActivity() );
		String default_camera_value=default_camera_sharedPreferences.getString("preference_default_camera",null);
		if (default_camera_value!=null)
		{

            if(default_camera_value.equals("default_rear_camera"))
            {default_camera.setSummary(getResources().getString(R.string.preference_rear_camera));}
            else if (default_camera_value.equals("default_front_camera"))
            {default_camera.setSummary(getResources().getString(R.string.preference_front_camera));}
		}
		default_camera.setOnPreferenceChangeListener(
				new Preference.OnPreferenceChangeListener()
				{
			@Override
			public boolean onPreferenceChange(Preference preference,Object newValue)
			{
				// Each recognised value sets the localised summary and records a
				// "set_click_defaultcam_para" event with a readable label. The listener returns
				// true in every case, so unrecognised values are still saved, just without a
				// summary update or an event.
				String value=newValue.toString();

				if( value!=null )
				{

					if (value.equals("default_rear_camera"))
					{default_camera.setSummary(getResources().getString(R.string.preference_rear_camera));MobClickUtil.recordEvent(getActivity(),"set_click_defaultcam_para","Rear camera");}
					else if (value.equals("default_front_camera"))
					{default_camera.setSummary(getResources().getString(R.string.preference_front_camera));MobClickUtil.recordEvent(getActivity(),"set_click_defaultcam_para","Front camera");}
				}
				return true;
			}
		}
		);
		default_camera.setOnPreferenceClickListener(
				new Preference.OnPreferenceClickListener()
				{
			@Override
		    public boolean onPreferenceClick(Preference arg0)
		    {
				getActivity();
		      return true;
		    }
		}
		);
		// The three explicit date orders use literal pattern text as their summary, while
		// "default" and "none" use localised strings. The analytics labels sent by the change
		// listener match these summaries.
		final ListPreference stampfo=(ListPreference)findPreference("preference_stamp_dateformat");
	    SharedPreferences sco=PreferenceManager.getDefaultSharedPreferences( getActivity() );
		String f_value=sco.getString("preference_stamp_dateformat",null);
		if (f_value!=null)
		{

           if(f_value.equals("preference_stamp_dateformat_default"))
           {stampfo.setSummary(getResources().getString(R.string.preference_default));}
           else if (f_value.equals("preference_stamp_dateformat_yyyymmdd"))
           {stampfo.setSummary("yyyy/mm/dd");}
           else if (f_value.equals("preference_stamp_dateformat_ddmmyyyy"))
           {stampfo.setSummary("dd/mm/yyyy");}
           else if (f_value.equals("preference_stamp_dateformat_mmddyyyy"))
           {stampfo.setSummary("mm/dd/yyyy");}
           else if (f_value.equals("preference_stamp_dateformat_none"))
           {stampfo.setSummary(getResources().getString(R.string.preference_none));}
		}
		stampfo.setOnPreferenceChangeListener(
				new Preference.OnPreferenceChangeListener()
				{
			@Override
			public boolean onPreferenceChange( Preference preference,Object newValue )
			{
				String value = newValue.toString();
				if( value != null )
				{

					if( value.equals("preference_stamp_dateformat_default") )
							{stampfo.setSummary( getResources().getString( R.string.preference_default ) );MobClickUtil.recordEvent( getActivity(),"set_click_datestamp_para","Default");}
					else if( value.equals("preference_stamp_dateformat_yyyymmdd") )
						 {stampfo.setSummary( "yyyy/mm/dd" );MobClickUtil.recordEvent( getActivity(),"set_click_datestamp_para","yyyy/mm/dd");}
					else if( value.equals("preference_stamp_dateformat_ddmmyyyy" ))
						 {stampfo.setSummary( "dd/mm/yyyy" );MobClickUtil.recordEvent( getActivity(),"set_click_datestamp_para","dd/mm/yyyy");}
					else if( value.equals("preference_stamp_dateformat_mmddyyyy" ))
						 {stampfo.setSummary( "mm/dd/yyyy" );MobClickUtil.recordEvent( getActivity(),"set_click_datestamp_para","mm/dd/yyyy");}
					else if( value.equals("preference_stamp_dateformat_none") )
						 {stampfo.setSummary( getResources().getString( R.string.preference_none ) );MobClickUtil.recordEvent( getActivity(),"set_click_datestamp_para","None");}
		        }
				return true;
			}
		}
		);
		stampfo.setOnPreferenceClickListener(
				new Preference.OnPreferenceClickListener()
				{
			@Override
		    public boolean onPreferenceClick(Preference arg0)
		    {
				getActivity();
		      return true;
		    }
		}
		);
		// Works like the date format list, but with four time choices: default, 12-hour, 24-hour
		// and none. Changes are logged under "set_click_timestamp_para".
		final ListPreference stampfo2=(ListPreference)findPreference("preference_stamp_timeformat");
	    SharedPreferences sco2=PreferenceManager.getDefaultSharedPreferences( getActivity() );
		String f_value2 = sco2.getString("preference_stamp_timeformat",null);
		if (f_value2!=null)
		{

           if(f_value2.equals("preference_stamp_timeformat_default"))
           {stampfo2.setSummary( getResources().getString( R.string.preference_default ) );}
           else if (f_value2.equals("preference_stamp_timeformat_12hour"))
           {stampfo2.setSummary( getResources().getString( R.string.preference_12_hour ) );}
           else if (f_value2.equals("preference_stamp_timeformat_24hour"))
           {stampfo2.setSummary( getResources().getString( R.string.preference_24_hour ) );}
           else if (f_value2.equals("preference_stamp_timeformat_none"))
           {stampfo2.setSummary( getResources().getString( R.string.preference_none ) );}
		}
		stampfo2.setOnPreferenceChangeListener(
				new Preference.OnPreferenceChangeListener()
				{
			@Override
			public boolean onPreferenceChange( Preference preference,Object newValue )
			{
				String value2 = newValue.toString();
				if( value2 != null )
				{

					if( value2.equals( "preference_stamp_timeformat_default" ) )
						{stampfo2.setSummary( getResources().getString( R.string.preference_default ) );MobClickUtil.recordEvent( getActivity(),"set_click_timestamp_para","Default");}
					else if( value2.equals( "preference_stamp_timeformat_12hour" ) )
						 {stampfo2.setSummary( getResources().getString( R.string.preference_12_hour ) );MobClickUtil.recordEvent( getActivity(),"set_click_timestamp_para","12 hour");}
					else if( value2.equals( "preference_stamp_timeformat_24hour" ))
						 {stampfo2.setSummary( getResources().getString( R.string.preference_24_hour ) );MobClickUtil.recordEvent( getActivity(),"set_click_timestamp_para","24 hour");}
					else if( value2.equals( "preference_stamp_timeformat_none" ))
						 {stampfo2.setSummary( getResources().getString( R.string.preference_none ) );MobClickUtil.recordEvent( getActivity(),"set_click_timestamp_para","None");}
		        }
				return true;
			}
		}
		);
		stampfo2.setOnPreferenceClickListener(
				new Preference.OnPreferenceClickListener()
				{
			@Override
		    public boolean onPreferenceClick(Preference arg0)
		    {
				getActivity();
		      return true;
		    }
		}
		);
		// Maps the stored volume-key action to one of four localised summaries. Changes are logged
		// under "set_click_volumekey_para" with labels such as "Zoom".
		final ListPreference volume_buttons=(ListPreference)findPreference("preference_volume");
		SharedPreferences preferences2=PreferenceManager.getDefaultSharedPreferences(getActivity() );
		String v_value2=preferences2.getString("preference_volume",null);
		if (v_value2!=null)
		{

           if (v_value2.equals("volume_take_pictures"))
           {volume_buttons.setSummary( getResources().getString( R.string.preference_take_pictures ) );}
           else if (v_value2.equals("volume_record_video"))
           {volume_buttons.setSummary( getResources().getString( R.string.preference_record_video ) );}
           else if (v_value2.equals("volume_zoom"))
           {volume_buttons.setSummary( getResources().getString( R.string.preference_zoom ) );}
           else if (v_value2.equals("volume_system_volume"))
           {volume_buttons.setSummary( getResources().getString( R.string.preference_system_volum ) );}
		}
		volume_buttons.setOnPreferenceChangeListener(
				new Preference.OnPreferenceChangeListener()
				{
			@Override
			public boolean onPreferenceChange( Preference preference,Object newValue )
			{
				String value2=newValue.toString();

				if( value2 != null )
				{

					if (value2.equals("volume_take_pictures"))
						{volume_buttons.setSummary( getResources().getString( R.string.preference_take_pictures ) );MobClickUtil.recordEvent(getActivity(),"set_click_volumekey_para","Take pictures");}
					else if(value2.equals("volume_record_video"))
						 {volume_buttons.setSummary( getResources().getString( R.string.preference_record_video ) );MobClickUtil.recordEvent(getActivity(),"set_click_volumekey_para","Record video");}
					else if(value2.equals("volume_zoom"))
						 {volume_buttons.setSummary( getResources().getString( R.string.preference_zoom ) );MobClickUtil.recordEvent(getActivity(),"set_click_volumekey_para","Zoom");}
					else if (value2.equals("volume_system_volume"))
						 {volume_buttons.setSummary( getResources().getString( R.string.preference_system_volum ) );MobClickUtil.recordEvent(getActivity(),"set_click_volumekey_para","System volume");}
		        }
				return true;
			}
		}
		);
		volume_buttons.setOnPreferenceClickListener(
				new Preference.OnPreferenceClickListener()
				{
			@Override
		    public boolean onPreferenceClick(Preference arg0)
		    {
				getActivity();
		      return true;
		    }
		}
		);
		// The 3x3 grid uses the literal "3x3" as its summary, while none and square use localised
		// strings.
		final ListPreference grids=(ListPreference) findPreference("preference_grid");
		SharedPreferences preferencesGrid=PreferenceManager.getDefaultSharedPreferences( getActivity() );
		String gValue= preferencesGrid.getString("preference_grid",null);
		if (gValue!=null)
		{

          if(gValue.equals("preference_grid_none"))
          {grids.setSummary(getResources().getString(R.string.preference_none));}
          else if (gValue.equals("preference_grid_3x3"))
		  {grids.setSummary("3x3");}
          else if (gValue.equals("preference_grid_square"))
          {grids.setSummary(getResources().getString(R.string.preference_square));}
		}
		grids.setOnPreferenceChangeListener(
				new Preference.OnPreferenceChangeListener()
				{
					@Override
			public boolean onPreferenceChange(Preference preference,Object newValue)
			{
				String gString= newValue.toString();

				if (gString!=null)
				{

					if (gString.equals("preference_grid_none"))
						{grids.setSummary(getResources().getString(R.string.preference_none));MobClickUtil.recordEvent(getActivity(),"set_click_grid_para","None");}
					else if (gString.equals("preference_grid_3x3"))
						 {grids.setSummary("3x3");MobClickUtil.recordEvent(getActivity(),"set_click_grid_para","3x3");}
					else if(gString.equals("preference_grid_square"))
						 {grids.setSummary(getResources().getString(R.string.preference_square));MobClickUtil.recordEvent(getActivity(),"set_click_grid_para","Square");}
				}
				return true;
			}
		}
		);
		grids.setOnPreferenceClickListener(
				new Preference.OnPreferenceClickListener()
				{
					@Override
		    public boolean onPreferenceClick(Preference grids)
		    {
				getActivity();
		      return true;
		    }
		}
		);
		final ListPreference timer=(ListPreference) findPreference("preference_timer");
		SharedPreferences preferencesTimer=PreferenceManager.getDefaultSharedPreferences( getActivity() );
		String tValue=preferencesTimer.getString("preference_timer",null);
		if (tValue!=null)
		{

			   // The summary is the raw stored value followed by the unit string. For example, a
			   // stored "3" shows "3" plus that suffix, and the analytics label built on change is
			   // "3S".
			   timer.setSummary(tValue+getResources().getString(R.string.preference_unit_s));
		}
		timer.setOnPreferenceChangeListener(
				new Preference.OnPreferenceChangeListener()
				{
					@Override
			public boolean onPreferenceChange( Preference preference,Object newValue )
			{
				String tString=newValue.toString();

				if(tString!=null)
				{

					timer.setSummary(tString+getResources().getString(R.string.preference_unit_s));
					MobClickUtil.recordEvent(getActivity(),"set_click_timer_para",tString+"S");
				}
				return true;
			}
		}
		);
		timer.setOnPreferenceClickListener(
				new Preference.OnPreferenceClickListener()
				{
					@Override
		    public boolean onPreferenceClick(Preference tmr)
		    {
				getActivity();
		      return true;
		    }
		}
		);
		Preference preventry=(Preference)findPreference("preference_version");
		// Sets a fixed summary text while holding the lock on the class object.
		synchronized( MyPreferenceFragment.class )
		{
			preventry.setSummary("v1.1.1(25)");
		}
		preventry.setOnPreferenceClickListener(
				new Preference.OnPreferenceClickListener()
				{
			@Override
			public boolean onPreferenceClick(Preference preference)
			{
				// This listener and the other debounced listeners return false, so the framework
				// takes no further default action for the click.
				if( System.currentTimeMillis() - lastClickTime > 500 )
				{

					// When TextureUtils.isSignatureInvalid reports true for the app's own package
					// name, the click is consumed without opening the store page or updating
					// lastClickTime.
					if( TextureUtils.isSignatureInvalid( AppUtils.getAppPackageName() ) )
						{return true;}
					Activity activity=getActivity();
					getActivity().getPackageName();
					// Opens the store page for the package id given here as a literal, not for the
					// running app's own package name.
					openAppStorePage(activity,"com.example.hd.camera.selfie.pro");
					lastClickTime=System.currentTimeMillis();
				}
				return false;
			}
		}
		);
		findPreference("preference_feedback").setOnPreferenceClickListener(
				new Preference.OnPreferenceClickListener()
				{
					@Override
			public boolean onPreferenceClick(Preference preference)
			{
				if( System.currentTimeMillis() - lastClickTime > 500 )
				{

						Intent intent=new Intent(getActivity(), FeedBackCamMoreActivity.class);
						// CLEAR_TOP brings an existing feedback activity to the front instead of
						// stacking a second one. resolveActivity returns null when nothing handles
						// the intent, and then nothing is started. The debounce time is still
						// updated in that case.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						if(getActivity().getPackageManager().resolveActivity(intent,0)!=null){
							getActivity().startActivity(intent);
							getActivity().overridePendingTransition(R.anim.activity_in,0);
						}
					lastClickTime=System.currentTimeMillis();
				}
				return false;
		    }
		}
		);
		Preference preference=(Preference) findPreference("preference_rate");
		preference.setOnPreferenceClickListener(
				new Preference.OnPreferenceClickListener()
				{
					@Override
			public boolean onPreferenceClick(Preference pref)
			{
				if( System.currentTimeMillis() - lastClickTime > 500 )
				{

					showRateDialog(MyPreferenceFragment.this);
					lastClickTime=System.currentTimeMillis();
				}
				return false;
			}
		}
		);
		// The same local variable is reused for the share item after the rate item, and again
		// later for the mirror switch.
		preference=(Preference)findPreference("preference_share");
		preference.setOnPreferenceClickListener(
				new Preference.OnPreferenceClickListener()
				{
					@Override
			public boolean onPreferenceClick(Preference pref)
			{
				if( System.currentTimeMillis() - lastClickTime > 500 )
				{

					shareApp(MyPreferenceFragment.this);
					lastClickTime=System.currentTimeMillis();
				}
				return false;
			}
		}
		);
		// This and the switches that follow (face detection, focus shoot, review, mirror, shutter
		// sound, floating button, sleep mode) accept every change by returning true in both
		// branches. The framework therefore persists the new value under the item's key.
		Preference phZoomLen =(Preference)findPreference("preference_photo_zoom_lens");
		phZoomLen.setOnPreferenceChangeListener(
				new Preference.OnPreferenceChangeListener()
				{
			@Override
			public boolean onPreferenceChange(Preference prefZL,Object newValue)
			{
				if( (Boolean) newValue==true )
				{

					getActivity();
				}
				else
				{

					getActivity();
				}
				return true;
			}
		}
		);
		Preference face_detect=(Preference)findPreference("preference_face_detection");
		face_detect.setOnPreferenceChangeListener(
				new Preference.OnPreferenceChangeListener()
				{
			@Override
			public boolean onPreferenceChange(Preference fd,Object newValue)
			{
				if( (Boolean) newValue==true )
				{

					getActivity();
				}
				else
				{

					getActivity();
				}
				return true;
			}
		}
		);
		Preference focusShoot=findPreference("preference_photo_focus_shoot");
		focusShoot.setOnPreferenceChangeListener(
				new Preference.OnPreferenceChangeListener()
				{
			@Override
			public boolean onPreferenceChange(Preference preference,Object newValue)
			{
				if( (Boolean) newValue==true )
				{

					getActivity();
				}
				else
				{

					getActivity();
				}
				return true;
			}
		}
		);
		// Forces the switch to match the stored value, which reads false when absent. setChecked
		// also persists the boolean, so the key exists after this screen opens once.
		SwitchPreference preference_review_picture=(SwitchPreference)findPreference("preference_review_pictures");
		SharedPreferences sharedPreferences_review_picture=PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance());
		boolean is_take_photo=sharedPreferences_review_picture.getBoolean("preference_review_pictures",false);
		if(is_take_photo==false)
		{preference_review_picture.setChecked(false);}
		else
		{preference_review_picture.setChecked(true);}
		preference_review_picture.setOnPreferenceChangeListener(
				new Preference.OnPreferenceChangeListener()
				{
			@Override
			public boolean onPreferenceChange(Preference pref,Object newValue)
			{
				if( (Boolean) newValue==true )
				{

					getActivity();
				}
				else
				{

					getActivity();
				}
				return true;
			}
		}
		);
		preference=(Preference)findPreference("preference_f_camera_mirror");
		preference.setOnPreferenceChangeListener(
				new Preference.OnPreferenceChangeListener()
				{
			@Override
			public boolean onPreferenceChange(Preference pref,Object newValue)
			{
				if( (Boolean) newValue==true )
				{

					getActivity();
				}
				else
				{

					getActivity();
				}
				return true;
			}
		}
		);
		Preference camera_sound=findPreference("preference_shutter_sound");
		camera_sound.setOnPreferenceChangeListener(
				new Preference.OnPreferenceChangeListener()
				{
			@Override
			public boolean onPreferenceChange(Preference pref,Object newValue)
			{
				if( (Boolean) newValue==true )
				{

					getActivity();
				}
				else
				{

					getActivity();
				}
				return true;
			}
		}
		);
		Preference camera_button=findPreference("preference_floating_camera_button");
		camera_button.setOnPreferenceChangeListener(
				new Preference.OnPreferenceChangeListener()
				{
			@Override
    		public boolean onPreferenceChange(Preference pref,Object newValue)
			{
				if( (Boolean) newValue==true )
				{

					getActivity();
				}
				else
				{

					getActivity();
				}
				return true;
			}
		}
		);
		Preference sleep_mode=findPreference("preference_sleep_mode");
		sleep_mode.setOnPreferenceChangeListener(
				new Preference.OnPreferenceChangeListener()
				{
			@Override
    		public boolean onPreferenceChange(Preference pref,Object newValue)
			{
				if( (Boolean) newValue==true )
				{

					getActivity();
				}
				else
				{

					getActivity();
				}
				return true;
			}
		}
		);
		// Syncs the push switch from storage, defaulting to off. Turning it on schedules the
		// notification job and turning it off cancels it. Exceptions are swallowed so that a
		// scheduling failure still lets the toggle persist.
		SwitchPreference notification_push=(SwitchPreference)findPreference("preference_notification_push");
		SharedPreferences sharedPreferences_notification_push=PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance());
		boolean is_notify=sharedPreferences_notification_push.getBoolean("preference_notification_push",false);
		if( is_notify == false )
			{notification_push.setChecked(false);}	
		else
			{notification_push.setChecked(true);}
		notification_push.setOnPreferenceChangeListener(
				new Preference.OnPreferenceChangeListener()
				{
			@Override
			public boolean onPreferenceChange(Preference pref,Object newValue)
			{
				if( (Boolean) newValue==true )
				{

					try
					{
						NotificationJobService.scheduleJob(CameraApplication.getInstance());
					}
					catch( Exception ignore )
					{}
					CameraApplication.getInstance();
				}
				else
				{

					try
					{
						NotificationJobService.cancelJob(CameraApplication.getInstance());
					}
					catch( Exception ignored )
					{}
					CameraApplication.getInstance();
				}
				return true;
			}
		}
		);
		findPreference("preference_privacy_policy").setOnPreferenceClickListener(
				new Preference.OnPreferenceClickListener()
				{
					@Override
			public boolean onPreferenceClick(Preference pref)
			{
				if( System.currentTimeMillis() - lastClickTime > 500 )
				{

		       // Launches the privacy activity with the same slide-in animation as the feedback
		       // and sticker items. There is no resolveActivity guard here.
		       Intent intent=new Intent(getActivity(),PrivacyDetailCamSelfie15Activity.class);
		       getActivity().startActivity(intent);
		       getActivity().overridePendingTransition(R.anim.activity_in,0);
		       lastClickTime=System.currentTimeMillis();
				}
				return false;
			}
		}
		);
		rearCameraResolution=(ListPreference) findPreference("rear_camera_resolution");
		frontCameraResolution=(ListPreference) findPreference("front_camera_resolution");
		rearVideoSize=(ListPreference) findPreference("rear_camera_video_size");
		frontVideoSize=(ListPreference) findPreference("front_camera_video_size");

		// Each list first gets three entries with default "1"; the resolution lists are refilled
		// by setupCameraQualityPrefs and the video lists by the branches below. If
		// setupCameraQualityPrefs fails inside its try block, the resolution lists keep these
		// three entries.
		String[] type_value_rean={"1","2","3" };
		rearCameraResolution.setEntries(type_value_rean);
		rearCameraResolution.setEntryValues(type_value_rean);
		rearCameraResolution.setDefaultValue("1");

		String[] type_value_front={"1","2","3" };
		frontCameraResolution.setEntries(type_value_front);
		frontCameraResolution.setEntryValues(type_value_front);
		frontCameraResolution.setDefaultValue("1");

		String[] type_value_rean_video={"1","2","3" };
		rearVideoSize.setEntries(type_value_rean_video);
		rearVideoSize.setEntryValues(type_value_rean_video);
		rearVideoSize.setDefaultValue("1");

		String[] type_value_front_video={"1","2","3" };
		frontVideoSize.setEntries(type_value_front_video);
		frontVideoSize.setEntryValues(type_value_front_video);
		frontVideoSize.setDefaultValue("1");
		// Id 1 sets up the front camera and 0 the rear; setupCameraQualityPrefs treats every
		// non-zero id as the front camera.
		setupCameraQualityPrefs(1);
		setupCameraQualityPrefs(0);
		SharedPreferences videoRead=PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance());
		// Stored capability flag that reads false when absent. Only its true branch recognises
		// "video_size_uhd" in the summary and change listener, and only there does picking it show
		// the 4K warning.
		boolean is_210=videoRead.getBoolean("is_support_4k_record",false);
		if( is_210 )
		{
			SharedPreferences videoFlag=PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance());
			boolean is_squreVideo=videoFlag.getBoolean("is_support_preview_square_1440",false);
			// With the square flag set, the rear list uses the square-inclusive arrays, which can
			// carry the "video_size_1_1" value handled below.
			if( is_squreVideo )
			{

				rearVideoSize.setEntries(R.array.preference_video_size_square_entries);
				rearVideoSize.setEntryValues(R.array.preference_video_size_square_values);
			}
			else
			{

				rearVideoSize.setEntries(R.array.preference_video_size_entries);
				rearVideoSize.setEntryValues(R.array.preference_video_size_values);
			}
			boolean flag;
            // Until the user changes the rear video size, the default comes from total memory. At
            // 1024 or less the default is VGA, above 1024 up to 2048 it is HD, and above 2048 it
            // is FHD. For example, 1536 picks the HD resource value with the "HD 1280x720"
            // summary. setValue persists each choice.
            flag=PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).getBoolean("change_rear_video_size",false);
            if( !flag )
            {

    			if(CameraApplication.getTotalMemory()<=1024)
    			{
    				rearVideoSize.setValue( getResources().getString(R.string.preference_default_camera_video_size));
    				rearVideoSize.setSummary( "VGA 640x480" );
    			}
    			else if( CameraApplication.getTotalMemory() > 1024 && CameraApplication.getTotalMemory()<=2048 )
    			{
    				rearVideoSize.setValue(getResources().getString(R.string.preference_default_front_camera_video_size));
    				rearVideoSize.setSummary("HD 1280x720");
    			}
    			else
    			{
    				rearVideoSize.setValue(getResources().getString(R.string.preference_default_rear_camera_video_size));
    				rearVideoSize.setSummary("FHD 1920x1080");
    			}
            }
            else
            {
				// Once the user has changed the size, only the summary is restored from the stored
				// value, and the stored value is left untouched.
				SharedPreferences preferences=PreferenceManager.getDefaultSharedPreferences(getActivity());
				String value=preferences.getString("rear_camera_video_size",null);
				if (value!=null )
				{

					if (value.equals("video_size_uhd"))
							{rearVideoSize.setSummary("UHD 4K, 3840x2160");}
					else if (value.equals("video_size_fhd"))
							{rearVideoSize.setSummary("FHD 1920x1080");}
					else if(value.equals("video_size_1_1"))
							{rearVideoSize.setSummary("1:1 1440x1440");}
					else if(value.equals("video_size_hd"))
							{rearVideoSize.setSummary("HD 1280x720");}
					else if(value.equals("video_size_vga"))
							{rearVideoSize.setSummary("VGA 640x480");}
				}
            }
			rearVideoSize.setOnPreferenceChangeListener(
					new Preference.OnPreferenceChangeListener()
					{
						@Override
				public boolean onPreferenceChange(Preference preference,Object newValue)
				{
					String value=newValue.toString();

					if (value!=null )
					{

						// Each choice updates the summary. UHD shows the 4K toast. FHD, 1:1 and HD
						// show the low-memory toast, which appears only at 2048 or less. VGA shows
						// nothing.
						if (value.equals("video_size_uhd"))
								{rearVideoSize.setSummary("UHD 4K, 3840x2160");showUhdWarning(MyPreferenceFragment.this);}
						else if(value.equals("video_size_fhd"))
								{rearVideoSize.setSummary("FHD 1920x1080");showRecordFailWarning(MyPreferenceFragment.this);}
						else if(value.equals("video_size_1_1"))
								{rearVideoSize.setSummary("1:1 1440x1440");showRecordFailWarning(MyPreferenceFragment.this);}
						else if (value.equals("video_size_hd"))
								{rearVideoSize.setSummary("HD 1280x720");showRecordFailWarning(MyPreferenceFragment.this);}
						else if(value.equals("video_size_vga"))
								{rearVideoSize.setSummary("VGA 640x480");}
					}
					CameraApplication.isDebugMode=true;
					// Marking the rear size as changed stops the memory-based default above from
					// overwriting the user's choice the next time this screen opens.
					android.preference.PreferenceManager.getDefaultSharedPreferences( CameraApplication.getInstance() ).edit().putBoolean("change_rear_video_size",true).apply();
					return true;
				}
			}
			);
		}
		else
		{
			// Same flow as the branch above, but with the rear arrays that have no UHD case. A
			// stored "video_size_uhd" gets no summary here.
			SharedPreferences videoFlag=PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance());
			boolean is_squreVideo=videoFlag.getBoolean("is_support_preview_square_1440",false);
			if( is_squreVideo )
			{

				rearVideoSize.setEntries(R.array.preference_rear_video_size_square_entries);
				rearVideoSize.setEntryValues(R.array.preference_rear_video_size_square_values);
			}
			else
			{

				rearVideoSize.setEntries(R.array.preference_rear_video_size_entries);
				rearVideoSize.setEntryValues(R.array.preference_rear_video_size_values);
			}
			boolean flag;
            flag=PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).getBoolean("change_rear_video_size",false);
            if( !flag )
            {

    			if( CameraApplication.getTotalMemory() <= 1024 )
    			{

    				rearVideoSize.setValue( getResources().getString( R.string.preference_default_camera_video_size ) );
    				rearVideoSize.setSummary( "VGA 640x480" );
    			}
    			else if( CameraApplication.getTotalMemory() > 1024 && CameraApplication.getTotalMemory() <= 2048 )
    			{
    				rearVideoSize.setValue(getResources().getString(R.string.preference_default_front_camera_video_size));
    				rearVideoSize.setSummary("HD 1280x720");
    			}
    			else
    			{
    				rearVideoSize.setValue(getResources().getString(R.string.preference_default_rear_camera_video_size));
    				rearVideoSize.setSummary("FHD 1920x1080");
    			}
            }
            else
            {
				SharedPreferences preferences=PreferenceManager.getDefaultSharedPreferences(getActivity());
				String value=preferences.getString("rear_camera_video_size",null);
				if (value!=null )
				{

					if(value.equals("video_size_fhd"))
							{rearVideoSize.setSummary("FHD 1920x1080");}
					else if(value.equals("video_size_1_1"))
							{rearVideoSize.setSummary("1:1 1440x1440");}
					else if(value.equals("video_size_hd"))
							{rearVideoSize.setSummary("HD 1280x720");}
					else if(value.equals("video_size_vga"))
							{rearVideoSize.setSummary("VGA 640x480");}
				}
            }
			rearVideoSize.setOnPreferenceChangeListener(
					new Preference.OnPreferenceChangeListener()
					{
						@Override
				public boolean onPreferenceChange(Preference preference,Object newValue)
				{
					String value=newValue.toString();

					if (value!=null )
					{

						if(value.equals("video_size_fhd"))
								{rearVideoSize.setSummary("FHD 1920x1080");showRecordFailWarning(MyPreferenceFragment.this);}
						else if(value.equals("video_size_1_1"))
								{rearVideoSize.setSummary("1:1 1440x1440");showRecordFailWarning(MyPreferenceFragment.this);}
						else if(value.equals("video_size_hd"))
								{rearVideoSize.setSummary("HD 1280x720");showRecordFailWarning(MyPreferenceFragment.this);}
						else if(value.equals("video_size_vga"))
								{rearVideoSize.setSummary("VGA 640x480");}
					}
					CameraApplication.isDebugMode=true;
					android.preference.PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).edit().putBoolean("change_rear_video_size",true).apply();
					return true;
				}
			}
			);
		}
		// The front list has its own square and non-square arrays. Its memory-based default has
		// only two tiers: VGA at 1024 or less, and HD for everything above, even beyond 2048.
		SharedPreferences squreVideoR=PreferenceManager.getDefaultSharedPreferences( CameraApplication.getInstance() );
		boolean is_squreVidet=squreVideoR.getBoolean("is_support_preview_square_1440",false);
		if( is_squreVidet )
		{

			frontVideoSize.setEntries(R.array.preference_front_video_size_square_entries);
			frontVideoSize.setEntryValues(R.array.preference_front_video_size_square_values);
		}
		else
	    {

			frontVideoSize.setEntries(R.array.preference_front_video_size_entries);
			frontVideoSize.setEntryValues(R.array.preference_front_video_size_values);
		}
		SharedPreferences preferences;
		boolean flag=PreferenceManager.getDefaultSharedPreferences( CameraApplication.getInstance() ).getBoolean("change_front_video_size",false);
		if( !flag )
		{

			if( CameraApplication.getTotalMemory() <= 1024 )
			{

				frontVideoSize.setValue( getResources().getString(R.string.preference_default_camera_video_size ));
				frontVideoSize.setSummary( "VGA 640x480" );
			}
			else
			{

				frontVideoSize.setValue( getResources().getString(R.string.preference_default_front_camera_video_size));
				frontVideoSize.setSummary( "HD 1280x720" );
			}
		}
		else
		{

		   preferences=PreferenceManager.getDefaultSharedPreferences(getActivity());
		   String value=preferences.getString("front_camera_video_size",null);
		   if (value!=null )
		   {

			  if (value.equals("video_size_fhd"))
					 {frontVideoSize.setSummary("FHD 1920x1080");}
			  else if(value.equals("video_size_1_1"))
					 {frontVideoSize.setSummary("1:1 1440x1440");}
			  else if(value.equals("video_size_hd"))
					 {frontVideoSize.setSummary("HD 1280x720");}
			  else if(value.equals("video_size_vga"))
					 {frontVideoSize.setSummary("VGA 640x480");}
		   }
		}
		frontVideoSize.setOnPreferenceChangeListener(
				new Preference.OnPreferenceChangeListener()
				{
					@Override
			public boolean onPreferenceChange(Preference preference,Object newValue)
			{
				String value=newValue.toString();

				if (value!=null )
				{

					if (value.equals("video_size_fhd"))
							{frontVideoSize.setSummary("FHD 1920x1080");showRecordFailWarning(MyPreferenceFragment.this);}
					else if(value.equals("video_size_1_1"))
							{frontVideoSize.setSummary("1:1 1440x1440");showRecordFailWarning(MyPreferenceFragment.this);}
					else if (value.equals("video_size_hd"))
							{frontVideoSize.setSummary("HD 1280x720");showRecordFailWarning(MyPreferenceFragment.this);}
					else if(value.equals("video_size_vga"))
							{frontVideoSize.setSummary("VGA 640x480");}
				}
				CameraApplication.isDebugMode=true;
				// Like the rear flag, "change_front_video_size" locks in the user's choice so that
				// later openings only restore the summary.
				android.preference.PreferenceManager.getDefaultSharedPreferences( CameraApplication.getInstance() ).edit().putBoolean("change_front_video_size",true).apply();
				return true;
			}
		}
		);
		// In collage mode both photo resolution lists are disabled. The stored values remain, but
		// the user cannot change them from this screen.
		if(this.collageMode)
		{

			rearCameraResolution.setEnabled(false);
			frontCameraResolution.setEnabled(false);
		}
		else
		{

			rearCameraResolution.setEnabled(true);
			frontCameraResolution.setEnabled(true);
		}
		rearCameraResolution.setOnPreferenceClickListener(
				new Preference.OnPreferenceClickListener()
				{
			@Override
		    public boolean onPreferenceClick(Preference arg0)
		    {
				getActivity();
		      return true;
		    }
		}
		);
		frontCameraResolution.setOnPreferenceClickListener(
				new Preference.OnPreferenceClickListener()
				{
			@Override
		    public boolean onPreferenceClick(Preference arg0)
		    {
				getActivity();
		      return true;
		    }
		}
		);
		findPreference("preference_save_location").setOnPreferenceClickListener(
				new Preference.OnPreferenceClickListener()
				{
		    @Override
		    public boolean onPreferenceClick(Preference arg0)
		    {
		    	try{

			    	getActivity();
                    // Shows the folder chooser through the platform fragment manager. Exceptions
                    // such as an IllegalStateException from showing after the state is saved are
                    // swallowed, so the click is consumed silently.
                    SaveLocationDialogFragment fragment=new SaveLocationDialogFragment();
                    fragment.show(getFragmentManager(),"FOLDER_FRAGMENT");
		    	}
		    	catch(Exception ignore)
		    	{}
		    	return true;
		    }
		}
		);
		findPreference("preference_manage_sticker_res").setOnPreferenceClickListener(
				new Preference.OnPreferenceClickListener()
				{
			@Override
		    public boolean onPreferenceClick(Preference arg0)
		    {

				if( System.currentTimeMillis() - lastClickTime > 500 )
				{

					Intent intent=new Intent(getActivity(),Cam12CamManageStickerActivity.class);
			     	getActivity().startActivity(intent);
		         	getActivity().overridePendingTransition(R.anim.activity_in,0);
		         	getActivity();
					lastClickTime=System.currentTimeMillis();
				}
			    return false;
		    }
		}
		);
		final Preference reset_time = findPreference("preference_reset");
		reset_time.setOnPreferenceClickListener(
				new Preference.OnPreferenceClickListener()
				{
					@Override
		    public boolean onPreferenceClick(Preference arg0)
		    {
		    	// The listener is registered only on "preference_reset", so the key check always
		    	// passes here. The confirm dialog is built inside try so that a failed show does
		    	// not propagate.
		    	if(reset_time.getKey().equals("preference_reset"))
		    	{

		    		try
		    		{
		    		    (new AlertDialog.Builder(getActivity()))
		                    .setTitle(R.string.preference_reset)
		                    .setMessage(R.string.preference_reset_question)
		                    .setPositiveButton(R.string.answer_yes,new DialogInterface.OnClickListener()
		                    {
		                    	@Override
		                    	public void onClick(DialogInterface dialog,int which)
		                    	{
		                    		getActivity();
		                    		SharedPreferences.Editor editor=PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
		                    		// Clears every key in the default preferences. The second edit
		                    		// runs after the clear, so "show_permission_dialog" survives
		                    		// the reset as false. Both edits apply to the same in-memory
		                    		// map in order.
		                    		editor.clear();
		                    		editor.apply();
		                    		PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("show_permission_dialog",false).apply();
		                    		try
		                            {
		                                 // After the clear, the push preference reads false, so
		                                 // the matching job is cancelled here. A failure to cancel
		                                 // is ignored.
		                                 NotificationJobService.cancelJob(CameraApplication.getInstance());
		                            }
		                            catch( Exception ignore )
		                            {}
		                    		// Sends a local broadcast so that a receiver registered for
		                    		// "restart_main_activity" can rebuild its screen, and then the
		                    		// settings activity finishes.
		                    		LocalBroadcastManager.getInstance(getActivity()).sendBroadcast( new Intent("restart_main_activity") );
		            		        getActivity().finish();
		                     	}
		                    })
		                    .setNegativeButton(R.string.answer_no,null)
		                    .show();
		            }
		            catch( Exception ignore )
		            {}
		    	}
		    	return false;
		    }
		}
		);
		if( allowFaceDetection )
		{
			// With face detection allowed, the item stays and the method ends here; everything
			// else in this branch has already been wired.
			return;
		}
		PreferenceCategory keyArgb=(PreferenceCategory)findPreference("preference_common");
		// Assumes the face-detection item is a direct child of the "preference_common" category;
		// removal through the category is what takes it off the screen.
		keyArgb.removePreference(findPreference("preference_face_detection"));
	}
	else
	{

		// The large-screen layout wires fewer items. The video and resolution fields stay null,
		// setupCameraQualityPrefs is not called, and the stored values read below are not turned
		// into summaries. Summaries therefore show the XML text until the user changes a value.
		addPreferencesFromResource(R.xml.preferences_4_x);
		locationTagsPref=(SwitchPreference)findPreference("preference_location_tags");
		// Same permission-gated location-tag listener as in the small-screen branch. onResume
		// handles the pending flag for both layouts.
		locationTagsPref.setOnPreferenceChangeListener(
				new Preference.OnPreferenceChangeListener()
				{

			@Override
			public boolean onPreferenceChange(Preference preference,Object o)
			{
				if( !com.blankj.utilcode.util.PermissionUtils.isGranted( android.Manifest.permission.ACCESS_COARSE_LOCATION ) )
				{

					CameraMainSelfie15Activity.requestLocationPermission();
					pendingLocationPermission=true;
					return false;
				}
				if( o.toString().equals("true") )
				{

					getActivity().getWindow().getDecorView().postDelayed( new Runnable()
					{

						@Override
						public void run()
						{
							LocationUtils.startLocationUpdates(CameraApplication.getInstance());
							locationWatermarkPref.setEnabled(true);
						}
					},300);
					getActivity();
				}
				else
				{

					LocationUtils.stopLocationUpdates();
					locationWatermarkPref.setChecked(false);
					locationWatermarkPref.setEnabled(false);
					getActivity();
				}
				return true; 
			}
		}
		);
		locationWatermarkPref=(SwitchPreference)findPreference("preference_photo_location_watermark");
		SharedPreferences sharedPreferences=PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance());
		sharedPreferences.getBoolean("preference_location_tags",false);
		// Unlike the small-screen branch, this one does not set the watermark switch's enabled
		// state from the stored tag flag when the screen opens.
		locationWatermarkPref.setOnPreferenceChangeListener(
				new Preference.OnPreferenceChangeListener()
				{

			@Override
			public boolean onPreferenceChange(Preference preference,Object newValue)
			{
				if( (Boolean)newValue == true )
					{getActivity();}
				else
					{getActivity();}
				return true;
			}
		}
		);
		final ListPreference default_camera=(ListPreference)findPreference("preference_default_camera");
		SharedPreferences default_camera_sharedPreferences=PreferenceManager.getDefaultSharedPreferences( getActivity() );
		default_camera_sharedPreferences.getString("preference_default_camera",null);
		default_camera.setOnPreferenceChangeListener(
				new Preference.OnPreferenceChangeListener()
				{
			@Override
			public boolean onPreferenceChange(Preference preference,Object newValue)
			{
				String value=newValue.toString();

				if( value!=null )
				{

					if (value.equals("default_rear_camera"))
					{default_camera.setSummary(getResources().getString(R.string.preference_rear_camera));MobClickUtil.recordEvent(getActivity(),"set_click_defaultcam_para","Rear camera");}
					else if (value.equals("default_front_camera"))
					{default_camera.setSummary(getResources().getString(R.string.preference_front_camera));MobClickUtil.recordEvent(getActivity(),"set_click_defaultcam_para","Front camera");}
				}
				return true;
			}
		}
		);
		default_camera.setOnPreferenceClickListener(
				new Preference.OnPreferenceClickListener()
				{
			@Override
		    public boolean onPreferenceClick(Preference arg0)
		    {
				getActivity();
		      return true;
		    }
		}
		);
		final ListPreference stampfo=(ListPreference)findPreference("preference_stamp_dateformat");
	    SharedPreferences sco=PreferenceManager.getDefaultSharedPreferences( getActivity() );
		sco.getString("preference_stamp_dateformat",null);
		stampfo.setOnPreferenceChangeListener(
				new Preference.OnPreferenceChangeListener()
				{
			@Override
			public boolean onPreferenceChange( Preference preference,Object newValue )
			{
				String value = newValue.toString();
				if( value != null )
				{

					if( value.equals("preference_stamp_dateformat_default") )
							{stampfo.setSummary( getResources().getString( R.string.preference_default ) );MobClickUtil.recordEvent( getActivity(),"set_click_datestamp_para","Default");}
					else if( value.equals("preference_stamp_dateformat_yyyymmdd") )
						 {stampfo.setSummary( "yyyy/mm/dd" );MobClickUtil.recordEvent( getActivity(),"set_click_datestamp_para","yyyy/mm/dd");}
					else if( value.equals("preference_stamp_dateformat_ddmmyyyy" ))
						 {stampfo.setSummary( "dd/mm/yyyy" );MobClickUtil.recordEvent( getActivity(),"set_click_datestamp_para","dd/mm/yyyy");}
					else if( value.equals("preference_stamp_dateformat_mmddyyyy" ))
						 {stampfo.setSummary( "mm/dd/yyyy" );MobClickUtil.recordEvent( getActivity(),"set_click_datestamp_para","mm/dd/yyyy");}
					else if( value.equals("preference_stamp_dateformat_none") )
						 {stampfo.setSummary( getResources().getString( R.string.preference_none ) );MobClickUtil.recordEvent( getActivity(),"set_click_datestamp_para","None");}
		        }
				return true;
			}
		}
		);
		stampfo.setOnPreferenceClickListener(
				new Preference.OnPreferenceClickListener()
				{
			@Override
		    public boolean onPreferenceClick(Preference arg0)
		    {
				getActivity();
		      return true;
		    }
		}
		);
		final ListPreference stampfo2=(ListPreference)findPreference("preference_stamp_timeformat");
	    SharedPreferences sco2=PreferenceManager.getDefaultSharedPreferences( getActivity() );
		sco2.getString("preference_stamp_timeformat",null);
		stampfo2.setOnPreferenceChangeListener(
				new Preference.OnPreferenceChangeListener()
				{
			@Override
			public boolean onPreferenceChange( Preference preference,Object newValue )
			{
				String value2 = newValue.toString();
				if( value2 != null )
				{

					if( value2.equals( "preference_stamp_timeformat_default" ) )
						{stampfo2.setSummary( getResources().getString( R.string.preference_default ) );MobClickUtil.recordEvent( getActivity(),"set_click_timestamp_para","Default");}
					else if( value2.equals( "preference_stamp_timeformat_12hour" ) )
						 {stampfo2.setSummary( getResources().getString( R.string.preference_12_hour ) );MobClickUtil.recordEvent( getActivity(),"set_click_timestamp_para","12 hour");}
					else if( value2.equals( "preference_stamp_timeformat_24hour" ))
						 {stampfo2.setSummary( getResources().getString( R.string.preference_24_hour ) );MobClickUtil.recordEvent( getActivity(),"set_click_timestamp_para","24 hour");}
					else if( value2.equals( "preference_stamp_timeformat_none" ))
						 {stampfo2.setSummary( getResources().getString( R.string.preference_none ) );MobClickUtil.recordEvent( getActivity(),"set_click_timestamp_para","None");}
		        }
				return true;
			}
		}
		);
		stampfo2.setOnPreferenceClickListener(
				new Preference.OnPreferenceClickListener()
				{
			@Override
		    public boolean onPreferenceClick(Preference arg0)
		    {
				getActivity();
		      return true;
		    }
		}
		);
		final ListPreference volume_buttons=(ListPreference)findPreference("preference_volume");
		SharedPreferences preferences2=PreferenceManager.getDefaultSharedPreferences(getActivity() );
		preferences2.getString("preference_volume",null);
		volume_buttons.setOnPreferenceChangeListener(
				new Preference.OnPreferenceChangeListener()
				{
			@Override
			public boolean onPreferenceChange( Preference preference,Object newValue )
			{
				String value2=newValue.toString();

				if( value2 != null )
				{

					if (value2.equals("volume_take_pictures"))
						{volume_buttons.setSummary( getResources().getString( R.string.preference_take_pictures ) );MobClickUtil.recordEvent(getActivity(),"set_click_volumekey_para","Take pictures");}
					else if(value2.equals("volume_record_video"))
						 {volume_buttons.setSummary( getResources().getString( R.string.preference_record_video ) );MobClickUtil.recordEvent(getActivity(),"set_click_volumekey_para","Record video");}
					else if(value2.equals("volume_zoom"))
						 {volume_buttons.setSummary( getResources().getString( R.string.preference_zoom ) );MobClickUtil.recordEvent(getActivity(),"set_click_volumekey_para","Zoom");}
					else if (value2.equals("volume_system_volume"))
						 {volume_buttons.setSummary( getResources().getString( R.string.preference_system_volum ) );MobClickUtil.recordEvent(getActivity(),"set_click_volumekey_para","System volume");}
		        }
				return true;
			}
		}
		);
		volume_buttons.setOnPreferenceClickListener(
				new Preference.OnPreferenceClickListener()
				{
			@Override
		    public boolean onPreferenceClick(Preference arg0)
		    {
				getActivity();
		      return true;
		    }
		}
		);
		final ListPreference grids=(ListPreference) findPreference("preference_grid");
		SharedPreferences preferencesGrid=PreferenceManager.getDefaultSharedPreferences( getActivity() );
		preferencesGrid.getString("preference_grid",null);
		grids.setOnPreferenceChangeListener(
				new Preference.OnPreferenceChangeListener()
				{
					@Override
			public boolean onPreferenceChange(Preference preference,Object newValue)
			{
				String gString= newValue.toString();

				if (gString!=null)
				{

					if (gString.equals("preference_grid_none"))
						{grids.setSummary(getResources().getString(R.string.preference_none));MobClickUtil.recordEvent(getActivity(),"set_click_grid_para","None");}
					else if (gString.equals("preference_grid_3x3"))
						 {grids.setSummary("3x3");MobClickUtil.recordEvent(getActivity(),"set_click_grid_para","3x3");}
					else if(gString.equals("preference_grid_square"))
						 {grids.setSummary(getResources().getString(R.string.preference_square));MobClickUtil.recordEvent(getActivity(),"set_click_grid_para","Square");}
				}
				return true;
			}
		}
		);
		grids.setOnPreferenceClickListener(
				new Preference.OnPreferenceClickListener()
				{
					@Override
		    public boolean onPreferenceClick(Preference grids)
		    {
				getActivity();
		      return true;
		    }
		}
		);
		final ListPreference timer=(ListPreference) findPreference("preference_timer");
		SharedPreferences preferencesTimer=PreferenceManager.getDefaultSharedPreferences( getActivity() );
		preferencesTimer.getString("preference_timer",null);
		timer.setOnPreferenceChangeListener(
				new Preference.OnPreferenceChangeListener()
				{
					@Override
			public boolean onPreferenceChange( Preference preference,Object newValue )
			{
				String tString=newValue.toString();

				if(tString!=null)
				{

					timer.setSummary(tString+getResources().getString(R.string.preference_unit_s));
					MobClickUtil.recordEvent(getActivity(),"set_click_timer_para",tString+"S");
				}
				return true;
			}
		}
		);
		timer.setOnPreferenceClickListener(
				new Preference.OnPreferenceClickListener()
				{
					@Override
		    public boolean onPreferenceClick(Preference tmr)
		    {
				getActivity();
		      return true;
		    }
		}
		);
		findPreference("preference_version");
		synchronized( MyPreferenceFragment.class )
		{
		}
	}
}

/**
 * Fills one resolution list: 0 selects the rear camera and any other id the front. Both share the
 * entries array but use their own values array, so stored values differ, for example
 * "rear_camera_quality_high" and "front_camera_quality_high". All exceptions are swallowed, which
 * leaves the list as it was.
 */
private void setupCameraQualityPrefs(int cameraid)
{
	try
	{

	if(cameraid==0)
	{
		rearCameraResolution.setEntries(R.array.preference_camera_quality_entries); 
    	rearCameraResolution.setEntryValues(R.array.preference_rear_camera_quality_values);
    	String e=PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("rear_camera_resolution",null);
    	if(e!=null)
		{

		if(e.equals("rear_camera_quality_high"))
		 {rearCameraResolution.setSummary(getResources().getString(R.string.picture_quality_high));}
		else if(e.equals("rear_camera_quality_medium"))
		 {rearCameraResolution.setSummary(getResources().getString(R.string.picture_quality_medium));}
		else if(e.equals("rear_camera_quality_low"))
		 {rearCameraResolution.setSummary(getResources().getString(R.string.picture_quality_low));}
		}
    	else
    	{

    		// With nothing stored, the default value is written through setValue, which persists
    		// it, and the summary is set to medium. Later openings then take the stored-value
    		// path.
    		rearCameraResolution.setValue(getResources().getString(R.string.preference_default_rear_camera_quality));
    		rearCameraResolution.setSummary(getResources().getString(R.string.picture_quality_medium));
    	}
	    rearCameraResolution.setOnPreferenceChangeListener(
	      new Preference.OnPreferenceChangeListener()
	      { 
		      @Override
		      public boolean onPreferenceChange(Preference preference,Object newValue)
		      {
		    	  String value=newValue.toString();
			      if( value!=null )
			      {

			    	 // Only the three rear quality values update the summary. Any other value is
			    	 // still accepted and saved, because the listener returns true.
			    	 if(value.equals("rear_camera_quality_high"))
			    	     {rearCameraResolution.setSummary(getResources().getString(R.string.picture_quality_high));}
			    	 else if(value.equals("rear_camera_quality_medium"))
			             {rearCameraResolution.setSummary(getResources().getString(R.string.picture_quality_medium));}
			    	 else if(value.equals("rear_camera_quality_low"))
			             {rearCameraResolution.setSummary(getResources().getString(R.string.picture_quality_low));}
			      }
		         return true;
		      }
		  }
	    );
	}
	else
	{
		frontCameraResolution.setEntries(R.array.preference_camera_quality_entries); 
		frontCameraResolution.setEntryValues(R.array.preference_front_camera_quality_values);
    	String t=PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("front_camera_resolution",null);
    	if(t!=null)
		{

		if(t.equals("front_camera_quality_high"))
		 {frontCameraResolution.setSummary(getResources().getString(R.string.picture_quality_high));}
		else if(t.equals("front_camera_quality_medium"))
		 {frontCameraResolution.setSummary(getResources().getString(R.string.picture_quality_medium));}
		else if(t.equals("front_camera_quality_low"))
		 {frontCameraResolution.setSummary(getResources().getString(R.string.picture_quality_low));}
		}
    	else
    	{

    		// Front counterpart of the rear default. It persists the front default value and shows
    		// the medium summary when nothing is stored.
    		frontCameraResolution.setValue(getResources().getString(R.string.preference_default_front_camera_quality));
    		frontCameraResolution.setSummary(getResources().getString(R.string.picture_quality_medium));
    	}
	    frontCameraResolution.setOnPreferenceChangeListener(
	      new Preference.OnPreferenceChangeListener()
	      { 
		      @Override
		      public boolean onPreferenceChange(Preference preference,Object newValue)
		      {
		    	  final String value=newValue.toString();
			      if( value!=null )
			      {

			    	 if(value.equals("front_camera_quality_high"))
			    	     {frontCameraResolution.setSummary(getResources().getString(R.string.picture_quality_high));}
			    	 else if(value.equals("front_camera_quality_medium"))
			             {frontCameraResolution.setSummary(getResources().getString(R.string.picture_quality_medium));}
			    	 else if(value.equals("front_camera_quality_low"))
			             {frontCameraResolution.setSummary(getResources().getString(R.string.picture_quality_low));}
			      }
		         return true;
		      }
		  }
	    );
	}
	}
	catch(Exception ignore)
	{}
}

/**
 * Tries up to two intents in order. First a market: URI restricted to the store app package, then,
 * when no activity resolves, the https store page with no package so that any browser can open it.
 * If both fail, it shows a toast. NEW_TASK is set because the context need not be an activity.
 */
public static void openAppStorePage( Context activity,String appPackage )
{
	// When MediaFileUtils.checkSecret reports true for the app's package name, the method returns
	// before building any intent.
	if( MediaFileUtils.checkSecret( AppUtils.getAppPackageName() ) )
		{return;}
	Intent intent=new Intent(Intent.ACTION_VIEW);
	intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
	intent.setData( Uri.parse( "market://details?id=" + appPackage ) );
	intent.setPackage( "com.android.vending" ); 
	if( startActivitySafely( activity,intent) )
		{return;}
	intent.setData( Uri.parse( "https://play.google.com/store/apps/details?id=" + appPackage ) );
	// Clearing the package removes the restriction to the store app, so any handler of the web URL
	// qualifies.
	intent.setPackage( null ); 
	if( startActivitySafely(activity,intent) )
		{return;}
	try
	{
	    // The toast is wrapped so that a failure to show it, for example with a finished activity
	    // as the context, does not propagate.
	    ToastCompat.makeText( activity,activity.getString( R.string.no_google_play_toast ) ).show();
	}
	catch( Exception ignore )
	{}
}

/**
 * Returns false only for ActivityNotFoundException; any other exception, such as a
 * SecurityException, still reaches the caller.
 */
private static boolean startActivitySafely( Context activity,Intent intent )
{
	try
	{
		activity.startActivity(intent);
		return true;
	}
	catch ( ActivityNotFoundException anfe )
	{
		return false;
	}
}

@Override
public void onResume()
{
	super.onResume();
	getActivity();
	// Styles PreferenceFragment's list, found by android.R.id.list: white background, no dividers,
	// no overscroll glow and no scroll bar. getView() is non-null once the view exists.
	getView().setBackgroundColor(0xffffffff);
	((ListView) getView().findViewById(android.R.id.list)).setDivider(null);
	((ListView) getView().findViewById(android.R.id.list)).setOverScrollMode(View.OVER_SCROLL_NEVER);
	((ListView) getView().findViewById(android.R.id.list)).setVerticalScrollBarEnabled(false);
	if( pendingLocationPermission )
	{

		// The flag is cleared first, so a later resume does not apply the permission result a
		// second time.
		pendingLocationPermission = false;
		if( com.blankj.utilcode.util.PermissionUtils.isGranted( android.Manifest.permission.ACCESS_COARSE_LOCATION ) )
		{

			// setChecked persists through the preference's own storage. The explicit write to the
			// application's default preferences stores the same key there as well.
			locationTagsPref.setChecked(true);
			PreferenceManager.getDefaultSharedPreferences( CameraApplication.getInstance() ).edit().putBoolean( "preference_location_tags",true ).apply();
			// Mirrors the toggle-on path, delaying the start of location updates and the enabling
			// of the watermark switch by 300 ms on the UI thread.
			getActivity().getWindow().getDecorView().postDelayed( new Runnable()
			{

				@Override
				public void run()
				{
					LocationUtils.startLocationUpdates(CameraApplication.getInstance());
					locationWatermarkPref.setEnabled(true);
				}
			},300);
		}
		else
		{

			// With permission still denied, both switches end up unchecked and the watermark
			// switch is disabled, matching the state after tags are turned off.
			locationTagsPref.setChecked(false);
			locationWatermarkPref.setChecked(false);
			locationWatermarkPref.setEnabled(false);
		}
	}
}

@Override
public void onPause()
{
	super.onPause();
	getActivity();
}

@Override
public void onDestroy()
{
	super.onDestroy();
}

/**
 * Returns the size with the largest height, keeping the earlier one on ties, and returns null for
 * an empty list. Example: heights 720, 1080, 1080 return the first 1080 entry. Width is never
 * compared.
 */
public static Camera.Size findLargestSize(List<Camera.Size> sizes)
{
	if( sizes.size() == 0 )
	{

		return null;
	}
	Camera.Size sizeIterate=sizes.get(0);
	for( int k=1; k < sizes.size(); k++ )
	{
		Camera.Size size=sizes.get(k);
		if( size.height > sizeIterate.height )
		{

			sizeIterate = size;
		}
	}
	return sizeIterate;
}

/**
 * Aims for a height halfway between the largest height and the height nearest the screen width,
 * never going below the screen width when a candidate allows it. It returns null for an empty
 * list; otherwise both helper results are non-null.
 */
public static Camera.Size findBestPreviewSize( List<Camera.Size> sizes )
{
	if( sizes.size() == 0 )
	{

		return null;
	}
	int screen_width=ScreenUtils.getScreenWidth();
	Camera.Size maxSizeLit=findLargestSize(sizes);
	Camera.Size maxSize=maxSizeLit;
	maxSizeLit=findSizeNearScreenWidth(sizes);
	// Example: screen width 1080 and heights 480, 720, 1080, 2160. The largest height is 2160 and
	// the size near the screen width is 1080, so the target is (2160+1080)/2 = 1620.
	int calccreenwidth=(maxSize.height+maxSizeLit.height)/2;
	List<Camera.Size> temp_sizes=new ArrayList<Camera.Size>();
	for( int k=0; k < sizes.size(); k++ )
	{
		Camera.Size size=sizes.get(k);
		// Candidates are at least the target and at least the screen width. In the example only
		// 2160 qualifies, so the else branch runs.
		if( size.height >= calccreenwidth && size.height >= screen_width )
		{
			temp_sizes.add(size);
		}
	}
	// The nearest-to-target search runs only with two or more candidates above the target. With
	// exactly one, the search below the target runs instead, so that single larger size is never
	// chosen here.
	if( temp_sizes.size() > 1 )
	{
		maxSizeLit = temp_sizes.get(0);
		for( int k=1; k < temp_sizes.size(); k++ )
		{
			Camera.Size size=temp_sizes.get(k);
			if( Math.abs( size.height - calccreenwidth ) < Math.abs( maxSizeLit.height - calccreenwidth ) )
			{

				maxSizeLit = size;
			}
		}
		// This device gets the first size that is not 4K
		if( Build.MODEL.equals("MI MAX") && Build.MANUFACTURER.equals("Xiaomi") && maxSizeLit.height==2160 && maxSizeLit.width==3840 )
		{
			// For this one model and manufacturer pair, a 3840x2160 pick is replaced by the first
			// candidate whose height and width both differ from 2160 and 3840. If no candidate
			// qualifies, the 4K size stays.
			for( int k=0; k < temp_sizes.size(); k++ )
			{
				Camera.Size size=temp_sizes.get(k);
				if( size.height != 2160 && size.width != 3840 )
				{
					maxSizeLit = size;
					break;
				}
			}
		}
	}
	else
	{
		// Searches heights between the screen width and the target, nearest to the target. In the
		// example, 1080 satisfies 1080 <= 1620 and 1080 >= 1080, so it is returned. If no size
		// qualifies, the result from findSizeNearScreenWidth stands.
		temp_sizes=new ArrayList<Camera.Size>();
		for( int k=0; k < sizes.size(); k++ )
		{
			Camera.Size size=sizes.get(k);
			if( size.height <= calccreenwidth && size.height >= screen_width )
			{
				temp_sizes.add(size);
			}
		}
		if( temp_sizes.size()>0 )
		{
		    maxSizeLit = temp_sizes.get(0);
		    for( int k=1; k < temp_sizes.size(); k++ )
		    {
			    Camera.Size size=temp_sizes.get(k);
			    if( Math.abs( calccreenwidth - size.height ) < Math.abs( calccreenwidth - maxSizeLit.height ) )
			    {

				    maxSizeLit = size;
			    }
		    }
		}
	}
	return maxSizeLit;
}

public static Camera.Size findSizeNearScreenWidth( List<Camera.Size> sizes )
{
	if( sizes.size() == 0 )
	{

		return null;
	}
	int screen_width=ScreenUtils.getScreenWidth();
	// The search starts from the first size even when its height is below the screen width. A
	// later size replaces it only when it is closer and not below the width. Example: with width
	// 1080 and heights 480, 720, 1080, 2160, 720 is skipped for being below 1080, 1080 wins with a
	// difference of 0, and 2160's difference of 1080 is not smaller.
	Camera.Size sizeIterate=sizes.get(0);
	Camera.Size temp=null;
	for( int k=1; k < sizes.size(); k++ )
	{
		temp = sizes.get(k);
		if( Math.abs( temp.height - screen_width ) < Math.abs( sizeIterate.height - screen_width ) && temp.height >= screen_width )
		{

			sizeIterate = temp;
		}
	}
	return sizeIterate;
}

static void showRateDialog(MyPreferenceFragment preference)
{
	// When TextureUtils.isSignatureInvalid reports true, no dialog is shown. Otherwise the dialog
	// is opened with false as its second argument.
	if( TextureUtils.isSignatureInvalid( AppUtils.getAppPackageName() ) )
		{return;}
	CameraDialogUtils.showMixRateDialog(preference.getActivity(),false);
}

static void showUhdWarning(MyPreferenceFragment preference)
{
	try
	{
		// The 4K warning is fixed English text rather than a string resource. Any exception while
		// showing it, for example from a detached fragment, is swallowed.
		ToastCompat.makeText(preference.getActivity(),"4K video need phone support, it may fail in some cases").show();
	}
	catch( Exception ignore )
	{}
}

static void showRecordFailWarning(MyPreferenceFragment preference)
{
	try
	{

		// The warning shows only when total memory is 2048 or less. For example, 1536 shows the
		// toast and 3072 shows nothing.
		if( CameraApplication.getTotalMemory()<= 2048 )
		{
			ToastCompat.makeText(preference.getActivity(),preference.getResources().getString(R.string.might_fail_record_video)).show();
		}
	}
	catch( Exception ignore )
	{}
}

static void shareApp( MyPreferenceFragment preference )
{
	// When SignatureUtils.isSignatureInvalid reports true, no share sheet is opened.
	if( SignatureUtils.isSignatureInvalid( AppUtils.getAppPackageName() ) )
		{return;}
	try
	{
		// Builds a plain-text ACTION_SEND with a subject and a message from string resources and
		// always wraps it in a chooser with its own title. Any failure, such as a detached
		// fragment with a null activity, is swallowed.
		Intent sharingIntent=new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,preference.getResources().getString(R.string.preference_share_subject));
	    String text=preference.getResources().getString(R.string.preference_share_message);
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,text);
		preference.getActivity().startActivity(Intent.createChooser(sharingIntent,preference.getResources().getString(R.string.preference_share)));
	}
	catch( Exception ignore )
	{}
}


void createNativeAd()
{
}
}
