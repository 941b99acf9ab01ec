/*
 * Shows a two-tab FAQ table of contents, general and pathogen, as an expandable list, fetching
 * each tab's list from a web service and caching it in a file on the device. onCreateView calls
 * init, setDrawConfig, setInitConfig and setEvents in turn. When online, fetchFAQList asks for the
 * selected tab's list, writes the JSON to that tab's file and rebuilds the adapter by reading the
 * file back through initFAQPathogenList or initFAQGeneralList; offline it can fall back to the
 * stored file. listType, vExpandedItem and expanded are shared by the tab handlers, the fetch
 * callback and the list loaders, and onPause saves the reopened branch, first visible row and tab
 * to history.
 */
package com.brimemex.faq_toc;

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
import com.brimemex.history.pieces.FAQTocHistoryNode;
import com.brimemex.modules.OnLoadFragment;
import com.brimemex.stiko.webservices.StikoWebserviceManager;
import com.brimemex.toc_list_lib.MultilevelListView;
import com.brimemex.toc_list_lib.MultilevelTreeView;
import com.brimemex.user_account.InitMathodsInterface;
import com.brimemex.utils.io.SdCardManager;
import com.brimemex.utils.network.NetworkManager;
import com.brimemex.utils.network.WebserviceConsumerService;
import com.brimemex.views.NavigationBarFragment;

import java.io.IOException;

public class FAQTocView extends BaseFragment  implements InitMathodsInterface {

	//View Variables
	private NavigationBarFragment navigationBarFragment;
	/**
	 * The two tab ids also index getWebserviceParameterConstants() and are the selection values
	 * passed to tabHandler.
	 */
	public static final int LIST_TYPE_PATHOGEN = 0;
	public static final int LIST_TYPE_GENERAL = 1;
	/**
	 * Both listeners are the host activity, cast in onAttach, so the activity must implement
	 * OnLoadFragment and OnSaveHistoryListener.
	 */
	private OnLoadFragment loadFragment;
	private OnSaveHistoryListener historyListener;

	private FAQTocBehavior behavior;

	private BitmapsHolder bitmapsHolder;

	private MultilevelListView listFAQ;
	private SwipeRefreshLayout swipeRefreshLayout;
	private FAQAdapter adapter;
	/**
	 * Holds the tree last loaded from the device; it is null when that load found nothing, which
	 * the offline path uses to clear the list.
	 */
	private MultilevelTreeView<FAQTocBehavior.FAQNode> FAQList;
	private ViewGroup navigationContainer;
	private LinearLayout tabsContainer;

	private TabBehavior tabHandler;
	
	//argument variables
	private static final String ARG_EXPANDED_ITEM = "expandedItem";
	private static final String ARG_LIST_TYPE = "listType";

	/**
	 * Flat list position of the last clicked branch, reopened with expandAt whenever a list is
	 * rebuilt and saved to history; -1 means none.
	 */
	private int vExpandedItem;
	// State of the expand/collapse button. It starts collapsed, so the first click expands all,
	// and a new tab's list starts collapsed again.
	private boolean expanded = false;
	public int listType = LIST_TYPE_GENERAL;

	NetworkManager networkManager;

	//GOOGLE ANALYTICS
	GoogleAnalyticsTracker objGoogleAnalytics;
	
