/*
 * Base class for fragments that may handle the back key themselves. onCreate casts the host
 * activity to BackHandledInterface, so the host must implement it or the cast throws. Every
 * onStart then registers this fragment as the selected one.
 */
package com.eltenex.ggz.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 能处理返回键的Fragment：显示时把自己登记到宿主Activity(BackHandledInterface)
 */
public abstract class BackHandledFragment extends Fragment {

	protected BackHandledInterface backHandledInterface;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Throws ClassCastException when the host activity does not implement
		// BackHandledInterface.
		backHandledInterface = (BackHandledInterface) getActivity();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start, so the fragment most recently made visible is the one registered.
		backHandledInterface.setSelectedFragment(this);
	}

	/**
	 * 处理了返回键时返回true，否则由Activity处理
	 */
	public abstract boolean onBackPressed();
}
