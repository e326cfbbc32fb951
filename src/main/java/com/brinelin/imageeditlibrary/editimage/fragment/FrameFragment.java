/*
 * Runs the shape panel, where the user chooses between a frame list and a texture list and applies
 * one item to the photo through a frame view. Each category's resource pack is downloaded on first
 * use. The download reports progress through a spinner and records how long it took, then opens
 * the list if the fragment is still visible. Each list is built lazily, sets the frame view's
 * category folder and scrolls to the adapter's selected index. SaveFrameTask hands the framed
 * bitmap back to the activity. onDestroy recycles the view's bitmaps and clears the references
 * held between the fragment, its view and its adapters.
 */
package com.brinelin.imageeditlibrary.editimage.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selsavik.hd.camera.selfie.pro.R;
import com.dravotix.common.helper.RecyclerViewHelper;
import com.dravotix.common.helper.SpeedLinearLayoutManager;
import com.dravotix.common.loading.RotateLoading;
import com.dravotix.common.p062c.ToastCompat;
import com.dravotix.common.p063d.ConfigUtils;
import com.dravotix.common.p063d.LogUtil;
import com.dravotix.common.p063d.StatistTimeUtils;
import com.brinelin.imageeditlibrary.editimage.EditPhotoCamSelfie15Activity;
import com.brinelin.imageeditlibrary.editimage.p064a.p069c.FrameAdapter;
import com.brinelin.imageeditlibrary.editimage.p064a.p069c.TextureAdapter;
import com.brinelin.imageeditlibrary.editimage.task.FrameTask;
import com.brinelin.imageeditlibrary.editimage.resource.download.IResourceDownloadCallback;
import com.brinelin.imageeditlibrary.editimage.resource.download.ResourceDownloadHelper;
import com.brinelin.imageeditlibrary.editimage.util.resource.ShapeResourceUtils;
import com.brinelin.imageeditlibrary.editimage.view.FrameHelper;
import com.brinelin.imageeditlibrary.editimage.view.FrameView;

public class FrameFragment extends BaseEditFragment implements View.OnClickListener {
    public static final String FRAGMENT_KEY = "com.brinelin.imageeditlibrary.editimage.fragment."+"j";

    public FrameView frameView;

    public EditPhotoCamSelfie15Activity activity;
    private View rootView;

	public SaveFrameTask saveFrameTask;
    private ImageView frameButton,textureButton;
    private RotateLoading frameLoading,textureLoading;
    private ImageView frameDownload,textureDownload;
    private LinearLayout categoryButtons, frameListLayout, textureListLayout;
	private View backToMainFrame,backToMainTexture;
	private RecyclerView frameList,textureList;
	private FrameAdapter frameAdapter;
	private TextureAdapter textureAdapter;

    public static FrameFragment newInstance() {
        return new FrameFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		if(rootView==null){
			// Inflates without attaching, because the fragment manager adds the returned view
			// itself. The view is cached across calls.
			rootView = inflater.inflate(R.layout.fragment_edit_image_shape, container,false);
		}
		return rootView;
	}

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
		// Both back buttons share one listener type, which returns from either list to the two
		// category buttons.
		backToMainFrame = rootView.findViewById(R.id.back_to_main_frame);
		backToMainTexture = rootView.findViewById(R.id.back_to_main_texture);
		backToMainFrame.setOnClickListener(new BackToCategoryListener());
		backToMainTexture.setOnClickListener(new BackToCategoryListener());

