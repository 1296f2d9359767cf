/*
 * Supplies a view pager with fragments taken by position from a list the caller passes in. The
 * list is held directly, not copied here, so its size and order when the pager asks decide the
 * page count and what each page shows.
 */
package com.eltezo.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class FragmentListAdapter extends FragmentPagerAdapter {

	private ArrayList fragments;

	public FragmentListAdapter(FragmentManager fm, ArrayList fragments) {

		super(fm);

		this.fragments = fragments;

	}

	@Override
	public int getItemPosition(Object object) {

		return super.getItemPosition(object);

	}

	@Override
	public Fragment getItem(int position) {
		// Every element is cast to Fragment, and a position outside the list raises
		// IndexOutOfBoundsException.
		return (Fragment) fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

}
