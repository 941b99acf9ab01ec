/*
 * Shows one of three feeds in a single screen: a paged list of either of two news kinds, or an
 * expandable list of apps that can be launched. The kind comes from the "newsType" argument, or
 * from the first tab title when tabs are enabled. News loads through checkAndFetchNews,
 * selectSource and fetchNews, which ask NewsToolManager for server or local data through
 * callbacks. Those callbacks end in afterNewsLoadSettingBehaviour, which caches the lists in
 * Constants through setNewsNodes and rebuilds the list adapter in setAdapter. The app list loads
 * through setBbApps, whose LoadBBApps task hands its arrays back through setBBToolData. The fields
 * newsType, loading and refreshcall are shared by all these paths and decide which list and which
 * dialog are shown.
 */
package com.brimemex.newstool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.appbehavior.CommonStringBehavior;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.TabBehavior;
import com.brimemex.bottom_tab_bar.BottomTabBarManager;
import com.brimemex.bottom_tab_bar.TabBarBehavior;
import com.brimemex.dataholders.BitmapsHolder;
import com.brimemex.depression_zirkadiane_rhythmik_pocketcards.R;
import com.brimemex.dialog.Callback;
import com.brimemex.dialog.MessageAlertDialog;
import com.brimemex.history.listener.OnSaveHistoryListener;
import com.brimemex.history.pieces.InfoviewHistoryPiece;
import com.brimemex.history.pieces.NewsContentHistoryData;
import com.brimemex.infoview.bbtools.BBAppsAdapter;
import com.brimemex.infoview.bbtools.BBAppsBehaviour;
import com.brimemex.infoview.bbtools.GetDataInterface;
import com.brimemex.infoview.bbtools.LoadBBApps;
import com.brimemex.utils.io.LogCatManager;
import com.brimemex.utils.network.NetworkManager;
import com.brimemex.viewBehavior.TextViewBehavior;
import com.brimemex.views.NavigationBarFragment;

import java.util.ArrayList;

/**
 * Implements GetDataInterface so that LoadBBApps can deliver the app arrays through setBBToolData,
 * and OnClickListener for the refresh and go-top icons on the toolbar.
 */
public class NewsToolFragment extends BaseFragment implements OnClickListener,GetDataInterface {
	private AppCompatActivity activity;
	private ExpandableListView expandableBBApps;
	private LinearLayout linlayoutNewsToolsLoading, layoutTabContainer;
	private RelativeLayout subTitleNews;
	private TextView subTitleText;
	/**
	 * Set to true when fetchNews starts and back to false in afterNewsLoadSettingBehaviour; while
	 * it is true, selectSource does not show the progress view again.
	 */
	private boolean loading = false;
	private Button btnAddMoreNews;
	private BitmapsHolder bitmapsHolder;
	private NewsToolAdapter newsAdapter;
	private NewsClickInterface newsClick;
	private BBAppsBehaviour bbAppsBehaviour;
	/**
	 * Indexed [group][child] like the expandable list, filled by setBBToolData and read by the
	 * child click handler to find the package to launch.
	 */
	private String[][] bbToolChild, bbToolChildLink;
	private String bbappsnews_link;
	private LoadBBApps loadBBApps;
	private NewsToolAdapter newNewsToolAdapter;
	private SwipeRefreshLayout bbAppSwipe;

	private SwipeRefreshLayout swipeRefreshList;
	/**
	 * 0 after view setup and 1 once a news load has finished on the UI thread.
	 */
	private int onstart = 0;
	private ListView listViewNewsTools;
	/**
	 * Number of shown items before a load-more step; after the step the list scrolls to index
	 * currentLength - 1, the last previously shown item.
	 */
	private int currentLength;

	private ImageView imgNewsRefresh;
	private OnSaveHistoryListener historyManager;
	/** is network or other sources */
	private int newsMeans = 1;
	/** type of news (News or Custom) */
	private int newsType = 0;
	public static final int BB_NEWS = 0;
	public static final int CLIENT_NEWS = 1;
	/**
	 * A "newsType" argument of 2 selects the app list; 0 and 1 select the two news lists.
	 */
	private static final int BB_APPS = 2;
	/** manager to handle news related operations */
	private NewsToolManager newsToolManager;
	/** main news nodes list */
	private ArrayList<NewsToolProfile> newsMainNodes;
	/** main custom news nodes */
	private ArrayList<NewsToolProfile> customNewsMainNodes;
	/** shown news nodes list */
	private ArrayList<NewsToolProfile> newsShowNodes;
	/** shown custom news nodes list */
	private ArrayList<NewsToolProfile> customNewsShowNodes;
	/** manager to handle network operations */
	private NetworkManager networkManager;
	private TabBehavior tabHandler;
	private NewsToolBehaviour newsToolBehaviour;
	private boolean newsLoading;
	private Context mainCtx;

