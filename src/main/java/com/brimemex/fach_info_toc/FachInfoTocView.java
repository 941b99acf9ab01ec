/*
 * Shows a table of contents in two tabs, trade names and pathogens, for a fragment host. The list
 * is fetched from a web service and written to a JSON file for its tab. It is then rebuilt from
 * that file. onCreateView calls init, setDrawConfig, setInitConfig and setEvents in that order:
 * init creates behavior and the views the later steps use, setDrawConfig creates tabHandler before
 * setEvents adds its tab listeners, and setInitConfig starts the first fetch. The initial load,
 * pull-to-refresh and tab switches all go through fetchFachInfoList. listType and expandedItem are
 * shared by these paths, and both are saved to history on every pause.
 */
package com.brimemex.fach_info_toc;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.appbehavior.AppCommonUI;
import com.brimemex.appbehavior.CommonStringBehavior;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.TabBehavior;
import com.brimemex.dataholders.BitmapsHolder;
import com.brimemex.depression_zirkadiane_rhythmik_pocketcards.R;
import com.brimemex.google_analytics.GoogleAnalyticsTracker;
import com.brimemex.history.HistoryBase;
import com.brimemex.history.listener.OnSaveHistoryListener;
import com.brimemex.history.pieces.FachInfoTocHistoryNode;
import com.brimemex.modules.OnLoadFragment;
import com.brimemex.stiko.webservices.StikoWebserviceManager;
import com.brimemex.toc_list_lib.MultilevelListView;
import com.brimemex.toc_list_lib.MultilevelTreeView;
import com.brimemex.user_account.InitMathodsInterface;
import com.brimemex.utils.io.SdCardManager;
import com.brimemex.utils.network.NetworkManager;
import com.brimemex.utils.network.WebserviceConsumerService;
import com.brimemex.views.NavigationBarFragment;

import java.io.File;
import java.io.IOException;

public class FachInfoTocView extends BaseFragment implements InitMathodsInterface{

	private MultilevelListView listFachInfo;
	private FachInfoAdapter adapter;
	private MultilevelTreeView<FachInfoTocBehavior.FachInfoTocNode> fachInfoList;
	private TabBehavior tabHandler;
	private FachInfoTocBehavior behavior;

	/**
	 * Position of the last tapped non-leaf row. After a pathogen list loads, that row is expanded
	 * again, and -1 turns this off. When no arguments are given it stays 0.
	 */
	private int expandedItem;
	/**
	 * Besides naming a list, these values index the tabs and the web service parameter constants.
	 */
	public static final int LIST_TYPE_TRADE_NAME = 0;
	public static final int LIST_TYPE_PATHOGEN = 1;
	private int listType = LIST_TYPE_TRADE_NAME;
	private static final String ARG_LIST_TYPE = "listType";
	private static final String ARG_EXPANDED_ITEM = "expandedItem";

	private OnLoadFragment loadFragment;
	private GoogleAnalyticsTracker objGoogleAnalytics;
	private SwipeRefreshLayout swipeRefreshLayout;
	private LinearLayout tabsContainer;
	private NavigationBarFragment navigationBarFragment;
	private BitmapsHolder bitmapsHolder;
	private ViewGroup navigationContainer;
	private NetworkManager networkManager;
	private OnSaveHistoryListener historyListener;
	// State of the expand/collapse button. It starts collapsed, and a new tab's list starts
	// collapsed again.
	private boolean expanded=false;

	/**
	 * The values travel in the arguments bundle so that onCreate can read them back, also when the
	 * fragment is re-created.
	 */
	public static FachInfoTocView newInstance(int listType, int expandedItem){
		FachInfoTocView fragment = new FachInfoTocView();
		Bundle arg = new Bundle();
		arg.putInt(ARG_EXPANDED_ITEM, expandedItem);
		arg.putInt(ARG_LIST_TYPE, listType);
		fragment.setArguments(arg);
		return  fragment;
	}


