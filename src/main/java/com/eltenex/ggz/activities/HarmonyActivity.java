/*
 * Shows the harmony community menu of three tiles, each opening HealthActivity with a different
 * "type" extra that picks the article category: "5" for the resident committee, "4" for party
 * politics and "6" for the government service guide. Only the first tile is gated. It checks the
 * saved request token and user type before it navigates, while the other two open for anyone.
 */
package com.eltenex.ggz.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.eltenex.ggz.tools.CustomToast;
import com.eltenex.ggz.tools.SharedPreferencesUtils;

/**
 * 
 * Description:和谐社区：包括移动居委会、建党时政、政府办事指南
 */
public class HarmonyActivity extends BaseActivity{

	private RelativeLayout rel_harmony_1, rel_harmony_2, rel_harmony_3;//1-移动居委会、2-建党时政、3-政府办事指南
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_harmony);
		Viewinit();
	}
	
	/**
	 * 初始化组件
	 */
	private void Viewinit()
	{
		SetTtile("和谐社区");
		SetOnbackListener();
		
		rel_harmony_1 = (RelativeLayout)findViewById(R.id.rel_harmony_1);
		rel_harmony_2 = (RelativeLayout)findViewById(R.id.rel_harmony_2);
		rel_harmony_3 = (RelativeLayout)findViewById(R.id.rel_harmony_3);
		//移动居委会，仅认证用户可访问
		rel_harmony_1.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// Access needs a saved token that is neither null nor empty and a user type other
				// than "0". For example, token "abc" with type "0" still gets the toast. The token
				// is read twice, so the null check must come first to avoid calling equals on
				// null.
				if(SharedPreferencesUtils.Read_req_token(HarmonyActivity.this)!=null&&!SharedPreferencesUtils.Read_req_token(HarmonyActivity.this).equals("")&&!SharedPreferencesUtils.Read_user_type(HarmonyActivity.this).equals("0"))
				{
					Intent it_health = new Intent(HarmonyActivity.this, HealthActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("type", "5");//移动居委会
					it_health.putExtras(bundle);
					startActivity(it_health);
				}
				else
				{
					CustomToast.showToast(getBaseContext(), "您没有访问此功能的权限，请成为认证用户后访问", 1000);
				}
			}
		});
		//建党时政
		rel_harmony_2.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				Intent it_health = new Intent(HarmonyActivity.this, HealthActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("type", "4");//建党时政
				it_health.putExtras(bundle);
				startActivity(it_health);
			}
		});
		//政府办事指南
		rel_harmony_3.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				Intent it_health = new Intent(HarmonyActivity.this, HealthActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("type", "6");//政府办事指南
				it_health.putExtras(bundle);
				startActivity(it_health);
			}
		});
	}
}
