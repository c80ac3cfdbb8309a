/*
 * Notice-board screen: it shows the loading dialog, posts an article request of type "3", and
 * toasts the server message for any reply code other than 2000 or a network notice on failure.
 */
package com.eltenex.ggz.activities;

import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.eltenex.ggz.utils.HttpResult;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class BlackBoardActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_board);
        Viewinit();
        // Showdialog runs before the request so each callback's Dissdialog has a dialog to close.
        Showdialog();
        getArticle("3");  
    }

    private void Viewinit(){
        SetTtile("黑板报");
        SetOnbackListener();
    }

    /**
     * 文章条目
     */
    public void getArticle(String type){
        AjaxParams params = new AjaxParams();
        params.put("type", type);
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.post("http://203.0.113.2:80/ggz5/ArticlesQuery", params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                Log.e("黑板报返回结果", (String) t);
                Gson gson = new Gson();
                try {
                    HttpResult res = gson.fromJson((String) t,HttpResult.class);
                    // parseInt throws on a null or non-numeric retCode, Gson throws on non-JSON
                    // text, and an empty body leaves res null. All of these are RuntimeExceptions,
                    // so they are caught below.
                    int code = Integer.parseInt(res.getRetCode());
                    String msg = res.getMsg();
                    switch (code) {
                        case 2000:
                            break;
                        default:
                            showToast(msg);
                            break;
                    }
                } catch (RuntimeException e) {// 返回的不是带返回码的 JSON（空白、错误页）
                    showToast("网络出现状况，请检查网络");
                }
                // Reached on both the parsed and the caught paths, so the loading dialog closes
                // after any reply.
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
}
