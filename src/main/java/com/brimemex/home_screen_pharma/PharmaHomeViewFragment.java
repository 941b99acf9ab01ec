/*
 * Builds a portrait home screen of tile buttons from the "PocketHome" JSON object in Constants:
 * extractPocketButtons turns each row array into a list of CustomButtonProfile, and
 * generateHomeScreen lays each list out as a horizontal LinearLayout inside llHome. Buttons with
 * an enabled "notification" object get a badge whose count arrives from an asynchronous news-count
 * fetch and is written in through updateNotificationTextView. Clicks go by target id to the host
 * activity. onCreateView also sets up the optional search bar, the header bar and a sponsor
 * overlay whose open or closed state lives in a static field.
 */
package com.brimemex.home_screen_pharma;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimemex.ad_slider.OverlaySponsorView;
import com.brimemex.ad_slider.SponsorImageBehaviour;
import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.appbehavior.AppCommonUI;
import com.brimemex.appbehavior.Behavior;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.Target;
import com.brimemex.dataholders.BitmapsHolder;
import com.brimemex.depression_zirkadiane_rhythmik_pocketcards.R;
import com.brimemex.utils.io.TemporaryDataManager;
import com.brimemex.dialog.Callback;
import com.brimemex.graphics.ResourceManager;
import com.brimemex.history.HistoryBase;
import com.brimemex.history.listener.OnSaveHistoryListener;
import com.brimemex.history.pieces.HomeScreenHistoryPiece;
import com.brimemex.home_screen_association.guideline.GuidelineHomeViewBehaviour;
import com.brimemex.utils.network.NetworkManager;
import com.brimemex.utils.network.WebserviceConsumerService;
import com.brimemex.modules.OnLoadFragment;
import com.brimemex.newstool.NewsDataBaseHandler;
import com.brimemex.search.SearchBehavior;
import com.brimemex.social_media.SocialMediaPopupView;
import com.brimemex.stiko.webservices.StikoWebserviceManager;
import com.brimemex.utils.io.LogCatManager;
import com.brimemex.viewBehavior.ImageViewBehavior;
import com.brimemex.viewBehavior.TextViewBehavior;
import com.brimemex.viewBehavior.ViewBehavior;
import com.brimemex.views.NavigationBarFragment;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PharmaHomeViewFragment extends BaseFragment {

	/**
	 * Shared bitmap cache, fetched in onCreateView; it loads tile images, the sponsor images and
	 * the optional screen background.
	 */
	private BitmapsHolder bitmapsHolder;
	public static final String BUTTON_TEXT = "text";
	/**
	 * JSON key of the array of rows; each row is itself an array of button objects.
	 */
	private static final String BUTTONS_ON_ROWS = "buttonsOnRows";
	/**
	 * Height in dp, despite the name, for every row except the last: it is passed through
	 * Constants.dpToPx.
	 */
	private static final String ANDROID_ROW_HEIGHT_PIXEL = "androidRowHeightPixel";
	public static final String BG_COLOR = "bgColor";
	public static final String ANDROID_BG_IMAGE = "Android_bgImage";
	private static final String BUTTON_BACKGROUND = "background";
	/**
	 * Each button's value is its layout weight in the row, so spans 1 and 2 take a third and two
	 * thirds of the row width.
	 */
	private static final String BUTTON_COL_SPAN = "numberOfColumns";

	private static final String POCKET = "PocketHome";
	public static final String WEBSERVICE_LINK = "webserviceLink";

	private static final String TITLE  	= "title";
	public static final String ENABLED = "enabled";
	public static final String TEXT_COLOR = "textColor";
	public static final 	String BUTTON_IMAGE = "image";
	public static String ALIGN_BOTTOM="bottom";
	public static String ALIGN_TOP="top";
	public static String ALIGN_LEFT="left";
	public static String ALIGN_RIGHT="right";
	public static String ALIGN_CENTER="center";
	public static String ALIGN_TOP_MATCH="TopMatch";


	private int androidRowHeightPixel;
	private int[] bgColor;
	/**
	 * Outer list is rows top to bottom, inner list is buttons left to right; rebuilt from scratch
	 * on each extractPocketButtons call.
	 */
	private ArrayList<ArrayList<CustomButtonProfile>> buttonsList;
	private HomeViewClick homeInterface;

	private GuidelineHomeViewBehaviour behavior;
	private OnSaveHistoryListener historyListener;

	private Context context;
	private TemporaryDataManager temparoryManager;
	private NetworkManager networkManager;
	ProgressDialog  pBar;

	String serverUrl= "";
	private OnLoadFragment loadFragment;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The application context outlives this fragment and is used to build views, the data
		// managers and the behaviors.
		context=activity.getApplicationContext();
		// The host activity must implement OnSaveHistoryListener, OnLoadFragment and
		// HomeViewClick; otherwise these casts throw ClassCastException at attach time.
		historyListener =(OnSaveHistoryListener)activity;
		new DrawableManager(getActivity(), 0);
		loadFragment=(OnLoadFragment)activity;
		homeInterface=(HomeViewClick)activity;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Orientation is locked to portrait here, in onStart, onResume and onStop; only onPause
		// sets it back to the user's preference.
		View v =inflater.inflate(R.layout.rl_home_pocket,container, false);		bitmapsHolder =BitmapsHolder.findOrCreateBitmapHolder(getActivity());
		// The managers are created only once, so a view recreated later reuses the existing
		// instances.
		if(temparoryManager== null)
			temparoryManager = new TemporaryDataManager(context) ;
		if (networkManager== null) {
			networkManager = new NetworkManager(context);
		}
		behavior = GuidelineHomeViewBehaviour.getInstance();
		setWidthproperty();
		setUpSponsorView(v);
		final View glBar =v.findViewById(R.id.search_view_search_bar);
		EditText searchEditText=(EditText)v.findViewById(R.id.edittextSearch);
		// Check for is Disable search bar
		if(!behavior.isSearchOnPharmaScreen()){
			glBar.setVisibility(View.GONE);
		}
		else
		{
			ResourceManager.setDrawable(
					glBar,
					ResourceManager.createGradientDrawable(AppCommonUI
							.getInstance().getDesignInformation()
							.getSubHeaderBarColor()));
			SearchBehavior.getInstance().getSearchEditTextBehavior().apply(searchEditText);

			searchEditText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The search field acts only as a button: a tap asks the host to load fragment
					// 2 instead of taking text input here.
					loadFragment.onLoadFragment(2);
				}
			});
		}


		setHeaderBar(v);
		generateHomeScreen(v);
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		return v;
	}



	@Override
	public void onPause()
	{  getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
	super.onPause();
	}

	@Override
	public void onStart()
	{ getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	super.onStart();
	}
	@Override
	public void onStop()
	{ getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	super.onStop();
	}
	@Override
	public void onResume()
	{ getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	super.onResume();
	}
	public interface HomeViewClick{
		public void homeItemClicked(String moduleName, String link, String webserviceLink, String... extraParams);

	}
	private void setHeaderBar(View v) {
		NavigationBarFragment navBarfragment =new NavigationBarFragment(GuidelineHomeViewBehaviour.getInstance(),AppCommonUI.getInstance().getGeneralInformation().getAppName());
		navBarfragment.onCreateView(getActivity(),v,R.id.rl_HomeTop);
	}
	private String BUTTON_VIEWId_TAG="viewidtag";

	/**
	 * Reads the row height, the background colors and every button; getInt and getJSONObject throw
	 * on a missing required key, while viewidtag, notification and dropDownView are optional. A
	 * row is added only after all its buttons parse, so a failure drops that row and every later
	 * one.
	 */
	private void extractPocketButtons(JSONObject pocket) throws JSONException{
		buttonsList =new ArrayList<ArrayList<CustomButtonProfile>>();
		androidRowHeightPixel = pocket.getInt(ANDROID_ROW_HEIGHT_PIXEL);
		bgColor =Behavior.getColors(pocket.getJSONArray(BG_COLOR)); 
		JSONArray  buttonOnRows = pocket.getJSONArray(BUTTONS_ON_ROWS);
		for(int i =0; i<buttonOnRows.length(); i++){
			JSONArray rows = buttonOnRows.getJSONArray(i);
			ArrayList<CustomButtonProfile> list = new ArrayList<PharmaHomeViewFragment.CustomButtonProfile>();
			for(int e =0; e<rows.length(); e++){
				CustomButtonProfile profile = new PharmaHomeViewFragment.CustomButtonProfile();
				JSONObject button  = rows.getJSONObject(e);
				// The tag later names the badge view, so updateNotificationTextView can find it
				// with findViewWithTag.
				profile.viewIdTag=button.optString(BUTTON_VIEWId_TAG);
				profile.textViewBehavior =new TextViewBehavior(context,button.getJSONObject(TITLE));
				profile.imageViewBehavior =new ImageViewBehavior(button);
				profile.backgroundBehavior =new ViewBehavior(button.getJSONObject(BUTTON_BACKGROUND));
				profile.target = Target.initForAndroid(button);
				profile.colspan = button.getInt(BUTTON_COL_SPAN);
				profile.socialMediaObject = button.optJSONObject("notification");
				profile.dropDownListObject = button.optJSONObject("dropDownView");
				list.add(profile);
			}

			buttonsList.add(list);
		}

	}

	/**
	 * Parsed description of one tile. The notification object drives the badge and the
	 * dropDownView object feeds the popup shown for target 1007.
	 */
	public static class CustomButtonProfile{
		public String viewIdTag;
		public boolean notificationEnabled;
		public JSONObject socialMediaObject;
		public JSONObject  dropDownListObject;
		public TextViewBehavior textViewBehavior;
		public ImageViewBehavior imageViewBehavior;
		public ViewBehavior backgroundBehavior;
		public Target target;
		public int colspan;
	}

	private void generateHomeScreen(View v){
		JSONObject pocket =null;
		// If the pocket object is missing, buttonsList stays null and the layout loop below fails
		// into the catch that logs it.
		try {
			pocket =Constants.BehaviourAppModuleHomeObject.getJSONObject(POCKET);
			extractPocketButtons(pocket);
		} catch (JSONException e) {
			e.printStackTrace();
		}


		ViewBehavior backGround =new ViewBehavior(bgColor);
		LinearLayout parent = (LinearLayout)v.findViewById(R.id.llHome);
		try {
			for(int row =0; row < buttonsList.size(); row++){
				LinearLayout llRow  = new LinearLayout(context);

				// One params object serves the whole row; it is added to the parent only after all
				// the row's buttons are processed, so the last height written wins.
				LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				llRow.setOrientation(LinearLayout.HORIZONTAL);
				params.width = LayoutParams.MATCH_PARENT;

				int type = getResources().getDisplayMetrics().densityDpi;

				// This density-based height survives only for a row with no buttons; in any other
				// row each button overwrites params.height below.
				switch (type) {
					case DisplayMetrics.DENSITY_LOW:
						params.height = Constants.dpToPx(80);
						break;

					case DisplayMetrics.DENSITY_HIGH:
						params.height = Constants.dpToPx(80);
						break;
					case DisplayMetrics.DENSITY_560:
						params.height = Constants.dpToPx(90);
						break;
					case DisplayMetrics.DENSITY_TV:
						params.height = Constants.dpToPx(100);
						break;
					case DisplayMetrics.DENSITY_MEDIUM:
						params.height = Constants.dpToPx(80);
						break;
					case DisplayMetrics.DENSITY_280:
						params.height = Constants.dpToPx(80);
						break;
					case DisplayMetrics.DENSITY_400:
						params.height = Constants.dpToPx(80);
						break;
					case DisplayMetrics.DENSITY_XHIGH:
						params.height = Constants.dpToPx(80);
						break;
					case DisplayMetrics.DENSITY_XXHIGH:
						params.height = Constants.dpToPx(80);
						break;
					case DisplayMetrics.DENSITY_XXXHIGH:
						params.height = Constants.dpToPx(90);
						break;
				}

				ArrayList<CustomButtonProfile> buttons =buttonsList.get(row);
				for(int e =0; e <buttons.size(); e++){
					final CustomButton llButton = new CustomButton(getActivity());
					 final CustomButtonProfile profile =buttons.get(e);
					llButton.setText(profile.textViewBehavior.getText());
					llButton.setTitleBehavior(profile.textViewBehavior);

					// The last row wraps its content and stretches its image to fill, while other
					// rows get androidRowHeightPixel dp, e.g. 100 becomes Constants.dpToPx(100).
					if(row ==buttonsList.size()-1){
						params.height = LayoutParams.WRAP_CONTENT;
						profile.imageViewBehavior.setMatchParent(true);
					}
					else 
					{
						params.height =  Constants.dpToPx(androidRowHeightPixel);
					}
					// Image names in the JSON are relative; prefixing the pharma image folder
					// gives the full path the bitmap cache loads.
					profile.imageViewBehavior.setImageParentPath(Constants.getPharmaHomeViewImagesPath()+ File.separator + profile.imageViewBehavior.getImage());
					llButton.setImageViewBehavior(profile.imageViewBehavior);
					// The image is applied only when CustomButton reports the ImageView attached,
					// and it goes through the shared bitmap cache.
					llButton.setOnImageAttach(new ImageAttachListener()
					{
						@Override
						public void onImageAttach(ImageView image, ImageViewBehavior behavior)
						{
							behavior.apply(bitmapsHolder, false, image);
						}
					});

					llButton.setBackgroundBehavior(profile.backgroundBehavior);
					// Width 0 with the colspan as weight splits the row width among buttons in
					// proportion to their spans.
					final LinearLayout.LayoutParams buttonParam =new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, profile.colspan);
					// Every package other than this one fixed name gets 2-pixel margins around
					// each button.
					if (!context.getPackageName().equals("com.boerm.bruckmeier.robert_koch_institut_stiko")) {
						buttonParam.setMargins(2, 2, 2, 2);
					}

					// Buttons whose optional "notification" object has enabled=true get a
					// right-aligned badge filled from a remote news count.
					if (profile.socialMediaObject != null && profile.socialMediaObject.optBoolean(ENABLED)) {
						final String notificationTag = profile.viewIdTag;
						llButton.setNotificationEnabled(true);
						llButton.setNotificationGravity(Gravity.RIGHT);
						llRow.addView(llButton.make(notificationTag), buttonParam);
						// Captured right after addView, so the callback finds this button's view
						// even after later buttons join the row.
						final int viewPosition = llRow.getChildCount() - 1;
						String webServiceLink = profile.socialMediaObject.optString(WEBSERVICE_LINK);
						// A ResultReceiver built with new Handler() here delivers onReceiveResult
						// on this thread's looper, the UI thread.
						StikoWebserviceManager.fetchNewsCount(webServiceLink, null, getActivity(), new ResultReceiver(new Handler()) {

							@Override
							protected void onReceiveResult(int resultCode, Bundle resultData) {
								// Read and unread totals come from the local news database at the
								// moment the result arrives, not at layout time.
								NewsDataBaseHandler newsDataBaseHandler = new NewsDataBaseHandler(Constants.context);
								final int readnewsDBCount = newsDataBaseHandler.getAllNewsReadCount();
								final int unreadnewsDBCount = newsDataBaseHandler.getAllNewsUnReadCount();

								// Only RESULT_OK with a JSON payload uses the server counter.
								// Every other path shows the local unread count, visible only when
								// it is above 0.
								if (resultCode == WebserviceConsumerService.RESULT_OK) {
									if (resultData != null) {

										String jsonData = resultData.getString(WebserviceConsumerService.RESULT_JSON);
										if (jsonData != null) {
											try {
												JSONObject newsJsonObj = new JSONObject(jsonData);
												if (newsJsonObj != null) {
													final String finalCount = newsJsonObj.getString("news_items_counter");

													getActivity().runOnUiThread(new Runnable() {
														@Override
														public void run() {
															if (finalCount != null) {

																// Badge shows server count minus read count: 12 from
																// the server and 5 read gives 7. A result of zero or
																// below leaves the badge untouched.
																int vCount = Integer.parseInt(finalCount) - readnewsDBCount;
																if (vCount > 0) {

																	llButton.setNotificationText(String.valueOf(vCount));
																	updateNotificationTextView(llRow, viewPosition, notificationTag, LinearLayout.VISIBLE, llButton.getNotificationText(), profile);
																}
															}
														}
													});
												}
											} catch (Exception ex) {
												// A malformed payload or a missing
												// news_items_counter key ends here and shows the
												// local unread count instead.
												updateNotificationTextView(llRow, viewPosition, notificationTag, (unreadnewsDBCount > 0) ? LinearLayout.VISIBLE : LinearLayout.INVISIBLE, String.valueOf(unreadnewsDBCount), profile);
											}
										} else {
											updateNotificationTextView(llRow, viewPosition, notificationTag, (unreadnewsDBCount > 0) ? LinearLayout.VISIBLE : LinearLayout.INVISIBLE, String.valueOf(unreadnewsDBCount), profile);
										}
									} else {
										updateNotificationTextView(llRow, viewPosition, notificationTag, (unreadnewsDBCount > 0) ? LinearLayout.VISIBLE : LinearLayout.INVISIBLE, String.valueOf(unreadnewsDBCount), profile);
									}
								} else {
									updateNotificationTextView(llRow, viewPosition, notificationTag, (unreadnewsDBCount > 0) ? LinearLayout.VISIBLE : LinearLayout.INVISIBLE, String.valueOf(unreadnewsDBCount), profile);
								}
							}

						});
					}else {
						llRow.addView(llButton.make(), buttonParam);

					}
					llButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Target 1011 loads a fragment with the first extra; the array must
							// hold at least one element or this throws.
							if(profile.target.getId() ==1011){
								loadFragment.onLoadFragment(profile.target.getId(), profile.target.getExtras()[0],"", v);
							}
							else if (profile.target.getId() == 1007) {
								// Target 1007 opens the drop-down popup sized from this button's
								// layout params; every other id goes to the host as its string
								// form plus extras.
								dropDownPopupView(v, getActivity(), profile.dropDownListObject, buttonParam);
							} else {
								homeInterface.homeItemClicked("", String.valueOf(profile.target.getId()), "", profile.target.getExtras());
							}
						}
					});

				}

				llRow.setFocusable(false);

				parent.addView(llRow,params);
			}
			backGround.apply(parent);
			// The background image is optional: an absent or empty key skips it, and the name is
			// given ".png" before loading.
			if(pocket.optString(ANDROID_BG_IMAGE).length() > 0)
				bitmapsHolder.setBitmapWithoutBound(parent, Constants.getPharmaHomeViewImagesPath()+File.separator + pocket.getString(ANDROID_BG_IMAGE)+".png");
		} catch (Exception e) {
			LogCatManager.printLog(e);
		}


	}
	/**
	 * Finds the badge TextView by tag inside the button at viewPosition and sets its text,
	 * visibility, size and color. Text and visibility are set before the number is parsed, so a
	 * non-numeric text or missing color still shows; any exception ends the update silently.
	 * Two-digit counts such as 12 get size 8, counts up to 9 get 10.
	 */
	public void updateNotificationTextView(LinearLayout llRow, int viewPosition, String notificationTag, int visibility, String notificationText, CustomButtonProfile profile){

		View v=  llRow.getChildAt(viewPosition);
		try {
			TextView textView = (TextView) v.findViewWithTag(notificationTag);
			textView.setText(notificationText);
			textView.setVisibility(visibility);
			if (Integer.parseInt(notificationText) > 9) {
				textView.setTextSize(8);
			} else {
				textView.setTextSize(10);
			}
			// Only the first color of the notification object's textColor array is used.
			textView.setTextColor(Behavior.getColors(profile.socialMediaObject.getJSONArray(TEXT_COLOR))[0]);
		} catch (Exception e) {}
	}

	private void setWidthproperty(){
		DisplayMetrics displayMetrics  =context.getResources().getDisplayMetrics();
		int totalWidth =displayMetrics.widthPixels;
		int actualWidth =totalWidth;
		int maxColumnSpit =6;
		int marginValue =6;
		int heightProperty=actualWidth/maxColumnSpit-marginValue;


	}

	/**
	 * Shown only when a sponsor is configured, enabled and the screen is not in landscape; its
	 * images are loaded synchronously before the overlay starts.
	 */
	private void setUpSponsorView( View v){
		SponsorImageBehaviour sponsor =behavior.getSponsor();
		if( sponsor !=null && sponsor.isEnable() &&!Constants.inLandscapeMode()){
			OverlaySponsorView overlaySponsorView =(OverlaySponsorView) v.findViewById(R.id.ovrelayPharmaSponsor);

			Drawable d =bitmapsHolder.loadBitmapSynchWithoutBound(Constants.getAssociationHomeViewImagesPath()+"/"+sponsor.getSponsorImage());
			overlaySponsorView.setContentImageDrawable(d);
			overlaySponsorView.setOpenCloseButtonHeight((int) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, sponsor.getOpenCloseButtonSize(), getResources().getDisplayMetrics()));
			overlaySponsorView.setCloseSliderImageDrawable( bitmapsHolder.loadBitmapSynch(Constants.getAssociationHomeViewImagesPath()+"/"+sponsor.getDownArrow(), sponsor.getOpenCloseButtonSize()));
			overlaySponsorView.setOpenSliderImageDrawable(bitmapsHolder.loadBitmapSynch(Constants.getAssociationHomeViewImagesPath()+"/"+sponsor.getUpArrow(), sponsor.getOpenCloseButtonSize()));
			overlaySponsorView.setManualOpen(true);

			// 100 = opened, 101 = closed
			if(Constants.homeSponsorOpenState != 0 && Constants.homeSponsorOpenState != 100)
			{
				overlaySponsorView.setAutomaticOpen(false);
			}else{
				overlaySponsorView.setAutomaticOpen(true);
			}
			// A duration of 0 or less turns automatic opening off whatever the saved state.
			if(sponsor.getDuration()>0)
				overlaySponsorView.setCounter(sponsor.getDuration());
			else
				overlaySponsorView.setAutomaticOpen(false);
			overlaySponsorView.setOnViewOpenListener(new Callback() {
				@Override
				public Object callback(Object... params) {
					// The state lives in a static field, so the next instance of this fragment
					// respects the user's last open or close.
					Constants.homeSponsorOpenState= 100;
					return null;
				}
			});
			overlaySponsorView.setOnViewCloseListener(new Callback() {

				@Override
				public Object callback(Object... params) {
					Constants.homeSponsorOpenState=101;
					return null;
				}
			});
			overlaySponsorView.loadAdSlider();
		}
	}


	@Override
	public void saveInHistory() {
		HistoryBase piece = new HomeScreenHistoryPiece();
		historyListener.onSaveHistory(piece);
	}
	/**
	 * Fades the view from opaque to transparent over 500 ms and back, repeating without end, so
	 * one blink cycle lasts one second.
	 */
	public void setBlinkAnimation(View v){
		Animation animation = new AlphaAnimation(1, 0);
		animation.setDuration(500);
		animation.setInterpolator(new LinearInterpolator());
		animation.setRepeatCount(Animation.INFINITE);
		animation.setRepeatMode(Animation.REVERSE);
		v.startAnimation(animation);
	}
	private void socialMediaPopupView(View v) {
		SocialMediaPopupView socialMediaPopupView = new SocialMediaPopupView();
	}


	/**
	 * The popup gets three quarters of the button height, the widthPercentage value and the first
	 * bgColor entry as a string; a missing key is caught and printed, and no popup appears.
	 */
	private void dropDownPopupView(View v, Activity activity, JSONObject dropDownButtonObject, LinearLayout.LayoutParams buttonsParam) {
		DynamicDropDown dynamicDropDown = new DynamicDropDown();
		try {
			dynamicDropDown.showPopup(activity, v, dropDownButtonObject, (0.75 * buttonsParam.height), dropDownButtonObject.getInt("widthPercentage"), String.valueOf(dropDownButtonObject.getJSONArray("bgColor").get(0)), v);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
