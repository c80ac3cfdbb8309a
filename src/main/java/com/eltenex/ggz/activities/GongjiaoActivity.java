/*
 * Looks up a bus line from the route text the user types. The ok button rejects an empty field,
 * then Gongjiao sends the encoded text and a fixed city to the bus line service through FinalHttp.
 * A good reply is parsed with Gson, and the _id of each entry in the first result's stats is
 * listed. A progress dialog is shown before the request and dismissed on every reply path.
 */
package com.eltenex.ggz.activities;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltenex.ggz.bean.Gongjiaobean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class GongjiaoActivity extends BaseActivity {

	private EditText ed_1;
	private ListView lv;
	private ArrayList<Gongjiaobean.Stats> list;
	private MyAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gongjiao);
		initview();
	}
	
	private void initview() {
		SetTtile("公交查询");
		SetOnbackListener();
		ed_1=(EditText)findViewById(R.id.ed_1);
		lv=(ListView)findViewById(R.id.lv);
		
		aq.find(R.id.ok).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only an exactly empty field is rejected; text made of spaces is still sent.
				if(ed_1.getText().toString().equals("")){
					showToast("请输入您要查询的公交路线");
				}else{
					Gongjiao();
				}
			}
		});
	}
	private void Gongjiao() {
		Showdialog();
		String luxian=ed_1.getText().toString();
		try {
			// The route text is URL-encoded as UTF-8 before it is appended as the q parameter, the
			// city as the city parameter.
			luxian=URLEncoder.encode(luxian, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The city value is encoded with Uri.encode, separately from the route text.
		String URL="http://api.juheapi.com/bus/line?key=YOUR_JUHE_API_KEY&city="+Uri.encode("北京")+"&q="+luxian;
		FinalHttp http=new FinalHttp();
		http.get(URL, new AjaxCallBack<Object>() {
			
			@Override
			public void onSuccess(Object o) {
				System.out.println("");
				try {
					JSONObject object=new JSONObject((String) o);
					// An error_code of 0 with at least one result means success; anything else
					// hides the dialog and reports that no data was found.
					int code=object.getInt("error_code");
					if(code==0 && object.getJSONArray("result").length()>0){
						Gson gson=new Gson();
						Gongjiaobean beanbean=gson.fromJson((String)o, Gongjiaobean.class);
						// Only the first result is shown. Gson fills List fields with ArrayList,
						// so the cast holds.
						list=(ArrayList<Gongjiaobean.Stats>) beanbean.result.get(0).stats;
						// A new adapter is set on each successful search, replacing the rows of
						// the previous one.
						adapter=new MyAdapter();
						lv.setAdapter(adapter);
						Dissdialog();
					}else{
						Dissdialog();
						showToast("没有查询到数据");
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
					Dissdialog();
					showToast("没有查询到数据");
				}
				super.onSuccess(o);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Dissdialog();
				showToast("网络出现状况，请检查网络");
			}
		});
	}
	
	private  class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Counts the stats entries of the latest result; it is only called after list is
			// assigned, because the adapter is set right after.
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call, and convertView is not reused.
			View view=LayoutInflater.from(GongjiaoActivity.this).inflate(R.layout.item_gongjiao, null);
			TextView txt=(TextView)view.findViewById(R.id.txt);
			txt.setText(list.get(position)._id);
			return view;
		}
		
	}
	
}
