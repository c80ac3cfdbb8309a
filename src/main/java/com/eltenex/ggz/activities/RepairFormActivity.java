/*
 * Shared base for repair forms that carry up to three photos. A subclass calls initPhotos after
 * setting its layout. Tapping an image records its slot in tag and opens an action sheet that
 * leads to the gallery or the camera, then to the system crop screen; the cropped bitmap is shown
 * in that slot and uploaded on a background thread. A successful upload stores the returned
 * address in pictures at the same slot. submit joins the filled slots with commas, adds them to
 * the subclass's parameters as pictures and posts the form.
 */
package com.eltenex.ggz.activities;

import java.io.File;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.eltenex.ggz.tools.LoadingDialog;
import com.eltenex.ggz.utils.ActionSheet;
import com.eltenex.ggz.utils.YCFileUpload;
import com.eltenex.ggz.utils.YCUploadCallBack;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报修表单的公共部分：最多三张图片（相册 / 拍照 → 裁剪 → 上传）和提交
 */
public abstract class RepairFormActivity extends BaseActivity implements View.OnClickListener,
		ActionSheet.OnActionSheetSelected, DialogInterface.OnCancelListener {
	/**
	 * Request codes that tell onActivityResult which step of the pick, capture and crop chain has
	 * returned.
	 */
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int RESULT_REQUEST_CODE = 2;
	/**
	 * The camera writes to this one fixed file in the public DCIM folder and the crop step reads
	 * it back, so each capture overwrites the previous one.
	 */
	private static final String IMAGE_FILE_NAME = "image.jpg";

	private ImageView[] images = new ImageView[3];
	/**
	 * Indexed the same way as images; a null entry means that slot has no uploaded picture yet.
	 */
	private String[] pictures = new String[3];// 上传后的图片地址
	/**
	 * Index 0 to 2 of the image tapped last, read by onActivityResult when the crop result comes
	 * back.
	 */
	private int tag;// 第几张图片被点击
	private LoadingDialog dialog;

	/** 图片 image_1..3 点击后选图 */
	protected void initPhotos() {
		int[] ids = { R.id.image_1, R.id.image_2, R.id.image_3 };
		for (int i = 0; i < 3; i++) {
			images[i] = (ImageView) findViewById(ids[i]);
			images[i].setOnClickListener(this);
		}
	}

	/** 提交表单，图片地址以逗号连接放在 pictures 里；成功后提示 okMsg 并关闭 */
	protected void submit(String url, AjaxParams params, final String okMsg) {
		Showdialog();
		String joined = "";
		for (String picture : pictures) {
			if (picture != null) {
				// Null slots are skipped so no empty items appear. With slots 0 and 2 uploaded as
				// a and c the value is "a,c", and with none uploaded it is the empty string.
				joined += (joined.equals("") ? "" : ",") + picture;
			}
		}
		params.put("pictures", joined);
		new FinalHttp().post(url, params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Dissdialog();
				try {
					JSONObject json = new JSONObject((String) t);
					// Only retCode 2000 counts as success and closes the form. Any other code
					// shows the server message and keeps the form filled.
					if (json.getInt("retCode") == 2000) {
						showToast(okMsg);
						finish();
					} else {
						showToast(json.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Dissdialog();
				showToast("网络出现状况，请检查网络");
			}
		});
	}

	@Override
	public void onClick(View view) {
		// Compares each view by identity against the three image views; a view that matches none
		// of them does nothing.
		for (int i = 0; i < 3; i++) {
			if (view == images[i]) {
				tag = i;
				ActionSheet.showSheet(this, this, this);
			}
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}

	/** 0 相册，1 拍照 */
	@Override
	public void onClick(int which) {
		// The action sheet passes 0 for the gallery and 1 for the camera, and any other value does
		// nothing.
		if (which == 0) {
			Intent intentFromGallery = new Intent(Intent.ACTION_GET_CONTENT);
			intentFromGallery.setType("image/*");
			startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);
		} else if (which == 1) {
			Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The capture is written to photoFile rather than returned in the result, which is why
			// the camera branch of onActivityResult ignores data and reopens the file.
			intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile()));
			startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
		}
	}

	private File photoFile() {
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), IMAGE_FILE_NAME);
	}

	/** 裁剪为 100x100 的正方形，结果在 extras 的 "data" 里 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// Output is 100 by 100 pixels at a 1:1 aspect, and return-data asks the crop screen to put
		// the bitmap itself in the result extras.
		intent.putExtra("outputX", 100);
		intent.putExtra("outputY", 100);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled step ends the chain at once, so the slot keeps its earlier image and
		// picture.
		if (resultCode == RESULT_CANCELED) {
			return;
		}
		if (requestCode == CAMERA_REQUEST_CODE) {
			startPhotoZoom(Uri.fromFile(photoFile()));
		} else if (requestCode == IMAGE_REQUEST_CODE) {
			startPhotoZoom(data.getData());
		} else if (requestCode == RESULT_REQUEST_CODE && data != null && data.getExtras() != null) {
			final Bitmap photo = data.getExtras().getParcelable("data");
			// The slot is copied into a final local because tag changes if another image is tapped
			// before this upload ends, and the callback must write to the slot this bitmap belongs
			// to.
			final int slot = tag;
			images[slot].setImageDrawable(new BitmapDrawable(getResources(), photo));
			dialog = new LoadingDialog(this);
			dialog.show();
			// The upload is started on a new thread so the network call does not run on the UI
			// thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					new YCFileUpload().uploadBitmap("http://203.0.113.10:80/ggz5/UploadServlet", "file", photo,
							new YCUploadCallBack() {
								@Override
								public void uploadSuccess(Object obj) {
									dialog.dismiss();
									try {
										// The data field of the upload reply holds the picture
										// address. If the reply cannot be parsed, the slot keeps
										// its earlier value.
										pictures[slot] = new JSONObject((String) obj).getString("data");
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}

								@Override
								public void uploadFailed(Exception e) {
									dialog.dismiss();
									showToast("网络出现状况，请检查网络");
								}
							});
				}
			}).start();
		}
	}
}
