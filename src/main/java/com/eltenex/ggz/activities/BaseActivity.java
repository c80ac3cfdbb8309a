/*
 * Base for the app's screens: it removes the window title, creates an AQuery per activity and
 * offers helpers for the title bar, navigation, a reusable loading dialog, toasts, a shared Gson
 * and the stored request token.
 */
package com.eltenex.ggz.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.google.gson.Gson;
import com.eltenex.ggz.tools.CustomToast;
import com.eltenex.ggz.tools.LoadingDialog;
import com.eltenex.ggz.tools.SharedPreferencesUtils;

import net.tsz.afinal.FinalBitmap;

public class BaseActivity extends Activity {
    protected AQuery aq;

    public AQuery getAq() {
        return aq;
    }

    private LoadingDialog dialog;
    private static Gson gson;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// The no-title feature must be requested before content is set, so it runs ahead of the
    	// subclass's setContentView.
    	this.requestWindowFeature(Window.FEATURE_NO_TITLE);  
    	aq = new AQuery(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * These title-bar helpers look views up by ID, so they only work after setContentView has
     * loaded a layout containing them.
     */
    public void SetTtile(String title)
    {
        TextView titlebar_view=(TextView) findViewById(R.id.titlebar_view);
        titlebar_view.setText(title);
    }

    public void SetOnbackListener()
    {
        ImageView image =(ImageView)findViewById(R.id.titlebar_back);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    public void SetLoginOnbackListener()
    {
        ImageView image =(ImageView)findViewById(R.id.titlebar_back);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Stores "1" through SaveIfLogin before closing, unlike SetOnbackListener.
                SharedPreferencesUtils.SaveIfLogin(BaseActivity.this,"1");
                finish();
            }
        });
    }

    public void goTo(Class<? extends Activity> des) {
        Intent intent = new Intent();
        intent.setClass(this, des);
        startActivity(intent);
    }

    public void goToLogin() {
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        startActivity(intent);
    }
    
    /**
     * True when the stored token is null or empty.
     */
    public boolean needLogin(){
    	return TextUtils.isEmpty(req_token());
    }

    /**
     * One dialog per activity, created on first use and reused afterwards.
     */
    public void Showdialog()
    {
        if (dialog == null) {
            dialog = new LoadingDialog(this);
            dialog.show();
        }
        dialog.show();
    }

    public void Dissdialog()
    {  
        // dialog is null until Showdialog has run, so this must follow it.
        dialog.dismiss();
    }

    //提示语
    public void showToast(String msg)
    {
        CustomToast.showToast(this, msg, 2000);
    }

    /**
     * Lazily builds one Gson shared by every activity.
     */
    public static Gson getGs(){
        if (gson == null){
            gson = new Gson();
        }
        return gson;
    }
    
    public String req_token() { 
    	return SharedPreferencesUtils.Read_req_token(this);
    }

    public void Finalbitmap(ImageView inageview,String url)
    {
        FinalBitmap finalBitmap = FinalBitmap.create(this);
        // url is taken as relative and appended to a fixed server base.
        finalBitmap.display(inageview, "http://203.0.113.1/" + url);
    }
}
