/*
 * A feedback screen where the user types a message, can attach a gallery image, and submits both
 * to a server. The submission is taken from one reused UserInfo, turned into JSON by buildJson and
 * posted by postFeedback on a worker thread. Worker threads report back to messageHandler with
 * codes 100 (sent), 200 (failed) and 300 (chat history read), and all list and view updates happen
 * in that handler on the main thread. Chat history is read from a file at creation, gets new
 * entries from broadcasts while the screen is started, and is written back in onStop. Unsent text
 * is kept under "content_cache" in the "cache" preferences so a failed or offline attempt can be
 * resumed.
 */
package com.brivolor.library.code.feedback;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.selsavik.hd.camera.selfie.pro.R;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dravotix.common.p062c.ToastCompat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackCamMoreActivity extends AppCompatActivity implements View.OnClickListener {
	private ImageButton backButton; //  back
	private ImageView backImage;
	private TelephonyManager telephonyManager;

	private TextView imageNameText; //selected image name
	private RelativeLayout addImageLayout; //add image layout
	
	private EditText messageInput; //user input question
	private EditText addressInput; //user input email address
	private Button submitButton; //submit button

	private ImageView previewImage;  //select image preview
	private ProgressDialog progressDialog;
	private Handler messageHandler;
	/**
	 * Holds one UserInfo per submit. buildJson reads only element 0, and the worker thread empties
	 * the list in its finally block.
	 */
	private List<UserInfo> pendingInfos;   //post user info
	/**
	 * A single instance reused for every submit. Its image and screenshot fields are reset only
	 * after a successful send, so a failed send keeps the attachment for a retry.
	 */
	private UserInfo userInfo;  

    /**
     * Raw chat-file text, filled on the reading thread and consumed when message 300 reaches the
     * handler.
     */
    private String chatData;
    private SharedPreferences cachePrefs;
    private SharedPreferences.Editor cachePrefsEditor;
    private List<MessageInfo> messages;   
    private MessageInfo newMessage;     
    private MessageAdapter messageAdapter;
    private String imagePath;
    private Bitmap screenshotBitmap;
    
    public static boolean isActive= true;
    private ListView messageList;

	/**
	 * Static, so a value from one launch stays for later instances. It also selects the chat
	 * storage directory.
	 */
	public static String productName = "Camera";

	public String productVersion;
	public String productVersionCode;

	public int statusBarColor;
	private String messageContent;
	private String contactEmail;

	/**
	 * Snapshot of messages taken in onStop. The writer thread sets it back to null only if no
	 * newer snapshot has replaced it meanwhile.
	 */
	private JSONArray savedChat;

	/**
	 * Both callbacks are empty. The binding exists so that, with BIND_AUTO_CREATE, the service is
	 * created and kept bound between onStart and onStop.
	 */
	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
		}
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_activity_main);
		Intent intent = getIntent();
		// Extras are read only for this action. Otherwise productName keeps its current static
		// value, the version fields stay null, and statusBarColor stays 0.
		if ("feedback.intent.openactivity".equals(intent.getAction())) {
			productName = intent.getStringExtra("product_name");
			productVersion = intent.getStringExtra("product_version");
			productVersionCode = intent.getStringExtra("product_version_code");
			statusBarColor = intent.getIntExtra("status_bar_color", getResources().getColor(R.color.feedback_title_color));
		}
		
		backImage = findViewById(R.id.back);
		messageInput = findViewById(R.id.feedback_et_message);
		addressInput = findViewById(R.id.feedback_et_address);
		imageNameText = findViewById(R.id.feedback_tv_image_name);
		submitButton = findViewById(R.id.feedback_btn_submit);
		addImageLayout = findViewById(R.id.feedback_rl_addimage);
		messageList = findViewById(R.id.feedback_lv_message);
		previewImage = findViewById(R.id.image);
		backImage.setOnClickListener(this);
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("");
		progressDialog.setMessage(getResources().getString(R.string.feedback_sending));
		progressDialog.setCancelable(false);
		
		// The watcher is attached before the draft is restored below, so a restored non-empty
		// draft already enables the submit button.
		messageInput.addTextChangedListener(textWatcher);
		addImageLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		
		pendingInfos = new ArrayList<UserInfo>();
		userInfo = new UserInfo();

		messages = new ArrayList<MessageInfo>();
        cachePrefs = getSharedPreferences("cache", Context.MODE_PRIVATE);
        cachePrefsEditor = cachePrefs.edit();
        // Restores text left over from a failed or offline submit, or "" if there is none.
        messageInput.setText(cachePrefs.getString("content_cache", ""));
        isActive= true;
        if (savedChat == null) {
            savedChat = new JSONArray();
        }
        
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		userInfo.uid = AppUtil.getUid();
		userInfo.phoneModel = Build.MODEL;
		userInfo.androidVersion = Build.VERSION.RELEASE;
		userInfo.country = telephonyManager.getNetworkCountryIso();
		userInfo.operator = telephonyManager.getNetworkOperatorName();
		userInfo.productName = productName;
		userInfo.productVersion = productVersion;
		userInfo.productVersionCode = productVersionCode;

		// These fixed strings overwrite the intent values assigned just above, so every post
		// carries them.
		try{
			synchronized(FeedBackCamMoreActivity.class){	
				userInfo.productVersion = "3.6";
				userInfo.productVersionCode = "29";
			}
		}catch (Exception e2) {
		}

        // Handler() binds to the looper of the creating thread, which is the main thread here, so
        // each case below can touch views safely.
        if (messageHandler==null) {
    		messageHandler = new Handler() {
    			public void handleMessage(Message msg) {
    				switch (msg.what) {
    				// On success the sent text is added at index 0 as a type-0 MessageInfo stamped
    				// with the local time. Then the draft, the image name, the bitmap reference
    				// and the preview are all cleared.
    				case 100:
    					progressDialog.cancel();
        				try{
        					ToastCompat.makeText(FeedBackCamMoreActivity.this, getResources().getString(R.string.feedback_succeed)).show();
        					}catch(Exception e){}
        				String now;
        				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// set date
        				newMessage = new MessageInfo();
        				now = df.format(new Date());
                        newMessage.date = now;
                        newMessage.content = messageContent;
                        newMessage.type = 0;
                        newMessage.highlighted = true;
                		messages.add(0, newMessage);
                		
    					cachePrefsEditor.putString("content_cache", "");
    					cachePrefsEditor.apply();
    					messageInput.setText("");
    				
    					imageNameText.setText("");// clear selected image name
    					screenshotBitmap = null;
    					userInfo.image = null;
    					userInfo.screenshot = null;
    					findViewById(R.id.image_layout).setVisibility(View.GONE);
    					messageAdapter.notifyDataSetChanged();
    					break;
    				// On failure the inputs stay as typed, and the text is also saved as the draft
    				// so it comes back if the screen is reopened.
    				case 200:
    					progressDialog.cancel();
        				try{
        			    ToastCompat.makeText(FeedBackCamMoreActivity.this, getResources().getString(R.string.feedback_fail)).show();
                        }catch(Exception e){}
        				cachePrefsEditor.putString("content_cache", messageContent);
                        cachePrefsEditor.apply();
    					break;
    				// Stored history is appended after any messages that are already present. A
    				// null or empty file still reaches the adapter notification.
    				case 300:
    					if (null != chatData && !chatData.equals("")) {  // if chat return data
    		                messages.addAll(AppUtil.parseMessages(chatData));
    					}
     						messageAdapter.notifyDataSetChanged(); 
    					break;
    				default:
    					break;
    				}
    				super.handleMessage(msg);
    			}
    		};
        } 
		
		// Runs file access off the main thread. Message 300 can only be handled after onCreate
		// returns, because both run on the main looper, so messageAdapter below is already set
		// when the handler uses it.
		new Thread() {
			public synchronized void run() {
				// Creates the file first so the read that follows has something to open.
				ChatStorage.ensureChatFile(ChatStorage.getChatDir(productName), "CHATDATA.txt");
				FeedBackCamMoreActivity.this.chatData = ChatStorage.readChatFile(ChatStorage.getChatDir(productName), "CHATDATA.txt");
				Message msg = new Message();
				msg.what = 300;
				FeedBackCamMoreActivity.this.messageHandler.sendMessage(msg);
			}
		}.start();

		messageAdapter = new MessageAdapter(this,messages);
		messageList.setAdapter(messageAdapter);
		// Marks every message highlighted on any touch. It returns false, so the list still
		// scrolls and handles clicks normally.
		messageList.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
					for (int i = 0; i < messages.size(); i++) {
						messages.get(i).highlighted = true;
					}
					messageAdapter.notifyDataSetChanged();
					isActive =true;
				return false;
			}
		});
        getWindow().setBackgroundDrawable(null);
		}

	//update UI with new message
	public BroadcastReceiver chatReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// New messages go to the front. The loop then stores the largest time across the whole
			// list. For example, times 5, 12 and 9 store 12 under "time". Nothing is stored if the
			// list is still empty.
			messages.addAll(0, AppUtil.parseMessages(intent.getStringExtra(GetFeedBackService.EXTRA_MESSAGES)));
			if (!messages.isEmpty()) {
				long mostRecentTime = 0;
				for (MessageInfo msg : messages) {
					if (mostRecentTime < msg.time) {
						mostRecentTime = msg.time;
					}
				}
				cachePrefsEditor.putLong("time", mostRecentTime).apply();
			}		
			messageAdapter.notifyDataSetChanged();
		}
		
	};
	
	@Override
	public void onStart() {
		super.onStart();
		// The bind and the receiver registration are undone in onStop, so chat broadcasts only
		// reach this screen between onStart and onStop.
		Intent intent =new Intent(FeedBackCamMoreActivity.this,GetFeedBackService.class);
	    bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(GetFeedBackService.ACTION_CHAT_UPDATE);
		LocalBroadcastManager.getInstance(this).registerReceiver(chatReceiver, intentFilter);
	}
	
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			overridePendingTransition(0, R.anim.activity_out);
			break;
		case R.id.feedback_rl_addimage:
			try
			{
				// Request code 1 is the code onActivityResult checks for.
				Intent i2 = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(i2, 1);
			}catch(Exception e){
				try{
					ToastCompat.makeText(FeedBackCamMoreActivity.this, getResources().getString(R.string.feedback_no_find_image)).show();
				}catch(Exception e1){}
			}
			break;
		case R.id.feedback_btn_submit:  // when user click the submit button
			
			// Only a completely empty message is rejected, and it is rejected before the dialog
			// shows. Text made only of spaces is still sent.
			messageContent = messageInput.getText().toString();
			contactEmail = addressInput.getText().toString();		
			if(messageContent.equals(""))// if user's message is empty
			{
				return ;
			}
			if(null==messageContent){
				return ;
			}
			try{
				progressDialog.show();
			}catch(Exception e){}
			userInfo.content = messageContent;
			// A blank address is sent as an empty string.
			if (null ==contactEmail || contactEmail.equals("")) {
				userInfo.email = "";
			}else{
				userInfo.email = contactEmail;
			}
			// attach the selected image as Base64 JPEG
			if (null!=screenshotBitmap&& !screenshotBitmap.isRecycled()) {
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// Quality 100 keeps the full JPEG quality. Base64.DEFAULT inserts line breaks into
				// the encoded text.
				screenshotBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				byte[] data = baos.toByteArray();
				baos.close();
				userInfo.image = Base64.encodeToString(data, Base64.DEFAULT);
			} catch (IOException e1) {
			}
			}
			// When offline, nothing is queued. The text is saved as the draft and the dialog is
			// closed at once.
			if(AppUtil.isNetworkAvailable(this)){
				pendingInfos.add(userInfo);
				new Thread(){
					@Override
					public void run() {
						Message msg = new Message();
						try {
							// Any exception counts as failure (200). The finally block empties
							// pendingInfos before the result is posted, so the next submit starts
							// with one entry again.
							boolean succeed = postFeedback(buildJson(pendingInfos));
							if (succeed) {
								msg.what = 100;
							}  else {
								msg.what = 200;
							}
						} catch (Exception e) {
							msg.what = 200;
						}finally{
							pendingInfos.clear();
						}
						messageHandler.sendMessage(msg);
					}
				}.start();
			}else{
				try {
					ToastCompat.makeText(FeedBackCamMoreActivity.this, getResources().getString(R.string.feedback_fail_by_without_network)).show();
				} catch (Exception e) {
				}
				cachePrefsEditor.putString("content_cache", messageContent);
                cachePrefsEditor.apply();
                progressDialog.cancel();
			}
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Only the first UserInfo is serialized, and a null or empty list gives "". Each put has its
	 * own try, so one bad field does not drop the others. JSONObject.put with a null value removes
	 * the key, so with no image attached the "image" key is left out.
	 */
	public static String buildJson(List<UserInfo> slist) { // post json
		String result = "";
		JSONObject results = new JSONObject();
		if (null != slist && slist.size() > 0) {
			try {
				results.put("uid", slist.get(0).uid);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				results.put("content", slist.get(0).content);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				results.put("email", slist.get(0).email);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				results.put("phone_model", slist.get(0).phoneModel);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				results.put("android_version", slist.get(0).androidVersion);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				results.put("country", slist.get(0).country);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				results.put("operator", slist.get(0).operator);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				results.put("image", slist.get(0).image);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				results.put("screenshot", slist.get(0).screenshot);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				results.put("product_name", slist.get(0).productName);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			try {
				results.put("product_version", slist.get(0).productVersion);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			try {
				results.put("product_version_code",
						slist.get(0).productVersionCode);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			
			result = results.toString();
		}

		return result;

	}

	/**
	 * The target URL comes from a string resource read through the application context. The body
	 * is the JSON string's bytes in the platform default charset, and the "Charset" header is only
	 * a request property. The result is true only for status 200. A 201 or a failed status read,
	 * which leaves response at 0, both give false.
	 */
	public static boolean postFeedback(String json) {
		HttpURLConnection connection = null;
		
		OutputStream out = null;

		int response = 0;
		try {
			URL url = new URL(Utils.getApp().getString(R.string.feedback_server_url));
			connection = (HttpURLConnection) url.openConnection();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// This bounds only how long the connection may take to open, at 5000 ms. Reads have no
		// limit set here.
		connection.setConnectTimeout(5000);
		connection.setDoInput(true);
		connection.setDoOutput(true);
		connection.setUseCaches(false);

		try {
			connection.setRequestMethod("POST");
		} catch (ProtocolException e) {
			e.printStackTrace();
		}

		connection.setRequestProperty("Charset", "utf-8");
		try {
			connection.connect();
		} catch (IOException e) {

			e.printStackTrace();
		}
		
		try {
			out = connection.getOutputStream();
		} catch (IOException e) {
		
			e.printStackTrace();
		}

		try {
			out.write(json.getBytes());
		} catch (IOException e) {
	
			e.printStackTrace();
		}
	
		try {
			out.flush();
		} catch (IOException e) {
		
			e.printStackTrace();
		}
		
		try {
			out.close();
		} catch (IOException e) {
		
			e.printStackTrace();
		}

		try {
			response = connection.getResponseCode();
		} catch (IOException e) {
			e.printStackTrace();
		}
		connection.disconnect();
		if (response != 200) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * The list is converted on the main thread, so the writer thread works on its own JSONArray
	 * while messages keeps changing. unbindService throws if the screen is not bound, which is why
	 * these calls sit in a try block.
	 */
	@Override
	public void onStop() {
		super.onStop();
		 savedChat = AppUtil.toJsonArray(messages);
		 final JSONArray chatToSave = savedChat;
		 	new Thread(new Runnable() {
				public synchronized void run() {
	    		 String jsonStr = chatToSave.toString();
	    		 ChatStorage.writeChatFile(jsonStr, ChatStorage.getChatDir(productName), "CHATDATA.txt");
	    		 // Compares references, so a snapshot from a later onStop is not cleared by this
	    		 // older writer.
	    		 if (savedChat == chatToSave) savedChat = null;
				}
		 	}).start();
		try {
			unbindService(serviceConnection);
			LocalBroadcastManager.getInstance(this).unregisterReceiver(chatReceiver);
		} catch (Exception e) {
		}
	}

	@Override
	public void onDestroy() {
		try {
			// The picked bitmap is recycled only here. It stays usable for resubmits until a send
			// succeeds or the activity is destroyed.
			if(screenshotBitmap!=null&& !screenshotBitmap.isRecycled()){
				screenshotBitmap.recycle();
				screenshotBitmap = null;
			}
		} catch (Exception e) {
		}	
		// Empties shared lists and removes the watcher so no callbacks reach views after
		// destruction.
		if (messages != null)
			messages.clear();
		if (pendingInfos != null)
			pendingInfos.clear();
		chatData = null;
		
		if (messageInput != null && textWatcher != null) {
			messageInput.removeTextChangedListener(textWatcher);
		}
		
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// -1 is Activity.RESULT_OK. A cancelled pick or missing data leaves the current attachment
		// unchanged.
		if (requestCode == 1 && resultCode == -1 && data != null) {
			try {
				Uri selectedImageUri = data.getData();
				try {
					// If decoding fails, screenshotBitmap keeps whatever it held before, which may
					// be null.
					screenshotBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedImageUri);
				} catch (Exception e) {
				}
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(selectedImageUri, filePathColumn, null, null, null);
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				// Keeps only the part after the last "/". For example, "/storage/pics/a.jpg"
				// becomes "a.jpg". A null path or one without "/" gives null, and then the name
				// and preview are not shown.
				imagePath = cursor.getString(columnIndex);
				int start = imagePath == null ? -1 : imagePath.lastIndexOf("/");
				if (start != -1) { 
					imagePath = imagePath.substring(start + 1);
				} else {
					imagePath = null;
				}
				userInfo.screenshot = imagePath;
				if (imagePath!=null&&!imagePath.equals("")) {
					imageNameText.setText(imagePath);// set image name to textview
					// Both the memory and disk caches are skipped, and a 10% thumbnail shows
					// first, so each pick reloads fresh from the Uri.
					Glide.with(this).load(selectedImageUri).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).thumbnail( 0.1f).into(previewImage);
					findViewById(R.id.image_layout).setVisibility(View.VISIBLE);
					
				}		
				cursor.close();
			} catch (Exception e) {
			}
		}
	}
	//enable the submit button only while the message has text
	private TextWatcher textWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// Enabling by length matches onClick's empty check, so an empty message cannot be
			// submitted by tapping.
			if (s.length() > 0) {
				submitButton.setClickable(true);
				submitButton.setBackgroundResource(R.drawable.feedback_btn_blue_bg);
			} else {
				submitButton.setClickable(false);
				submitButton.setBackgroundResource(R.drawable.feedback_btn_gray_bg);
			}
		}
	};
	//Back key closes the screen with the exit animation.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(0, R.anim.activity_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
