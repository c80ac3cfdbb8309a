/*
 * Lets a signed-in user publish a post with a title, content and up to three pictures, sent to the
 * WarmInsert endpoint together with the type extra from the launching intent. Tapping an image
 * slot records the slot in tag and opens an action sheet. The gallery or camera image is cropped,
 * shown in that slot and uploaded on a background thread, and the id the server returns is stored
 * in picture1, picture2 or picture3. The submit button checks the token and both fields, then
 * WarmInsert joins the stored ids and posts them.
 */
package com.eltenex.ggz.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.eltenex.ggz.tools.CustomToast;
import com.eltenex.ggz.tools.LoadingDialog;
import com.eltenex.ggz.tools.SharedPreferencesUtils;
import com.eltenex.ggz.utils.ActionSheet;
import com.eltenex.ggz.utils.YCFileUpload;
import com.eltenex.ggz.utils.YCUploadCallBack;

import java.io.File;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布页面
 */
public class AdddedicationActivity extends BaseActivity implements View.OnClickListener,ActionSheet.OnActionSheetSelected,DialogInterface.OnCancelListener {
	
	/**
	 * Request codes route onActivityResult: a gallery pick and a camera capture both lead to a
	 * crop request, and only the crop result carries the bitmap that is shown and uploaded.
	 */
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int RESULT_REQUEST_CODE = 2;
	
	private Button btn_ok;//完成按钮
	private EditText edt_1;//标题编辑框
	private EditText edt_2;//内容编辑框
	/**
	 * Comma-joined picture ids sent with the post, rebuilt from picture1 to picture3 on every
	 * submit.
	 */
	private String pictures="";
	private ImageView image_1;//图片1
	private ImageView image_2;//图片2
	private ImageView image_3;//图片3
	
	/**
	 * Server ids of the uploaded pictures, one per image slot; null until that slot's upload
	 * succeeds and its answer parses.
	 */
	private String picture1;
	private String picture2;
	private String picture3;
	
	/**
	 * Set to 1, 2 or 3 before the action sheet opens, then read again in getImageToView and in the
	 * upload callback, so each of them uses the value it holds at that moment.
	 */
	private int tag;//判断是第几张图片被点击
	