        frameButton = rootView.findViewById(R.id.frame_btn);
        textureButton = rootView.findViewById(R.id.texture_btn);
        frameButton.setOnClickListener(this);
        textureButton.setOnClickListener(this);
        frameLoading = rootView.findViewById(R.id.loading_frame);
        textureLoading = rootView.findViewById(R.id.loading_texture);
        frameDownload = rootView.findViewById(R.id.download_frame);
        textureDownload = rootView.findViewById(R.id.download_texture);
        boolean frameDownloaded = ShapeResourceUtils.isFrameDownloaded(getContext().getApplicationContext());
        boolean textureDownloaded = ShapeResourceUtils.isTextureDownloaded(getContext().getApplicationContext());
        // The download badge stays visible only for packs that are not yet on the device.
        if (frameDownloaded) {
            frameDownload.setVisibility(View.GONE);
        }
        if (textureDownloaded) {
            textureDownload.setVisibility(View.GONE);
        }
        categoryButtons = rootView.findViewById(R.id.ll_btn);
        frameListLayout = rootView.findViewById(R.id.ll_frame);
        textureListLayout = rootView.findViewById(R.id.ll_texture);
    }

	/**
	 * 初始化边框列表
	 */
	private void initFrameList() {
		frameList = rootView.findViewById(R.id.frame_list);
		frameList.setLayoutManager(new SpeedLinearLayoutManager(getContext(), (byte) 0));
		// Adapters keep a back-reference to this fragment, which onDestroy clears. The adapter is
		// reused if it already exists, and the list is rebound each time.
		if(frameAdapter ==null){
			frameAdapter = new FrameAdapter(this);
		}
		frameList.setAdapter(frameAdapter);

	}
	private void initTextureList(){
		textureList = rootView.findViewById(R.id.texture_list);
		textureList.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL, false));
		if(textureAdapter ==null){
			textureAdapter = new TextureAdapter(this);
		}
		textureList.setAdapter(textureAdapter);

	}
    @Override
    public void onResume() {
        super.onResume();
		// Redraws the frame view on return, because its bitmaps may not have been painted while
		// the fragment was paused.
		if(frameView !=null) {
			frameView.invalidate();
		}
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
		if(frameView !=null){
			// Frees the view's working bitmaps, then the helper's top, bottom, left, right, centre
			// and canvas bitmaps. Its fields are then set to null so the destroyed fragment holds
			// no bitmap memory.
			FrameView.recycleBitmap(frameView.frameCanvasBitmap);
			FrameView.recycleBitmap(frameView.optimizationBitmap);
			frameView.matrix = null;
			if(frameView.frameHelper != null){
				FrameHelper frameHelper = frameView.frameHelper;
				FrameHelper.recycleBitmap(frameHelper.topBitmap);
				FrameHelper.recycleBitmap(frameHelper.bottomBitmap);
				FrameHelper.recycleBitmap(frameHelper.leftBitmap);
				FrameHelper.recycleBitmap(frameHelper.rightBitmap);
				FrameHelper.recycleBitmap(frameHelper.centerBitmap);
				FrameHelper.recycleBitmap(frameHelper.canvasBitmap);
				frameView.frameHelper = null;
			}
			frameView.imageRect = null;
			if(frameView.frameCanvas != null){
				// Detaches the canvas from its bitmap before dropping it, so the canvas no longer
				// refers to the recycled pixels.
				frameView.frameCanvas.setBitmap(null);
				frameView.frameCanvas = null;
			}
			frameView.bitmapPaint = null;
			frameView.alphaPaint = null;
			frameView.maskPaint = null;
			frameView.frameRect = null;
			frameView.frameBounds = null;
			frameView =null;
		}
		if(frameAdapter !=null){
			frameAdapter.frameFragment=null;
			frameAdapter =null;
		}
		if(textureAdapter !=null){
			textureAdapter.frameFragment =null;
			textureAdapter=null;
		}
		if(saveFrameTask!=null){
			// Cancels any save still running, so its result callback does not act on a torn-down
			// fragment.
			saveFrameTask.cancel(true);
			saveFrameTask=null;
		}
		rootView=null;
	}


	/**
	 * 给FrameView 设置边框
	 * @param frameIndex 边框索引
	 */
	public final void applyFrameIndex(int frameIndex){
			// The index goes to whichever list is shown. When the frame list is not shown, the
			// texture list is scrolled, so callers must make the target list visible first.
			if(frameListLayout.isShown()){
				RecyclerViewHelper.scrollToPosition(frameList,frameIndex);
			}else{
				RecyclerViewHelper.scrollToPosition(textureList,frameIndex);
			}
			if(frameView !=null){
				frameView.setOptimizationFrame(frameIndex);
			}
	}

	@Override
    public void onClick(View v) {
        // The flow for a missing pack is: check the network, show a toast if it is off, else
        // download unless a download is already running. The texture branch repeats this with
        // index 1 and its own views.
        if (v.getId() == R.id.frame_btn) {
			LogUtil.logEvent();
			boolean frameDownloaded = ShapeResourceUtils.isFrameDownloaded(getContext().getApplicationContext());
            if (frameDownloaded) {
                showFrameList();
            } else {
				boolean networkAvailable = ConfigUtils.isNetworkAvailable(getContext().getApplicationContext());
				if (!networkAvailable) {
					if(getActivity() !=null){
						try {
							ToastCompat.makeText(getActivity(),"No network").show();
						} catch (Exception ignored) {
						}
					}
                } else {
                    // The spinner's running flag keeps repeated taps from starting a second
                    // download of the same pack.
                    if (!frameLoading.running) {
						// A two-element array lets the anonymous callback store start and end
						// times. For example, a start of 1000 and an end of 3500 record 2500 ms.
						final long[] frameTimes = new long[2];
						// Index 0 of the URL and checksum tables belongs to frames and index 1 to
						// textures. The zip is saved under the category's own folder.
						ResourceDownloadHelper.download(getContext().getApplicationContext(), ShapeResourceUtils.downloadUrls[0], ShapeResourceUtils.getFrameDir(getContext().getApplicationContext()), "ShapeFrame.zip", ShapeResourceUtils.downloadChecksums[0], new IResourceDownloadCallback() {
							@Override
							public void onStart() {
								frameTimes[0] = System.currentTimeMillis();
								frameLoading.startLoading();
								frameDownload.setVisibility(View.GONE);
							}

							@Override
							public void onSuccess() {
								frameTimes[1] = System.currentTimeMillis();
								if (getContext() != null) {
									StatistTimeUtils.recordTime(getContext(), (frameTimes[1] - frameTimes[0]));
								}
								frameLoading.stopLoading();
								// The list only opens if the fragment is still visible when the
								// download completes. Otherwise the pack is simply ready for the
								// next tap.
								if (isVisible()) {
									showFrameList();
								}
							}

							@Override
							public void onFailure() {
								if(getActivity() !=null){
									try {
										ToastCompat.makeText(getActivity(),"error!").show();
									}catch (Exception ignored) {
									}
								}
								frameLoading.stopLoading();
								// Restores the download badge so the user can try again.
								frameDownload.setVisibility(View.VISIBLE);
							}
						});
                    }
                }
            }
        } else if (v.getId() == R.id.texture_btn) {
			LogUtil.logEvent();
            boolean textureDownloaded = ShapeResourceUtils.isTextureDownloaded(getContext().getApplicationContext());
            if (textureDownloaded) {
                showTextureList();
            } else {
				boolean networkAvailable = ConfigUtils.isNetworkAvailable(getContext().getApplicationContext());
				if (!networkAvailable) {
					if(getActivity() !=null){
						try {
							ToastCompat.makeText(getActivity(),"No network").show();
						} catch (Exception ignored) {
						}
					}

                } else {
                    if (!textureLoading.running) {
						final long[] textureTimes = new long[2];
						ResourceDownloadHelper.download(getContext().getApplicationContext(), ShapeResourceUtils.downloadUrls[1], ShapeResourceUtils.getTextureDir(getContext().getApplicationContext()), "ShapeTexture.zip", ShapeResourceUtils.downloadChecksums[1], new IResourceDownloadCallback() {
							@Override
							public void onStart() {
								textureTimes[0] = System.currentTimeMillis();
								textureLoading.startLoading();
								textureDownload.setVisibility(View.GONE);
							}

							@Override
							public void onSuccess() {
								textureTimes[1] = System.currentTimeMillis();
								if (getContext() != null) {
									StatistTimeUtils.recordTime(getContext(), (textureTimes[1] - textureTimes[0]));
								}
								textureLoading.stopLoading();
								if (isVisible()) {
									showTextureList();
								}
							}

							@Override
							public void onFailure() {
								if(getActivity() !=null){
									try {
										ToastCompat.makeText(getActivity(),"error!").show();
									}catch (Exception ignored) {
									}
								}
								textureLoading.stopLoading();
								textureDownload.setVisibility(View.VISIBLE);
							}
						});
                    }
                }
            }
        }
    }

    public void showFrameList() {
    	try {
			// Any exception is swallowed, so a failure leaves the steps after it undone with no
			// message.
			if (frameAdapter ==null) {
				initFrameList();
			}
			categoryButtons.setVisibility(View.GONE);
			frameListLayout.setVisibility(View.VISIBLE);
			// The category is set before the index is applied, so the index refers to an item
			// within this category.
			frameView.setCategory(FrameHelper.frameDir);
			//设置当前边框 让列表滚动到选中位置
			applyFrameIndex(frameAdapter.selectedIndex);
			activity.commitButton.setVisibility(View.VISIBLE);
		} catch (Exception ignored) {
		}


    }

    public void showTextureList() {
    	try {
			if (textureAdapter ==null) {
				initTextureList();
			}
			categoryButtons.setVisibility(View.GONE);
			textureListLayout.setVisibility(View.VISIBLE);
			frameView.setCategory(FrameHelper.textureDir);
			//设置当前边框 让列表滚动到选中位置
			applyFrameIndex(textureAdapter.selectedIndex);
			activity.commitButton.setVisibility(View.VISIBLE);
		} catch (Exception ignored) {
		}

    }

    public void hideCategoryList() {
        // At most one list is open at a time. Whichever one is shown is hidden, and the category
        // buttons return.
        if (frameListLayout.isShown()) {
            frameListLayout.setVisibility(View.GONE);
        } else if (textureListLayout.isShown()) {
            textureListLayout.setVisibility(View.GONE);
        }
        categoryButtons.setVisibility(View.VISIBLE);
    }
	/**
	 * 应用 和 取消 时 恢复主界面ui
	 */
	public final void backToMain(){
		hideCategoryList();
        //退出前重置数据
		frameView.status = 0;
		activity.currentMode= 0;
		activity.bottomGallery.setCurrentItem(0);
		frameView.setVisibility(View.GONE);
		activity.bottomButtonLayout.setVisibility(View.GONE);
		activity.currentEditName.setText("");
		// The main image is shown again only if it was hidden. Its bitmap is re-set only if it
		// still exists and is not recycled.
		if(activity.mainImage.getVisibility()==View.GONE) {
			if (activity.mainBitmap != null && !activity.mainBitmap.isRecycled()) {
				activity.mainImage.setImageBitmap(activity.mainBitmap);
			}
			activity.mainImage.setVisibility(View.VISIBLE);
		}
	}
	final class BackToCategoryListener implements View.OnClickListener {
		@Override
		public final void onClick(View view) {
			hideCategoryList();
		}
	}

	public static final class SaveFrameTask extends FrameTask {

    	FrameFragment frameFragment;

		/**
		 * The picture is taken from the activity when the task is built, so activity must be set
		 * and its main bitmap current by then.
		 */
		public SaveFrameTask(FrameFragment frameFragment){
			this.frameFragment=frameFragment;
			this.picture=frameFragment.activity.mainBitmap;
		}
		@Override
		public final void onEditFinished(Bitmap bitmap) {
			// With no result bitmap, the activity gets back its unchanged main bitmap, so the UI
			// still returns to the main screen before the error toast.
			if(bitmap!=null) {
				frameFragment.activity.setEditedBitmap(bitmap);
				frameFragment.backToMain();
			}else{
				frameFragment.activity.setEditedBitmap(frameFragment.activity.mainBitmap);
				frameFragment.backToMain();
				if(frameFragment.getActivity() !=null){
					try {
						ToastCompat.makeText(frameFragment.getActivity(),"Edit error").show();
					} catch (Exception ignored) {
					}
				}
			}

		}
	}
}
