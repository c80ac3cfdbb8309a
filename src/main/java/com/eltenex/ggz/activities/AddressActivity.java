/*
 * Lists the user's saved addresses and lets them pick, edit, add or delete one. onResume shows the
 * loading dialog and queries the list each time the screen returns, so changes made in the add and
 * edit screens appear without extra code. The edit toggle changes what a row tap does: in normal
 * mode the tapped address goes back to the caller as a result, and in edit mode it opens the
 * editor. A long press asks for confirmation, deletes the address on the server, then removes it
 * from the local list.
 */
package com.eltenex.ggz.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltenex.ggz.adapter.AddressAdapter;
import com.eltenex.ggz.bean.Addressbean;
import com.eltenex.ggz.tools.SharedPreferencesUtils;
import com.eltenex.ggz.utils.HttpResult;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class AddressActivity extends BaseActivity {

	private ListView address_lv;
	private TextView txt_address_edt;
	private AddressAdapter adapter;
	/**
	 * Shared by the list handlers; ListView positions index straight into it, so it must match
	 * what the adapter shows.
	 */
	private List<Addressbean.Data> addresslist = new ArrayList<Addressbean.Data>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address);
		Viewinit();

	}

	private void Viewinit() {
		address_lv = (ListView) findViewById(R.id.address_lv);
		txt_address_edt = (TextView) findViewById(R.id.txt_address_edt);
		 
		aq.find(R.id.titlebar_back).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();	
			}
		});
		aq.find(R.id.txt_address_edt).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The button label acts as the mode flag: "编辑" means normal mode, and "完成" means
				// edit mode with the add row visible. Row taps read the same label.
				if (txt_address_edt.getText().toString().equals("编辑")) {
					txt_address_edt.setText("完成");
					aq.find(R.id.rel_address_add).visibility(View.VISIBLE);
				} else {
					txt_address_edt.setText("编辑");
					aq.find(R.id.rel_address_add).visibility(View.GONE);
				}			
			}
		});	
		aq.find(R.id.rel_address_add).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				System.out.println("添加地址");
				goTo(AddAddressActivity.class);		
			}
		});	
		address_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int i, long arg3) {
				
				if (txt_address_edt.getText().toString().equals("完成")) {
					Intent data= new Intent(AddressActivity.this,EditAddressActivity.class);
					Bundle bundle = new Bundle();
					// Keys as the code sets them: "contact" carries the name field and "phone"
					// carries the contact field; EditAddressActivity and the result receiver read
					// these keys.
					bundle.putString("addr_id", addresslist.get(i).addr_id);
					bundle.putString("address", addresslist.get(i).address);
					bundle.putString("contact", addresslist.get(i).name);
					bundle.putString("phone", addresslist.get(i).contact);
					data.putExtras(bundle);
					startActivity(data);
				} else {
					Intent data= new Intent();
					data.putExtra("addr_id", addresslist.get(i).addr_id);
					data.putExtra("address", addresslist.get(i).address);
					data.putExtra("contact", addresslist.get(i).name);
					data.putExtra("phone", addresslist.get(i).contact);
					// Result code 1000 with the address extras goes to whichever screen started
					// this one for a result.
					setResult(1000, data);	
					finish();
				}
				
			}
		});
		address_lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					final int position, long arg3) {
				AlertDialog.Builder builder = new AlertDialog.Builder(AddressActivity.this);
				builder.setTitle("是否删除");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The id is read before the request so that delete can remove the
								// same position once the server confirms.
								String addr_id = addresslist.get(position).addr_id;
								Showdialog();
								delete(addr_id, position, dialog);
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.show();
				return true;
			}
		});
	}

	/**
	 * 
	 * 用户查询收货地址列表接口
	 * 
	 */
	private void UserAddressQuery() {
		AjaxParams params = new AjaxParams();
		params.put("req_token",
				SharedPreferencesUtils.Read_req_token(AddressActivity.this));
		new FinalHttp().post("http://203.0.113.10:80/ggz5/UserAddressQuery", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						Addressbean bean = getGs().fromJson((String) t,
								Addressbean.class);
						// On retCode 2000 the old list is cleared and replaced by the server's
						// list, and a new adapter is built on it; any other code leaves the list
						// as it was and only closes the dialog.
						if (bean.retCode == 2000) {
							addresslist.clear();
							addresslist = bean.data;
							adapter = new AddressAdapter(addresslist,
									AddressActivity.this);
							address_lv.setAdapter(adapter);
						}
						super.onSuccess(t);
						Dissdialog();
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						Dissdialog();
						showToast("网络出现状况，请检查网络");
					}
				});
	}

	/**
	 * 删除
	 * 
	 * @param addr_id
	 * @param position
	 * @param dialog
	 */
	private void delete(String addr_id, final int position,
			final DialogInterface dialog) {

		AjaxParams params = new AjaxParams();
		params.put("req_token",
				SharedPreferencesUtils.Read_req_token(AddressActivity.this));
		params.put("addr_id", addr_id);

		new FinalHttp().post("http://203.0.113.10:80/ggz5/UserAddressDelete", params,
				new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Log.e("TAG", (String) t);
						Gson gson = new Gson();
						HttpResult result = gson.fromJson((String) t,
								HttpResult.class);

						String code = result.getRetCode();
						String msg = result.getMsg();

						// Here retCode is read as a string from HttpResult; on "2000" the confirm
						// dialog closes, the row at position is removed and the adapter is
						// notified; otherwise the server's msg is shown.
						if (code.equals("2000")) {
							dialog.dismiss();
							addresslist.remove(position);
							adapter.notifyDataSetChanged();

						} else {
							showToast(msg);
						}
						Dissdialog();
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						Dissdialog();
						showToast("网络请求失败");
					}
				});
	}

	@Override
	protected void onResume() {
		// Runs on first start and on every return, each time opening the loading dialog that the
		// query callbacks close.
		Showdialog();
		UserAddressQuery();
		super.onResume();
	}

}
