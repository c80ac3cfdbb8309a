/*
 * Shows a grid of tappable tiles, each opening another screen. One listener class serves every
 * bound tile and picks the target screen by the clicked view's id. Five tiles open the same
 * listing screen and differ only in the cate_id string put in the intent extras. The repair tile
 * first checks for a stored req_token and opens the login screen instead when none is found.
 */
package com.eltenex.ggz.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.eltenex.ggz.tools.SharedPreferencesUtils;

public class ConvenienceActivity extends BaseActivity {
	/**
	 * Tile views are looked up in Viewinit; which screen a tap opens is decided in onClick by view
	 * id, not by which field holds the view.
	 */
	private RelativeLayout rel_conven_1;
	private RelativeLayout rel_conven_2;
	private RelativeLayout rel_conven_3;
	private RelativeLayout rel_conven_4;
	private RelativeLayout rel_conven_5;
	private RelativeLayout rel_conven_6;
	private RelativeLayout rel_conven_7;
	private RelativeLayout rel_conven_9;
	private RelativeLayout rel_conven_8;
	private RelativeLayout rel_conven_10;
	private RelativeLayout rel_conven_11;
	private RelativeLayout rel_conven_12;//天气

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_convenience);
		// Viewinit must run after setContentView, because findViewById searches the layout set
		// there; called earlier, the lookups would return null and the setOnClickListener calls
		// would throw.
		Viewinit();
	}
	private void Viewinit() {
		SetTtile("便民社区");
		SetOnbackListener();
		rel_conven_1=(RelativeLayout) findViewById(R.id.rel_conven_1);
		rel_conven_2=(RelativeLayout) findViewById(R.id.rel_conven_2);
		rel_conven_3=(RelativeLayout) findViewById(R.id.rel_conven_3);
		rel_conven_4=(RelativeLayout) findViewById(R.id.rel_conven_4);
		rel_conven_5=(RelativeLayout) findViewById(R.id.rel_conven_5);
		rel_conven_6=(RelativeLayout) findViewById(R.id.rel_conven_6);
		rel_conven_7=(RelativeLayout) findViewById(R.id.rel_conven_7);
		rel_conven_9=(RelativeLayout) findViewById(R.id.rel_conven_9);
		rel_conven_8=(RelativeLayout) findViewById(R.id.rel_conven_8);
		rel_conven_10=(RelativeLayout)findViewById(R.id.rel_conven_10);
		rel_conven_12=(RelativeLayout) findViewById(R.id.rel_conven_12);
		// Each tile gets its own onclick instance; the class has no fields, so one shared instance
		// would behave the same.
		rel_conven_1.setOnClickListener(new onclick());
		rel_conven_2.setOnClickListener(new onclick());
		rel_conven_3.setOnClickListener(new onclick());
		rel_conven_4.setOnClickListener(new onclick());
		rel_conven_5.setOnClickListener(new onclick());
		rel_conven_7.setOnClickListener(new onclick());
		rel_conven_6.setOnClickListener(new onclick());
		rel_conven_8.setOnClickListener(new onclick());
		rel_conven_9.setOnClickListener(new onclick());
		rel_conven_10.setOnClickListener(new onclick());
		rel_conven_12.setOnClickListener(new onclick());
		
	}
	/**
	 * Handles every tile tap by switching on v.getId(); an id with no matching case falls through
	 * to default and does nothing.
	 */
	public class onclick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Category tiles send only a cate_id string under the key "cate_id", e.g. this tile
			// sends "70" and rel_conven_2 sends "140", so the listing screen is told which
			// category to show.
			case R.id.rel_conven_1://美食
				Intent it_eat=new Intent(ConvenienceActivity.this,LoveEatActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("cate_id", "70");
				it_eat.putExtras(bundle);
				startActivity(it_eat);
				break;
			case R.id.rel_conven_2://购物
				Intent it_hold=new Intent(ConvenienceActivity.this,LoveEatActivity.class);
				Bundle bundle2=new Bundle();
				bundle2.putString("cate_id", "140");
				it_hold.putExtras(bundle2);
				startActivity(it_hold);
				break;
			case R.id.rel_conven_3://医院
				Intent it3=new Intent(ConvenienceActivity.this,LoveEatActivity.class);
				Bundle  bundle3=new Bundle();
				bundle3.putString("cate_id", "141");
				it3.putExtras(bundle3);
				startActivity(it3);
				break;
			case R.id.rel_conven_4://超市
				Intent it4=new Intent(ConvenienceActivity.this,LoveEatActivity.class);
				Bundle  bundle4=new Bundle();
				bundle4.putString("cate_id", "142");
				it4.putExtras(bundle4);
				startActivity(it4);
				break;
			case R.id.rel_conven_5://银行
				Intent it5=new Intent(ConvenienceActivity.this,LoveEatActivity.class);
				Bundle  bundle5=new Bundle();
				bundle5.putString("cate_id", "143");
				it5.putExtras(bundle5);
				startActivity(it5);
				break;
			case R.id.rel_conven_6://物业报修
				// The null test comes first so equals is never called on a null token; a null or
				// empty token opens LoginActivity, anything else opens AddRepairActivity.
				if (SharedPreferencesUtils.Read_req_token(ConvenienceActivity.this)==null||
						SharedPreferencesUtils.Read_req_token(ConvenienceActivity.this).equals("")) {
					// Only the login screen opens here, so reaching the repair form takes another
					// tap once a token has been stored.
					Intent intent = new Intent(ConvenienceActivity.this,
							LoginActivity.class);
					startActivity(intent);
				}else{
					Intent it6=new Intent(ConvenienceActivity.this,AddRepairActivity.class);
					startActivity(it6);
				}
				break;
			// The remaining tiles open their screens with no extras and no login check.
			case R.id.rel_conven_7://限号查询
				Intent it7=new Intent(ConvenienceActivity.this,LimitnumberActivity.class);
				startActivity(it7);
				break;
			case R.id.rel_conven_9://违章查询
				Intent it9=new Intent(ConvenienceActivity.this,ViolationActivity.class);
				startActivity(it9);
				break;
			case R.id.rel_conven_8:
				Intent it8=new Intent(ConvenienceActivity.this,KuaiDiActivity.class);
				startActivity(it8);
				break;
			case R.id.rel_conven_10:
				Intent it10=new Intent(ConvenienceActivity.this,GongjiaoActivity.class);
				startActivity(it10);
				break;
			case R.id.rel_conven_12:
				Intent it12=new Intent(ConvenienceActivity.this,TianqiActivity.class);
				startActivity(it12);
				break;
			default:
				break;
			}
			
		}
		
	}

}