	private Animation rAnimation;
	/**
	 * Set by the refresh icon so that checkAndFetchNews shows the "up to date" popup once when the
	 * server reports no update; cleared after that popup or after any finished load.
	 */
	private boolean refreshcall;

	/**
	 * setting up views and values
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		final View v = inflater.inflate(R.layout.newstools_listview, container, false);

		bitmapsHolder = BitmapsHolder.findOrCreateBitmapHolder(getActivity());

		activity = (AppCompatActivity) getActivity();

		mainCtx = activity;

		// getArguments() must not be null here. A bundle without "newsType" yields 0, which is
		// BB_NEWS.
		newsType = getArguments().getInt("newsType");

		newsToolBehaviour = NewsToolBehaviour.getInstance();
		bbAppsBehaviour = BBAppsBehaviour.getInstance();

		newsToolManager = new NewsToolManager(activity);

		// Views must be found before setNewsToolBehaviour, which styles and hides them.
		// setNewsToolBehaviour may also overwrite newsType from the first tab title, so the branch
		// below uses the type chosen by the tabs.
		initializeNewsToolViews(v);

		setNewsToolBehaviour(v);

		if (newsType == BB_APPS) {
			bbAppSwipe.setVisibility(View.GONE);
			expandableBBApps.setVisibility(View.GONE);
			showProgress();
			listViewNewsTools.setVisibility(View.GONE);
			expandableBBApps.setVisibility(View.VISIBLE);
			setBbApps(v);
		} else {
			showProgress();
			checkAndFetchNews();

		}

		// setting background image
		setBackgroundImage(newsToolBehaviour.getBgImage(getResources().getConfiguration().orientation));
		// Pulling the app list reloads it after a fixed 2000 ms delay. setBbApps returns true in
		// every case, so the spinner stops as soon as the new load starts, not when it finishes.
		bbAppSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				bbAppSwipe.postDelayed(new Runnable() {
					@Override
					public void run() {
						linlayoutNewsToolsLoading.setVisibility(View.VISIBLE);
						expandableBBApps.setVisibility(View.GONE);
						if(setBbApps(v)) {
							if (bbAppSwipe.isRefreshing()) {
								bbAppSwipe.setRefreshing(false);
							}
						}
					}
				}, 2000);

			}
		});
		return v;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		/** getting instance of history manager interface using this fragment **/
		historyManager = (OnSaveHistoryListener) activity;
		newsClick = (NewsClickInterface) activity;
	}

	public void onStop() {
		super.onStop();
	}

	/**
	 * initializing the NewsToc's views
	 */
	private void initializeNewsToolViews(final View v) {
		/** container view for tabs, if enabled */
		layoutTabContainer = (LinearLayout) v.findViewById(R.id.layout_tab_container);
		/** layout for news toolbar */
		subTitleNews = (RelativeLayout) v.findViewById(R.id.subTitleNews);
		subTitleNews.setVisibility(View.VISIBLE);
		subTitleText = (TextView) v.findViewById(R.id.subTitleText);

		expandableBBApps = (ExpandableListView) v.findViewById(R.id.expandblelistTools);

		/** view of refresh news button at toolbar */

		imgNewsRefresh = (ImageView) v.findViewById(R.id.imgNewsRefresh);

		imgNewsRefresh.setOnClickListener(this);
		// Icons are loaded from the news-tool image folder at the height given by the icon_height
		// integer resource; the same is done for the up arrow below.
		bitmapsHolder.setBitmap(imgNewsRefresh, Constants.getNewsToolViewImagesPath() + "/refresh.png", getResources()
				.getInteger(R.integer.icon_height));
		/** swipe layout of news list */
		swipeRefreshList = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_list);
		bbAppSwipe = (SwipeRefreshLayout) v.findViewById(R.id.bbSwipe);
		/** go top button background */
		ImageView imgNewsTop = (ImageView) v.findViewById(R.id.imgNewsTop);

		imgNewsTop.setOnClickListener(this);
		bitmapsHolder.setBitmap(imgNewsTop, Constants.getNewsToolViewImagesPath() + "/up_arrow.png", getResources()
				.getInteger(R.integer.icon_height));
		/** layout for loading */
		linlayoutNewsToolsLoading = (LinearLayout) v.findViewById(R.id.linearLayoutNewsToolsLoading);
		linlayoutNewsToolsLoading.setVisibility(View.GONE);

		/** news list view */
		listViewNewsTools = (ListView) v.findViewById(R.id.listviewNewsTools);
		 // Client lists start empty, so a client-news callback that delivers no result still
		 // copies a non-null main list.
		 this.customNewsShowNodes = new ArrayList<NewsToolProfile>();
		 this.customNewsMainNodes = new ArrayList<NewsToolProfile>();
		networkManager = new NetworkManager(getActivity());
		// Reads the cached main list for the type known at this point, before any tab
		// configuration changes newsType.
		getNewsNodes();
		// Maps the tapped position into the shown list of the current type and passes that node's
		// id and the type to the host. The subtitle bar is hidden because the host takes over with
		// the item's content. The app type has no action here.
		listViewNewsTools.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (newsType == BB_NEWS) {
					newsClick.onNewsItemClick(newsShowNodes.get(position).getId(), newsType);
					subTitleNews.setVisibility(View.GONE);
				} else if (newsType == CLIENT_NEWS) {
					newsClick.onNewsItemClick(customNewsShowNodes.get(position).getId(), newsType);
					subTitleNews.setVisibility(View.GONE);
				}
			}
		});
		/** load more button */
		btnAddMoreNews = new Button(mainCtx);
		btnAddMoreNews.setVisibility(View.VISIBLE);
		btnAddMoreNews.setPadding(5, 20, 5, 20);
		listViewNewsTools.addFooterView(btnAddMoreNews);
		btnAddMoreNews.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				LoadMoreNews loadMoreView = new LoadMoreNews();
				loadMoreView.execute();
			}
		});

		onstart = 0;
		/** load animation for refresh button */
		rAnimation = AnimationUtils.loadAnimation(mainCtx, R.anim.self_rotate);
		/**
		 * handling refreshing functionality of news list
		 */
		swipeRefreshList.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				showProgress();
				reloadNews();
				/** stopping the refresh indicator after a delay */
				swipeRefreshList.postDelayed(new Runnable() {
					@Override
					public void run() {
						swipeRefreshList.setRefreshing(false);
					}

				}, 2000);
			}
		});
		// Needs a connection before anything is launched. The package name normally comes from the
		// link array. For group 0 it is instead taken from the child label after its last '#':
		// "Name#com.example.app" gives "com.example.app", and a label without '#' is used whole,
		// since lastIndexOf returns -1. Any exception while looking up or launching the package
		// falls to the catch, which opens the store page for that package. Returning false leaves
		// the click unconsumed.
		expandableBBApps.setOnChildClickListener(new OnChildClickListener() {
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
										long id) {


						NetworkManager networkManager = new NetworkManager(getActivity());
						if (networkManager.isConnected())
						{
							try {

								bbappsnews_link = bbToolChildLink[groupPosition][childPosition];

								if(groupPosition == 0)
								{
									bbappsnews_link = bbToolChild[groupPosition][childPosition];
									bbappsnews_link=bbappsnews_link.substring(bbappsnews_link.lastIndexOf("#")+1,bbappsnews_link.length());
								}
								startActivity(getActivity().getPackageManager().getLaunchIntentForPackage(bbappsnews_link));
							}
							//opening the app's market page when it can't be launched.
							catch (Exception e) {
								startActivity(new Intent(Intent.ACTION_VIEW, Uri
										.parse("market://details?id=" + bbappsnews_link)));
							}
						}
						else
						{
							// Offline: shows the connection error with an OK button whose callback
							// does nothing.
							CommonStringBehavior common = CommonStringBehavior.getInstance();
							MessageAlertDialog dialog = new MessageAlertDialog(common.getInternetConnErrorMsg(), new Callback() {
								@Override
								public Object callback(Object... params) {
									return null;
								}
							});
							dialog.setPositiveButtonText(common.getOkButtonTitle());
							dialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "internet", true);
						}
					return false;
				}
		});
	}

	/**
	 * setting behaviour to layout views
	 */
	private void setNewsToolBehaviour(View v) {
		try {
			// Builds the header bar inside headerNewsToc using the same behaviour object that
			// styles the rest of the screen.
			NavigationBarFragment navigationBar = new NavigationBarFragment(newsToolBehaviour);
			navigationBar.onCreateView(getActivity(), v, R.id.headerNewsToc);
			tabHandler = newsToolBehaviour.getTabBehavior();
			// Tabs are used only when enabled and given more than one title. The first title then
			// fixes the starting type: "BB Apps" gives the app list, "BB News" gives BB news, and
			// any other title gives client news. Only tabs 0 and 1 get click listeners.
			if (newsToolBehaviour.isEnableTabs() && newsToolBehaviour.getTabsTitleList().size() > 1) {

				subTitleNews.setVisibility(View.GONE);
				final ArrayList<String> tabList = newsToolBehaviour.getTabsTitleList();
				tabHandler.setTabContainer(layoutTabContainer, newsToolBehaviour.getTabsTitleList());
				tabHandler.setSelection(0);

				if (tabList.get(0).equalsIgnoreCase("BB Apps"))
					newsType = BB_APPS;
				else if (tabList.get(0).equalsIgnoreCase("BB News"))
					newsType = BB_NEWS;
				else
					newsType = CLIENT_NEWS;
				// A news tab whose type is already current does nothing on a click, while the apps
				// tab reloads on every click. This tab reloads news through selectSource directly,
				// without the update check.
				tabHandler.setClickListeners(0, new OnClickListener() {
					@Override
					public void onClick(View v) {
						tabHandler.setSelection(0);
						if (tabList.get(0).equalsIgnoreCase("BB News")) {

								if (newsType != BB_NEWS) {

									newsType = BB_NEWS;
									showProgress();

									swipeRefreshList.setVisibility(View.VISIBLE);
									listViewNewsTools.setVisibility(View.VISIBLE);
									bbAppSwipe.setVisibility(View.GONE);
									expandableBBApps.setVisibility(View.GONE);

									selectSource();

								}
						}
						else if (tabList.get(0).equalsIgnoreCase("Client news")) {
							if (newsType != CLIENT_NEWS) {
								newsType = CLIENT_NEWS;
								// Cleared so that selectSource shows the progress view for the new
								// type.
								loading = false;

								showProgress();

								swipeRefreshList.setVisibility(View.VISIBLE);
								listViewNewsTools.setVisibility(View.VISIBLE);
								bbAppSwipe.setVisibility(View.GONE);
								expandableBBApps.setVisibility(View.GONE);

								selectSource();

							}
						}
						else if (tabList.get(0).equalsIgnoreCase("BB apps")) {
							bbAppSwipe.setVisibility(View.GONE);
							expandableBBApps.setVisibility(View.GONE);
							showProgress();
							newsType = BB_APPS;
							listViewNewsTools.setVisibility(View.GONE);
							expandableBBApps.setVisibility(View.VISIBLE);
							setBbApps(v);

						}
					}
				});

				// Same branching as tab 0, but the news branches go through checkAndFetchNews, so
				// the server update check runs before any data is loaded.
				tabHandler.setClickListeners(1, new OnClickListener() {
					@Override
					public void onClick(View v) {
						tabHandler.setSelection(1);
						if (tabList.get(1).equalsIgnoreCase("BB News")) {

							if (newsType != BB_NEWS) {
								newsType = BB_NEWS;
								showProgress();

								swipeRefreshList.setVisibility(View.VISIBLE);
								listViewNewsTools.setVisibility(View.VISIBLE);
								bbAppSwipe.setVisibility(View.GONE);
								expandableBBApps.setVisibility(View.GONE);

								checkAndFetchNews();

							}

						}

						else if (tabList.get(1).equalsIgnoreCase("Client news")) {
							if (newsType != CLIENT_NEWS) {

								newsType = CLIENT_NEWS;
								loading = false;
								showProgress();

								swipeRefreshList.setVisibility(View.VISIBLE);
								listViewNewsTools.setVisibility(View.VISIBLE);
								bbAppSwipe.setVisibility(View.GONE);
								expandableBBApps.setVisibility(View.GONE);

								checkAndFetchNews();

							}

						}
						else if (tabList.get(1).equalsIgnoreCase("BB apps"))
						{
							bbAppSwipe.setVisibility(View.GONE);
							expandableBBApps.setVisibility(View.GONE);
							showProgress();
							newsType = BB_APPS;
							listViewNewsTools.setVisibility(View.GONE);
							expandableBBApps.setVisibility(View.VISIBLE);
							setBbApps(v);

						}

					}
				});

			} else {
				/** if no tabs are enabled, remove the tab bar from news toolbar */
				layoutTabContainer.setVisibility(View.GONE);
				// Without tabs, the subtitle bar is shown only when the toolbar is enabled, styled
				// from the toolbar text behaviour.
				if (newsToolBehaviour.isEnableToolBar()) {
					TextViewBehavior textViewBehavior = newsToolBehaviour.getToolBarTextViewBeh();
					textViewBehavior.setStyle(textViewBehavior.getStyle());
					textViewBehavior.apply(subTitleNews);
					subTitleNews.setVisibility(View.VISIBLE);
				} else
					subTitleNews.setVisibility(View.GONE);
			}
			// In tab mode afterNewsLoadSettingBehaviour makes the shown list the whole main list,
			// so paging is not needed and the load-more footer is removed. Without tabs, the
			// footer is styled and kept.
			if (!newsToolBehaviour.isEnableTabs()) {
				newsToolBehaviour.getToolBarTextViewBeh().apply(subTitleText);
				newsToolBehaviour.getLoadMoreButton().apply(btnAddMoreNews);
			} else {
				btnAddMoreNews.setVisibility(View.GONE);
				listViewNewsTools.removeFooterView(btnAddMoreNews);
			}
		} catch (Exception e) {
			// Any failure during this setup is only logged, and the steps after the failing one
			// are skipped.
			LogCatManager.printLog(e);
		}

	}

	/**
	 * initializing and setting up the newslist. First checking the internet connection,
	 * then checking any newsupdate status, in the case of new udpate use data from server
	 * else, check the news list availability. If no news availabe, ask user to be online for
	 * latest news else show locally available news to user.
	 */
	private void checkAndFetchNews() {
		// The shown list is reset, so the emptiness check in the thread below passes unless
		// another path fills the list first.
		newsShowNodes = new ArrayList<>();
		// Online, the update check runs on a separate thread. When an update exists, stored news
		// of this type is deleted on the UI thread and selectSource loads again. Otherwise a
		// manual refresh gets the "up to date" popup, and news is read from local storage.
		if (networkManager.isConnectedToInternet()) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					if (newsShowNodes == null || newsShowNodes.size() < 1) {
						if (newsToolManager.isUpdateAvailable(NewsToolBehaviour.getInstance().getSoapAction(),
								newsType)) {
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									newsToolManager.deleteAllNews(newsType);
									selectSource();
									Constants.appFirstDialogStatus = false;
								}
							});

						} else {
							if (refreshcall) {
								showNoNewChangesPopup();
								refreshcall = false;
							}
							fetchNews(0, newsType);
						}
					}
				}
			}).start();

		} else {
			// Offline, a status counter other than null or "0" means stored news can be shown from
			// local storage; otherwise the user is told to connect.
			if (newsToolManager.getNewsStatusCounter() != null
					&& !newsToolManager.getNewsStatusCounter().equals("0"))
				fetchNews(0, newsType);
			else
				alertDialog();
		}
	}

	/**
	 * LoadBBApps gets this fragment as its data receiver, so its result arrives in setBBToolData.
	 * Group positions from the arguments are handed over to be expanded again.
	 */
	public Boolean setBbApps(View v) {
		loadBBApps = new LoadBBApps(this, getActivity(), v, 0);

		Bundle bundle = getArguments();

		if (bundle != null)
			loadBBApps.setExpandedItem(getArguments().getIntegerArrayList(null));
		loadBBApps.execute();

		return true;
	}

	/**
	 * setting up list view with news nodes and setting up loading button
	 */
	public void setList() {
		// Reuses stored news when the main list is non-empty and NewsToolContentView has not
		// flagged a deletion. Otherwise the flag is cleared and the source is chosen again.
		if (newsMainNodes != null && newsMainNodes.size() >= 1 && !NewsToolContentView.newsDeleted) {

			linlayoutNewsToolsLoading.setVisibility(View.VISIBLE);

			fetchNews(0, newsType);

			if (newsShowNodes.size() == newsMainNodes.size()) {
				listViewNewsTools.removeFooterView(btnAddMoreNews);
			} else
				btnAddMoreNews.setVisibility(View.VISIBLE);

		} else {
			NewsToolContentView.newsDeleted = false;
			selectSource();
		}
	}

	/**
	 * setting news source between online and local
	 */
	private void selectSource() {
		/** showing loading progress */
		if (!loading)
			showProgress();
		if (networkManager.isConnectedToInternet()) {
			newsMeans = 1;
		} else {
			newsMeans = 0;
		}
		if (newsType == BB_NEWS) {
			/** selection source for BB news */
			if (newsMeans == 1) {
				if (newsShowNodes != null && newsShowNodes.size() > 0) {
					newsMeans = 0;
				}
				fetchNews(newsMeans, newsType);
			} else {
				if (newsShowNodes != null && newsShowNodes.size() > 0) {
					newsMeans = 0;
					fetchNews(newsMeans, newsType);
				} else {
					/** no stored news available, loading local BB news */
					fetchNews(newsMeans, BB_NEWS);
					linlayoutNewsToolsLoading.setVisibility(View.GONE);
				}
			}

		} else if (newsType == CLIENT_NEWS) {
			/** selection source for client news */
			if (newsMeans == 1) {
				fetchNews(newsMeans, newsType);
			} else {
				if (customNewsShowNodes != null && customNewsShowNodes.size() > 0) {
					newsMeans = 0;
					fetchNews(newsMeans, newsType);
				} else {
					/** no stored news available, loading local client news */
					fetchNews(newsMeans, newsType);
					linlayoutNewsToolsLoading.setVisibility(View.GONE);
				}

			}
		}
	}

	/**
	 * reloading the news list, if network connection is available
	 */
	private void reloadNews() {
		checkAndFetchNews();
	}

	/**
	 * popup for no newupdates available.
	 */
	private void showNoNewChangesPopup() {
		MessageAlertDialog messageAlertDialog = new MessageAlertDialog();
		messageAlertDialog.setMessage(CommonStringBehavior.getInstance().getNewsDataUpToDateMessage());
		messageAlertDialog.setPositiveButtonText(CommonStringBehavior.getInstance().getOkButtonTitle());
		// All three dialogs in this class use the "no-internet" tag, whatever their message.
		messageAlertDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "no-internet", true);

	}

	/**
	 * alert dialog to notify user to connect to internet
	 */
	private void alertDialog() {
		MessageAlertDialog messageAlertDialog = new MessageAlertDialog();
		messageAlertDialog.setMessage(CommonStringBehavior.getInstance().getInternetConnErrorMsg());
		messageAlertDialog.setPositiveButtonText(CommonStringBehavior.getInstance().getOkButtonTitle());
		messageAlertDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "no-internet", true);
		// The loading view is hidden because no load follows this alert.
		linlayoutNewsToolsLoading.setVisibility(View.GONE);
	}

	/** alert dialog when no news available */
	private void alertDialogForNoNews() {
		MessageAlertDialog messageAlertDialog = new MessageAlertDialog();
		messageAlertDialog.setMessage(CommonStringBehavior.getInstance().getNoNewsAvailableMessage());
		messageAlertDialog.setPositiveButtonText(CommonStringBehavior.getInstance().getOkButtonTitle());
		messageAlertDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "no-internet", true);
		linlayoutNewsToolsLoading.setVisibility(View.GONE);
	}

	/** setting loading progress view */
	private void showProgress() {
		// The whole list container and the load-more button are hidden while the loading layout
		// shows.
		swipeRefreshList.setVisibility(View.GONE);
		linlayoutNewsToolsLoading.setVisibility(View.VISIBLE);
		btnAddMoreNews.setVisibility(View.GONE);
	}

	/**
	 * fetching news from local database or server and
	 * setting up these news in a list, also upating
	 * number of unread news.
	 * @param from flag to check source, 0 -for locl and
	 *             1 for server
	 * @param newsType, type of news, "BB news" or "client news".
	 */
	private void fetchNews(int from, int newsType) {

		loading = true;

		this.newsType = newsType;

		if (newsType == BB_NEWS) {

			if (from == 1) {
				/** fetch data from server */
				newsToolManager.getNewsDataFromServer(activity, BB_NEWS, new Callback<Void, ArrayList<NewsToolProfile>>() {
					@SafeVarargs
					@Override
					public final Void callback(ArrayList<NewsToolProfile>... params) {
						// With no result the previous main list is kept, and the shown list starts
						// as a copy of it, so that paging can fill it from the main list.
						if (params != null && params.length > 0)
							newsMainNodes = params[0];
						newsShowNodes = new ArrayList<>(newsMainNodes);
						afterNewsLoadSettingBehaviour();
						return null;
					}
				});


			} else {
				/** fetch data from local database */
				newsToolManager.getLocalNewsData(BB_NEWS, new Callback<Void, ArrayList<NewsToolProfile>>() {
					@SafeVarargs
					@Override
					public final Void callback(ArrayList<NewsToolProfile>... params) {
						if (params != null && params.length > 0)
							newsMainNodes = params[0];
						newsShowNodes = new ArrayList<>(newsMainNodes);
						afterNewsLoadSettingBehaviour();
						return null;
					}
				});
			}
		} else {

			if (from == 1) {
				/** fetch data from server */

				newsToolManager.getNewsDataFromServer(activity, CLIENT_NEWS, new Callback<Void, ArrayList<NewsToolProfile>>() {
					@SafeVarargs
					@Override
					public final Void callback(ArrayList<NewsToolProfile>... params) {
						// Same handling as for BB news, applied to the client lists.
						if (params != null && params.length > 0)
							customNewsMainNodes = params[0];
						customNewsShowNodes = new ArrayList<>(customNewsMainNodes);
						afterNewsLoadSettingBehaviour();
						return null;
					}
				});

			} else {
				newsToolManager.getLocalNewsData(CLIENT_NEWS, new Callback<Void, ArrayList<NewsToolProfile>>() {
					@SafeVarargs
					@Override
					public final Void callback(ArrayList<NewsToolProfile>... params) {
						if (params != null && params.length > 0)
							customNewsMainNodes = params[0];
						customNewsShowNodes = new ArrayList<>(customNewsMainNodes);
						afterNewsLoadSettingBehaviour();
						return null;
					}
				});
			}
		}
	}

	/** some changed to behaviour in news list setting after getting the news. */
	private void afterNewsLoadSettingBehaviour() {
		// When the fragment is detached, only the loading flag is cleared and nothing is
		// displayed.
		loading = false;
		if (getActivity() != null)
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					onstart = 1;
					newsLoading = false;
					if (refreshcall)
						refreshcall = false;
					// In tab mode the shown list becomes the same object as the main list. Without
					// tabs, both lists go to getLoadedNewsData. The footer disappears once both
					// lists have the same size. The unread counter is updated for BB news only.
					if (newsType == BB_NEWS) {
						if (newsToolBehaviour.isEnableTabs())
							newsShowNodes = newsMainNodes;
						else
							newsToolManager.getLoadedNewsData(newsMainNodes, newsShowNodes);
						if (newsShowNodes.size() == newsMainNodes.size()) {
							listViewNewsTools.removeFooterView(btnAddMoreNews);
						} else
							btnAddMoreNews.setVisibility(View.VISIBLE);
						newsToolManager.setUnreadNewsCounter(newsToolManager.getNewsCount(newsMainNodes));
					} else {
						if (newsToolBehaviour.isEnableTabs())
							customNewsShowNodes = customNewsMainNodes;
						else
							newsToolManager.getLoadedNewsData(customNewsMainNodes, customNewsShowNodes);
					}

					// Caching must come before setAdapter so that the Constants lists match what
					// is displayed.
					setNewsNodes();
					setAdapter();
				}
			});
	}

	/**
	 * setting up list view with news nodes to show on news tab, also
	 * setting behaviour to views using app behaviour of each views.
	 */
	private void setAdapter() {

		if (newsToolBehaviour.isEnableTabs()) {

			if (newsType == BB_NEWS) {
				newsShowNodes = newsToolManager.getAllNews(newsType);
				newNewsToolAdapter = new NewsToolAdapter(getActivity(), R.layout.news_list_item, newsShowNodes,
						newsToolBehaviour);
				if (newsToolBehaviour.getTabsTitleList().size() > 1)
					tabHandler.setSelection(0);

				linlayoutNewsToolsLoading.setVisibility(View.GONE);

				if (newsShowNodes.size() > 0) {
					swipeRefreshList.setVisibility(View.VISIBLE);
					listViewNewsTools.setVisibility(View.VISIBLE);
					listViewNewsTools.setAdapter(newNewsToolAdapter);
				}
				newsToolManager.setLoadedNews(newsShowNodes.size());
			} else if (newsType == CLIENT_NEWS) {

				newNewsToolAdapter = new NewsToolAdapter(getActivity(), R.layout.news_list_item, customNewsShowNodes,
						newsToolBehaviour);
				if (newsToolBehaviour.getTabsTitleList().size() > 1)
					tabHandler.setSelection(1);

				linlayoutNewsToolsLoading.setVisibility(View.GONE);

				if (customNewsShowNodes.size() > 0) {
					swipeRefreshList.setVisibility(View.VISIBLE);
					listViewNewsTools.setVisibility(View.VISIBLE);
					listViewNewsTools.setAdapter(newNewsToolAdapter);
				}
				newsToolManager.setLoadedNews(customNewsShowNodes.size());
			}

			linlayoutNewsToolsLoading.setVisibility(View.GONE);

			if (TabBarBehavior.getInstance(mainCtx).isNewsCounterInInfoview()) {}
		} else {
			newsShowNodes = newsToolManager.getAllNews(newsType);
			newNewsToolAdapter = new NewsToolAdapter(getActivity(), R.layout.news_list_item, newsShowNodes,
					newsToolBehaviour);
			linlayoutNewsToolsLoading.setVisibility(View.GONE);
			if (newsShowNodes.size() > 0) {
				swipeRefreshList.setVisibility(View.VISIBLE);
				listViewNewsTools.setAdapter(newNewsToolAdapter);

			}

		}

		// Updates the unread badge on the bottom bar from the database count. 150 shows "99+" at
		// text size 8, 1 to 99 shows the number at size 10, and 0 hides the badge.
		if (TabBarBehavior.getInstance(mainCtx).isNewsCounterInInfoview()) {
			TextView updateTextView = BottomTabBarManager.newscountText;
			int newsCount = new NewsDataBaseHandler(mainCtx).getAllNewsUnReadCount();
			if (newsCount > 0) {
				updateTextView.setVisibility(View.VISIBLE);
			}
			updateTextView.setText(String.valueOf(newsCount));
			if (newsCount > 99) {
				updateTextView.setText("99+");
				updateTextView.setTextSize(8);
			} else if (newsCount == 0) {
				updateTextView.setVisibility(View.GONE);
			} else {
				updateTextView.setTextSize(10);
			}
		}

		// With no adapter the connection alert is shown, and with an empty adapter the no-news
		// alert. In tab mode with the app type neither branch above runs, so the adapter from an
		// earlier call is checked.
		if (newNewsToolAdapter == null)
			alertDialog();
		else if (newNewsToolAdapter.getCount() < 1)
			alertDialogForNoNews();
	}

	/**
	 * handling button clicks, actions are :
	 * 1. Refresh news, 2. scroll to top
	 */
	@Override
	public void onClick(View v) {
		// The refresh icon sets refreshcall before reloading, so that a "no update" result
		// produces the popup. The go-top icon scrolls the news list to its first row.
		switch (v.getId()) {
			case R.id.imgNewsRefresh:

				refreshcall = true;

				imgNewsRefresh.startAnimation(rAnimation);
				swipeRefreshList.setVisibility(View.GONE);
				showProgress();
				reloadNews();
				break;

			case R.id.imgNewsTop:
				listViewNewsTools.setSelection(0);
				break;
		}
	}

	/**
	 * interface to handle news clicks
	 */
	public interface NewsClickInterface {
		public void onNewsItemClick(String node, int currentType);
	}

	/**
	 * Using this interface method we can save the status of the some variables before fragment is killed.
	 */
	@Override
	public void saveInHistory() {
		// Records the current news type under node "0", so the host can restore this screen type
		// from its history.
		InfoviewHistoryPiece historyPiece = new InfoviewHistoryPiece(135);
		historyPiece.setDataNode(new NewsContentHistoryData("0", newsType));
		historyManager.onSaveHistory(historyPiece);

	}

	/** loading more news when the load more button is clicked */
	private class LoadMoreNews extends AsyncTask<Void, Void, NewsToolAdapter> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			linlayoutNewsToolsLoading.setVisibility(View.VISIBLE);
		}

		@Override
		protected NewsToolAdapter doInBackground(Void... params) {
			// Paging step: 10 more when at least 11 remain, otherwise the exact remainder. With 25
			// in the main list and 10 shown, 15 remain, so 10 are added; with 15 and 10 shown, 5
			// remain (5 + 1 < 12), so 5 are added.
			currentLength = newsShowNodes.size();
			if (newsMainNodes.size() >= (currentLength + 10 + 1))
				newsToolManager.setLoadedNews(newsToolManager.getLoadedNews() + 10);
			else if (newsMainNodes.size() - currentLength + 1 < 12)
				newsToolManager.setLoadedNews(newsToolManager.getLoadedNews() + (newsMainNodes.size() - currentLength));

			// The manager receives the main list and the shown list, and the adapter below wraps
			// that same shown list object.
			newsToolManager.getLoadedNewsData(newsMainNodes, newsShowNodes);

			newsAdapter = new NewsToolAdapter(mainCtx, R.layout.news_list_item, newsShowNodes, newsToolBehaviour);

			return newsAdapter;
		}

		@Override
		protected void onPostExecute(NewsToolAdapter result) {
			// setAdapter rebuilds the list adapter before the footer is updated; the footer is
			// removed once every main item is shown.
			setAdapter();

			newsAdapter.notifyDataSetChanged();

			if (newsShowNodes.size() >= newsMainNodes.size())
				listViewNewsTools.removeFooterView(btnAddMoreNews);
			else
				btnAddMoreNews.setVisibility(View.VISIBLE);

			// Scrolls so that the last previously shown item is in view: with 10 items shown
			// before the step, the selection is 9.
			listViewNewsTools.setSelection(currentLength - 1);
		}

	}

	/** getting stored news list */
	private void getNewsNodes() {
		// Reads the lists last stored in Constants, so a new instance starts from the most recent
		// load of that type.
		if (newsType == BB_NEWS)
			newsMainNodes = Constants.getAllBBNewsnodes();
		else if (newsType == CLIENT_NEWS)
			customNewsMainNodes = Constants.getAllClientNewsNodes();
	}

	/** setting news list */
	private void setNewsNodes() {
		// Stores the main list of the current type in Constants for getNewsNodes; the app type
		// stores nothing.
		if (newsType == BB_NEWS)
			Constants.setAllBBNewsnodes(newsMainNodes);
		else if (newsType == CLIENT_NEWS)
			Constants.setAllClientNewsNodes(customNewsMainNodes);
	}

	/**
	 * Called back by LoadBBApps once the app data is ready. The child and link arrays are kept for
	 * the child click handler, and the news views are hidden in favour of the app list. Zero
	 * indicator bounds give the group indicator no space, and the groups recorded by LoadBBApps
	 * are expanded again.
	 */
	@Override
	public void setBBToolData(String[][] bbToolChild, String[][] bbToolChildLink, String[] bbToolParents,
			String[][] bbToolIcons) {

		this.bbToolChild = bbToolChild;
		this.bbToolChildLink = bbToolChildLink;

		BBAppsAdapter bbAppsAdapter = new BBAppsAdapter(getActivity(), bbToolParents, bbToolChild,
				bbToolIcons);
		bbAppsAdapter.setShowBBNews(bbAppsBehaviour.isNewsEnabled());

		expandableBBApps.setAdapter(bbAppsAdapter);

		linlayoutNewsToolsLoading.setVisibility(View.GONE);
		listViewNewsTools.setVisibility(View.GONE);
		expandableBBApps.setIndicatorBounds(0, 0);
		swipeRefreshList.setVisibility(View.GONE);
		bbAppSwipe.setVisibility(View.VISIBLE);
		expandableBBApps.setVisibility(View.VISIBLE);
		expandableBBApps.setDividerHeight(0);

		ArrayList<Integer> list = loadBBApps.getExpandedItem();
		if (list != null) {
			for (int i = 0; i < list.size(); i++)
				expandableBBApps.expandGroup(list.get(i));
		}
	}
}
