package com.eltezo.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.n;
import android.support.v4.app.t;

import java.util.ArrayList;

public class FragmentListAdapter extends t {

	private ArrayList fragments;

	public FragmentListAdapter(n fm, ArrayList fragments) {

		super(fm);

		this.fragments = fragments;

	}

	@Override
	public int a(Object object) {

		return super.a(object);

	}

	@Override
	public Fragment a(int position) {
		return (Fragment) fragments.get(position);
	}

	@Override
	public int b() {
		return fragments.size();
	}

}
