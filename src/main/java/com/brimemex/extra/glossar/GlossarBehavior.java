/*
 * Gives lazy single-instance access to the "glossar" section of the extra module configuration. It
 * reads the "htmlPage" and "showGlossarList" values on every call.
 */
package com.brimemex.extra.glossar;

import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.HeaderBehavior;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;

/**
 * The glossary ("glossar" of the extra module): its header, its page and the A-Z index switch.
 */
public class GlossarBehavior extends HeaderBehavior {

	private static final String KEY = "glossar";
	private static GlossarBehavior instance;

	private GlossarBehavior() throws ResourceNotFoundOrCorruptException {
		super(Constants.BehaviouralAppModuleExtraObject, KEY);
	}

	public static GlossarBehavior getInstance() {
		// Created on the first call. If loading fails, the checked exception is rethrown unchecked
		// with only its message, instance stays null, and the next call tries again.
		if (instance == null) {
			try {
				instance = new GlossarBehavior();
			} catch (ResourceNotFoundOrCorruptException e) {
				throw new RuntimeException(e.getMessage());
			}
		}
		return instance;
	}

	/**
	 * The page's name without ".html".
	 */
	public String getHtmlPageName() {
		return getConfiguration().optString("htmlPage");
	}

	public boolean getShowGLossarList() {
		// optBoolean yields false when the key is absent.
		return getConfiguration().optBoolean("showGlossarList");
	}
}