	private LoadingDialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adddedication);
		initview();
	}

	private void initview() {
		SetOnbackListener();
		SetTtile("发布");
		btn_ok = (Button) findViewById(R.id.btn_ok);
		edt_1 = (EditText) findViewById(R.id.edt_1);
		edt_2 = (EditText) findViewById(R.id.edt_2);
		image_1 = (ImageView) findViewById(R.id.image_1);
		image_2 = (ImageView) findViewById(R.id.image_2);
		image_3 = (ImageView) findViewById(R.id.image_3);
		image_1.setOnClickListener(this);
		image_2.setOnClickListener(this);
		image_3.setOnClickListener(this);
		btn_ok.setOnClickListener(new  View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// An empty or missing token sends the user to login instead of posting; otherwise
				// title and content must both be non-blank after trimming before WarmInsert runs.
				if (SharedPreferencesUtils.Read_req_token(
						AdddedicationActivity.this) == null
						|| SharedPreferencesUtils.Read_req_token(
								AdddedicationActivity.this)
								.equals("")) {
					Intent intent = new Intent(
							AdddedicationActivity.this, LoginActivity.class);
					startActivity(intent);

				} else {
					//在这里进行判断空操作
					if (edt_1.getText().toString().trim().equals("")) {
						showToast("请填写标题");
					} else if (edt_2.getText().toString().trim().equals("")) {
						showToast("请填写内容信息");
					} else {
						WarmInsert();
					}
				}			
			}
		});
	}
	

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.image_1:
			tag = 1;
			ActionSheet.showSheet(this, this, this);
			break;
			
		case R.id.image_2:
			tag = 2;
			ActionSheet.showSheet(this, this, this);
			
			break;
		case R.id.image_3:
			tag = 3;
			ActionSheet.showSheet(this, this, this);
			break;
		}	
	}
	/**
	 * 
	 * 发布温暖信息接口
	 * 
	 */
	private void WarmInsert() {
		Showdialog();
		// Joins the non-null ids in slot order with commas and skips the nulls; for example
		// picture1 null, picture2 "a", picture3 "b" gives "a,b", and all three null gives an empty
		// string.
		if (picture1==null&&picture2==null&&picture3==null) {
			pictures="";
		}else if(picture1 == null && picture2 !=null  &&  picture3 !=null){
			pictures=(picture2+","+picture3);
		}else if( picture1 !=null && picture2==null  && picture3 !=null){
			pictures=(picture1+","+picture3);
		}else if( picture1 !=null && picture2!=null  && picture3 ==null){
			pictures=(picture1+","+picture2);
		}else if( picture1 !=null && picture2!=null  && picture3 !=null){
			pictures=(picture1+","+picture2+","+picture3);
		}else if(  picture1 ==null && picture2==null  && picture3 !=null){
			pictures=picture3;
		}else if(  picture1 ==null && picture2!=null  && picture3 ==null){
			pictures=picture2;
		}else if( picture1 !=null && picture2 ==null  && picture3 ==null){
			pictures=picture1;
		}
		String title=edt_1.getText().toString().trim();
		String content=edt_2.getText().toString().trim();
		AjaxParams params=new AjaxParams();
		params.put("req_token", req_token());
		params.put("title", title);
		params.put("content", content);
		// Comes from the intent that started this screen and tells the server which kind of post
		// to store.
		params.put("type", getIntent().getStringExtra("type"));//判断是哪个温暖信息
		params.put("pictures",pictures);
		System.out.println("传输数据"+pictures);
		FinalHttp ht=new FinalHttp();
		ht.post("http://203.0.113.10:80/ggz5/WarmInsert", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				System.out.println("返回数据"+t);
				try {
					JSONObject json=new JSONObject((String)t);
					int ret=json.getInt("retCode");
					// retCode 2000 means the post was stored, so the screen closes; any other code
					// shows the server's msg and keeps the form. Every branch, including a parse
					// error, dismisses the loading dialog opened at the start.
					if (ret==2000) {
						showToast("添加成功");
						Dissdialog();
						finish();
					}else {
						showToast(json.getString("msg"));
						Dissdialog();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Dissdialog();
					showToast("网络出现状况，请检查网络");
				}
				super.onSuccess(t);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				System.out.println("返回错误"+strMsg);
				Dissdialog();
				showToast("网络出现状况，请检查网络");
			}
		});	
		
	}



	@Override
	public void onCancel(DialogInterface arg0) {
	
	}

	@Override
	public void onClick(int which) {
		// which 0 opens any app that returns an image; which 1 opens the camera.
		switch (which) {
		case 0:
			Intent intentFromGallery = new Intent();
			intentFromGallery.setType("image/*"); // 设置文件类型
			intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);
			break;
			
		case 1:
			Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// 判断存储卡是否可以用，可用进行存储
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
				intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(path,IMAGE_FILE_NAME)));
			}
			startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
			break;
		}
	}
	private static final String IMAGE_FILE_NAME = "image.jpg";
	/**
	 * Asks a crop activity for a 1:1 crop scaled to 100 by 100 pixels and returned inline as the
	 * "data" extra, because return-data is true; the answer arrives under RESULT_REQUEST_CODE.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 100);
		intent.putExtra("outputY", 100);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick, capture or crop stops the chain here, so no crop or upload starts.
		if (resultCode == RESULT_CANCELED) {
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}
		// 拍照
		if (requestCode == CAMERA_REQUEST_CODE) {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
				File tempFile = new File(path,IMAGE_FILE_NAME);
				startPhotoZoom(Uri.fromFile(tempFile));
			} else {
				Toast.makeText(getApplicationContext(), "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
			}

		} else if (requestCode == IMAGE_REQUEST_CODE) {
			// 将保存在本地的图片取出并缩小后显示在界面上
			startPhotoZoom(data.getData());
		} else if (requestCode == RESULT_REQUEST_CODE) {
			// 处理结果
			if (data != null) {
				// Only the crop result reaches getImageToView; the loading dialog shown here is
				// closed by the upload callbacks.
				dialog =new LoadingDialog(this);
				dialog.show();
				getImageToView(data);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	private void getImageToView(Intent data) {
		Bundle extras = data.getExtras();
		if (extras != null) {
			// The cropped bitmap is shown in the slot named by tag before the upload starts, so
			// the preview appears even when the upload fails.
			final Bitmap photo = extras.getParcelable("data");
			Drawable drawable = new BitmapDrawable(getResources(), photo);
			if (tag==1) {
				image_1.setImageDrawable(drawable);
			} else if (tag==2) {
				image_2.setImageDrawable(drawable);
			}else if (tag==3) {
				image_3.setImageDrawable(drawable);
			}
			// The upload runs off the main thread; YCFileUpload delivers its callbacks on the main
			// thread, where they touch views and fields.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						
					   YCFileUpload fileUpload=new YCFileUpload();
					fileUpload.uploadBitmap("http://203.0.113.10:80/ggz5/UploadServlet", "file", photo, new YCUploadCallBack() {
							
						@Override
						public void uploadSuccess(Object obj) {
								/*把图片上传到服务器之后在这里返回地址*/
								Log.e("---", "---");
								Log.e("上传图片返回结果：", (String)obj);
								try {
									// The answer is JSON whose "data" field holds the stored
									// picture id; WarmInsert later joins these ids.
									String filee  = new JSONObject((String)obj).getString("data");
									if (tag==1) {
										picture1=filee;
									} else if (tag==2) {
										picture2=filee;
									}else if (tag==3) {
										picture3=filee;
									}
								
									dialog.dismiss();
									System.out.println("我的图片地址"+picture1+"\n"+picture2+"\n"+picture3);
								} catch (JSONException e) {
									e.printStackTrace();
									dialog.dismiss();
									CustomToast.showToast(getBaseContext(), "网络出现状况，请检查网络", 1000);
								}
						}
						
							@Override
							public void uploadFailed(Exception e) {
								dialog.dismiss();
								CustomToast.showToast(getBaseContext(), "网络出现状况，请检查网络", 1000);
							}
						});
					} catch (Exception e) {
					}
				}
			}).start();
		}
	}

}
