/*
 * Loads the disclaimer settings from the "Disclaimer" object of the shared extra-module JSON and
 * serves them through a lazily built singleton. getInstance builds the instance on first use, and
 * reset drops it so the next call reads the JSON again. A missing "Disclaimer" object leaves the
 * feature disabled. A present but incomplete one makes the constructor throw
 * ResourceNotFoundOrCorruptException, which getInstance turns into a RuntimeException.
 */
package com.brimemex.extra.disclaimer;

import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.MessageDialog;
import com.brimemex.appbehavior.MessageDialogBehavior;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.utils.io.LogCatManager;

import org.json.JSONException;
import org.json.JSONObject;

public class DisclaimerBehavior extends MessageDialogBehavior {

	private static final String HIDE_SPLASH_AFTER_DISCLAIMER_IN_SECONDS = "hideSplashAfterDisclaimerInSeconds";
	private static final String DISCLAIMER = "Disclaimer";
	private static final String REPEAT = "repeat";
	public static final String TEXT = "text";
	private MessageDialog dialog;
	private boolean enable;
	private boolean repeat;
	/**
	 * Kept in seconds as read from the JSON; getSplashTimeOut converts it to milliseconds.
	 */
	private int splashTimeOut;
	private static DisclaimerBehavior instance;
	private boolean continueTextEnable;
	private String continueText;

	private DisclaimerBehavior() throws ResourceNotFoundOrCorruptException {

		JSONObject disclaimerObj = null;
		try {
			// getJSONObject throws when the key is absent, so the catch treats absence as disabled
			// rather than corrupt, and every other field keeps its default (false, 0 or null).
			disclaimerObj = Constants.BehaviouralAppModuleExtraObject.getJSONObject(DISCLAIMER);
		} catch (JSONException e) {
			enable = false;
			return;
		}

		try {
			/* get the extra visibility */
			enable = disclaimerObj.getBoolean("enable");
			repeat = disclaimerObj.getBoolean(REPEAT);
			// optInt yields 0 when the key is absent, so getSplashTimeOut then returns 0.
			splashTimeOut = disclaimerObj.optInt(HIDE_SPLASH_AFTER_DISCLAIMER_IN_SECONDS);
			JSONObject dialogObj = disclaimerObj.getJSONObject("dialog");

			if (dialogObj != null) {
				// The parent class builds the MessageDialog from the "dialog" object.
				dialog = super.init(dialogObj);
			}
			JSONObject checkBoxObj = dialogObj.optJSONObject("checkBox");
			// checkBox and continueText are both optional; if either is absent, continueText stays
			// null and continueTextEnable stays false.
			JSONObject continueObj = checkBoxObj != null ? checkBoxObj.optJSONObject("continueText") : null;
			if (continueObj != null) {
				continueTextEnable = continueObj.optBoolean("enable");
				continueText = continueObj.optString(TEXT);
			}
		} catch (JSONException e) {
			LogCatManager.printLog(e);
			throw new ResourceNotFoundOrCorruptException(e.getMessage());
		}
	}

	public static DisclaimerBehavior getInstance() {
		if (instance == null) {
			try {
				instance = new DisclaimerBehavior();
			} catch (ResourceNotFoundOrCorruptException e) {
				throw new RuntimeException(e.getMessage());
			}
		}
		return instance;
	}

	public static void reset() {
		// The next getInstance call builds a fresh instance from the current JSON.
		instance = null;
	}

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public boolean isRepeat() {
		return repeat;
	}

	public void setRepeat(boolean repeat) {
		this.repeat = repeat;
	}

	public MessageDialog getDialog() {
		return dialog;
	}

	public void setDialog(MessageDialog dialog) {
		this.dialog = dialog;
	}

	public int getSplashTimeOut() {
		// Converts seconds to milliseconds, e.g. a configured 3 returns 3000; the setter takes
		// seconds as well.
		return splashTimeOut * 1000;
	}

	public void setSplashTimeOut(int splashTimeOut) {
		this.splashTimeOut = splashTimeOut;
	}

	public String getContinueText() {
		return continueText;
	}

	public boolean getContinueTextEnable() {
		return continueTextEnable;
	}
}
