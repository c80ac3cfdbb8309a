package com.eltenex.ggz.activities;

import java.io.File;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltenex.ggz.tools.LoadingDialog;
import com.eltenex.ggz.tools.SharedPreferencesUtils;
import com.eltenex.ggz.utils.ActionSheet;
import com.eltenex.ggz.utils.YCFileUpload;
import com.eltenex.ggz.utils.YCUploadCallBack;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物业报修：报修人信息、问题描述、最多三张图片
 */
public class AddRepairActivity extends BaseActivity implements View.OnClickListener,
		ActionSheet.OnActionSheetSelected, DialogInterface.OnCancelListener {
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int RESULT_REQUEST_CODE = 2;
	private static final String IMAGE_FILE_NAME = "image.jpg";

	private EditText edt_1;// 问题描述
	private ImageView[] images = new ImageView[3];
	private String[] pictures = new String[3];// 上传后的图片地址
	private int tag;// 第几张图片被点击
	private LoadingDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_repair);
		SetTtile("物业报修");
		SetOnbackListener();
		((TextView) findViewById(R.id.textView1)).setText(SharedPreferencesUtils.Read_user_name(this));
		((TextView) findViewById(R.id.textView2)).setText(SharedPreferencesUtils.Read_mobile(this));
		((TextView) findViewById(R.id.textView3)).setText(SharedPreferencesUtils.Read_plot(this));
		edt_1 = (EditText) findViewById(R.id.edt_1);
		int[] ids = { R.id.image_1, R.id.image_2, R.id.image_3 };
		for (int i = 0; i < 3; i++) {
			images[i] = (ImageView) findViewById(ids[i]);
			images[i].setOnClickListener(this);
		}
		((Button) findViewById(R.id.btn_ok)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (req_token() == null || req_token().equals("")) {
					goToLogin();
				} else if (edt_1.getText().toString().trim().equals("")) {
					showToast("请填写报修内容");
				} else {
					repairsInsert();
				}
			}
		});
	}

	/** 提交报修 */
	private void repairsInsert() {
		Showdialog();
		String joined = "";
		for (String picture : pictures) {
			if (picture != null) {
				joined += (joined.equals("") ? "" : ",") + picture;
			}
		}
		AjaxParams params = new AjaxParams();
		params.put("req_token", req_token());
		params.put("title", edt_1.getText().toString().trim());
		params.put("pictures", joined);
		new FinalHttp().post("http://203.0.113.10:80/ggz5/RepairsInsert", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Dissdialog();
				try {
					JSONObject json = new JSONObject((String) t);
					if (json.getInt("retCode") == 2000) {
						showToast("报修成功");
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
		if (which == 0) {
			Intent intentFromGallery = new Intent(Intent.ACTION_GET_CONTENT);
			intentFromGallery.setType("image/*");
			startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);
		} else if (which == 1) {
			Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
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
		intent.putExtra("outputX", 100);
		intent.putExtra("outputY", 100);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_CANCELED) {
			return;
		}
		if (requestCode == CAMERA_REQUEST_CODE) {
			startPhotoZoom(Uri.fromFile(photoFile()));
		} else if (requestCode == IMAGE_REQUEST_CODE) {
			startPhotoZoom(data.getData());
		} else if (requestCode == RESULT_REQUEST_CODE && data != null && data.getExtras() != null) {
			final Bitmap photo = data.getExtras().getParcelable("data");
			final int slot = tag;
			images[slot].setImageDrawable(new BitmapDrawable(getResources(), photo));
			dialog = new LoadingDialog(this);
			dialog.show();
			new Thread(new Runnable() {
				@Override
				public void run() {
					new YCFileUpload().uploadBitmap("http://203.0.113.10:80/ggz5/UploadServlet", "file", photo,
							new YCUploadCallBack() {
								@Override
								public void uploadSuccess(Object obj) {
									dialog.dismiss();
									try {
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
