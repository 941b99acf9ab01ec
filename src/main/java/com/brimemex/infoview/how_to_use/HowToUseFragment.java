/*
 * Shows a grid of how-to-use items taken from the HowToUseBehaviour singleton, under a
 * navigation-bar header and over a background image chosen by screen orientation. The host
 * activity serves as both the screen loader and the history listener, cast in onAttach, so
 * onAttach must run before a grid tap or saveInHistory. Tapping the first or second cell asks the
 * host to load another screen and records in AppInfoManager whether the user guide counts as
 * displayed.
 */
package com.brimemex.infoview.how_to_use;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.appbehavior.AppInfoManager;
import com.brimemex.depression_zirkadiane_rhythmik_pocketcards.R;
import com.brimemex.history.listener.OnSaveHistoryListener;
import com.brimemex.history.pieces.InfoviewHistoryPiece;
import com.brimemex.infoview.extra.ImageGridAdapter;
import com.brimemex.modules.OnLoadFragment;
import com.brimemex.views.NavigationBarFragment;

public class HowToUseFragment extends BaseFragment {

	private HowToUseBehaviour howToUseBehaviour;
	private OnLoadFragment onLoadFragment;
	private OnSaveHistoryListener historyListener;

	/**
	 * The header is built into the view with id howtouseHeader, and the background is picked from
	 * the current orientation only when the view is created.
	 */
	private void initialise(View view) {
		NavigationBarFragment navBarFragment = new NavigationBarFragment(howToUseBehaviour);
		navBarFragment.onCreateView(getActivity(), view, R.id.howtouseHeader);
		setBackgroundImage(howToUseBehaviour.getBgImage(getResources().getConfiguration().orientation));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ll_how_to_use, container, false);

		howToUseBehaviour = HowToUseBehaviour.getInstance();
		initialise(view);

		GridView howToUseGrid = (GridView) view.findViewById(R.id.howToUseGrid);
		howToUseGrid.setAdapter(new ImageGridAdapter(getActivity(), getActivity(), R.layout.layout_how_to_use_grid_item, howToUseBehaviour.getHowtouseItemList()));
		howToUseGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only positions 0 and 1 react; a tap on any other cell does nothing.
				switch (position) {
				case 0:
					onLoadFragment.onLoadFragment(2001);
					AppInfoManager.getInstance(getActivity()).setUserGuideHasBeenDisplayed(false);
					break;
				case 1:
					onLoadFragment.onLoadFragment(16);
					AppInfoManager.getInstance(getActivity()).setUserGuideHasBeenDisplayed(true);
					break;
				}
			}
		});

		return view;
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Both casts throw ClassCastException if the activity does not implement OnLoadFragment
		// and OnSaveHistoryListener.
		onLoadFragment = (OnLoadFragment) activity;
		historyListener = (OnSaveHistoryListener) activity;
	}

	@Override
	public void saveInHistory() {
		InfoviewHistoryPiece piece = new InfoviewHistoryPiece(129);
		historyListener.onSaveHistory(piece);
	};
}
