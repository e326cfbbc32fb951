/*
 * Runs the background step of the image editor. It hides the main image and gives the shared
 * backgroundView a copy of the main bitmap, scaled to the image's on-screen rect. The user then
 * fills the area around it with a solid color or a chosen picture. Four type buttons each open a
 * horizontal list: type two, a color list, is built on the spot, while types one, three and four
 * first need a zip fetched through ResourceDownloadHelper, whose callbacks drive a loading spinner
 * and a download icon. Adapters report choices through the IBackgroundEvent methods, which update
 * backgroundView. onShow must run first to set the mode and take an undo copy; applyBackground or
 * backToMain later ends the mode, keeping or restoring the bitmap, recycling backgroundView's
 * bitmaps and dropping every adapter.
 */
package com.brinelin.imageeditlibrary.editimage.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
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
import com.dravotix.common.p063d.StatistTimeUtils;
import com.brinelin.imageeditlibrary.editimage.p064a.p065a.BgTypeFourAdapter;
import com.brinelin.imageeditlibrary.editimage.p064a.p065a.BgTypeOneAdapter;
import com.brinelin.imageeditlibrary.editimage.p064a.p065a.BgTypeThreeAdapter;
import com.brinelin.imageeditlibrary.editimage.p064a.p065a.BgTypeTwoAdapter;
import com.brinelin.imageeditlibrary.editimage.p073d.p074a.BackgroundResourceUtils;
import com.brinelin.imageeditlibrary.editimage.resource.download.IResourceDownloadCallback;
import com.brinelin.imageeditlibrary.editimage.resource.download.ResourceDownloadHelper;
import com.brinelin.imageeditlibrary.editimage.view.BackgroundView;
import com.brinelin.imageeditlibrary.editimage.view.imagezoom.ImageViewTouchBase;
import com.selsavik.hd.camera.selfie.pro.ui.CameraApplication;

/**
 * rootView is kept across view re-creation, and selectedType records which list was last opened so
 * that scrollToPosition can find it.
 */
public final class BackgroundFragment extends BaseCommonFragment implements View.OnClickListener, IBackgroundEvent {
	public static BackgroundFragment newInstance() {
		BackgroundFragment fragment = new BackgroundFragment();
		return fragment;//生成一个新的Fragment
	}
	
	private View rootView;
	/**
	 * True only while applyBackground calls backToMain: applyBackground sets it just before the
	 * call and backToMain clears it at the end. backToMain reads it to choose between keeping the
	 * edited bitmap and restoring originalBitmap.
	 */
	private boolean applied;
	private ImageView bgTypeOne, bgTypeTwo, bgTypeThree, bgTypeFour;
	/**
	 * Built in onActivityCreated and used for every fill image decode: full size with inSampleSize
	 * 1, but RGB_565, which uses two bytes per pixel instead of four for ARGB_8888 and has no
	 * alpha.
	 */
	private BitmapFactory.Options decodeOptions;
	/**
	 * Mutable copy of the main bitmap taken in onShow; backToMain puts it back when the background
	 * was not applied.
	 */
	private Bitmap originalBitmap;
	/**
	 * Taken from the activity's backgroundPanel; this fragment writes its rect, source bitmap and
	 * fill fields directly.
	 */
	private BackgroundView backgroundView;
	private LinearLayout layoutOne, layoutTwo, layoutThree, layoutFour;
	private ImageView backOne, backTwo, backThree, backFour;
	private RecyclerView listOne, listTwo, listThree, listFour;
	private LinearLayoutManager layoutManagerOne, layoutManagerTwo, layoutManagerThree, layoutManagerFour;
	private BgTypeOneAdapter adapterOne;
	private BgTypeTwoAdapter adapterTwo;
	private BgTypeThreeAdapter adapterThree;
	private BgTypeFourAdapter adapterFour;
	/**
	 * Only the three downloadable types have a spinner and a download icon. A download starts only
	 * while that type's spinner reports running as false, so a second tap during a download does
	 * nothing.
	 */
	private RotateLoading loadingOne, loadingThree, loadingFour;
	private ImageView downloadOne, downloadThree, downloadFour;

