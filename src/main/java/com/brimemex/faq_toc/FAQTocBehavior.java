/*
 * Loads the FAQ screen's configuration once, through the TocListBehavior constructor under the
 * "faq" key, and turns each entry of its list items into a FAQListItem that holds one level's row
 * look. The two loaders read the pathogen and the general FAQ JSON files from the device into
 * MultilevelTreeView trees. Both pass FAQNode.FACTORY, so every node built also keeps its
 * "question" string. The list items exist only on the singleton, so callers reach them through
 * getInstance.
 */
package com.brimemex.faq_toc;

import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.toc_list_lib.MultilevelTreeView;
import com.brimemex.toc_list_lib.TocListBehavior;
import com.brimemex.viewBehavior.TextViewBehavior;
import com.brimemex.viewBehavior.ViewBehavior;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The FAQ screen ("faq" of the extra module); its lists are [0] pathogen and [1] general.
 */
public class FAQTocBehavior extends TocListBehavior {

	/**
	 * Built on the first getInstance call and reused by every later call.
	 */
	private static FAQTocBehavior instance;
	private final FAQListItem[] listItem;

	private FAQTocBehavior() throws ResourceNotFoundOrCorruptException {
		super("faq");
		// One FAQListItem per array entry, in the same order; a non-object entry makes
		// optJSONObject return null, and FAQListItem then throws on its first optString.
		JSONArray items = getListItemObjects();
		listItem = new FAQListItem[items.length()];
		for (int i = 0; i < listItem.length; i++)
			listItem[i] = new FAQListItem(items.optJSONObject(i));
	}

	public static FAQTocBehavior getInstance() {
		if (instance == null) {
			try {
				instance = new FAQTocBehavior();
			} catch (ResourceNotFoundOrCorruptException e) {
				// A missing or corrupt resource becomes an unchecked RuntimeException carrying
				// only the message; instance stays null, so the next call tries to build it again.
				throw new RuntimeException(e.getMessage());
			}
		}
		return instance;
	}

	public FAQListItem[] getListItem() {
		return listItem;
	}

	public MultilevelTreeView<FAQNode> loadFAQPathogenTocFromDevice() {
		// This class keeps no copy of the tree; each call hands back whatever load builds from the
		// file.
		return MultilevelTreeView.load(Constants.getFAQsPathogenJsonFilePath(), FAQNode.FACTORY);
	}

	public MultilevelTreeView<FAQNode> loadFAQGeneralTocFromDevice() {
		return MultilevelTreeView.load(Constants.getFAQsGeneralJsonFilePath(), FAQNode.FACTORY);
	}

	/**
	 * A FAQ entry: a branch shows its text, a leaf its question.
	 */
	public static class FAQNode extends MultilevelTreeView.Node<FAQNode> {
		/**
		 * Handed to MultilevelTreeView.load so that each JSON object of the tree, at its depth
		 * level, becomes a FAQNode.
		 */
		static final MultilevelTreeView.NodeFactory<FAQNode> FACTORY = new MultilevelTreeView.NodeFactory<FAQNode>() {
			@Override
			public FAQNode create(JSONObject object, int level) {
				return new FAQNode(object, level);
			}
		};
		private final String question;

		FAQNode(JSONObject object, int level) {
			super(object, level);
			// optString gives an empty string when the key is absent.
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
			// The label needs the context held in Constants; a missing "label" or "background"
			// object is passed on as null.
			label = new TextViewBehavior(Constants.context, item.optJSONObject("label"));
			background = new ViewBehavior(item.optJSONObject("background"));
		}
	}
}
