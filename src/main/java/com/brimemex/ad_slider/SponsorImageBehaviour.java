/*
 * Reads the sponsor overlay settings from one JSON object, each getter looking up its key when
 * called.
 */
package com.brimemex.ad_slider;

import org.json.JSONObject;

/**
 * The sponsor overlay of the home screen: its image, the slider arrows, the arrow size in dp and
 * the seconds after which it opens by itself (0 or less: never).
 */
public class SponsorImageBehaviour {

	private final JSONObject sponsor;

	public SponsorImageBehaviour(JSONObject sponsor) {
		this.sponsor = sponsor;
	}

	/**
	 * Each getter falls back to false, 0 or an empty string when its key is missing, through the
	 * opt readers.
	 */
	public boolean isEnable() {
		return sponsor.optBoolean("enable");
	}

	public String getSponsorImage() {
		return sponsor.optString("sponsorImage");
	}

	public int getOpenCloseButtonSize() {
		return sponsor.optInt("openCloseButtonSize");
	}

	public String getDownArrow() {
		return sponsor.optString("downArrow");
	}

	public String getUpArrow() {
		return sponsor.optString("upArrow");
	}

	public int getDuration() {
		return sponsor.optInt("duration");
	}
}
