/*
 * Lets the user enter vehicle details in a dialog and lists that vehicle's traffic violations
 * returned by an external query service. The query button opens carDialog, which checks the plate
 * fields and builds the request parameters. It then hands them to Weizhang, which fills the header
 * views and the list field from the response. MyAdapter reads that same list field, so it is
 * always created after the list is assigned.
 */
package com.eltenex.ggz.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eltenex.ggz.bean.ViolationBean;
import com.eltenex.ggz.tools.CustomToast;
import com.eltenex.ggz.utils.BaseDialog;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 违章查询：在对话框中填写车辆信息，查询并列出该车的违章记录。
 */
public class ViolationActivity extends BaseActivity {
	/**
	 * Header views that show the plate prefix, plate number, issuing office and usercarid from the
	 * last successful response.
	 */
	private TextView tv_lsprefix, tv_lsnum, tv_carorg, tv_usercarid;
	private ListView lv_content;
	/**
	 * Records from the last successful query; only the success callback writes it, and MyAdapter
	 * reads it by position.
	 */
	private List<ViolationBean.GetViolation.GetListViolation> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_violation);
		SetTtile("违章查询");
		SetOnbackListener();
		tv_lsprefix = (TextView) findViewById(R.id.tv_lsprefix);
		tv_lsnum = (TextView) findViewById(R.id.tv_lsnum);
		tv_carorg = (TextView) findViewById(R.id.tv_carorg);
		tv_usercarid = (TextView) findViewById(R.id.tv_usercarid);
		lv_content = (ListView) findViewById(R.id.lv_content);
		// Nothing is requested in onCreate; each query starts from this button through the input
		// dialog.
		findViewById(R.id.btn_query).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				carDialog();
			}
		});
	}

	// 填写车辆信息
	private void carDialog() {
		View view = View.inflate(this, R.layout.dialog_violation, null);
		final EditText carorg = (EditText) view.findViewById(R.id.carorg);
		final EditText lsprefix = (EditText) view.findViewById(R.id.lsprefix);
		final EditText lsnum = (EditText) view.findViewById(R.id.lsnum);
		final EditText lstype = (EditText) view.findViewById(R.id.lstype);
		final EditText frameno = (EditText) view.findViewById(R.id.frameno);
		final EditText engineno = (EditText) view.findViewById(R.id.engineno);
		final Dialog builder = new BaseDialog(this);
		builder.setContentView(view);
		builder.show();
		view.findViewById(R.id.txt_violati_yes).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the plate prefix and number are required; office, type, frame number and
				// engine number may be blank and are then sent as empty strings.
				if (lsprefix.getText().toString().equals("") || lsnum.getText().toString().equals("")) {
					CustomToast.showToast(ViolationActivity.this, "请输入车牌号", 1000);
				} else {
					AjaxParams params = new AjaxParams();
					params.put("carorg", carorg.getText().toString());
					params.put("lsprefix", lsprefix.getText().toString());
					params.put("lsnum", lsnum.getText().toString());
					params.put("lstype", lstype.getText().toString());
					params.put("frameno", frameno.getText().toString());
					params.put("engineno", engineno.getText().toString());
					// The input dialog is dismissed before the request starts, so a failed request
					// needs the dialog to be opened again from the button.
					builder.dismiss();
					Weizhang(params);
				}
			}
		});
		view.findViewById(R.id.txt_violati_no).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});
	}

	/**
	 * Sends the six vehicle fields as GET parameters on the query URL; Showdialog runs first and
	 * Dissdialog runs in both callbacks.
	 */
	private void Weizhang(AjaxParams params) {
		Showdialog();
		FinalHttp http = new FinalHttp();
		http.get("http://api.jisuapi.com/illegal/query?appkey=YOUR_JISU_API_KEY", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Dissdialog();
				// The body is cast to String and parsed with getGs(); status, msg and result drive
				// the branches below.
				ViolationBean bean = getGs().fromJson((String) t, ViolationBean.class);
				// status 为 0 表示查询成功
				if ("0".equals(bean.status)) {
					tv_lsprefix.setText(bean.result.lsprefix);
					tv_lsnum.setText(bean.result.lsnum);
					tv_carorg.setText(bean.result.carorg);
					tv_usercarid.setText(bean.result.usercarid);
					// The adapter is replaced even when the list is empty, which clears rows from
					// an earlier query before the no-records toast appears.
					list = bean.result.list;
					lv_content.setAdapter(new MyAdapter());
					if (list.size() == 0) {
						showToast("该车辆没有违章记录");
					}
				} else {
					// Any status other than "0" shows the service's own msg text.
					showToast(bean.msg);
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

	private class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a new row and fills it from list at position; labels are added as
			// prefixes, e.g. price 200 is shown as 罚款：200元.
			View view = LayoutInflater.from(ViolationActivity.this).inflate(R.layout.item_violation, null);
			ViolationBean.GetViolation.GetListViolation item = list.get(position);
			((TextView) view.findViewById(R.id.tv_time)).setText(item.time);
			((TextView) view.findViewById(R.id.tv_address)).setText(item.address);
			((TextView) view.findViewById(R.id.tv_content)).setText(item.content);
			((TextView) view.findViewById(R.id.tv_legalnum)).setText("违法代码：" + item.legalnum);
			((TextView) view.findViewById(R.id.tv_price)).setText("罚款：" + item.price + "元");
			((TextView) view.findViewById(R.id.tv_score)).setText("扣分：" + item.score);
			((TextView) view.findViewById(R.id.tv_illegalid)).setText("编号：" + item.illegalid);
			return view;
		}
	}
}