	/**
	 * Puts the branch position to reopen and the tab id into the arguments, which onCreate reads
	 * back; pass -1 to reopen nothing.
	 */
	public static FAQTocView newInstance(int expandedItem, int _listType) {
		FAQTocView fragment = new FAQTocView();
		Bundle args = new Bundle();
		args.putInt(ARG_EXPANDED_ITEM, expandedItem);
		args.putInt(ARG_LIST_TYPE, _listType);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Bundle.getInt returns 0 for a missing key, so arguments without a list type select the
		// pathogen tab.
		if (getArguments() != null) {
			vExpandedItem = getArguments().getInt(ARG_EXPANDED_ITEM);
			listType = getArguments().getInt(ARG_LIST_TYPE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View vFAQtocView = inflater.inflate(R.layout.layout_faqtoc, container, false);

		// Order matters: init sets behavior and the views, setDrawConfig needs behavior to get
		// tabHandler, the first fetch uses both, and setEvents registers tab listeners on
		// tabHandler.
		init(vFAQtocView);
		setDrawConfig();
		setInitConfig();
		setEvents();

		return vFAQtocView;
	}

	@Override
	public void init(View vFAQtocView) {
		networkManager  = new NetworkManager(getActivity());
		bitmapsHolder = BitmapsHolder.findOrCreateBitmapHolder(getActivity());
		behavior = FAQTocBehavior.getInstance();
		listFAQ = (MultilevelListView) vFAQtocView.findViewById(R.id.listFAQ);
		swipeRefreshLayout = (SwipeRefreshLayout) vFAQtocView.findViewById(R.id.swipe_refresh_list);
		navigationContainer = (ViewGroup) vFAQtocView.findViewById(R.id.navigation_bar);
		tabsContainer = (LinearLayout) vFAQtocView.findViewById(R.id.layout_tab_container);

		objGoogleAnalytics = new GoogleAnalyticsTracker(getActivity());
		navigationBarFragment = new NavigationBarFragment(behavior);

		// Toggles every branch and swaps the button image to the opposite action, colored by the
		// level-0 item behavior.
		navigationBarFragment.getRightButtonsFragment().setExpandCollapseClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if(!expanded)
				{
					listFAQ.expandAll();

					bitmapsHolder.setBitmap(view, Constants.getCommonImagesPath() + "/" + AppCommonUI.getInstance().getDesignInformation().getCollapseButtonImage(behavior.getListItem()[0].colorCode));
				}
				else
				{
					listFAQ.collapseAll();

					bitmapsHolder.setBitmap(view, Constants.getCommonImagesPath() + "/" + AppCommonUI.getInstance().getDesignInformation().getExpandButtonImage(behavior.getListItem()[0].colorCode));
				}
				expanded = !expanded;
			}
		});

