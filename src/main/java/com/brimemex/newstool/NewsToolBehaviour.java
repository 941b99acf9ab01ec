/*
 * Reads the news tool's settings as a lazily built singleton. Most getters go back to the
 * "newsTool" object through config() on every call, so they see what the configuration holds at
 * that moment. Only the tab settings are parsed once, in the constructor. The tool-bar and
 * load-more getters build a new behaviour object on each call, and missing string keys come back
 * as empty strings.
 */
package com.brimemex.newstool;

import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.HeaderBehavior;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.appbehavior.TabBehavior;
import com.brimemex.viewBehavior.ButtonBehavior;
import com.brimemex.viewBehavior.TextViewBehavior;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The news tool ("newsTool" of the extra module): header, background, the update check link
 * ("soapAction") and news list link, the tabs or the tool bar with its load-more button.
 */
public class NewsToolBehaviour extends HeaderBehavior {

	private static final String KEY = "newsTool";
	private static NewsToolBehaviour instance;
	private final TabBehavior tabBehavior;

	private NewsToolBehaviour() throws ResourceNotFoundOrCorruptException {
		super(Constants.BehaviouralAppModuleExtraObject, KEY);
		tabBehavior = new TabBehavior(config().optJSONObject("tabs"));
	}

	/**
	 * Built on the first call; a failing configuration load is rethrown as an unchecked
	 * RuntimeException that carries only the message.
	 */
	public static NewsToolBehaviour getInstance() {
		if (instance == null) {
			try {
				instance = new NewsToolBehaviour();
			} catch (ResourceNotFoundOrCorruptException e) {
				throw new RuntimeException(e.getMessage());
			}
		}
		return instance;
	}

	/**
	 * Looked up on each call rather than cached, so a getter reads the configuration as it stands
	 * when called.
	 */
	private static JSONObject config() {
		return Constants.BehaviouralAppModuleExtraObject.optJSONObject(KEY);
	}

	public String getSoapAction() {
		return config().optString("soapAction");
	}

	/**
	 * NewsToolManager appends "?type=" and the news type to this link before fetching a list.
	 */
	public String getNewsListLink() {
		return config().optString("newsListLink");
	}

	public TabBehavior getTabBehavior() {
		return tabBehavior;
	}

	public boolean isEnableTabs() {
		return config().optBoolean("enableTabs");
	}

	/**
	 * Keeps the order of the "titles" array; an empty array gives an empty list.
	 */
	public ArrayList<String> getTabsTitleList() {
		ArrayList<String> titles = new ArrayList<String>();
		JSONArray names = config().optJSONObject("tabs").optJSONArray("titles");
		for (int i = 0; i < names.length(); i++)
			titles.add(names.optString(i));
		return titles;
	}

	public boolean isEnableToolBar() {
		return config().optBoolean("enableToolBar");
	}

	public TextViewBehavior getToolBarTextViewBeh() {
		return new TextViewBehavior(Constants.context, config().optJSONObject("toolBar"));
	}

	public ButtonBehavior getLoadMoreButton() {
		return new ButtonBehavior(config().optJSONObject("loadMoreButton"));
	}
}
