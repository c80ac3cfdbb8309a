/*
 * Community picker: on open it shows a loading dialog and fetches the community list, filling the
 * list view when the code is 2000 and the data is non-empty. Tapping a row posts that community's
 * id and name with the stored token to bind the user to it. On success the name is saved locally
 * and the screen closes. It extends Activity directly, so it removes the title itself and manages
 * its own LoadingDialog, shown before each request and dismissed in each callback.
 */
package com.eltenex.ggz.activities;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltenex.ggz.adapter.CellSelectAdapter;
import com.eltenex.ggz.bean.CellSelectBean;
import com.eltenex.ggz.tools.CustomToast;
import com.eltenex.ggz.tools.LoadingDialog;
import com.eltenex.ggz.tools.SharedPreferencesUtils;
import com.eltenex.ggz.utils.HttpResult;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class CellSelectionActivity extends Activity {
    private ListView lv_cell_content;
    private TextView txt_cell_dengchu;
    /**
     * Set only when the query returns data. Rows exist only after that, so item clicks find it
     * filled.
     */
    private List<CellSelectBean.GetCellSelect> gcData;
    private CellSelectAdapter csAdapter;
    private LoadingDialog dialog;//显示等待状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, after which window features can no longer be requested.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_cell_selection);
        viewInit();
        // In a fresh instance dialog is always null here, so this creates it.
        if (dialog == null){
            dialog = new LoadingDialog(this);
        }
        dialog.show();
        communityQuery();
    }

    public void viewInit(){
        lv_cell_content = (ListView) findViewById(R.id.lv_cell_content);
        lv_cell_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes gcData directly because the adapter was built from that same
                // list.
                String cell_id = gcData.get(position).id;
                String name = gcData.get(position).name;
                if (dialog == null){
                    dialog = new LoadingDialog(CellSelectionActivity.this);
                }
                dialog.show();
                cserBindingCommunity(cell_id,name);
            }
        });

        txt_cell_dengchu = (TextView) findViewById(R.id.txt_cell_dengchu);
        txt_cell_dengchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 绑定社区
     */
    public void cserBindingCommunity(String id,final String name){
        AjaxParams params = new AjaxParams();
        params.put("com_id",id);
        params.put("com_name",name);
        params.put("req_token", SharedPreferencesUtils.Read_req_token(this));
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.post("http://203.0.113.2:80/ggz5/UserBindingCommunity", params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                Log.e("绑定社区返回结果", (String) t);
                Gson gson = new Gson();
                // Only retCode and msg are read from this parse. Code 2000 is success, and
                // anything else shows msg.
                HttpResult res = gson.fromJson((String) t,HttpResult.class);
                int code = Integer.parseInt(res.getRetCode());
                String msg = res.getMsg();
                if (code == 2000){
                    // The bound name is saved before the activity finishes.
                    SharedPreferencesUtils.Save_plot(CellSelectionActivity.this,name);
                    CustomToast.showToast(getBaseContext(),"绑定成功",1000);
                    finish();
                }else{
                    CustomToast.showToast(getBaseContext(),msg,2000);
                }
                // Dismissed after either outcome of a parsed reply.
                dialog.dismiss();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                dialog.dismiss();
                CustomToast.showToast(getBaseContext(),"网络出现状况，请检查网络",1000);
            }
        });
    }

    /**
     * 小区选择
     */
    public void communityQuery(){
        AjaxParams params = new AjaxParams();
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.post("http://203.0.113.2:80/ggz5/CommunityQuery", params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                Log.e("fujin社区返回结果", (String) t);
                Gson gson = new Gson();
                HttpResult res = gson.fromJson((String) t,HttpResult.class);
                int code = Integer.parseInt(res.getRetCode());
                String msg = res.getMsg();
                if (code == 2000){
                    // The same body is parsed a second time, now as CellSelectBean, to get the
                    // list.
                    CellSelectBean gcBean = gson.fromJson((String) t,CellSelectBean.class);
                    // A missing or empty list leaves the view without an adapter and gcData null,
                    // so there is nothing to tap.
                    if (gcBean.data != null && gcBean.data.size()>0){
                        gcData = gcBean.data;
                        csAdapter = new CellSelectAdapter(CellSelectionActivity.this,gcData);
                        lv_cell_content.setAdapter(csAdapter);
                    }
                }else{
                    CustomToast.showToast(getBaseContext(),msg,1000);
                }
                dialog.dismiss();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // On network failure the dialog is dismissed before the toast, so the user is not
                // left waiting.
                dialog.dismiss();
                CustomToast.showToast(getBaseContext(),"网络出现状况，请检查网络",1000);
            }
        });
    }
}
