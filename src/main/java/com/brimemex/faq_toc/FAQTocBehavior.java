package com.brimemex.faq_toc;

import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.HeaderBehavior;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.appbehavior.TabBehavior;
import com.brimemex.toc_list_lib.MultilevelTreeView;
import com.brimemex.viewBehavior.TextViewBehavior;
import com.brimemex.viewBehavior.ViewBehavior;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The FAQ screen ("faq" of the extra module): header, tabs, the web service link and parameter,
 * the names of the two lists and the look of each level's rows ("listItems").
 */
public class FAQTocBehavior extends HeaderBehavior {

	private static final String KEY = "faq";
	private static FAQTocBehavior instance;
	private final JSONObject faq;
	private final TabBehavior tabBehavior;
	private final FAQListItem[] listItem;

	private FAQTocBehavior() throws ResourceNotFoundOrCorruptException {
		super(Constants.BehaviouralAppModuleExtraObject, KEY);
		faq = Constants.BehaviouralAppModuleExtraObject.optJSONObject(KEY);
		tabBehavior = new TabBehavior(faq.optJSONObject("tabs"));
		JSONArray items = faq.optJSONArray("listItems");
		listItem = new FAQListItem[items.length()];
		for (int i = 0; i < listItem.length; i++)
			listItem[i] = new FAQListItem(items.optJSONObject(i));
	}

	public static FAQTocBehavior getInstance() {
		if (instance == null) {
			try {
				instance = new FAQTocBehavior();
			} catch (ResourceNotFoundOrCorruptException e) {
				throw new RuntimeException(e.getMessage());
			}
		}
		return instance;
	}

	public FAQListItem[] getListItem() {
		return listItem;
	}

	public TabBehavior getTabBehavior() {
		return tabBehavior;
	}

	public String getTitle() {
		return getHeaderTitle();
	}

	/**
	 * The lists' names: [0] pathogen, [1] general.
	 */
	public String[] getWebserviceParameterConstants() {
		JSONArray names = faq.optJSONArray("listNames");
		return new String[] { names.optString(0), names.optString(1) };
	}

	public String getWebserviceLink() {
		return faq.optString("webserviceLink");
	}

	public String getWebserviceParameter() {
		return faq.optString("webserviceParameter");
	}

	public MultilevelTreeView<FAQNode> loadFAQPathogenTocFromDevice() {
		return MultilevelTreeView.load(Constants.getFAQsPathogenJsonFilePath(), FAQNode.FACTORY);
	}

	public MultilevelTreeView<FAQNode> loadFAQGeneralTocFromDevice() {
		return MultilevelTreeView.load(Constants.getFAQsGeneralJsonFilePath(), FAQNode.FACTORY);
	}

	/**
	 * A FAQ entry: a branch shows its text, a leaf its question.
	 */
	public static class FAQNode extends MultilevelTreeView.Node<FAQNode> {
		static final MultilevelTreeView.NodeFactory<FAQNode> FACTORY = new MultilevelTreeView.NodeFactory<FAQNode>() {
			@Override
			public FAQNode create(JSONObject object, int level) {
				return new FAQNode(object, level);
			}
		};
		private final String question;

		FAQNode(JSONObject object, int level) {
			super(object, level);
			question = object.optString("question");
		}

		public String getQuestion() {
			return question;
		}
	}

	/**
	 * The look of the rows of one level: the colour code of its images, its label and background.
	 */
	public static class FAQListItem {
		public final String colorCode;
		public final TextViewBehavior label;
		public final ViewBehavior background;

		public FAQListItem(JSONObject item) {
			colorCode = item.optString("colorCode");
			label = new TextViewBehavior(Constants.context, item.optJSONObject("label"));
			background = new ViewBehavior(item.optJSONObject("background"));
		}
	}
}
