/*
 * Shows the health community menu of five tiles. Tiles 1 and 3 open HealthActivity with type "0"
 * or "1", and tile 2 opens CircumMedicalActivity. Tile 4 opens OldManActivity for logged-in users
 * and LoginActivity otherwise, and tile 5 hands YoActivity to the inherited goTo helper. Every
 * view is looked up before its listener is attached, though tile 2 is looked up separately, just
 * before its own listener.
 */
package com.eltenex.ggz.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.eltenex.ggz.tools.SharedPreferencesUtils;

/**
 * 
 * Description:健康社区
 */
public class HealthCommunityActivity extends BaseActivity {

	private RelativeLayout rel_healthcomm_1, rel_healthcomm_2, rel_healthcomm_3, rel_healthcomm_4, rel_healthcomm_5;//1-小常识、2-周边医疗、3-紧急求助、4-老年人健康管理、5-乐龄
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_health_community);
		viewinit();
	}
	/**
	 * 初始化控件
	 */
	private void viewinit()
	{
		SetTtile("健康社区");
		SetOnbackListener();
		
		rel_healthcomm_4 = (RelativeLayout)findViewById(R.id.rel_healthcomm_4);
		rel_healthcomm_1 = (RelativeLayout)findViewById(R.id.rel_healthcomm_1);//小常识
		rel_healthcomm_3 = (RelativeLayout)findViewById(R.id.rel_healthcomm_3);//紧急求助
		rel_healthcomm_5 = (RelativeLayout)findViewById(R.id.rel_healthcomm_5);//乐龄
		
		rel_healthcomm_1.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				Intent it_health = new Intent(HealthCommunityActivity.this, HealthActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("type", "0");//小常识
				it_health.putExtras(bundle);
				startActivity(it_health);
			}
		});
		
		rel_healthcomm_3.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				Intent it_health = new Intent(HealthCommunityActivity.this, HealthActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("type", "1");//紧急求助
				it_health.putExtras(bundle);
				startActivity(it_health);
			}
		});
		
		//周边医疗
		rel_healthcomm_2 = (RelativeLayout)findViewById(R.id.rel_healthcomm_2);
		rel_healthcomm_2.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// No extras are attached, unlike the article tiles.
				Intent it_health = new Intent(HealthCommunityActivity.this, CircumMedicalActivity.class);
				startActivity(it_health);
			}
		});
		
		//老年人健康管理
		rel_healthcomm_4.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				//判断是否登录
				if(SharedPreferencesUtils.Read_req_token(HealthCommunityActivity.this)!=null&&!SharedPreferencesUtils.Read_req_token(HealthCommunityActivity.this).equals(""))
				{
					Intent intent = new Intent(HealthCommunityActivity.this,OldManActivity.class);
					startActivity(intent);
				}
				else
				{
					Intent intent = new Intent(HealthCommunityActivity.this,LoginActivity.class);
					startActivity(intent);
				}
			}
		});
		
		//乐龄
		rel_healthcomm_5.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Unlike the other tiles, this one builds no Intent here.
				goTo(YoActivity.class);
			}
		});
	}
	
}
