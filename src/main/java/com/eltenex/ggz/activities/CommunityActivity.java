/*
 * Menu screen with four tiles that open other screens, some of them gated by login state. Tiles 1
 * and 4 open HealthActivity with type 3 or 7 in the extras. Tile 2 opens the conversation list, or
 * the login screen when there is no token. Tile 3 opens TenderOfferActivity only for a user who
 * has a req_token and whose user type is not "0".
 */
package com.eltenex.ggz.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.eltenex.ggz.tools.CustomToast;
import com.eltenex.ggz.tools.SharedPreferencesUtils;
import com.eltenex.ggz.utils.ConversationListPage;

public class CommunityActivity extends BaseActivity {
	private RelativeLayout rel_comm_1,rel_comm_2,rel_comm_3,rel_comm_4;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_community);
		Viewinit();
	}
	
	private void Viewinit() {
		SetTtile("温情社区");
		SetOnbackListener();
		rel_comm_1=(RelativeLayout) findViewById(R.id.rel_comm_1);
		rel_comm_2=(RelativeLayout) findViewById(R.id.rel_comm_2);
		rel_comm_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// HealthActivity receives the type through the bundle, and tile 1 passes "3".
				Intent it_health=new Intent(CommunityActivity.this,HealthActivity.class);
		   		Bundle bundle = new Bundle(); 
		   		bundle.putString("type", "3"); 
		   		it_health.putExtras(bundle); 
		   		startActivity(it_health);
			}
		});
		rel_comm_3=(RelativeLayout) findViewById(R.id.rel_comm_3);
		rel_comm_3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The null test comes first, so a missing token never reaches equals. If any of
				// the three conditions holds, only a toast is shown and the user stays on this
				// screen.
				if (SharedPreferencesUtils.Read_req_token(CommunityActivity.this) == null
						|| SharedPreferencesUtils.Read_req_token(
								CommunityActivity.this).equals("")
						||SharedPreferencesUtils.Read_user_type(CommunityActivity.this).equals("0")) {
					// 判断是否实名
					CustomToast.showToast(
							CommunityActivity.this.getBaseContext(),
							"您没有访问此功能的权限，请成为认证用户后访问", 1000);
				} else {
					Intent it_tender =new Intent(CommunityActivity.this,TenderOfferActivity.class);
					startActivity(it_tender);
			}
			}
		});
		rel_comm_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (SharedPreferencesUtils.Read_req_token(CommunityActivity.this) == null
						|| SharedPreferencesUtils.Read_req_token(
								CommunityActivity.this).equals("")) {
					// Without a token the user is sent to login rather than shown a message,
					// unlike tile 3.
					Intent intent = new Intent(CommunityActivity.this,LoginActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(CommunityActivity.this,ConversationListPage.class);
					startActivity(intent);
				}
			}
		});
		rel_comm_4 =(RelativeLayout) findViewById(R.id.rel_comm_4);
		rel_comm_4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it_health=new Intent(CommunityActivity.this,HealthActivity.class);
		   		Bundle bundle = new Bundle(); 
		   		// Same screen as tile 1, but with type "7".
		   		bundle.putString("type", "7"); 
		   		it_health.putExtras(bundle); 
		   		startActivity(it_health);		
			}
		});
	}
}
