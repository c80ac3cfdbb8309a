/*
 * Shows the logged-in user's list of elderly family members and lets the user add one, delete one
 * with a long press, and append a dated note to one, each through a form POST to a fixed server.
 * Every request is paired with Showdialog before it and Dissdialog in its callbacks, and each
 * reply is parsed for a retCode where only 2000 takes the success path. The activity's goData list
 * is the same object the current OldManAdapter holds, so removing or clearing it and then calling
 * notifyDataSetChanged updates the visible rows. Adding or noting succeeds by calling familyQuery
 * again, which rebuilds the list from the server.
 */
package com.eltenex.ggz.activities;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltenex.ggz.bean.OldManBean;
import com.eltenex.ggz.tools.CustomToast;
import com.eltenex.ggz.tools.SharedPreferencesUtils;
import com.eltenex.ggz.utils.BaseDialog;
import com.eltenex.ggz.utils.HttpResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class OldManActivity extends BaseActivity {
	private Button btn_old_man_add;
	private EditText edtTxt_it_add_name;
	private EditText edtTxt_it_add_age;
	private EditText edtTxt_it_add_disease;
	private ListView lv_old_man_content;
	private EditText edtTxt_dg_remark;

	/**
	 * Row data for the list; after a non-empty query it is the same list object passed to
	 * omAdapter, so both must be changed together and then notified.
	 */
	private List<OldManBean.GetOldMan> goData = new ArrayList<OldManBean.GetOldMan>();
	/**
	 * Stays null until a query returns at least one row, so callers that notify it must handle it
	 * being unset.
	 */
	private OldManAdapter omAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_old_man);
		viewInit();

	}

	/**
	 * Sets the title and back handling, wires the add button and the long-press delete on the
	 * list, then starts the first query.
	 */
	public void viewInit() {
		SetTtile("老人医疗管理");
		SetOnbackListener();

		btn_old_man_add = (Button) findViewById(R.id.btn_old_man_add);
		btn_old_man_add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A fresh form is inflated on every click and the three fields are reassigned, so
				// familyInsert always reads the form that was opened last.
				final View view = View.inflate(OldManActivity.this,
						R.layout.item_old_man_add, null);
				edtTxt_it_add_name = (EditText) view
						.findViewById(R.id.edtTxt_it_add_name);
				edtTxt_it_add_age = (EditText) view
						.findViewById(R.id.edtTxt_it_add_age);
				edtTxt_it_add_disease = (EditText) view
						.findViewById(R.id.edtTxt_it_add_disease);
				TextView txt_it_add_sure = (TextView) view
						.findViewById(R.id.txt_it_add_sure);
				TextView txt_it_add_cancle = (TextView) view
						.findViewById(R.id.txt_it_add_cancle);
				final Dialog builder = new BaseDialog(OldManActivity.this);
				builder.setContentView(view);
				builder.show();

				txt_it_add_sure.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Checks run in order name, age, disease; only the first empty one shows a
						// toast and nothing is sent.
						if (edtTxt_it_add_name.getText().toString()
								.equals("")) {
							CustomToast.showToast(getBaseContext(), "请输入姓名", 1000);
						} else if (edtTxt_it_add_age.getText().toString().equals("")) {
							CustomToast.showToast(getBaseContext(), "请输入年龄", 1000);
						} else if (edtTxt_it_add_disease.getText().toString()
								.equals("")) {
							CustomToast.showToast(getBaseContext(), "请添加疾病备注",
									1000);
						} else {
							// The form is dismissed before familyInsert, which still works because
							// the EditText references keep their text after the dialog closes.
							builder.dismiss();
							Showdialog();
							familyInsert();
						}
					}
				});
				txt_it_add_cancle.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						builder.dismiss();
					}
				});
			}
		});

		lv_old_man_content = (ListView) findViewById(R.id.lv_old_man_content);
		lv_old_man_content
				.setOnItemLongClickListener(new OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, final int position, long id) {
						View v = View.inflate(OldManActivity.this,
								R.layout.dialog_shopcar_delete, null);
						TextView txt_dg_shopcar_yes = (TextView) v
								.findViewById(R.id.txt_dg_shopcar_yes);
						TextView txt_dg_shopcar_no = (TextView) v
								.findViewById(R.id.txt_dg_shopcar_no);
						final Dialog builder = new BaseDialog(OldManActivity.this);
						builder.setContentView(v);
						builder.show();

						txt_dg_shopcar_yes.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										// The id is looked up when the user confirms, using the
										// row position captured at the long press.
										String id = goData.get(position).id;
										Showdialog();
										familyDelete(id,position);
										builder.dismiss();
									}
								});
						txt_dg_shopcar_no.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										builder.dismiss();
									}
								});
						// Returning false leaves the long press unconsumed.
						return false;
					}
				});

		// Loads the list once when the screen opens.
		Showdialog();
		familyQuery();
	}

	// 删除家庭老人
	public void familyDelete(String id, final int position) {
		// Posts the row id; on a success code removes the row at the given position locally
		// instead of reloading.
		AjaxParams params = new AjaxParams();
		params.put("id", id);
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post("http://203.0.113.10:80/ggz5/FamilyDelete", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Log.e("--删除", (String) t);
						Gson gson = new Gson();
						HttpResult result = gson.fromJson((String) t,
								HttpResult.class);
						// retCode arrives as a string and is parsed to int before the comparison
						// with 2000.
						int code = Integer.parseInt(result.getRetCode());
						String msg = result.getMsg();
						if (code == 2000) {
							// Because goData and the adapter share one list, removing here also
							// removes the adapter's row once notified.
							goData.remove(position);
							omAdapter.notifyDataSetChanged();
						} else {
							showToast(msg);
						}
						// Runs on both the success and the error-code branch, closing what the
						// confirm click opened.
						Dissdialog();
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						Dissdialog();
						CustomToast.showToast(getBaseContext(), "网络出现状况，请检查网络",
								1000);
					}
				});
	}

	// 添加家属老人
	public void familyInsert() {
		AjaxParams params = new AjaxParams();
		// The token saved in shared preferences identifies the user whose family list is changed.
		params.put("req_token",
				SharedPreferencesUtils.Read_req_token(OldManActivity.this));
		params.put("name", edtTxt_it_add_name.getText().toString());
		params.put("age", edtTxt_it_add_age.getText().toString());
		params.put("disease", edtTxt_it_add_disease.getText().toString());
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post("http://203.0.113.10:80/ggz5/FamilyInsert", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Log.e("--添加老人", (String) t);
						Gson gson = new Gson();
						HttpResult result = gson.fromJson((String) t,
								HttpResult.class);
						int code = Integer.parseInt(result.getRetCode());
						String msg = result.getMsg();
						if (code == 2000) {
							// On success the reload's own callback calls Dissdialog, so it is
							// called here only on the error branch.
							familyQuery();
						} else {
							CustomToast.showToast(getBaseContext(), msg, 1000);
							Dissdialog();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						Dissdialog();
						CustomToast.showToast(getBaseContext(), "网络出现状况，请检查网络",
								1000);
					}
				});
	}

	// 查询家庭老人信息
	public void familyQuery() {
		// Clearing also empties the adapter's list because it is the same object, so notifying
		// makes the view match while the request runs.
		goData.clear();
		if (omAdapter != null) {// 列表跟着清空，否则显示的条数与数据不符
			omAdapter.notifyDataSetChanged();
		}
		AjaxParams params = new AjaxParams();
		params.put("req_token",
				SharedPreferencesUtils.Read_req_token(OldManActivity.this));
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post("http://203.0.113.10:80/ggz5/FamilyQuery", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Log.e("返回结果", (String) t);
						Gson gson = new Gson();
						HttpResult result = gson.fromJson((String) t,
								HttpResult.class);
						int code = Integer.parseInt(result.getRetCode());
						String msg = result.getMsg();
						if (code == 2000) {
							OldManBean bean = gson
									.fromJson((String) t, OldManBean.class);
							// A null or empty data array keeps the cleared list and the old
							// adapter, so the screen shows no rows.
							if (null != bean.data && bean.data.size() > 0) {
								// The new list replaces goData and is handed to a new adapter,
								// restoring the shared-list rule.
								goData = bean.data;
								omAdapter = new OldManAdapter(OldManActivity.this,
										goData);
								lv_old_man_content.setAdapter(omAdapter);
							}
						} else {
							CustomToast.showToast(getBaseContext(), msg,
									2000);
						}
						Dissdialog();
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						showToast("网络出现状况，请检查网络");
						Dissdialog();
					}
				});
	}

	// 更新家庭老人信息
	public void updateFamilyNote(String id,final int position) {
		// The note is the current time as yyyy-MM-dd HH:mm:ss, three spaces, then the typed
		// remark.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String ly_time = sdf.format(new Date());
		AjaxParams params = new AjaxParams();
		params.put("note", ly_time + "   " + edtTxt_dg_remark.getText().toString());
		params.put("id", id);

		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post("http://203.0.113.10:80/ggz5/UpdateFamilyNote", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Log.e("添加备注返回结果", (String) t);
						try {
							// Reads retCode directly with JSONObject; a reply that is not valid
							// JSON takes the catch block and shows the failure toast.
							JSONObject jsonObject = new JSONObject((String) t);
							if (jsonObject.getInt("retCode") == 2000) {
								// A successful note reloads the whole list so the new text appears
								// under the row.
								familyQuery();
								showToast("添加备注成功");
								Dissdialog();
							} else {
								showToast("添加备注失败");
								Dissdialog();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							showToast("添加备注失败");
							Dissdialog();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						Dissdialog();
						CustomToast.showToast(getBaseContext(), "网络出现状况，请检查网络",
								1000);
					}
				});
	}

	// 适配器
	public class OldManAdapter extends BaseAdapter {
		/**
		 * Holds the list given at construction; its goData name hides the activity field inside
		 * this class.
		 */
		private Context context;
		private List<OldManBean.GetOldMan> goData;

		public OldManAdapter(Context c, List<OldManBean.GetOldMan> data) {
			this.context = c;
			this.goData = data;
		}

		@Override
		public int getCount() {
			return goData.size();
		}

		@Override
		public Object getItem(int position) {
			return goData.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is just the position, not the server id.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// A recycled row reuses its ViewHolder from the tag, so the five lookups happen only
			// when a row is first inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_old_man_list, null);
				holder.txt_it_om_name = (TextView) convertView
						.findViewById(R.id.txt_it_om_name);
				holder.txt_it_om_age = (TextView) convertView
						.findViewById(R.id.txt_it_om_age);
				holder.txt_it_om_disease = (TextView) convertView
						.findViewById(R.id.txt_it_om_disease);
				holder.txt_it_om_addremark = (TextView) convertView
						.findViewById(R.id.txt_it_om_addremark);
				holder.txt_it_om_remark = (TextView) convertView
						.findViewById(R.id.txt_it_om_remark);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.txt_it_om_name.setText(goData.get(position).name);
			holder.txt_it_om_age.setText(goData.get(position).age);
			holder.txt_it_om_disease.setText(goData.get(position).disease);
			String info = goData.get(position).info;
			String showStr = "";
			if(info != null) {
				// Each semicolon-separated part becomes a paragraph after a heading; for info
				// "a;b" the text is two blank lines, the heading, two blank lines, "a", two blank
				// lines, "b".
				String infoArr[] = info.split(";");
				for(int i = 0; i < infoArr.length; i++) {
					String temp = infoArr[i];
					if(i == 0) {
						showStr += "\r\n\r\n老人档案:\r\n\r\n";
					}
					showStr += temp;
					if(i != (infoArr.length - 1)) {
						showStr += "\r\n\r\n";
					}
				}
			}
			// A null info hides the note view; a recycled row must be set visible again, which the
			// else branch does.
			if (goData.get(position).info == null) {
				holder.txt_it_om_remark.setVisibility(View.GONE);
			} else {
				holder.txt_it_om_remark.setVisibility(View.VISIBLE);
				holder.txt_it_om_remark.setText(showStr);
			}

			// The listener is replaced on every bind so the captured position matches the row now
			// shown, not the one the view was first built for.
			holder.txt_it_om_addremark
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							View view = View.inflate(context,
									R.layout.dialog_add_remark, null);
							TextView txt_dg_yes = (TextView) view
									.findViewById(R.id.txt_dg_yes);
							TextView txt_dg_no = (TextView) view
									.findViewById(R.id.txt_dg_no);
							// Written to the activity field because updateFamilyNote reads the
							// remark from there.
							edtTxt_dg_remark = (EditText) view
									.findViewById(R.id.edtTxt_dg_remark);
							final Dialog builder = new BaseDialog(context);
							builder.setContentView(view);
							builder.show();

							txt_dg_yes
									.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											if (edtTxt_dg_remark.getText()
													.toString().equals("")) {
												CustomToast.showToast(
														getBaseContext(), "请添加备注信息",
														1000);
											} else {
												// Reads the adapter's own list, which is the
												// activity's goData after a normal query.
												String id = goData
														.get(position).id;
												Showdialog();
												updateFamilyNote(id,position);
												builder.dismiss();
											}
										}
									});

							txt_dg_no.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									builder.dismiss();
								}
							});
						}
					});

			return convertView;
		}
	}

	/**
	 * Caches the row's five text views on the row's tag to avoid repeated findViewById calls.
	 */
	public static class ViewHolder {
		public TextView txt_it_om_name;
		public TextView txt_it_om_age;
		public TextView txt_it_om_disease;
		public TextView txt_it_om_addremark;
		public TextView txt_it_om_remark;
	}
}
