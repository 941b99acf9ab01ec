/*
 * Wraps the configuration's "design" and "general" objects in a lazily built single instance, so
 * it must first be asked for after Constants.init has loaded the configuration. DesignInfo turns
 * image name patterns into concrete paths by inserting a colour code, builds the client icon once,
 * and parses colour arrays through Behavior.
 */
package com.brimemex.appbehavior;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app's design ("design") and general information ("general") from the configuration.
 */
public class AppCommonUI {

	private static AppCommonUI instance;
	private final DesignInfo designInformation;
	private final GeneralInfo generalInformation;

	private AppCommonUI() {
		// DesignInfo reads "clientIcon" at once, so "design" and its "clientIcon" must be present
		// when the instance is first built.
		designInformation = new DesignInfo(Constants.appConfiguration.optJSONObject("design"));
		generalInformation = new GeneralInfo(Constants.appConfiguration.optJSONObject("general"));
	}

	public static AppCommonUI getInstance() {
		if (instance == null)
			instance = new AppCommonUI();
		return instance;
	}

	public DesignInfo getDesignInformation() {
		return designInformation;
	}

	public GeneralInfo getGeneralInformation() {
		return generalInformation;
	}

	/**
	 * Image names are patterns: the colour code of a level picks the image tinted for it.
	 */
	public static class DesignInfo {
		private final JSONObject design;
		private final ClientIcon clientIcon;

		DesignInfo(JSONObject design) {
			this.design = design;
			clientIcon = new ClientIcon(design.optJSONObject("clientIcon").optString("image"));
		}

		private String image(String key, String colorCode) {
			// The stored name is a format pattern: a pattern "arrow_%s.png" with the code "blue"
			// gives "arrow_blue.png"; a pattern without %s ignores the code.
			return String.format(design.optJSONObject("images").optString(key), colorCode);
		}

		public String getNextArrowImage(String colorCode) {
			return image("nextArrow", colorCode);
		}

		public String getMinusImage(String colorCode) {
			return image("minus", colorCode);
		}

		public String getPlusImage(String colorCode) {
			return image("plus", colorCode);
		}

		public String getCollapseButtonImage(String colorCode) {
			return image("collapse", colorCode);
		}

		public String getExpandButtonImage(String colorCode) {
			return image("expand", colorCode);
		}

		/**
		 * One colour per array entry, in configuration order.
		 */
		public int[] getSubHeaderBarColor() {
			JSONArray colors = design.optJSONArray("subHeaderBarColor");
			return Behavior.getColors(colors);
		}

		public ClientIcon getClientIcon() {
			return clientIcon;
		}
	}

	public static class ClientIcon {
		private final String image;

		ClientIcon(String image) {
			this.image = image;
		}

		public String getImage() {
			return image;
		}
	}

	public static class GeneralInfo {
		private final JSONObject general;

		GeneralInfo(JSONObject general) {
			this.general = general;
		}

		public String getAppName() {
			// Gives an empty string, or false for the flag, when the key is missing.
			return general.optString("appName");
		}

		public boolean isAssociationApp() {
			return general.optBoolean("associationApp");
		}
	}
}
