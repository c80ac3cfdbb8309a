/*
 * Builds the main tabbed screen: a pager of five pages that a radio group switches between.
 * initView inflates the layout and finds the pager and group, and initData must run after it to
 * build the pages, attach the adapter and register listeners. The last three tabs check stored
 * login values first and may open the login screen instead of switching. Every page selection
 * reruns that page's initData, and onResume returns to home after a login flag and refreshes the
 * page at index 2 or 3 when it is showing.
 */
package com.eltenex.ggz.fragment;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.lidroid.xutils.ViewUtils;
import com.eltenex.ggz.activities.LoginActivity;
import com.eltenex.ggz.activities.R;
import com.eltenex.ggz.activities.ServiceActivity;
import com.eltenex.ggz.base.BaseFragment;
import com.eltenex.ggz.base.BasePage;
import com.eltenex.ggz.page.DialogPage;
import com.eltenex.ggz.page.HomePage;
import com.eltenex.ggz.page.MorePage;
import com.eltenex.ggz.page.PenPage;
import com.eltenex.ggz.page.UserCenterPage;
import com.eltenex.ggz.tools.SharedPreferencesUtils;
import com.eltenex.ggz.view.LazyViewPager;
import com.eltenex.ggz.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class ContentFragment extends BaseFragment implements
	RadioGroup.OnCheckedChangeListener, LazyViewPager.OnPageChangeListener {

    private NoScrollViewPager viewPager;
    private RadioGroup radioGroup;
    private List<BasePage> pageList;// 存放ViewPager的data

    private ContentAdapter adapter;
    private MorePage recommenPage;
    private UserCenterPage friendPage;

    private ServiceActivity servicePage;

    @Override
    public View initView() {
	View view = View.inflate(activity, R.layout.fragment_content, null);

	ViewUtils.inject(this, view);

	viewPager = (NoScrollViewPager) view
		.findViewById(R.id.vp_content_fragment);
	radioGroup = (RadioGroup) view.findViewById(R.id.rg_content_fragment);
	return view;
    }

    @Override
    public void initData() {
	pageList = new ArrayList<BasePage>();
	BasePage squarePage = new HomePage(activity);
	friendPage = new UserCenterPage(activity);
	recommenPage = new MorePage(activity);
	DialogPage dialogPage = new DialogPage(activity);
	// The order of adds fixes the indices used elsewhere: 0 home, 1 dialog, 2 user center, 3 more,
	// 4 pen; onCheckedChanged and onResume depend on them.
	pageList.add(squarePage);
	pageList.add(dialogPage);
	pageList.add(friendPage);
	pageList.add(recommenPage);
	pageList.add(new PenPage(activity));
	adapter = new ContentAdapter();
	viewPager.setAdapter(adapter);
	// The limit of 10 is above the five pages, so the pager is asked to keep every page's view
	// instead of destroying it.
	viewPager.setOffscreenPageLimit(10);
	// The listener is registered only at the next lines, so this check does not run
	// onCheckedChanged, and the page 0 data has to be loaded by hand.
	radioGroup.check(R.id.rb_fragment_content_home);// 默认选中横向滚动视图页面
	pageList.get(0).initData(); // 初始化横向滚动主页的数据
	radioGroup.setOnCheckedChangeListener(this);
	viewPager.setOnPageChangeListener(this);

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
	switch (checkedId) {
	case R.id.rb_fragment_content_home:
	    /**
	     * 1.第一个参数是ViewPager中的第几个页面 2.第二个参数是跳转的时候是否显示动画
	     */
	    viewPager.setCurrentItem(0, false);
	    break;
	case R.id.rb_fragment_content_newscenter:
	    /**
	     * 1.第一个参数是ViewPager中的第几个页面 2.第二个参数是跳转的时候是否显示动画
	     */

	    viewPager.setCurrentItem(1, false);
	    Log.e("3", "3");


	    break;
	case R.id.rb_fragment_content_smartservice:
	    // Switching happens only when the login flag is exactly empty. A null flag or a value such
	    // as "1" leaves the pager where it is. With an empty flag, an empty or null token opens
	    // LoginActivity and returns without moving; "".equals(null) is false, so null needs its
	    // own check.
	    if ("".equals(SharedPreferencesUtils.ReadIfLogin(activity))) {
		if ("".equals(SharedPreferencesUtils.Read_req_token(activity))
			|| null == SharedPreferencesUtils.Read_req_token(activity)) {
		    Intent it_login = new Intent(activity, LoginActivity.class);
		    activity.startActivity(it_login);

		    Log.e("0", "0");
		    return;
		}

		viewPager.setCurrentItem(2, false);
		    Log.e("1", "1");
	    }

	    break;
	case R.id.rb_fragment_content_govaffairs:

	    // Same login gate as the tab above, moving to index 3 only when a token exists.
	    if ("".equals(SharedPreferencesUtils.ReadIfLogin(activity))) {
		if ("".equals(SharedPreferencesUtils.Read_req_token(activity))
			|| null == SharedPreferencesUtils.Read_req_token(activity)) {
		    Intent it_login = new Intent(activity, LoginActivity.class);
		    activity.startActivity(it_login);

		    Log.e("0", "0");
		    return;
		}

		viewPager.setCurrentItem(3, false);
		    Log.e("1", "1");
	    }
	    break;
	case R.id.rb_mine:
	    // Same login gate again, moving to index 4.
	    if ("".equals(SharedPreferencesUtils.ReadIfLogin(activity))) {
		if ("".equals(SharedPreferencesUtils.Read_req_token(activity))
			|| null == SharedPreferencesUtils.Read_req_token(activity)) {
		    Intent it_login = new Intent(activity, LoginActivity.class);
		    activity.startActivity(it_login);
		    Log.e("0", "0");
		    return;
		}
		
		viewPager.setCurrentItem(4, false);
		   Log.e("1", "1");
		
	    }
	    break;
	default:
	    break;
	}
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
	// Each setCurrentItem from the radio group lands here, so every tab switch reloads that page's
	// data, not just the first visit.
	pageList.get(position).initData();// 每选中一次,加载一次数据
    }

    /**
     * viewPager的适配器
     * 
     */
    class ContentAdapter extends PagerAdapter {

	@Override
	public int getCount() {
	    return pageList.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
	    // instantiateItem returns the page's rootView as its key, so an identity test is enough to
	    // match a view to its key.
	    return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
	    BasePage page = pageList.get(position);
	    container.addView(page.rootView);

	    return page.rootView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	    // The key is the rootView itself, so it can be removed directly.
	    container.removeView((View) object);
	}
    }

    @Override
    public void onResume() {
	super.onResume();

	// A "1" flag moves the pager back to the home tab, because the listener is now set and check
	// fires it. Clearing the flag to "" then puts the token check back in front of the gated tabs.
	if ("1".equals(SharedPreferencesUtils.ReadIfLogin(activity))) {
	    radioGroup.check(R.id.rb_fragment_content_home);
	    SharedPreferencesUtils.SaveIfLogin(activity, "");
	}
	
	// Only the page currently shown is refreshed: the user center page at index 2 or the more page
	// at index 3.
	if (viewPager.getCurrentItem() == 2) {
	    friendPage.controlAssign();

	}
	
	if (viewPager.getCurrentItem() == 3) {
	    recommenPage.receiveOnOff();
	}

    }
}
