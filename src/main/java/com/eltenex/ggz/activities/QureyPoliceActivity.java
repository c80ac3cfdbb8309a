/*
 * Lists officers for the id passed in the "type" extra. onCreate sets up the list, then
 * getParamMethod opens the progress dialog and policeQuery posts the id as com_id. On retCode 2000
 * with a non-empty data list, the reply is bound through QureyPoliceAdapter; otherwise the list is
 * left as it was.
 */
package com.eltenex.ggz.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.ListView;

import com.google.gson.Gson;
import com.eltenex.ggz.adapter.QureyPoliceAdapter;
import com.eltenex.ggz.bean.QureyPoliceBean;
import com.eltenex.ggz.tools.CustomToast;
import com.eltenex.ggz.utils.HttpResult;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class QureyPoliceActivity extends BaseActivity {
	private ListView lv_qurey_content;
	private List<QureyPoliceBean.GetQureyPolice> gqData;
	private QureyPoliceAdapter qpAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_qurey_police);
		viewInit();
		getParamMethod();
	}
	
	public void viewInit() {		
		SetTtile("报告警官");
		SetOnbackListener();
		lv_qurey_content = (ListView) findViewById(R.id.lv_qurey_content);
		
		
	}
	
	/**
	 * 	读取传入的参数并查询
	 */
	public void getParamMethod(){
		// The value read under "type" is sent to the server as com_id; if the extra is absent,
		// null is passed on.
		String cam_id = getIntent().getStringExtra("type");
		Showdialog();
		policeQuery(cam_id);
	}
	
	/**
	 * 	查询警官
	 * @param cam_id
	 */
	public void policeQuery(String cam_id){
		AjaxParams params = new AjaxParams();

		params.put("com_id", cam_id);
		FinalHttp fh = new FinalHttp();

		fh.post("http://203.0.113.10:80/ggz5/PoliceQuery", params, new AjaxCallBack<Object>() {

		@Override
		public void onSuccess(Object t) {
			super.onSuccess(t);
			Log.e("查询警察返回结果", (String) t);
			Gson gson = new Gson();
			try {
				// The reply is parsed twice: first as HttpResult to read the return code, then,
				// only on 2000, as QureyPoliceBean for the rows.
				HttpResult hresult = gson.fromJson((String)t, HttpResult.class);
				int retCode = Integer.parseInt(hresult.getRetCode());
				String msg = hresult.getMsg();
				if(retCode == 2000){
					QureyPoliceBean qp_bean = gson.fromJson((String)t, QureyPoliceBean.class);
					// A 2000 reply with null or empty data leaves the list unchanged and shows no
					// message.
					if(qp_bean.data != null && qp_bean.data.size() > 0){
						gqData = qp_bean.data;
						qpAdapter = new QureyPoliceAdapter(QureyPoliceActivity.this, gqData);
						lv_qurey_content.setAdapter(qpAdapter);
					}
				}
			} catch (RuntimeException e) {// 返回的不是带返回码的 JSON（空白、错误页）
				CustomToast.showToast(QureyPoliceActivity.this.getBaseContext(), "网络出现状况，请检查网络", 1000);
			}
			// Placed after the try block so the dialog also closes when parsing fails.
			Dissdialog();
		}

		@Override
		public void onFailure(Throwable t, int errorNo,	String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			Dissdialog();
			CustomToast.showToast(QureyPoliceActivity.this.getBaseContext(), "网络出现状况，请检查网络", 1000);
			}
		});
	}
}
