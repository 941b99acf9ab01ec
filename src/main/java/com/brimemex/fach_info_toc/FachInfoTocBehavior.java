/*
 * Holds the "fachInfo" table-of-contents configuration as a lazily made single instance, with one
 * FachInfoListItem per list entry describing that list's rows. The two load methods read the
 * trade-name and pathogen trees from files on the device and use FACTORY to turn every JSON node
 * into a FachInfoTocNode. extractIdNumTreeHashMap walks a content tree into an id-to-numTree
 * lookup.
 */
package com.brimemex.fach_info_toc;

import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.content_view.ContentNode;
import com.brimemex.faq_toc.FAQTocBehavior;
import com.brimemex.toc_list_lib.MultilevelTreeView;
import com.brimemex.toc_list_lib.TocListBehavior;
import com.brimemex.toclib.TreeViewNode;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * The Fach info screen ("fachInfo" of the extra module); its lists are [0] trade names and [1]
 * pathogens. Its pages' PDFs are downloaded from "pdfDownloadLink".
 */
public class FachInfoTocBehavior extends TocListBehavior {

	private static FachInfoTocBehavior instance;
	private final FachInfoListItem[] listItem;

	private FachInfoTocBehavior() throws ResourceNotFoundOrCorruptException {
		super("fachInfo");
		JSONArray items = getListItemObjects();
		listItem = new FachInfoListItem[items.length()];
		// One wrapper per entry of the list-item array, in the same order, so each index matches
		// its list.
		for (int i = 0; i < listItem.length; i++)
			listItem[i] = new FachInfoListItem(items.optJSONObject(i));
	}

	public static FachInfoTocBehavior getInstance() {
		// Built on the first call. A load failure is rethrown unchecked, and a later call tries
		// again.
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

	public String getPdfDownloadLink() {
		return get("pdfDownloadLink");
	}

	/**
	 * The numTree of each page of a content tree, by the page's id.
	 */
	public static HashMap<String, String> extractIdNumTreeHashMap(TreeViewNode node) {
		// Walks depth first: the node's own pair is put before its children's maps are merged, so
		// a descendant with the same id overwrites it. Nodes that are not ContentNode or have no
		// id add nothing, but their children are still walked. For example, a plain root with
		// content children "a" and "b" gives a map with keys a and b.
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