	/**
	 * Fragments are re-created through a public no-argument constructor, so the factory above
	 * cannot replace this one.
	 */
	public FachInfoTocView(){}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments the defaults stay: the trade name list and expandedItem 0.
		if (getArguments() != null) {
			expandedItem = getArguments().getInt(ARG_EXPANDED_ITEM);
			listType = getArguments().getInt(ARG_LIST_TYPE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v=inflater.inflate(R.layout.layout_fach_info,container,false);
		init(v);
		setDrawConfig();
		setInitConfig();
		setEvents();
		return v;
	}


	@Override
	public void init(View v) {
		// These helpers need the host activity, so init must run after onAttach.
		networkManager=new NetworkManager(getActivity());
		objGoogleAnalytics=new GoogleAnalyticsTracker(getActivity());
		bitmapsHolder=BitmapsHolder.findOrCreateBitmapHolder(getActivity());
		behavior=FachInfoTocBehavior.getInstance();
		tabsContainer=(LinearLayout)v.findViewById(R.id.layout_tab_container);
		listFachInfo=(MultilevelListView)v.findViewById(R.id.listFachInfo);
		swipeRefreshLayout=(SwipeRefreshLayout)v.findViewById(R.id.swipe_refresh_list);

		navigationContainer=(ViewGroup) v.findViewById(R.id.navigation_bar);
		navigationBarFragment=new NavigationBarFragment(behavior);
		// The listener is set before the navigation bar builds its views in onCreateView below.
		navigationBarFragment.getRightButtonsFragment().setExpandCollapseClickListener(new View.OnClickListener() {
			// Each click flips the toggle state and swaps in the image for the next action, tinted
			// with the level-0 colorCode.
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				if(!expanded){
					listFachInfo.expandAll();
					bitmapsHolder.setBitmap(v, Constants.getCommonImagesPath()+"/"+ AppCommonUI.getInstance().getDesignInformation().getCollapseButtonImage(behavior.getListItem()[0].colorCode));
				}else{
					listFachInfo.collapseAll();
					bitmapsHolder.setBitmap(v, Constants.getCommonImagesPath()+"/"+ AppCommonUI.getInstance().getDesignInformation().getExpandButtonImage(behavior.getListItem()[0].colorCode));
				}
				expanded = !expanded;
			}
		});
		navigationBarFragment.onCreateView(getActivity(), navigationContainer);
	}

	@Override
	public void setInitConfig() {
		fetchFachInfoList();
	}

	@Override
	public void setDrawConfig() {
		tabHandler = behavior.getTabBehavior();
		tabHandler.setTabContainer(tabsContainer);
		// Selects the tab for the list type from the arguments before any data has arrived.
		tabHandler.setSelection(listType);
	}

