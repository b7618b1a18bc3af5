/*
 * Shows a static layout. Once the host activity exists, it broadcasts the title-name action with
 * "from" set to the middle-fragment constant, so that a receiver can set the title for this tab.
 */
package com.belnevia.main.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnevia.main.R;
import com.belnevia.main.statics.IConstants;

public class MainFragmentMiddle extends Fragment{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mainfragmentmiddle, container , false);
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
	}

	/**
	 * Called from onActivityCreated because sending the broadcast needs getActivity().
	 */
	private void init(){
		Intent titleintent = new Intent();
        titleintent.putExtra("from", IConstants.fragmentmiddle);
        titleintent.setAction(IConstants.titlename);
        getActivity().sendBroadcast(titleintent);
	}
}
