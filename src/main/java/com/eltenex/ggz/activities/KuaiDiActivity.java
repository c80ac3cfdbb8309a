/*
 * Looks up parcel tracking: the user picks one of four carriers from a bottom sheet, types a
 * tracking number, and the results page for that pair loads into an embedded WebView. The carrier
 * names in list feed both the sheet's rows and the selection, which is written into txt_1. The
 * query button then reads txt_1 back and maps the name to the carrier code in the page address.
 */
package com.eltenex.ggz.activities;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class KuaiDiActivity extends BaseActivity {
	private TextView txt_1;
	private EditText ed_1;
	private DialogAdapter dialogadapter;
	/**
	 * Row positions in the sheet index this list directly, so its order is both the order shown
	 * and the name picked.
	 */
	private ArrayList<String> list = new ArrayList<String>();
	private WebView wv;
	private Handler handler;
	private String bianhao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kuai_di);
		initview();
	}

	private void initview() {
		handler = new Handler();
		// The WebView's id in this screen's layout is named lv, the same name as the list inside
		// the sheet's layout.
		wv = (WebView) findViewById(R.id.lv);
		SetTtile("快递查询");
		SetOnbackListener();
		list.add("顺丰快递");
		list.add("申通快递");
		list.add("圆通快递");
		list.add("天天快递");
		txt_1 = (TextView) findViewById(R.id.txt_1);
		ed_1 = (EditText) findViewById(R.id.ed_1);
		aq.find(R.id.btn_1).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				kuaidi();
			}
		});
		aq.find(R.id.btn_2).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Checks run carrier first, then number, so at most one toast appears and nothing
				// loads until both are filled.
				if (txt_1.getText().toString().trim().equals("")) {
					showToast("请选择您要查询的快递公司");
				} else if (ed_1.getText().toString().trim().equals("")) {
					showToast("请输入您要查询的快递单号");
				} else {
					// The number is trimmed and URL-encoded before it is appended to the query.
					String num = Uri.encode(ed_1.getText().toString().trim());
					// The checks are separate ifs, but the four names differ, so at most one page
					// loads; text matching no name loads nothing. For example, carrier 申通快递 with
					// number "12 34" loads the shentong address ending in postid=12%2034.
					if (txt_1.getText().toString().equals("顺丰快递")) {
						String url = "http://wap.kuaidi100.com/wap_result.jsp?rand=20120517&id=shunfeng&fromWeb=null&&postid="
								+ num;
						wv.loadUrl(url);
					}
					if (txt_1.getText().toString().equals("申通快递")) {
						String url = "http://wap.kuaidi100.com/wap_result.jsp?rand=20120517&id=shentong&fromWeb=null&&postid="
								+ num;
						wv.loadUrl(url);
					}
					if (txt_1.getText().toString().equals("圆通快递")) {
						String url = "http://wap.kuaidi100.com/wap_result.jsp?rand=20120517&id=yuantong&fromWeb=null&&postid="
								+ num;
						wv.loadUrl(url);
					}
					if (txt_1.getText().toString().equals("天天快递")) {
						String url = "http://wap.kuaidi100.com/wap_result.jsp?rand=20120517&id=tiantian&fromWeb=null&&postid="
								+ num;
						wv.loadUrl(url);
					}
				}
			}
		});
	}

	/**
	 * 弹出快递公司选择框
	 */
	private void kuaidi() {
		View view = LayoutInflater.from(this).inflate(R.layout.kuaidi_view,
				null);
		// A new dialog and adapter are built each time the sheet opens, and both read the shared
		// list.
		final Dialog dialog = new Dialog(this, R.style.ActionSheet);
		ListView lv = (ListView) view.findViewById(R.id.lv);
		dialogadapter = new DialogAdapter();
		lv.setAdapter(dialogadapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the tapped row's position, so the matching name is copied into the
				// carrier field before the sheet closes.
				aq.find(R.id.txt_1).text(list.get(arg2));
				dialog.dismiss();
			}
		});
		Window w = dialog.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		// The offsets and BOTTOM gravity are set on the window's own attributes and pushed back
		// through onWindowAttributesChanged, which places the sheet along the bottom of the
		// screen.
		lp.x = 0;
		final int cMakeBottom = -1000;
		lp.y = cMakeBottom;
		lp.gravity = Gravity.BOTTOM;
		dialog.onWindowAttributesChanged(lp);
		// Taps outside the sheet do not close it.
		dialog.setCanceledOnTouchOutside(false);
		// The content view is set before show, so the list is in place when the sheet appears.
		dialog.setContentView(view);
		dialog.show();
	}

	private void Cha(String com) {
		Showdialog();
		System.out.println("开始");
		String nu = ed_1.getText().toString().trim();
		String url = "http://api.kuaidi100.com/api?id=YOUR_KUAIDI100_API_KEY&com="
				+ com + "&nu=" + nu + "&show=0&muti=1&valicode=&order=desc";
		FinalHttp FH = new FinalHttp();
		FH.get(url, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				System.out.println("成功" + t);
				Dissdialog();
				super.onSuccess(t);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				System.out.println("失败" + strMsg + errorNo);
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	/**
	 * getItem returns null and getItemId returns 0, so rows are told apart only by position, which
	 * is all the click handler uses.
	 */
	private class DialogAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			View view = LayoutInflater.from(KuaiDiActivity.this).inflate(
					R.layout.item_kuaidi, null);
			TextView item_text = (TextView) view.findViewById(R.id.item_text);
			// Each call inflates a fresh row and labels it with the name at that position.
			item_text.setText(list.get(arg0));
			return view;
		}
	}

	/**
	 * 下载交给系统处理
	 */
	class MDownLoadListener implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}

	class MWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (!url.startsWith("http:") && !url.startsWith("https:")) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
				return true;
			} else {
				view.loadUrl(url);
			}
			return false;
		}
	}
}