	@Override
	public void setEvents() {
		listFachInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				FachInfoTocBehavior.FachInfoTocNode node = adapter.getItem(position);
				if (node.isLeafNode()) {
					// Leaf taps pass the node's string form and the current listType to the host
					// activity. The other arguments are passed as they stand.
					loadFragment.onLoadFragment(61, node.toString(), "2", listType);
				} else {
					// Non-leaf taps only record the position, so it can be saved in history and
					// expanded again when a pathogen list loads.
					expandedItem=position;
				}
			}
		});

		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				fetchFachInfoList();
			}
		});

		if(objGoogleAnalytics.isOn()){
			objGoogleAnalytics.catchOnLoadedViewScreen(behavior.getTitle());
		}
		
		// Each tab listener does nothing when its tab is already selected, so tapping it again
		// does not fetch again. Otherwise the toggle image goes back to expand and expanded to
		// false, because the new list starts collapsed. The analytics screen name is the title, an
		// underscore and that tab's parameter constant.
		tabHandler.setClickListeners(LIST_TYPE_TRADE_NAME, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(tabHandler.getSelection()!=LIST_TYPE_TRADE_NAME){
					bitmapsHolder.setBitmap(navigationBarFragment.getRightButtonsFragment().getExpandCollapseButton(), Constants.getCommonImagesPath()+"/"+AppCommonUI.getInstance().getDesignInformation().getExpandButtonImage(behavior.getListItem()[0].colorCode));
					if(objGoogleAnalytics.isOn()){
						objGoogleAnalytics.catchOnLoadedViewScreen(behavior.getTitle()+"_"+behavior.getWebserviceParameterConstants()[LIST_TYPE_TRADE_NAME]);
					}
					listType=LIST_TYPE_TRADE_NAME;
					expanded=false;
					tabHandler.setSelection(listType);
					fetchFachInfoList();
				}
			}
		});
		
		tabHandler.setClickListeners(LIST_TYPE_PATHOGEN, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(tabHandler.getSelection()!=LIST_TYPE_PATHOGEN){
					bitmapsHolder.setBitmap(navigationBarFragment.getRightButtonsFragment().getExpandCollapseButton(), Constants.getCommonImagesPath()+"/"+AppCommonUI.getInstance().getDesignInformation().getExpandButtonImage(behavior.getListItem()[0].colorCode));
					if(objGoogleAnalytics.isOn()){
						objGoogleAnalytics.catchOnLoadedViewScreen(behavior.getTitle()+"_"+behavior.getWebserviceParameterConstants()[LIST_TYPE_PATHOGEN]);
					}
					listType=LIST_TYPE_PATHOGEN;
					expanded=false;
					tabHandler.setSelection(listType);
					fetchFachInfoList();
				}
			}
		});
		
	}

	/**
	 * One request path for every trigger. Online, it starts the spinner and calls the web service
	 * for the selected list. Offline, it falls back to the stored file of the selected tab.
	 */
	private void fetchFachInfoList() {
		if(networkManager.isConnectedToInternet()){

			// Posting delays the spinner start until the queued message runs, so it can also show
			// when this is called from onCreateView.
			swipeRefreshLayout.post(new Runnable() {
				@Override public void run() {
					swipeRefreshLayout.setRefreshing(true);
				}
			});

			// If listType matches neither constant, listName stays empty. The answer belongs to the
			// list asked for, even if the other tab is selected by the time it arrives.
			final int requestedListType = listType;
			String listName = "";
			if(listType == LIST_TYPE_TRADE_NAME){
				listName = behavior.getWebserviceParameterConstants()[LIST_TYPE_TRADE_NAME];
			}else if(listType == LIST_TYPE_PATHOGEN){
				listName = behavior.getWebserviceParameterConstants()[LIST_TYPE_PATHOGEN];
			}

			// The Handler is created on the calling thread, so onReceiveResult runs there and may
			// touch the views.
			StikoWebserviceManager.fetchFachInfoList(behavior.getWebserviceLink(), behavior.getWebserviceParameter() ,listName, getActivity(), new ResultReceiver(new Handler()){
				@Override
				protected void onReceiveResult(int resultCode, Bundle resultData) {
					// RESULT_OK means success. The JSON is written to the file for the current
					// list type, and the list is then rebuilt by loading from the device rather
					// than from jsonData.
					if(resultCode == WebserviceConsumerService.RESULT_OK){

						if(resultData != null){
							String jsonData = resultData.getString(WebserviceConsumerService.RESULT_JSON);
							try{
								// The answer is written to the file of the list that was asked
								// for, even when it will not be shown.
								if(requestedListType == LIST_TYPE_TRADE_NAME){
									new SdCardManager(getActivity()).writeToFile(jsonData, Constants.getTradeNameFachInfoJsonFilePath());
								}else if(requestedListType == LIST_TYPE_PATHOGEN){
									new SdCardManager(getActivity()).writeToFile(jsonData, Constants.getPathogenFachInfoJsonFilePath());
								}
							}catch(IOException e){
								e.printStackTrace();
							}

							// The result can arrive after the fragment is detached, or after the
							// other tab was selected. Then the list is left as is.
							if(getActivity() != null && requestedListType == listType){
								// On success the spinner stops in the init methods, and only when
								// the list is rebuilt.
								if(listType == LIST_TYPE_TRADE_NAME){
									initTradeNameFachInfoList();
								}else if(listType == LIST_TYPE_PATHOGEN){
									initPathogenFachInfoList();
								}
							}
						}

					}else{
						if(resultData != null){
							int reason = resultData.getInt(WebserviceConsumerService.FAILED_REASON);
							// No connection and a time-out both show the connection error. Any other
							// reason shows nothing.
							switch(reason){
								case WebserviceConsumerService.REASON_NO_CONNECTION :{
									Constants.showOkButtonText(CommonStringBehavior.getInstance().getInternetConnErrorMsg(), (AppCompatActivity) getActivity());
								}break;
								case WebserviceConsumerService.REASON_TIMEOUT :{
									Constants.showOkButtonText(CommonStringBehavior.getInstance().getInternetConnErrorMsg(), (AppCompatActivity) getActivity());
								}break;
							}
						}
						// Posted like the start above, so that a failure arriving before the start
						// has run still leaves the spinner stopped.
						swipeRefreshLayout.post(new Runnable() {
							@Override public void run() {
								swipeRefreshLayout.setRefreshing(false);
							}
						});
					}
				}
			});
		}else{
			// Without a connection nothing is requested. A pull's spinner stops, and a shown list
			// gives way to the stored list of the selected tab, or to none if it has none.
			swipeRefreshLayout.setRefreshing(false);
			// adapter is null until a list has been shown once, so an offline first load leaves
			// the list empty and only shows the message. For example, offline on the pathogen tab
			// with no pathogen file, a shown list is cleared.
			if(adapter != null){
				if(!new File(listType == LIST_TYPE_TRADE_NAME ? Constants.getTradeNameFachInfoJsonFilePath() : Constants.getPathogenFachInfoJsonFilePath()).isFile()){
					listFachInfo.setAdapter(null);
				}else if(listType == LIST_TYPE_TRADE_NAME){
					initTradeNameFachInfoList();
				}else if(listType == LIST_TYPE_PATHOGEN){
					initPathogenFachInfoList();
				}
			}
			// Every offline call shows the connection error, also when a stored list was shown.
			Constants.showOkButtonText(CommonStringBehavior.getInstance().getInternetConnErrorMsg(), ((AppCompatActivity) getActivity()));
		}
	}


	/**
	 * Rebuilds the trade name list from its file and hides the expand/collapse button.
	 * expandedItem is not applied to this list.
	 */
	private void initTradeNameFachInfoList(){
		fachInfoList = behavior.loadTradeNameFachInfoTocFromDevice();
		adapter = new FachInfoAdapter(getActivity(), fachInfoList, behavior.getListItem(), bitmapsHolder);
		listFachInfo.setAdapter(adapter);
		swipeRefreshLayout.setRefreshing(false);
		tabHandler.setSelection(LIST_TYPE_TRADE_NAME);
		listType = LIST_TYPE_TRADE_NAME;
		navigationBarFragment.getRightButtonsFragment().getExpandCollapseButton().setVisibility(View.INVISIBLE);
	}

	private void initPathogenFachInfoList(){
		// Unlike the trade name list, this one shows the toggle button and applies expandedItem.
		fachInfoList = behavior.loadPathogenFachInfoTocFromDevice();
		adapter = new FachInfoAdapter(getActivity(), fachInfoList, behavior.getListItem(), bitmapsHolder);
		listFachInfo.setAdapter(adapter);
		swipeRefreshLayout.setRefreshing(false);
		tabHandler.setSelection(LIST_TYPE_PATHOGEN);
		listType = LIST_TYPE_PATHOGEN;
		navigationBarFragment.getRightButtonsFragment().getExpandCollapseButton().setVisibility(View.VISIBLE);
		if(expandedItem != -1){
			// Posting runs expandAt after the queued message, so the new adapter is already set
			// when the row is expanded.
			listFachInfo.post(new Runnable() {
				@Override
				public void run() {
					listFachInfo.expandAt(expandedItem);
				}
			});
		}
	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement both interfaces. Otherwise these casts throw
		// ClassCastException when the fragment attaches.
		loadFragment=(OnLoadFragment)activity;
		historyListener=(OnSaveHistoryListener)activity;
	}


	@Override
	public void saveInHistory() {
		// The piece stores the same two values that newInstance takes, so a later instance can
		// return to this tab and row. The numeric piece type is passed as it stands.
		HistoryBase<FachInfoTocHistoryNode> piece=new HistoryBase<FachInfoTocHistoryNode>(151);
		piece.setDataNode(new FachInfoTocHistoryNode(listType, expandedItem));
		historyListener.onSaveHistory(piece);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Saving on each pause writes history every time the fragment leaves the foreground, not
		// only when it is removed.
		saveInHistory();
	}

}