		navigationBarFragment.onCreateView(getActivity(), navigationContainer);
	}

	@Override
	public void setInitConfig() {
		fetchFAQList();
	}

	@Override
	public void setDrawConfig() {

		// Selecting the tab from listType before the first fetch makes the tab bar match the
		// arguments.
		tabHandler = behavior.getTabBehavior();
		tabHandler.setTabContainer(tabsContainer);
		tabHandler.setSelection(listType);

	}

	@Override
	public void setEvents() {
		listFAQ.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// A leaf opens its detail screen through the host activity, passing the node's
				// string form and the current tab; a branch only records its position for
				// reopening and history.
				FAQTocBehavior.FAQNode node = adapter.getItem(position);
				if(node.isLeafNode())
				{
					loadFragment.onLoadFragment(60, node.toString(), "3", listType);
				}
				else
				{
					vExpandedItem = position;
				}
			}
			});
		
		// Pulling down refetches whichever tab is selected.
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				fetchFAQList();
			}
		});
		
		tabHandler.setClickListeners(LIST_TYPE_GENERAL, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Clicking the already selected tab does nothing. Otherwise the old tab's state is
				// cleared: with vExpandedItem at -1 no branch is reopened in the new list, and
				// with expanded false the expand/collapse button, reset to its expand image,
				// expands all on its next click.
				if(tabHandler.getSelection() != LIST_TYPE_GENERAL) {

					bitmapsHolder.setBitmap(navigationBarFragment.getRightButtonsFragment().getExpandCollapseButton(), Constants.getCommonImagesPath() + "/" + AppCommonUI.getInstance().getDesignInformation().getExpandButtonImage(behavior.getListItem()[0].colorCode));
					
					if(objGoogleAnalytics.isOn())
					{
						objGoogleAnalytics.catchOnLoadedViewScreen(behavior.getTitle()+ "_" + behavior.getWebserviceParameterConstants()[LIST_TYPE_GENERAL]);
					}

					listType = LIST_TYPE_GENERAL;
					vExpandedItem = -1;
					expanded = false;
					tabHandler.setSelection(listType);
				fetchFAQList();
				}
			}
		});

		
		// Mirrors the general tab's handler, using the pathogen id in the analytics screen name,
		// the state and the fetch.
		tabHandler.setClickListeners(LIST_TYPE_PATHOGEN, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(tabHandler.getSelection() != LIST_TYPE_PATHOGEN) {
					bitmapsHolder.setBitmap(navigationBarFragment.getRightButtonsFragment().getExpandCollapseButton(), Constants.getCommonImagesPath() + "/" + AppCommonUI.getInstance().getDesignInformation().getExpandButtonImage(behavior.getListItem()[0].colorCode));
					
					if(objGoogleAnalytics.isOn())
					{
						objGoogleAnalytics.catchOnLoadedViewScreen(behavior.getTitle()+ "_" + behavior.getWebserviceParameterConstants()[LIST_TYPE_PATHOGEN]);
					}
					
					listType = LIST_TYPE_PATHOGEN;
					vExpandedItem = -1;
					expanded = false;
					tabHandler.setSelection(listType);
					fetchFAQList();
				}
			}
		});
	}

	private void fetchFAQList() {

		if(networkManager.isConnectedToInternet()) {
			
			// Posted to the view's queue, so it also runs when the first fetch comes from
			// onCreateView before the layout is attached.
			swipeRefreshLayout.post(new Runnable() {
				@Override public void run() {
					swipeRefreshLayout.setRefreshing(true);
				} } );

			// Stays empty if listType is neither known tab. The answer belongs to the tab asked
			// for, even if another tab is selected by the time it arrives.
			final int requestedListType = listType;
			String listTypeString = "";
			
			if(listType == LIST_TYPE_PATHOGEN)
				listTypeString = behavior.getWebserviceParameterConstants()[LIST_TYPE_PATHOGEN];
			else if(listType == LIST_TYPE_GENERAL)
				listTypeString = behavior.getWebserviceParameterConstants()[LIST_TYPE_GENERAL];

			// The Handler is created here on the calling thread, the main thread in every caller
			// shown, so onReceiveResult runs there and may touch the views.
			StikoWebserviceManager.fetchFAQList(behavior.getWebserviceLink(), behavior.getWebserviceParameter(), listTypeString, getActivity(), new ResultReceiver(new Handler()) {
				
				@Override
				protected void onReceiveResult(int resultCode, Bundle resultData) {
					boolean isSuccess = resultCode == WebserviceConsumerService.RESULT_OK;
					
					if(isSuccess) {
						
						if(resultData != null) {
							// The JSON goes to the file of the tab that was asked for, so that
							// cache is updated even when the user has moved on; the list is then
							// rebuilt by reading that file back rather than from the JSON
							// directly.
							String json = resultData.getString(WebserviceConsumerService.RESULT_JSON);
							
							try {
								if(requestedListType == LIST_TYPE_PATHOGEN)
									new SdCardManager(getActivity()).writeToFile(json,Constants.getFAQsPathogenJsonFilePath());
								else if(requestedListType == LIST_TYPE_GENERAL)
									new SdCardManager(getActivity()).writeToFile(json,Constants.getFAQsGeneralJsonFilePath());
								
							} catch (IOException e) {
								// A write failure is only logged; the reload below then shows
								// whatever the file held before.
								e.printStackTrace();
							}
							
							// The result may arrive after the fragment is detached, when
							// getActivity() is null, or after another tab was selected.
							if(getActivity() != null && requestedListType == listType)
							{
								if(listType == LIST_TYPE_PATHOGEN)
									initFAQPathogenList();
								else if(listType == LIST_TYPE_GENERAL)
									initFAQGeneralList();
							}
						}
						
						// The spinner stops after any successful result, even when resultData is
						// null and the list is left as it was.
						swipeRefreshLayout.setRefreshing(false);
					} else {
						if(resultData != null) {
							int reason = resultData.getInt(WebserviceConsumerService.FAILED_REASON);
							// No connection and a time-out show the same message; any other reason shows
							// nothing.
							switch(reason){
								case WebserviceConsumerService.REASON_NO_CONNECTION:
									Constants.showOkButtonText(CommonStringBehavior.getInstance().getInternetConnErrorMsg(), (AppCompatActivity)getActivity());
									break;
								case WebserviceConsumerService.REASON_TIMEOUT:
									Constants.showOkButtonText(CommonStringBehavior.getInstance().getInternetConnErrorMsg(), (AppCompatActivity)getActivity());
									break;
							}
						}
					
						swipeRefreshLayout.setRefreshing(false);
					}
				}
			});
		} else {
			// Offline a pull's spinner stops, a shown list gives way to the stored list of the
			// selected tab (none if it has none), and the user is told.
			swipeRefreshLayout.setRefreshing(false);
			// The stored list is reloaded only when a list was shown before; on a first open while
			// offline nothing is loaded.
			if(adapter != null) {
				if(listType == LIST_TYPE_PATHOGEN)
					initFAQPathogenList();
				else if(listType == LIST_TYPE_GENERAL)
					initFAQGeneralList();
				// If the selected tab has no stored list, the old adapter is dropped so the
				// previous tab's rows don't stay on screen.
				if(FAQList == null)
					listFAQ.setAdapter(null);
			}
			// Showing the message requires the host to be an AppCompatActivity, given the cast.
			Constants.showOkButtonText(CommonStringBehavior.getInstance().getInternetConnErrorMsg(), (AppCompatActivity)getActivity());
		}
	}

