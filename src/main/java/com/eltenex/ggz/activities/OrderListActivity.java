/*
 * Shows the user's orders from the server, filtered by a status tab, and lets the user delete an
 * order or pay for one. Each of the five tabs stores its status in selectIndex and calls
 * UserOrdersQuery. onResume repeats that query, so the list reloads whenever the activity returns
 * to the foreground. A successful query replaces orderlist and installs a fresh MyOrderAdapter,
 * which reads orderlist for every row. A long press deletes an order and then reloads the current
 * tab. The pay button on status "1" rows sends the payment result to handler, and the handler
 * closes the activity.
 */
package com.eltenex.ggz.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eltenex.ggz.alipay.ZFBPayResult;
import com.eltenex.ggz.alipay.ZFBPayUtil;
import com.eltenex.ggz.bean.MyOrderbean;
import com.eltenex.ggz.tools.SharedPreferencesUtils;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class OrderListActivity extends BaseActivity {
  private ListView list_myorder;
  private RelativeLayout rel_myorder_quan;
  private RelativeLayout rel_myorder_yifu;
  private RelativeLayout rel_myorder_daifu;
  private RelativeLayout rel_myorder_daishou;
  private RelativeLayout rel_myorder_wancheng;

  private TextView txt_myorder_quan;
  private TextView txt_myorder_daifu;
  private TextView txt_myorder_yifu;
  private TextView txt_myorder_daishou;
  private TextView txt_myorder_wancheng;
  private TextView txt_1;
  private TextView txt_2;
  private TextView txt_3;
  private TextView txt_4;
  private TextView txt_5;
  /**
   * One-based number of the selected tab (1 to 5), set alongside selectIndex in myonclick.
   */
  private int index = 1;
  
  /**
   * Row position of the last long-pressed order, kept so the delete dialog's confirm handler can
   * find it after the long-press callback has returned.
   */
  public int tempindex=0;
  
  
  /**
   * Replaced, not refilled, by each successful query. The adapter reads this field on every call,
   * so it always sees the latest list.
   */
  private List<MyOrderbean.Data> orderlist = new ArrayList<MyOrderbean.Data>();
  /**
   * Zero-based tab index, which is also the status string sent to the server. It defaults to 0, so
   * the first onResume queries status "0".
   */
  private int selectIndex;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_order_list);

    viewInit();
  }

  public void viewInit() {
    SetTtile("订单列表");
    SetOnbackListener();
    list_myorder = (ListView) findViewById(R.id.list_myorder);
    // A long press opens a confirm dialog. Confirming sends the order id to OrderDelete and, on
    // retCode 2000, reloads the tab in selectIndex.
    list_myorder.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

      @Override
      public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        tempindex=position;
        AlertDialog.Builder builder=new AlertDialog.Builder(OrderListActivity.this);
        builder.setTitle("是否删除订单");
        builder.setPositiveButton("确认删除", new DialogInterface.OnClickListener() {
          
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            // The order id is read from orderlist when the user confirms, not when the row was
            // pressed.
            System.out.println("temporderid:"+orderlist.get(tempindex).order_id);
            AjaxParams params=new AjaxParams();
            params.put("order_id", orderlist.get(tempindex).order_id);
            new FinalHttp().get("http://203.0.113.10:80/ggz5/OrderDelete",params,new AjaxCallBack<Object>() {
              @Override
              public void onSuccess(Object t) {
                super.onSuccess(t);
                Log.e("查询结果", (String) t);
                MyOrderbean bean=getGs().fromJson((String)t,MyOrderbean.class);
                if(bean.retCode==2000){
                  showToast("删除订单成功");
                  // Reloading through UserOrdersQuery shows the progress dialog again and rebuilds
                  // the adapter, so the deleted order drops out of the list.
                  UserOrdersQuery(String.valueOf(selectIndex));// 留在选中的那一栏
                }else{
                  showToast("删除失败");
                  Dissdialog();
                }
              }
              @Override
              public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                showToast("网络开小差,请重试");
                Dissdialog();
              }
            });
          }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
          
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        });
        builder.show();
        // Returning false leaves the long-click event unconsumed.
        return false;
      }
    });
    rel_myorder_quan = (RelativeLayout) findViewById(R.id.rel_myorder_quan);
    rel_myorder_yifu = (RelativeLayout) findViewById(R.id.rel_myorder_yifu);
    rel_myorder_daifu = (RelativeLayout) findViewById(R.id.rel_myorder_daifu);
    rel_myorder_daishou = (RelativeLayout) findViewById(R.id.rel_myorder_daishou);
    rel_myorder_wancheng = (RelativeLayout) findViewById(R.id.rel_myorder_wancheng);

    txt_myorder_quan = (TextView) findViewById(R.id.txt_myorder_quan);
    txt_myorder_daifu = (TextView) findViewById(R.id.txt_myorder_daifu);
    txt_myorder_yifu = (TextView) findViewById(R.id.txt_myorder_yifu);
    txt_myorder_daishou = (TextView) findViewById(R.id.txt_myorder_daishou);
    txt_myorder_wancheng = (TextView) findViewById(R.id.txt_myorder_wancheng);

    txt_1 = (TextView) findViewById(R.id.txt_1);
    txt_2 = (TextView) findViewById(R.id.txt_2);
    txt_3 = (TextView) findViewById(R.id.txt_3);
    txt_4 = (TextView) findViewById(R.id.txt_4);
    txt_5 = (TextView) findViewById(R.id.txt_5);

    // Every tab shares one listener class, which tells the tabs apart by view id.
    rel_myorder_quan.setOnClickListener(new myonclick());
    rel_myorder_daifu.setOnClickListener(new myonclick());
    rel_myorder_yifu.setOnClickListener(new myonclick());
    rel_myorder_daishou.setOnClickListener(new myonclick());
    rel_myorder_wancheng.setOnClickListener(new myonclick());

  }

  /**
   * 查询订单列表
   */
  private void UserOrdersQuery(String status) {
    // The progress dialog opened here is closed by Dissdialog on every path through the callbacks
    // below.
    Showdialog();
    AjaxParams params = new AjaxParams();
    // The request token is read from shared preferences on each call, so the current session token
    // is always sent.
    params.put("req_token", SharedPreferencesUtils.Read_req_token(OrderListActivity.this));
    params.put("status", status);
    new FinalHttp().post("http://203.0.113.10:80/ggz5/UserOrdersQuery", params, new AjaxCallBack<Object>() {
      @Override
      public void onSuccess(Object t) {
        super.onSuccess(t);
        Log.e("查询结果", (String) t);
        MyOrderbean bean = getGs().fromJson((String) t, MyOrderbean.class);
        // Only retCode 2000 replaces the list. On any other code, only a toast is shown, and the
        // previous tab's rows stay on screen.
        if (bean.retCode == 2000) {
          // The old list is emptied before the field points at bean.data.
          if (orderlist != null) {
            orderlist.clear();
          }
          orderlist = bean.data;
          // A new adapter is created on each load instead of calling notifyDataSetChanged on the
          // old one.
          MyOrderAdapter adapter = new MyOrderAdapter(OrderListActivity.this);
          list_myorder.setAdapter(adapter);
          Dissdialog();
        } else {
          showToast("暂时没有订单");
          Dissdialog();
        }
      }

      @Override
      public void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);
        showToast("网络开小差,请重试");
        Dissdialog();
      }
    });
  }

  /************************* ListView显示订单 *********************************/
  private class MyOrderAdapter extends BaseAdapter {
    private LayoutInflater mInflater;

    public MyOrderAdapter(Context context) {
      this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
      // Reads the outer field at call time, so the count follows whichever list the last query
      // installed.
      return orderlist.size();
    }

    @Override
    public Object getItem(int position) {
      // Returns the position itself, not the order object.
      return position;
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
      ViewHolder holder = null;
      // A new row is inflated only when there is no view to recycle. The holder is stored as the
      // view's tag so later binds skip findViewById.
      if (convertView == null) {

        convertView = mInflater.inflate(R.layout.item_myorder, null);
        holder = new ViewHolder();
        holder.item_myorder_name = (TextView) convertView.findViewById(R.id.item_myorder_name);
        holder.item_myorder_ordernum = (TextView) convertView.findViewById(R.id.item_myorder_ordernum);
        holder.item_myorder_time = (TextView) convertView.findViewById(R.id.item_myorder_time);
        holder.item_myorder_storephone = (TextView) convertView.findViewById(R.id.item_myorder_storephone);
        holder.item_myorder_shouname = (TextView) convertView.findViewById(R.id.item_myorder_shouname);

        holder.item_myorder_shouphone = (TextView) convertView.findViewById(R.id.item_myorder_shouphone);
        holder.item_myorder_address = (TextView) convertView.findViewById(R.id.item_myorder_address);
        holder.item_myorder_goodsnum = (TextView) convertView.findViewById(R.id.item_myorder_goodsnum);
        holder.item_myorder_goodsprice = (TextView) convertView.findViewById(R.id.item_myorder_goodsprice);
        holder.txt_apily = (TextView) convertView.findViewById(R.id.txt_apily);
        convertView.setTag(holder);
      } else {
        holder = (ViewHolder) convertView.getTag();
      }

      // add_time is in seconds; append "000" to get milliseconds
      String time = orderlist.get(position).add_time + "000";
      // For example, an add_time of "1700000000" becomes "1700000000000", which parseLong reads as
      // milliseconds. A non-numeric add_time makes parseLong throw NumberFormatException while the
      // row is being built.
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
      String date = sdf.format(new Date(Long.parseLong(time)));
      holder.item_myorder_name.setText(orderlist.get(position).store_name);
      holder.item_myorder_ordernum.setText(orderlist.get(position).order_sn);
      holder.item_myorder_time.setText(date);
      holder.item_myorder_storephone.setText(orderlist.get(position).store_contact);

      holder.item_myorder_shouname.setText(orderlist.get(position).name);
      holder.item_myorder_shouphone.setText(orderlist.get(position).contact);
      holder.item_myorder_address.setText(orderlist.get(position).address);
      holder.item_myorder_goodsnum.setText("共" + orderlist.get(position).product_count + "件商品");
      holder.item_myorder_goodsprice.setText("￥" + orderlist.get(position).order_amount);
      // The pay button appears only for rows whose order_status is "1", the same status the second
      // tab queries. equals is called on order_status, so a null status throws.
      if (orderlist.get(position).order_status.equals("1")) {
        holder.txt_apily.setVisibility(View.VISIBLE);
      } else {
        holder.txt_apily.setVisibility(View.GONE);
      }

      // The listener is set on every bind, not only at inflation, so a recycled row captures its
      // current position and not the one from its earlier use.
      holder.txt_apily.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          String order_sn=orderlist.get(position).order_sn;
          String order_amount=orderlist.get(position).order_amount;
          // Starts payment for this row's order number and amount. The outcome comes back to
          // handler, not to this method.
          ZFBPayUtil.getPrePay(order_sn, order_amount, "GGZ", OrderListActivity.this, handler);
        }
      });

      return convertView;
    }
  }

  @SuppressLint("HandlerLeak")
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
      case 19999:
        // The result string is parsed by ZFBPayResult, and only its status code picks the branch.
        ZFBPayResult payResult = new ZFBPayResult((String) msg.obj);
        String resultInfo = payResult.getResult();
        String resultStatus = payResult.getResultStatus();
        System.out.println("resultInfo" + resultInfo);
        // resultStatus 为“9000”代表支付成功
        if (resultStatus.equals("9000")) {
          Toast.makeText(OrderListActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
          // All three branches set result code 2000 and finish, so the caller gets the same code
          // whether payment succeeded, is pending or failed. Only the toast text differs.
          setResult(2000);
          finish();
        }
        // “8000”代表支付结果确认中
        else if (resultStatus.equals("8000")) {
          Toast.makeText(OrderListActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
          setResult(2000);
          finish();
        }
        else{
          Toast.makeText(OrderListActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
          setResult(2000);
          finish();
        }
        break;

      default:
        break;
      }
    }
  };

  /**
   * Caches the subviews of one inflated row so a recycled row can be filled without looking its
   * children up again.
   */
  public final class ViewHolder {
    public TextView item_myorder_address;
    public TextView item_myorder_goodsnum;
    public TextView item_myorder_goodsprice;
    public TextView item_myorder_name;
    public TextView item_myorder_ordernum;
    public TextView item_myorder_shouname;
    public TextView item_myorder_shouphone;
    public TextView item_myorder_storephone;
    public TextView item_myorder_time;
    /**
     * Pay button, made visible only for orders whose status is "1".
     */
    public TextView txt_apily;
  }

  @Override
  protected void onResume() {
    // The query runs before super.onResume. It also runs after onCreate, so the first load comes
    // from here, not from viewInit.
    UserOrdersQuery(String.valueOf(selectIndex));// 留在选中的那一栏
    super.onResume();
  }

  /**
   * Each case highlights its label in red rgb(250, 85, 81) and greys the other four with rgb(96,
   * 96, 96). It shows only its own indicator from txt_1 to txt_5, sets index to the tab number and
   * selectIndex to one less, then queries that status.
   */
  class myonclick implements View.OnClickListener {

    @Override
    public void onClick(View v) {
      switch (v.getId()) {

      case R.id.rel_myorder_quan:
        txt_myorder_quan.setTextColor(Color.rgb(250, 85, 81));
        txt_myorder_yifu.setTextColor(Color.rgb(96, 96, 96));
        txt_myorder_daifu.setTextColor(Color.rgb(96, 96, 96));
        txt_myorder_daishou.setTextColor(Color.rgb(96, 96, 96));
        txt_myorder_wancheng.setTextColor(Color.rgb(96, 96, 96));
        txt_1.setVisibility(View.VISIBLE);
        txt_2.setVisibility(View.GONE);
        txt_3.setVisibility(View.GONE);
        txt_4.setVisibility(View.GONE);
        txt_5.setVisibility(View.GONE);
        // First tab: index 1, selectIndex 0, status "0".
        index = 1;
        selectIndex = 0;
        UserOrdersQuery("0");

        break;
      case R.id.rel_myorder_daifu:
        txt_myorder_quan.setTextColor(Color.rgb(96, 96, 96));
        txt_myorder_daifu.setTextColor(Color.rgb(250, 85, 81));

        txt_myorder_yifu.setTextColor(Color.rgb(96, 96, 96));
        txt_myorder_daishou.setTextColor(Color.rgb(96, 96, 96));
        txt_myorder_wancheng.setTextColor(Color.rgb(96, 96, 96));
        txt_1.setVisibility(View.GONE);
        txt_2.setVisibility(View.VISIBLE);
        txt_3.setVisibility(View.GONE);
        txt_4.setVisibility(View.GONE);
        txt_5.setVisibility(View.GONE);
        // Second tab: status "1", the status whose rows show the pay button.
        index = 2;
        selectIndex = 1;
        UserOrdersQuery("1");
        break;
      case R.id.rel_myorder_yifu:

        txt_myorder_quan.setTextColor(Color.rgb(96, 96, 96));
        txt_myorder_daifu.setTextColor(Color.rgb(96, 96, 96));
        txt_myorder_yifu.setTextColor(Color.rgb(250, 85, 81));

        txt_myorder_daishou.setTextColor(Color.rgb(96, 96, 96));
        txt_myorder_wancheng.setTextColor(Color.rgb(96, 96, 96));
        txt_1.setVisibility(View.GONE);
        txt_2.setVisibility(View.GONE);
        txt_3.setVisibility(View.VISIBLE);
        txt_4.setVisibility(View.GONE);
        txt_5.setVisibility(View.GONE);
        // Third tab: index 3, selectIndex 2, status "2".
        index = 3;
        selectIndex = 2;
        UserOrdersQuery("2");
        break;
      case R.id.rel_myorder_daishou:

        txt_myorder_quan.setTextColor(Color.rgb(96, 96, 96));
        txt_myorder_yifu.setTextColor(Color.rgb(96, 96, 96));
        txt_myorder_daifu.setTextColor(Color.rgb(96, 96, 96));

        txt_myorder_daishou.setTextColor(Color.rgb(250, 85, 81));
        txt_myorder_wancheng.setTextColor(Color.rgb(96, 96, 96));
        txt_1.setVisibility(View.GONE);
        txt_2.setVisibility(View.GONE);
        txt_3.setVisibility(View.GONE);
        txt_4.setVisibility(View.VISIBLE);
        txt_5.setVisibility(View.GONE);
        // Fourth tab: index 4, selectIndex 3, status "3".
        index = 4;
        selectIndex = 3;
        UserOrdersQuery("3");
        break;
      case R.id.rel_myorder_wancheng:
        txt_myorder_quan.setTextColor(Color.rgb(96, 96, 96));
        txt_myorder_yifu.setTextColor(Color.rgb(96, 96, 96));
        txt_myorder_daifu.setTextColor(Color.rgb(96, 96, 96));
        txt_myorder_daishou.setTextColor(Color.rgb(96, 96, 96));
        txt_myorder_wancheng.setTextColor(Color.rgb(250, 85, 81));
        txt_1.setVisibility(View.GONE);
        txt_2.setVisibility(View.GONE);
        txt_3.setVisibility(View.GONE);
        txt_4.setVisibility(View.GONE);
        txt_5.setVisibility(View.VISIBLE);
        // Fifth tab: index 5, selectIndex 4, status "4". selectIndex is kept so onResume and the
        // delete callback reload this same status.
        index = 5;
        selectIndex = 4;
        UserOrdersQuery("4");

        break;
      }

    }

  }

}
