/*
 * Lets the user edit their profile and avatar. Text fields are filled from saved preferences plus
 * one server query, then changed in small dialogs; the text views hold the edits until the confirm
 * button posts them, and the preferences are overwritten only after the server accepts. For the
 * avatar, the action-sheet choice starts the gallery or the camera, the request codes lead each
 * result to a square crop, and the cropped bitmap is shown and uploaded off the main thread. The
 * path the server returns goes through head_pic to a second request that records it, and the
 * loading dialog stays up until that chain ends.
 */
package com.eltenex.ggz.activities;

import android.app.AlertDialog;
import android.app.Dialog;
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
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.eltenex.ggz.bean.User;
import com.eltenex.ggz.tools.CustomToast;
import com.eltenex.ggz.tools.LoadingDialog;
import com.eltenex.ggz.tools.SharedPreferencesUtils;
import com.eltenex.ggz.utils.ActionSheet;
import com.eltenex.ggz.utils.BaseDialog;
import com.eltenex.ggz.utils.HttpResult;
import com.eltenex.ggz.utils.YCFileUpload;
import com.eltenex.ggz.utils.YCUploadCallBack;
import com.eltenex.ggz.view.CircularImage;

import java.io.File;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 编辑个人信息
 * 
 *
 */
public class EditInfoActivity extends BaseActivity implements ActionSheet.OnActionSheetSelected, DialogInterface.OnCancelListener {

