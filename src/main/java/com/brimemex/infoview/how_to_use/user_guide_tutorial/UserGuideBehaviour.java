/*
 * Lazily built singleton that reads the user-guide settings from the guideView object in
 * Constants.BehaviouralAppModuleUserGuideObject. It reads extra bottom buttons, a video file name,
 * a background flag, a done-button text colour, a fullscreen flag and a list of image names. The
 * list is filled from either a single image or a multi-image array. Any JSONException becomes a
 * ResourceNotFoundOrCorruptException, which getInstance wraps in a RuntimeException. reset drops
 * the instance, so the next getInstance parses the JSON again.
 */
package com.brimemex.infoview.how_to_use.user_guide_tutorial;

import android.util.Log;

import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.HeaderBehavior;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.tablet_view.AppViewType;
import com.brimemex.viewBehavior.ButtonBehavior;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserGuideBehaviour extends HeaderBehavior {

	private static UserGuideBehaviour instance;


	private static final String USER_GUIDE = "guideView";

	private static final String MULTI_IMAGE_USERGUIDE = "MultiImageUserGuide";

	private static final String SINGLE_IMAGE_TYPE = "SingleImageUserGuide";

	private static final String ADDITIONAL_BOTTOM_BUTTON = "additionalBottomButtons";

	private static final String VIDEO_FILE_NAME = "videoFileName";

	private static final String TYPE = "UserGuideType";

	private static final String IMAGES = "images";

	private static final String IMAGE = "image";

	private static final String FULLSCREEN = "fullScreen";

	public static final String SHOW_BG_IMAGE_ON_USER_GUIDE = "showBgImageOnUserGuide";

	public static final String DONE_BUTTON_TEXT_COLOR = "doneButtonTextColor";

	/**
	 * Static, yet replaced by a new empty list in each constructor run, so it always holds the
	 * images of the most recently built instance; it is null before the first construction.
	 */
	private static ArrayList<String> multiImageUserGuideList;

	private ButtonBehavior[] additionalButtons;

	private String videoName;

	private boolean imageUserGuideType;

	private boolean fullScreen;
	
	private boolean isBgEnabled;
	
	private JSONArray doneButtonTextColor;

	private UserGuideBehaviour() throws ResourceNotFoundOrCorruptException {
		super(Constants.BehaviouralAppModuleUserGuideObject, USER_GUIDE);
		multiImageUserGuideList = new ArrayList<String>();
		try {
			JSONObject mainObject = Constants.BehaviouralAppModuleUserGuideObject.getJSONObject(USER_GUIDE);

			JSONArray additionalButtonsArray = mainObject.optJSONArray(ADDITIONAL_BOTTOM_BUTTON);

			// Required even when the single-image type is selected: a missing MultiImageUserGuide
			// object throws and construction fails.
			JSONObject multiImageUserGuideObj = mainObject.getJSONObject(MULTI_IMAGE_USERGUIDE);

			JSONObject userGuideTypeObj = mainObject.optJSONObject(TYPE);

			videoName = mainObject.optString(VIDEO_FILE_NAME);
			
			isBgEnabled = mainObject.optBoolean(SHOW_BG_IMAGE_ON_USER_GUIDE);
			
			doneButtonTextColor = mainObject.optJSONArray(DONE_BUTTON_TEXT_COLOR);
			
			JSONArray imageArray = multiImageUserGuideObj.optJSONArray(IMAGES);
			
			// additionalButtons stays null when the array is absent or empty, so callers must
			// handle null.
			if (additionalButtonsArray != null && additionalButtonsArray.length() > 0) {
				additionalButtons = new ButtonBehavior[additionalButtonsArray.length()];
				for (int i = 0; i < additionalButtonsArray.length(); i++) {
					additionalButtons[i] = new ButtonBehavior(additionalButtonsArray.getJSONObject(i));
				}
			}
			// Without a UserGuideType object the image list stays empty and isSingleImageUserGuide
			// returns false.
			if (userGuideTypeObj != null) {
				imageUserGuideType = userGuideTypeObj.getBoolean(SINGLE_IMAGE_TYPE);
				if (imageUserGuideType) {
					// In single-image mode the image comes from a top-level SingleImageUserGuide
					// object, separate from the boolean of the same key inside UserGuideType.
					String image = mainObject.optJSONObject(SINGLE_IMAGE_TYPE).getString(IMAGE);
					
					multiImageUserGuideList.add(0,image);
					
					Log.d("Single Image", image);
				} else {
					if (imageArray != null) {
						for (int i = 0; i < imageArray.length(); i++) {
							// Adding at index i on a list that grows by one each step keeps the
							// JSON order, e.g. ["a","b"] gives [a, b].
							multiImageUserGuideList.add(i,imageArray.getString(i));
						}
					}
				}
			}
			fullScreen = mainObject.optBoolean(FULLSCREEN);
			// In tablet mode the home and back navigation entries inherited from HeaderBehavior
			// are removed.
			if (AppViewType.getInstance(Constants.context).isTabletModeActivated()) {
				this.removeNavigationHomeBackObjects();
			}
		} catch (JSONException e) {
			Log.v("Show", e.getMessage() + " ");
			throw new ResourceNotFoundOrCorruptException(e.getMessage());
		}
	}

	/**
	 * Wraps the checked construction failure in an unchecked exception, so a malformed
	 * configuration fails on first access.
	 */
	public static UserGuideBehaviour getInstance() {
		if (instance == null) {
			try {
				instance = new UserGuideBehaviour();
			} catch (ResourceNotFoundOrCorruptException e) {
				throw new RuntimeException(e);
			}
		}
		return instance;
	}

	/**
	 * Clears the cached instance; the static image list keeps its contents until the next
	 * construction.
	 */
	public static void reset() {
		instance = null;
	}

	public ButtonBehavior[] getAdditionalButtons() {
		return additionalButtons;
	}

	public void setAdditionalButtons(ButtonBehavior[] additionalButtons) {
		this.additionalButtons = additionalButtons;
	}

	public String getVideoName() {
		return videoName;
	}

	public boolean isFullScreen() {
		return fullScreen;
	}

	public void setFullScreen(boolean fullScreen) {
		this.fullScreen = fullScreen;
	}

	/**
	 * Returns the shared list itself, so changes made by a caller are seen by every other caller.
	 */
	public static ArrayList<String> getMultiImageUserGuideList() {
		return multiImageUserGuideList;
	}

	public boolean isSingleImageUserGuide() {
		return imageUserGuideType;
	}
	
	public JSONArray getDoneButtonTextColor() {
		return doneButtonTextColor;
	}
	
	public boolean isBgEnabled() {
		return isBgEnabled;
	}
}
