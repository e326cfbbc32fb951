/*
 * Builds the folder list of an image picker. It queries every external image with its path, folder
 * name and folder id, and folds runs of rows with the same folder id into one BucketItem per
 * folder. It then shows those folders in a grid through GalleryAdapter. Picking a folder replaces
 * this screen with ImagesFragment and passes it the folder id; with no images found, a toast is
 * shown and the activity finishes.
 */
package com.brinelin.imageeditlibrary.picchooser;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.selsavik.hd.camera.selfie.pro.R;
import com.dravotix.common.p062c.ToastCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片的文件夹
 */
public final class BucketsFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.gallery, null);
		// 查询所有图像，得到一个cursor
		ContentResolver cr = getActivity().getContentResolver();
		// Column order matters: index 0 is the file path, 1 the folder name and 2 the folder id,
		// as read below.
		String[] thumbColumns = new String[] { Media.DATA,
				Media.BUCKET_DISPLAY_NAME, Media.BUCKET_ID };
		// Sorting by folder name and then bucket id keeps each folder's rows adjacent. Sorting by modification
		// date descending makes the first row of each folder its newest image, which becomes the
		// cover.
		Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				thumbColumns, null, null,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " ASC, "
						+ MediaStore.Images.Media.BUCKET_ID + " ASC, "
						+ MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		// 对cursor进行遍历，找出缩略图和父目录
		BucketItem bucket = null;
		final List<GridItem> buckets = new ArrayList<GridItem>();
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					// Rows are grouped by bucket id. The name, id and cover path come from the
					// first row of each run.
					if (bucket != null && bucket.id == cursor.getInt(2)) {
						bucket.imageCount++;
					} else {
						bucket = new BucketItem(cursor.getString(1), cursor.getString(0),
								"", cursor.getInt(2));
						buckets.add(bucket);
					}
					cursor.moveToNext();
				}
			}
			cursor.close();
		}
		// The toast is guarded because a failure to show it must not stop the activity from
		// finishing.
		if (buckets.isEmpty()) {
			if (getActivity() != null) {
				try {
					ToastCompat
							.makeText(getActivity(), R.string.no_images)
							.show();
				} catch (Exception e) {
				}
			}
			getActivity().finish();
		} else {
			GridView gv = v.findViewById(R.id.grid);
			gv.setAdapter(new GalleryAdapter(getActivity(), buckets));
			gv.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The grid position maps straight to the list, since the adapter shows buckets
					// in list order.
					int bucketId = ((BucketItem) buckets.get(position)).id;
					// 传递文件夹ID到ImagesFragment
					Bundle bundle = new Bundle();
					bundle.putInt("bucket", bucketId);
					ImagesFragment imagesFragment = new ImagesFragment();
					// The transaction is not added to the back stack, so Back leaves the picker
					// instead of returning to the folder list.
					imagesFragment.setArguments(bundle);
					((SelectPictureActivity) getActivity())
							.getSupportFragmentManager().beginTransaction()
							.replace(android.R.id.content, imagesFragment).disallowAddToBackStack()
							.commit();
				}
			});
		}
		return v;
	}
}