	/**
	 * These codes are the values selectedType holds. They are final ints with constant
	 * initializers, so they count as constants and can serve as the case labels in
	 * scrollToPosition.
	 */
	private final int typeOneCode = 1;
	private final int typeTwoCode = 2;
	private final int typeThreeCode = 3;
	private final int typeFourCode = 4;
	private final int typeNoneCode = 0;
	private int selectedType = typeNoneCode;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The first inflated view is cached, so a later onCreateView returns the same views with
		// their listeners still attached. Inflating with a null parent means the XML root's layout
		// params are not resolved against container.
		if(rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_edit_image_background, null);
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// backgroundPanel comes from the activity, so editActivity must already be set here;
		// onActivityCreated runs after onCreateView, so rootView is ready for the lookups below.
		backgroundView = editActivity.backgroundPanel;
		bgTypeOne = rootView.findViewById(R.id.bg_type_one);
		bgTypeTwo = rootView.findViewById(R.id.bg_type_two);
		bgTypeThree = rootView.findViewById(R.id.bg_type_three);
		bgTypeFour = rootView.findViewById(R.id.bg_type_four);
		loadingOne = rootView.findViewById(R.id.loading_one);
		loadingThree = rootView.findViewById(R.id.loading_three);
		loadingFour = rootView.findViewById(R.id.loading_four);
		downloadOne = rootView.findViewById(R.id.download_one);
		downloadThree = rootView.findViewById(R.id.download_three);
		downloadFour = rootView.findViewById(R.id.download_four);
		decodeOptions = new BitmapFactory.Options();
		decodeOptions.inSampleSize = 1;
		decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		bgTypeOne.setOnClickListener(this);
		bgTypeTwo.setOnClickListener(this);
		bgTypeThree.setOnClickListener(this);
		bgTypeFour.setOnClickListener(this);
		// 初始化BackgroundResourceUtils
		if (CameraApplication.getAppContext() != null) {
			// Skipped when the application context is null; the download checks below use the
			// fragment's own context either way.
			BackgroundResourceUtils.init(CameraApplication.getAppContext());
		}
		// 已下载的类型隐藏下载图标
		if (BackgroundResourceUtils.isTypeOneDownloaded(getContext().getApplicationContext())) {
			downloadOne.setVisibility(View.GONE);
		}
		if (BackgroundResourceUtils.isTypeThreeDownloaded(getContext().getApplicationContext())) {
			downloadThree.setVisibility(View.GONE);
		}
		if (BackgroundResourceUtils.isTypeFourDownloaded(getContext().getApplicationContext())) {
			downloadFour.setVisibility(View.GONE);
		}
	}

	/**
	 * Called by showTypeOne whenever adapterOne is null, which is the first showing and every
	 * showing after backToMain has released it. Views are looked up again in the same rootView, so
	 * only the layout manager and adapter are new objects.
	 */
	private void initTypeOneView() {
		layoutOne = rootView.findViewById(R.id.bg_type_one_layout);
		backOne = rootView.findViewById(R.id.bg_type_one_back_to_type);
		listOne = rootView.findViewById(R.id.bg_type_one_list);
		layoutManagerOne = new SpeedLinearLayoutManager(getContext());
		layoutManagerOne.setOrientation(LinearLayoutManager.HORIZONTAL);
		listOne.setLayoutManager(layoutManagerOne);
		adapterOne = new BgTypeOneAdapter(getContext(), this);
		listOne.setAdapter(adapterOne);
		backOne.setOnClickListener(this);
	}

	/**
	 * Same setup as initTypeOneView, for the type three list.
	 */
	private void initTypeThreeView() {
		layoutThree = rootView.findViewById(R.id.bg_type_three_layout);
		backThree = rootView.findViewById(R.id.bg_type_three_back_to_type);
		listThree = rootView.findViewById(R.id.bg_type_three_list);
		layoutManagerThree = new SpeedLinearLayoutManager(getContext());
		layoutManagerThree.setOrientation(LinearLayoutManager.HORIZONTAL);
		listThree.setLayoutManager(layoutManagerThree);
		adapterThree = new BgTypeThreeAdapter(getContext(), this);
		listThree.setAdapter(adapterThree);
		backThree.setOnClickListener(this);
	}

	/**
	 * Same setup as initTypeOneView, for the type four list.
	 */
	private void initTypeFourView() {
		layoutFour = rootView.findViewById(R.id.bg_type_four_layout);
		backFour = rootView.findViewById(R.id.bg_type_four_back_to_type);
		listFour = rootView.findViewById(R.id.bg_type_four_list);
		layoutManagerFour = new SpeedLinearLayoutManager(getContext());
		layoutManagerFour.setOrientation(LinearLayoutManager.HORIZONTAL);
		listFour.setLayoutManager(layoutManagerFour);
		adapterFour = new BgTypeFourAdapter(getContext(), this);
		listFour.setAdapter(adapterFour);
		backFour.setOnClickListener(this);
	}

	/**
	 * One listener serves the four type buttons and the four back buttons, matched by identity.
	 * For types one, three and four the list opens at once if the files are on disk. Otherwise,
	 * with no network a toast is shown; with a network, a download starts unless that type's
	 * spinner is already running.
	 */
	@Override
	public void onClick(View view) {
		if(view == bgTypeOne) {
			// selectedType is set even when the list cannot open yet, so later selections scroll
			// the list of the last tapped type.
			selectedType = typeOneCode;
			if (BackgroundResourceUtils.isTypeOneDownloaded(getContext().getApplicationContext())) {
				showTypeOne();
			} else {
				if(!ConfigUtils.isNetworkAvailable(getContext().getApplicationContext())) {
					if(getActivity() != null) {
						try {
							ToastCompat.makeText(getActivity(), "No network").show();
						} catch(Exception e) {
						}
					}
				} else if(!loadingOne.running) {
					// A two-slot array lets the anonymous callback write both times: onStart fills
					// slot 0 and onSuccess slot 1. Their difference is the recorded duration in
					// milliseconds; a start of 1000 and an end of 3500 record 2500.
					final long[] timesOne = new long[2];
					// Type one uses index 0 of typeUrls and typeNames, and types three and four
					// use 1 and 2, since type two has nothing to download.
					ResourceDownloadHelper.download(
							getContext().getApplicationContext(),
							BackgroundResourceUtils.typeUrls[0],
							BackgroundResourceUtils.typeOneDir(getContext().getApplicationContext()),
							"ByTypeOne.zip",
							BackgroundResourceUtils.typeNames[0],
							new IResourceDownloadCallback() {
								@Override
								public void onStart() {
									timesOne[0] = System.currentTimeMillis();
									loadingOne.startLoading();
									// The icon stays hidden after a success, because the type is
									// then on disk; only onFailure shows it again.
									downloadOne.setVisibility(View.GONE);
								}

								@Override
								public void onSuccess() {
									timesOne[1] = System.currentTimeMillis();
									if (getContext() != null) {
										// getContext is checked because the callback can arrive
										// after the fragment has been detached.
										StatistTimeUtils.recordTime(getContext(),
												timesOne[1] - timesOne[0]);
									}
									loadingOne.stopLoading();
									// The download can finish after the fragment is hidden or the
									// background mode has ended. The files are still saved, so the
									// next tap takes the downloaded branch and shows the list.
									if (isVisible() && editActivity != null && editActivity.currentMode == 12) {
										showTypeOne();
									}
								}

								@Override
								public void onFailure() {
									if (getActivity() != null) {
										try {
											ToastCompat.makeText(getActivity(), "error!").show();
										} catch (Exception e) {
										}
									}
									loadingOne.stopLoading();
									// Showing the icon again marks the type as still missing, and
									// the next tap goes through the download branch again unless
									// the files are found on disk.
									downloadOne.setVisibility(View.VISIBLE);
								}
							});
				}
			}
		} else if(view == bgTypeTwo) {
			selectedType = typeTwoCode;
			// Type two has no download step. Its list is built the first time it is tapped, and
			// again after backToMain has cleared adapterTwo.
			if (adapterTwo == null) {
				layoutTwo = rootView.findViewById(R.id.bg_type_two_layout);
				backTwo = rootView.findViewById(R.id.bg_type_two_back_to_type);
				listTwo = rootView.findViewById(R.id.bg_type_two_list);
				layoutManagerTwo = new SpeedLinearLayoutManager(getContext());
				layoutManagerTwo.setOrientation(LinearLayoutManager.HORIZONTAL);
				listTwo.setLayoutManager(layoutManagerTwo);
				adapterTwo = new BgTypeTwoAdapter(getContext(), this);
				listTwo.setAdapter(adapterTwo);
				backTwo.setOnClickListener(this);
			}
			// The fill type is set before applyBitmapRect, which turns on a white color fill; the
			// lines below then replace white with the color at position 1.
			backgroundView.setFillBitmapType("type_two");
			applyBitmapRect();
			// 默认选中第一个颜色
			adapterTwo.selectedPosition = 1;
			adapterTwo.notifyDataSetChanged();
			if (adapterTwo.listener != null) {
				// Calling the listener directly applies the color with no user tap. Position 1
				// takes the parsed-color branch of onFillColorSelected, which also shows the
				// commit and compare buttons.
				adapterTwo.listener.onFillColorSelected(1, adapterTwo.colors[1]);
			}
			layoutTwo.setVisibility(View.VISIBLE);
		} else if(view == bgTypeThree) {
			// Types three and four repeat the type one flow, each with its own spinner, icon,
			// directory, zip name and time array.
			selectedType = typeThreeCode;
			if (BackgroundResourceUtils.isTypeThreeDownloaded(getContext().getApplicationContext())) {
				showTypeThree();
			} else {
				if(!ConfigUtils.isNetworkAvailable(getContext().getApplicationContext())) {
					if(getActivity() != null) {
						try {
							ToastCompat.makeText(getActivity(), "No network").show();
						} catch(Exception e) {
						}
					}
				} else if(!loadingThree.running) {
					final long[] timesThree = new long[2];
					ResourceDownloadHelper.download(
							getContext().getApplicationContext(),
							BackgroundResourceUtils.typeUrls[1],
							BackgroundResourceUtils.typeThreeDir(getContext().getApplicationContext()),
							"ByTypeThree.zip",
							BackgroundResourceUtils.typeNames[1],
							new IResourceDownloadCallback() {
								@Override
								public void onStart() {
									timesThree[0] = System.currentTimeMillis();
									loadingThree.startLoading();
									downloadThree.setVisibility(View.GONE);
								}

								@Override
								public void onSuccess() {
									timesThree[1] = System.currentTimeMillis();
									if (getContext() != null) {
										StatistTimeUtils.recordTime(getContext(),
												timesThree[1] - timesThree[0]);
									}
									loadingThree.stopLoading();
									if (isVisible() && editActivity != null && editActivity.currentMode == 12) {
										showTypeThree();
									}
								}

								@Override
								public void onFailure() {
									if (getActivity() != null) {
										try {
											ToastCompat.makeText(getActivity(), "error!").show();
										} catch (Exception e) {
										}
									}
									loadingThree.stopLoading();
									downloadThree.setVisibility(View.VISIBLE);
								}
							});
				}
			}
		} else if(view == bgTypeFour) {
			selectedType = typeFourCode;
			if (BackgroundResourceUtils.isTypeFourDownloaded(getContext().getApplicationContext())) {
				showTypeFour();
			} else {
				if(!ConfigUtils.isNetworkAvailable(getContext().getApplicationContext())) {
					if(getActivity() != null) {
						try {
							ToastCompat.makeText(getActivity(), "No network").show();
						} catch(Exception e) {
						}
					}
				} else if(!loadingFour.running) {
					final long[] timesFour = new long[2];
					ResourceDownloadHelper.download(
							getContext().getApplicationContext(),
							BackgroundResourceUtils.typeUrls[2],
							BackgroundResourceUtils.typeFourDir(getContext().getApplicationContext()),
							"ByTypeFour.zip",
							BackgroundResourceUtils.typeNames[2],
							new IResourceDownloadCallback() {
								@Override
								public void onStart() {
									timesFour[0] = System.currentTimeMillis();
									loadingFour.startLoading();
									downloadFour.setVisibility(View.GONE);
								}

								@Override
								public void onSuccess() {
									timesFour[1] = System.currentTimeMillis();
									if (getContext() != null) {
										StatistTimeUtils.recordTime(getContext(),
												timesFour[1] - timesFour[0]);
									}
									loadingFour.stopLoading();
									if (isVisible() && editActivity != null && editActivity.currentMode == 12) {
										showTypeFour();
									}
								}

								@Override
								public void onFailure() {
									if (getActivity() != null) {
										try {
											ToastCompat.makeText(getActivity(), "error!").show();
										} catch (Exception e) {
										}
									}
									loadingFour.stopLoading();
									downloadFour.setVisibility(View.VISIBLE);
								}
							});
				}
			}
		} else if(view == backOne) {
			// Each back button hides its list and clears its selection but leaves backgroundView
			// and the current fill as they are; the main image comes back only through backToMain.
			selectedType = typeNoneCode;
			layoutOne.setVisibility(View.GONE);
			adapterOne.clearSelection();
		} else if(view == backTwo) {
			selectedType = typeNoneCode;
			layoutTwo.setVisibility(View.GONE);
			adapterTwo.clearSelection();
		} else if(view == backThree) {
			selectedType = typeNoneCode;
			layoutThree.setVisibility(View.GONE);
			adapterThree.clearSelection();
		} else if(view == backFour) {
			selectedType = typeNoneCode;
			layoutFour.setVisibility(View.GONE);
			adapterFour.clearSelection();
		}
	}

	/**
	 * Copies the on-screen rect of the image into backgroundView and scales mainBitmap to that
	 * size. For example, a 540.4 × 720.6 rect gives a 540 × 721 bitmap. If the rect is null or any
	 * step throws, mainImage is made visible again so the image never disappears.
	 */
	private void applyBitmapRect() {
		try {
			RectF bitmapRect = editActivity.mainImage.getBitmapRect();
			// mainImage is hidden before the rect is checked, so both the null branch and the
			// catch must show it again.
			editActivity.mainImage.setVisibility(View.GONE);
			if(bitmapRect != null) {
				// The rect is also copied into plain float fields. Its rounded width and height
				// size the scaled source, so a side under half a pixel rounds to 0,
				// createScaledBitmap throws, and the catch restores mainImage.
				backgroundView.bitmapRect = bitmapRect;
				backgroundView.rectLeft = backgroundView.bitmapRect.left;
				backgroundView.rectTop = backgroundView.bitmapRect.top;
				backgroundView.rectRight = backgroundView.bitmapRect.right;
				backgroundView.rectBottom = backgroundView.bitmapRect.bottom;
				// 按显示区域缩放原图
				backgroundView.sourceBitmap = Bitmap.createScaledBitmap(editActivity.mainBitmap,
						Math.round(backgroundView.bitmapRect.width()),
						Math.round(backgroundView.bitmapRect.height()), true);
				backgroundView.bitmapWidth = backgroundView.sourceBitmap.getWidth();
				backgroundView.bitmapHeight = backgroundView.sourceBitmap.getHeight();
				backgroundView.setVisibility(View.VISIBLE);
				backgroundView.refreshView();
				// Every call resets the fill to plain white, so a newly opened type starts without
				// the previous type's image or color.
				backgroundView.setIsFillColor(true);
				backgroundView.setFillColor(Color.WHITE);
			} else {
				editActivity.mainImage.setVisibility(View.VISIBLE);
			}
		} catch(Exception e) {
			editActivity.mainImage.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Called from onClick and from the download success callback. The adapter is created only when
	 * missing, but the refresh runs on every showing.
	 */
	public void showTypeOne() {
		if (adapterOne == null) {
			initTypeOneView();
		}
		refreshTypeOne();
		layoutOne.setVisibility(View.VISIBLE);
	}

	/**
	 * Because this runs on every showing, the source bitmap is rebuilt from the current main
	 * bitmap and on-screen rect each time a list opens.
	 */
	private void refreshTypeOne() {
		backgroundView.setFillBitmapType("type_one");
		applyBitmapRect();
		adapterOne.refresh();
	}

	/**
	 * Same flow as showTypeOne for type three.
	 */
	public void showTypeThree() {
		if (adapterThree == null) {
			initTypeThreeView();
		}
		refreshTypeThree();
		layoutThree.setVisibility(View.VISIBLE);
	}

	private void refreshTypeThree() {
		backgroundView.setFillBitmapType("type_three");
		applyBitmapRect();
		adapterThree.refresh();
	}

	/**
	 * Same flow as showTypeOne for type four.
	 */
	public void showTypeFour() {
		if (adapterFour == null) {
			initTypeFourView();
		}
		refreshTypeFour();
		layoutFour.setVisibility(View.VISIBLE);
	}

	private void refreshTypeFour() {
		backgroundView.setFillBitmapType("type_four");
		applyBitmapRect();
		adapterFour.refresh();
	}

	/**
	 * Any exception is swallowed, so setup can stop partway with some views already changed.
	 * backToMain sets currentMode back to 0.
	 */
	public void onShow() {
		try {
			if(editActivity != null) {
				// The download callbacks open a list only while currentMode still holds this
				// value.
				editActivity.currentMode = 12;
				editActivity.compareImage.setImageBitmap(editActivity.mainBitmap);
				// Scaling stays off for the whole mode; backToMain turns it on again for mainImage
				// only.
				editActivity.compareImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
				editActivity.compareImage.setScaleEnabled(false);
				editActivity.compareImage.setVisibility(View.GONE);
				if(editActivity.mainBitmap != null) {
					// The mutable copy is the undo point for backToMain. If mainBitmap is null
					// here, originalBitmap keeps whatever value it had before.
					originalBitmap = editActivity.mainBitmap.copy(editActivity.mainBitmap.getConfig(), true);
				}
				editActivity.mainImage.setImageBitmap(editActivity.mainBitmap);
				editActivity.mainImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
				editActivity.mainImage.setScaleEnabled(false);
				// Commit and compare stay hidden until a fill is picked, and showEditControls
				// shows them again.
				editActivity.commitButton.setVisibility(View.GONE);
				editActivity.compareButton.setVisibility(View.GONE);
			}
		} catch(Exception e) {
		}
	}

	/**
	 * Reached only after a non-zero item in either list has been applied.
	 */
	private void showEditControls() {
		editActivity.commitButton.setVisibility(View.VISIBLE);
		editActivity.compareButton.setVisibility(View.VISIBLE);
	}

	/**
	 * The compound bitmap must be taken before backToMain runs, because backToMain recycles
	 * sourceBitmap and fillBitmap. Setting applied first makes backToMain keep the new main
	 * bitmap instead of restoring originalBitmap.
	 */
	public void applyBackground() {
		editActivity.setEditedBitmap(backgroundView.getCompoundBitmap());
		applied = true;
		backToMain();
	}

	/**
	 * Position 0 resets to a white color fill and does not scroll, redraw or show the edit
	 * controls. Any other position scrolls the open list to the item and switches backgroundView
	 * to an image fill decoded from sourceFile.
	 */
	@Override
	public void onFillImageSelected(int position, String sourceFile) {
		if (position == 0) {
			backgroundView.setIsFillColor(true);
			backgroundView.setFillColor(Color.WHITE);
		} else {
			scrollToPosition(position);
			// OutOfMemoryError is caught alongside Exception because it is an Error and would
			// otherwise escape. If decoding throws, the fill lines are skipped and only a toast is
			// shown.
			try {
				Bitmap bitmap = BitmapFactory.decodeFile(sourceFile, decodeOptions);
				backgroundView.setIsFillColor(false);
				backgroundView.setFillBitmap(bitmap);
				backgroundView.refreshView();
				showEditControls();
			} catch (Exception | OutOfMemoryError e) {
				if (getActivity() != null) {
					try {
						ToastCompat.makeText(getActivity(), R.string.edit_error).show();
					} catch (Exception e1) {
					}
				}
			}
		}
	}

	private void scrollToPosition(int position) {
		// Stays null for typeNoneCode or any unlisted code, and then nothing scrolls.
		RecyclerView targetListView = null;
		switch(selectedType) {
			case typeNoneCode:
				break;
			case typeOneCode:
				targetListView = listOne;
				break;
			case typeTwoCode:
				targetListView = listTwo;
				break;
			case typeThreeCode:
				targetListView = listThree;
				break;
			case typeFourCode:
				targetListView = listFour;
				break;
		}
		if(targetListView != null) {
			RecyclerViewHelper.scrollToPosition(targetListView, position);
		}
	}

	/**
	 * Position 0 gives white. Any other code must be six or eight hex digits without the '#': for
	 * example, "FF0000" becomes "#FF0000" and parses to opaque red. Color.parseColor throws
	 * IllegalArgumentException on other input, and nothing here catches it.
	 */
	@Override
	public void onFillColorSelected(int position, String colorCode) {
		if (position == 0) {
			backgroundView.setIsFillColor(true);
			backgroundView.setFillColor(Color.WHITE);
		} else {
			scrollToPosition(position);
			backgroundView.setIsFillColor(true);
			backgroundView.setFillColor(Color.parseColor("#" + String.valueOf(colorCode)));
			backgroundView.refreshView();
			showEditControls();
		}
	}

	public void backToMain() {
		// Ends the background mode whether or not the result was applied, setting the bottom
		// gallery back to item 0 and hiding the bottom buttons.
		editActivity.currentMode = 0;
		editActivity.bottomGallery.setCurrentItem(0);
		editActivity.bottomButtonLayout.setVisibility(View.GONE);
		editActivity.currentEditName.setText("");
		if(backgroundView != null) {
			try {
				// The isRecycled check lets backToMain run more than once without recycling the
				// same bitmap twice.
				if (backgroundView.sourceBitmap != null && !backgroundView.sourceBitmap.isRecycled()) {
					backgroundView.sourceBitmap.recycle();
					backgroundView.sourceBitmap = null;
				}
				if (backgroundView.fillBitmap != null && !backgroundView.fillBitmap.isRecycled()) {
					backgroundView.fillBitmap.recycle();
					backgroundView.fillBitmap = null;
				}
			} catch (Exception e) {
			}
			// backgroundView is hidden even when recycling threw, so it never stays over the
			// restored main image.
			backgroundView.setVisibility(View.GONE);
		}
		// When applied, the main bitmap already holds the compound result. Otherwise the copy
		// taken in onShow is put back, which discards any background preview.
		if(applied) {
			editActivity.mainImage.setVisibility(View.VISIBLE);
			editActivity.mainImage.setScaleEnabled(true);
		} else {
			editActivity.setEditedBitmap(originalBitmap);
			editActivity.mainImage.setVisibility(View.VISIBLE);
			editActivity.mainImage.setScaleEnabled(true);
		}
		// Cleared here, so the next session starts unapplied even if applyBackground was the
		// caller.
		applied = false;
		editActivity.compareImage.setVisibility(View.GONE);
		editActivity.compareButton.setVisibility(View.GONE);
		if(layoutOne != null) layoutOne.setVisibility(View.GONE);
		if(layoutTwo != null) layoutTwo.setVisibility(View.GONE);
		if(layoutThree != null) layoutThree.setVisibility(View.GONE);
		if(layoutFour != null) layoutFour.setVisibility(View.GONE);
		// Every adapter is dropped so the next showing builds a fresh one. Type two is cleared
		// field by field instead of by release, and the adapterTwo null check in onClick rebuilds
		// it.
		if(adapterOne != null) {
			adapterOne.release();
			adapterOne = null;
		}
		if(adapterTwo != null) {
			adapterTwo.clearSelection();
			adapterTwo.context = null;
			adapterTwo.listener = null;
			adapterTwo.colors = null;
			adapterTwo = null;
		}
		if(adapterThree != null) {
			adapterThree.release();
			adapterThree = null;
		}
		if(adapterFour != null) {
			adapterFour.release();
			adapterFour = null;
		}
	}
}