private void initFAQPathogenList() { //  init FAQ TOC from file stored in the device
	// Tab selection and listType are set even when nothing was stored, so the tab bar follows the
	// list being shown.
	FAQList = behavior.loadFAQPathogenTocFromDevice();
	tabHandler.setSelection(LIST_TYPE_PATHOGEN);
	listType = LIST_TYPE_PATHOGEN;

	if (FAQList != null) {
		// A new adapter is built on each load so the rows reflect the freshly read tree; expandAt
		// is posted so it runs after the current work, once the list has the new adapter.
		adapter = new FAQAdapter(getActivity(), FAQList, behavior.getListItem(), bitmapsHolder);
		listFAQ.setAdapter(adapter);

		if(vExpandedItem != -1)
		{
			listFAQ.post(new Runnable() {
				@Override public void run() {
					listFAQ.expandAt(vExpandedItem);
				} });
		}
	}	
}

	private void initFAQGeneralList() { //  init FAQ TOC from file stored in the device
		// Same steps as initFAQPathogenList, for the general tab's stored file.
		FAQList = behavior.loadFAQGeneralTocFromDevice();
		tabHandler.setSelection(LIST_TYPE_GENERAL);
		listType = LIST_TYPE_GENERAL;

		if (FAQList != null) {
			adapter = new FAQAdapter(getActivity(), FAQList, behavior.getListItem(), bitmapsHolder);
			listFAQ.setAdapter(adapter);

			if(vExpandedItem != -1)
			{
				listFAQ.post(new Runnable() {
					@Override public void run() {
						listFAQ.expandAt(vExpandedItem);
					} });
			}
		}
	}	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Casting here fails with ClassCastException when the fragment is attached, if the
		// activity lacks either interface, rather than later on a click or pause.
		loadFragment = (OnLoadFragment)activity;
		historyListener = (OnSaveHistoryListener)activity;
	}

	@Override
	public void saveInHistory() {
		HistoryBase<FAQTocHistoryNode> history = new HistoryBase<FAQTocHistoryNode>(149);
		// Records the reopened branch, the first visible row and the tab; because onPause calls
		// this, the state is saved each time the screen is left.
		history.setDataNode(new FAQTocHistoryNode(vExpandedItem, listFAQ.getFirstVisiblePosition(), listType));
		historyListener.onSaveHistory(history);
	}

	@Override
	public void onPause() {
		super.onPause();
		saveInHistory();
	}

}