	/* 用来标识请求照相功能的activity */
	private static final int CAMERA_REQUEST_CODE = 1;
	/* 用来标识请求gallery的activity */
	private static final int IMAGE_REQUEST_CODE = 0;
	/* 用来标识请求裁剪图片后的activity */
	private static final int RESULT_REQUEST_CODE = 2;
	// 调用照相机返回图片文件
	private static final String IMAGE_FILE_NAME = "image.jpg";
	/**
	 * Image loader that fetches the remote head picture into the circular view in assignControl.
	 */
	private FinalBitmap bitmap;
	private TextView txt_edit_name,txt_edit_xingie,txt_edit_job,txt_edit_sign,txt_edit_tag,txt_edit_time,txt_edit_phone;
	private RelativeLayout rel_edit_2,rel_edit_3,rel_edit_4,rel_edit_5,rel_edit_6;
	private CircularImage iamge_edit_head;
	private Button btn_edit_sure;
	/**
	 * Loading dialog for the avatar chain only: created when a crop result arrives, dismissed by
	 * the upload-failure, JSON-error and photo-update callbacks.
	 */
	private LoadingDialog dialog;
	/**
	 * Path returned by the upload response; written on the upload thread, then posted and saved by
	 * UserUpdatePhoto.
	 */
	private String head_pic;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_info);
		 // Must exist before assignControl runs, because assignControl calls bitmap.display.
		 bitmap  = FinalBitmap.create(this);//初始化FinalBitmap模块
		 
		// Viewinit has to come first: assignControl writes into the view fields it looks up, and
		// they would still be null otherwise.
		Viewinit();
		assignControl();
	}
	
	private void Viewinit() {
		SetTtile("编辑资料");
		SetOnbackListener();
		
		txt_edit_name = (TextView) findViewById(R.id.txt_edit_name);
		txt_edit_xingie = (TextView) findViewById(R.id.txt_edit_xingie);
		txt_edit_job = (TextView) findViewById(R.id.txt_edit_job);
		txt_edit_sign = (TextView) findViewById(R.id.txt_edit_sign);
		txt_edit_tag = (TextView) findViewById(R.id.txt_edit_tag);
		txt_edit_time = (TextView) findViewById(R.id.txt_edit_time);
		txt_edit_phone = (TextView) findViewById(R.id.txt_edit_phone);
		rel_edit_2 = (RelativeLayout) findViewById(R.id.rel_edit_2);//昵称修改
		rel_edit_3 = (RelativeLayout) findViewById(R.id.rel_edit_3);//性别修改
		rel_edit_4 = (RelativeLayout) findViewById(R.id.rel_edit_4);//工作修改
		rel_edit_5 = (RelativeLayout) findViewById(R.id.rel_edit_5);//标签修改
		rel_edit_6 = (RelativeLayout) findViewById(R.id.rel_edit_6);//签名修改
		// One listener class serves all five rows and picks the editor by view id.
		rel_edit_2.setOnClickListener(new onclick());
		rel_edit_3.setOnClickListener(new onclick());
		rel_edit_4.setOnClickListener(new onclick());
		rel_edit_5.setOnClickListener(new onclick());
		rel_edit_6.setOnClickListener(new onclick());
		iamge_edit_head = (CircularImage) findViewById(R.id.iamge_edit_head);
		iamge_edit_head.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The activity is passed as both the selection listener and the cancel listener,
				// so a chosen item arrives at onClick(int).
				ActionSheet.showSheet(EditInfoActivity.this, EditInfoActivity.this, EditInfoActivity.this);
			}
		});
		btn_edit_sure = (Button) findViewById(R.id.btn_edit_sure);
		btn_edit_sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Shows the loading indicator before the request; Dissdialog hides it again in
				// both the success and failure callbacks of userUpdate.
				EditInfoActivity.this.Showdialog();
				EditInfoActivity.this.userUpdate();
			}
		});
	}
	/**
	 * 性别修改
	 * */
	public void ShowSetSexDialog() {
		// Sex editor shown as a full-width bottom sheet; it only changes txt_edit_xingie, and
		// nothing is sent until the confirm button is pressed.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final AlertDialog dialog = builder.create();
		dialog.setCancelable(true);// 用户可以点击后退键关闭Dialog
		dialog.setCanceledOnTouchOutside(true);// 用户可以点击用户区域外部关闭Dialog

		View view = View.inflate(this, R.layout.dialog_set_sex, null);
		dialog.setView(view, 0, 0, 0, 0);

		/** 获取所有资源 */
		Button df_myself_sex_hideMenu = (Button) view.findViewById(R.id.df_myself_sex_hideMenu);
		Button df_myself_sex_title = (Button) view.findViewById(R.id.df_myself_sex_title);
		Button df_myself_sex_openPhtots = (Button) view.findViewById(R.id.df_myself_sex_openPhtots);
	
		df_myself_sex_title.setOnClickListener(new View.OnClickListener() {
			//编辑性别
			public void onClick(View arg0) {
				txt_edit_xingie.setText("男");
				dialog.dismiss();
			}
		});
		df_myself_sex_openPhtots.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				txt_edit_xingie.setText("女");
				dialog.dismiss();
			}
		});
		df_myself_sex_hideMenu.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});

		dialog.show(); // 必须放在下面
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM); // 必须设置
		window.setWindowAnimations(R.style.personal_info_bottom_dialog);
		WindowManager.LayoutParams lp = window.getAttributes();
		// Makes the sheet slightly translucent.
		lp.alpha = 0.8f;
		WindowManager manager = getWindowManager();
		Display display = manager.getDefaultDisplay(); 
		// Gives the bottom sheet the full display width instead of the default dialog width.
		lp.width = display.getWidth();
		window.setAttributes(lp);
	}
	/**
	 * flag matches the row that was tapped: "2" nickname, "4" job, "5" tag, "6" signature. Sex
	 * ("3") has its own dialog, and any other flag leaves the title and input empty, so confirm
	 * then only closes the dialog.
	 */
	public void showBaseDialog(final String flag){
		final View v = View.inflate(this, R.layout.dialog_input_info, null);
		TextView txt_dgi_sure = (TextView)v.findViewById(R.id.txt_dgi_sure);
		TextView txt_dgi_cancle = (TextView) v.findViewById(R.id.txt_dgi_cancle);
		TextView txt_dgi_title = (TextView) v.findViewById(R.id.txt_dgi_title);
		final EditText edtTxt_dgi_content = (EditText) v.findViewById(R.id.edtTxt_dgi_content);
		final Dialog builder = new BaseDialog(this);
		builder.setContentView(v);
		
		builder.show();
		// Pre-fills the input with the current value, so confirming without typing keeps that
		// value.
		if(flag.equals("2")){
			txt_dgi_title.setText("请输入昵称");
			edtTxt_dgi_content.setText(txt_edit_name.getText().toString());
		}else if(flag.equals("4")){
			txt_dgi_title.setText("请输入职业");
			edtTxt_dgi_content.setText(txt_edit_job.getText().toString());
		}else if(flag.equals("5")){
			txt_dgi_title.setText("请输入标签");
			edtTxt_dgi_content.setText(txt_edit_tag.getText().toString());
		}else if(flag.equals("6")){
			txt_dgi_title.setText("请输入签名");
			edtTxt_dgi_content.setText(txt_edit_sign.getText().toString());
		}
		//确定
		txt_dgi_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The flag is checked again here to pick the target view; for example, with flag
				// "4" the input text is copied into txt_edit_job.
				if(flag.equals("2")){
					txt_edit_name.setText(edtTxt_dgi_content.getText().toString());
				}else if(flag.equals("4")){
					txt_edit_job.setText(edtTxt_dgi_content.getText().toString());
				}else if(flag.equals("5")){
					txt_edit_tag.setText(edtTxt_dgi_content.getText().toString());
				}else if(flag.equals("6")){
					txt_edit_sign.setText(edtTxt_dgi_content.getText().toString());
				}
				builder.dismiss();
			}
		});
		// Cancel closes the dialog and leaves the text view as it was.
		txt_dgi_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});
	}
	/**
	 * Cancelling the action sheet needs no action, because nothing has been started yet.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		
	}
	/**
	 * 用户个人信息查询
	 */
	public void UserQuery() {
		// Posts the saved token. When retCode is 2000, the whole response is parsed again as User
		// and its data.name is written into txt_edit_time; any other code or a JSON error leaves
		// the field unchanged.
		FinalHttp finalHttp = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("req_token", SharedPreferencesUtils.Read_req_token(this));
		finalHttp.post("http://203.0.113.10:80/ggz5/UserQuery", params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				System.out.println("用户信息" + t);
				try {
					JSONObject json = new JSONObject((String) t);
					int code = json.getInt("retCode");
					if (code == 2000) {
						Gson gson = new Gson();
						User bean = gson.fromJson((String) t, User.class);
						txt_edit_time.setText(bean.data.name);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}
	/**
	 * 控件赋值
	 * */
	public void assignControl(){
		// The request is asynchronous, so its result lands after the preference values below have
		// already been set.
		UserQuery();
		txt_edit_name.setText(SharedPreferencesUtils.Read_user_name(this));
		// A stored "0" shows 男; any other value, including an empty one, shows 女.
		if(SharedPreferencesUtils.Read_sex(this).equals("0")){
			txt_edit_xingie.setText("男");
		}else{
			txt_edit_xingie.setText("女");
		}
		txt_edit_job.setText(SharedPreferencesUtils.Read_job(this));
		txt_edit_sign.setText(SharedPreferencesUtils.Read_sign(this));
		txt_edit_tag.setText(SharedPreferencesUtils.Read_tag(this));
		txt_edit_phone.setText(SharedPreferencesUtils.Read_mobile(this));
		// The image URL is a fixed picture base path followed by the stored head_pic value.
		bitmap.display(iamge_edit_head, "http://203.0.113.10:80/pictures/ggz/"+SharedPreferencesUtils.Read_head_pic(this));
	}
	
	/**
	 * 更新用户资料
	 * 
	 * */
	public void userUpdate() {
		// Reads the text views rather than the preferences, so edits made in the dialogs are what
		// gets sent.
		AjaxParams params = new AjaxParams();
		params.put("req_token", SharedPreferencesUtils.Read_req_token(this));
		params.put("nickname", txt_edit_name.getText().toString());
		// Reverse of the mapping in assignControl: 男 sends "0", any other text sends "1".
		if(txt_edit_xingie.getText().toString().equals("男")){
			params.put("sex", "0");
		}else{
			params.put("sex", "1");
		}
		params.put("job", txt_edit_job.getText().toString());
		params.put("tag", txt_edit_tag.getText().toString());
		params.put("sign", txt_edit_sign.getText().toString());
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post("http://203.0.113.10:80/ggz5/UserUpdate", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("--更新资料返回结果", (String)t);
				Gson gson = new Gson();
				HttpResult result = gson.fromJson((String) t, HttpResult.class);
				// retCode comes back as a string in HttpResult and is parsed to int before the
				// 2000 check.
				int code = Integer.parseInt(result.getRetCode());
				String msg = result.getMsg();
				if (code == 2000) {
					// Preferences are written only after the server accepts with 2000, so local
					// values follow what the server stored.
					SharedPreferencesUtils.Save_user_name(EditInfoActivity.this, txt_edit_name.getText().toString());
					if(txt_edit_xingie.getText().toString().equals("男")){
						SharedPreferencesUtils.Save_sex(EditInfoActivity.this, "0");
					}else{
						SharedPreferencesUtils.Save_sex(EditInfoActivity.this, "1");
					}
					SharedPreferencesUtils.Save_job(EditInfoActivity.this, txt_edit_job.getText().toString());
					SharedPreferencesUtils.Save_tag(EditInfoActivity.this, txt_edit_tag.getText().toString());
					SharedPreferencesUtils.Save_sign(EditInfoActivity.this, txt_edit_sign.getText().toString());
					showToast(msg);
					// Closes the screen only on success; on other codes the edits stay on screen
					// and the message is shown.
					finish();
				} else {
					showToast(msg);
				}
				// Also reached on the non-2000 path, so the indicator is hidden in every onSuccess
				// outcome.
				Dissdialog();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Dissdialog();
				showToast("网络出现状况，请检查网络");
			}
		});
	}
	class onclick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// Dispatches on the tapped row's id.
			switch (v.getId()) {
			case R.id.rel_edit_2://编辑昵称
				showBaseDialog("2");
				break;
			case R.id.rel_edit_3://编辑性别
				ShowSetSexDialog();
				break;
			case R.id.rel_edit_4://编辑职业
				showBaseDialog("4");
				break;
			case R.id.rel_edit_5://编辑标签
				showBaseDialog("5");
				break;
			case R.id.rel_edit_6://编辑签名
				showBaseDialog("6");
				break;
			}
		}
	}
	/*
	 * 从相册或相机获取头像
	 */
	@Override
	public void onClick(int whichButton) {
		// Sheet position 0 opens the gallery and 1 opens the camera; other positions do nothing.
		switch (whichButton) {
		//相册
		case 0:
			Intent intentFromGallery = new Intent();
			intentFromGallery.setType("image/*"); // 设置文件类型
			intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(intentFromGallery,IMAGE_REQUEST_CODE);
			break;
		//照相
		case 1:
			Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// 判断存储卡是否可以用，可用进行存储
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				// The camera writes to DCIM/image.jpg only when external storage is mounted;
				// onActivityResult rebuilds the same path to find the photo.
				File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
				intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,	Uri.fromFile(new File(path,	IMAGE_FILE_NAME)));
			}
			startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
			break;
		default:
			break;
		}
	}
	/** 
	 * 剪切图片 
	 *  
	 * @param uri 
	 */  
	public void startPhotoZoom(Uri uri) {  
	    // Asks the crop activity for a 1:1 selection scaled to 100×100. With return-data set, the
	    // cropped bitmap comes back inside the result extras and not as a file, and getImageToView
	    // reads it there.
	    Intent intent = new Intent("com.android.camera.action.CROP");  
	    intent.setDataAndType(uri, "image/*");  
	    // crop为true是设置在开启的intent中设置显示的view可以剪切  
	    intent.putExtra("crop", "true");  
	  
	    // aspectX aspectY 是宽高的比例  
	    intent.putExtra("aspectX", 1);  
	    intent.putExtra("aspectY", 1);  
	  
	    // outputX,outputY 是剪切图片的宽高  
	    intent.putExtra("outputX", 100);  
	    intent.putExtra("outputY", 100);  
	    intent.putExtra("return-data", true);  
	    startActivityForResult(intent, RESULT_REQUEST_CODE);  
	} 
	/**
	 * 获取到底部弹出框的选择来自已经相机
	 * 
	 * **/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled gallery, camera or crop result is skipped entirely.
		if (resultCode != RESULT_CANCELED){
			switch (requestCode) {
			case IMAGE_REQUEST_CODE: 
				// The gallery result's content Uri goes straight to the crop step.
				startPhotoZoom(data.getData());
				break;
			case CAMERA_REQUEST_CODE:
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					// Same directory and file name as in onClick case 1, so the crop reads the
					// photo the camera just wrote.
					File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
					File tempFile = new File(path, IMAGE_FILE_NAME);
					startPhotoZoom(Uri.fromFile(tempFile));
				} else {
					Toast.makeText(getApplicationContext(),
							"未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case RESULT_REQUEST_CODE:
				if (data != null) {
					// The loading dialog is created only here, when a crop result carries data;
					// the later callbacks depend on this field being set.
					dialog = new LoadingDialog(this);
					dialog.show();
					getImageToView(data);
				}
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/** 
	 * 保存裁剪之后的图片数据 
	 *  
	 * @param data 
	 */  
	private void getImageToView(Intent data) {  
	    // Shows the cropped bitmap at once, then uploads it on a new thread, because Android does
	    // not allow network calls on the main thread.
	    Bundle extras = data.getExtras();  
	    if (extras != null) {  
	        // Key "data" holds the bitmap that the crop returned because of return-data.
	        final Bitmap photo = extras.getParcelable("data");  
	        Drawable drawable = new BitmapDrawable(getResources(), photo);  
	        
	        iamge_edit_head.setImageDrawable(drawable);// 显示剪切完成的图片
	        
	       new Thread(new Runnable() {//上传服务器
			@Override
			public void run() {
				try {
					YCFileUpload fileUpload = new YCFileUpload();
					// Multipart field name under which the server receives the image.
					String fileKey = "file";
					fileUpload.uploadBitmap("http://203.0.113.10:80/ggz5/UploadServlet", fileKey, photo,
						new YCUploadCallBack() {
							@Override
							public void uploadSuccess(Object obj) {
								//上传成功的服务器返回值....
								Log.e("---", "---");
								Log.e("上传图片返回结果：", (String) obj);
								 JSONObject json;
								try {
									json = new JSONObject((String) obj);
									// The response's "data" field is the stored picture path; it
									// is kept in head_pic and then recorded by UserUpdatePhoto.
									head_pic = json.getString("data");
									System.out.println("上传图片获取 的路径---"+head_pic);
									UserUpdatePhoto();
								} catch (JSONException e) {
									e.printStackTrace();
									// On a malformed response the chain stops here: the dialog
									// closes and head_pic keeps its previous value.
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
	/**
	 * 更新服务器获取到的图片地址
	 * 
	 * **/
	private void UserUpdatePhoto(){
		// Posts the token and head_pic. On retCode 2000 it saves head_pic to preferences, so the
		// next assignControl builds the image URL from it. The loading dialog closes after
		// success, after a non-2000 code, after a JSON error and after a network failure.
		FinalHttp finalHttp = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("req_token", SharedPreferencesUtils.Read_req_token(this));
		params.put("head_pic", head_pic);
		finalHttp.post("http://203.0.113.10:80/ggz5/UserUpdatePhoto", params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				System.out.println("更新头像"+t);
				try {
					JSONObject json = new JSONObject((String)t);
					int code = json.getInt("retCode");
					if(code==2000){
						CustomToast.showToast(getBaseContext(), "更新成功", 1000);
						SharedPreferencesUtils.Save_head_pic(EditInfoActivity.this, head_pic);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				dialog.dismiss();
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				CustomToast.showToast(getBaseContext(), "网络出现状况，请检查网络", 1000);
				dialog.dismiss();
			}
		});
		
	}
}
