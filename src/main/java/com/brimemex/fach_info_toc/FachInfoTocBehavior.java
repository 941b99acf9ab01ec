package com.brimemex.fach_info_toc;

import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.HeaderBehavior;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.appbehavior.TabBehavior;
import com.brimemex.content_view.ContentNode;
import com.brimemex.faq_toc.FAQTocBehavior;
import com.brimemex.toc_list_lib.MultilevelTreeView;
import com.brimemex.toclib.TreeViewNode;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * The Fach info screen ("fachInfo" of the extra module), read as the FAQ screen's: header, tabs,
 * the web service link and parameter, the names of the two lists and each level's rows.
 */
public class FachInfoTocBehavior extends HeaderBehavior {

	private static final String KEY = "fachInfo";
	private static FachInfoTocBehavior instance;
	private final JSONObject fachInfo;
	private final TabBehavior tabBehavior;
	private final FachInfoListItem[] listItem;

	private FachInfoTocBehavior() throws ResourceNotFoundOrCorruptException {
		super(Constants.BehaviouralAppModuleExtraObject, KEY);
		fachInfo = Constants.BehaviouralAppModuleExtraObject.optJSONObject(KEY);
		tabBehavior = new TabBehavior(fachInfo.optJSONObject("tabs"));
		JSONArray items = fachInfo.optJSONArray("listItems");
		listItem = new FachInfoListItem[items.length()];
		for (int i = 0; i < listItem.length; i++)
			listItem[i] = new FachInfoListItem(items.optJSONObject(i));
	}

	public static FachInfoTocBehavior getInstance() {
		if (instance == null) {
			try {
				instance = new FachInfoTocBehavior();
			} catch (ResourceNotFoundOrCorruptException e) {
				throw new RuntimeException(e.getMessage());
			}
		}
		return instance;
	}

	public FachInfoListItem[] getListItem() {
		return listItem;
	}

	public TabBehavior getTabBehavior() {
		return tabBehavior;
	}

	public String getTitle() {
		return getHeaderTitle();
	}

	/**
	 * The lists' names: [0] trade names, [1] pathogens.
	 */
	public String[] getWebserviceParameterConstants() {
		JSONArray names = fachInfo.optJSONArray("listNames");
		return new String[] { names.optString(0), names.optString(1) };
	}

	public String getWebserviceLink() {
		return fachInfo.optString("webserviceLink");
	}

	public String getWebserviceParameter() {
		return fachInfo.optString("webserviceParameter");
	}

	public String getPdfDownloadLink() {
		return fachInfo.optString("pdfDownloadLink");
	}

	/**
	 * The numTree of each page of a content tree, by the page's id.
	 */
	public static HashMap<String, String> extractIdNumTreeHashMap(TreeViewNode node) {
		HashMap<String, String> numTrees = new HashMap<String, String>();
		if (node instanceof ContentNode && ((ContentNode) node).getId() != null)
			numTrees.put(((ContentNode) node).getId(), node.getNumTree());
		for (TreeViewNode child : node.getChildren())
			numTrees.putAll(extractIdNumTreeHashMap(child));
		return numTrees;
	}

	public MultilevelTreeView<FachInfoTocNode> loadTradeNameFachInfoTocFromDevice() {
		return MultilevelTreeView.load(Constants.getTradeNameFachInfoJsonFilePath(), FachInfoTocNode.FACTORY);
	}

	public MultilevelTreeView<FachInfoTocNode> loadPathogenFachInfoTocFromDevice() {
		return MultilevelTreeView.load(Constants.getPathogenFachInfoJsonFilePath(), FachInfoTocNode.FACTORY);
	}

	/**
	 * A Fach info entry: a branch (a letter or group) or a leaf (a product).
	 */
	public static class FachInfoTocNode extends MultilevelTreeView.Node<FachInfoTocNode> {
		static final MultilevelTreeView.NodeFactory<FachInfoTocNode> FACTORY = new MultilevelTreeView.NodeFactory<FachInfoTocNode>() {
			@Override
			public FachInfoTocNode create(JSONObject object, int level) {
				return new FachInfoTocNode(object, level);
			}
		};

		FachInfoTocNode(JSONObject object, int level) {
			super(object, level);
		}
	}

	/**
	 * The look of the rows of one level, as the FAQ screen's.
	 */
	public static class FachInfoListItem extends FAQTocBehavior.FAQListItem {
		public FachInfoListItem(JSONObject item) {
			super(item);
		}
	}
}
