package com.torbenex.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.xutils.x;

public class BaseFragment extends Fragment {
	/** 宿主 Activity (对话框要用 Activity 的 context) */
	public Context context;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		context = getActivity();
		// xUtils 注入: @ContentView 布局, @ViewInject 控件, @Event 事件
		return x.view().inject(this, inflater, container);
	}
}
