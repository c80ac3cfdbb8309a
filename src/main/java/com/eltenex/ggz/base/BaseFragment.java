/*
 * Base class for fragments whose subclasses supply their view through initView and load data
 * through initData. onCreate stores the host activity, onCreateView returns initView, and
 * onActivityCreated calls initData. So initData always runs after the view exists.
 */
package com.eltenex.ggz.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment基类：子类在initView里创建界面，在initData里加载数据
 */
public abstract class BaseFragment extends Fragment {

	public FragmentActivity activity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cached here so subclasses can use it in initView and initData.
		activity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflater and container are not passed on; initView must build its view on its own.
		return initView();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}

	public abstract View initView();

	/**
	 * Empty by default, so subclasses override it only when they have data to load.
	 */
	public void initData() {

	}
}
