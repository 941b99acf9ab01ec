/*
 * Binds each node of a multilevel table-of-contents tree to a list row whose look depends on the
 * node's depth. getView reuses rows through a ViewHolder kept in the row's tag, then looks up the
 * per-level item behavior by node level to set the label text, the row background and the tint
 * colorCode. It then chooses the navigator image from the node's state and indents the label by
 * its level.
 */
package com.brimemex.fach_info_toc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimemex.appbehavior.AppCommonUI;
import com.brimemex.appbehavior.Constants;
import com.brimemex.dataholders.BitmapsHolder;
import com.brimemex.depression_zirkadiane_rhythmik_pocketcards.R;
import com.brimemex.toc_list_lib.MultilevelListAdaptor;
import com.brimemex.toc_list_lib.MultilevelTreeView;

public class FachInfoAdapter extends MultilevelListAdaptor<FachInfoTocBehavior.FachInfoTocNode>{

	private final LayoutInflater layoutInflater;
	/**
	 * Indexed by node level, so it needs an entry for every level that occurs in the tree.
	 */
	private final FachInfoTocBehavior.FachInfoListItem[] listItemBeh;
	private final BitmapsHolder bitmapsHolder;
	
	public FachInfoAdapter(Context context,
			MultilevelTreeView<FachInfoTocBehavior.FachInfoTocNode> objects , FachInfoTocBehavior.FachInfoListItem[] itemBeh, BitmapsHolder bitmapsHolder) {
		// The layout id given to the base class is the same one getView inflates by hand.
		super(context, R.layout.layout_faq_list_item, objects);
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		listItemBeh = itemBeh;
		this.bitmapsHolder=bitmapsHolder;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			// Inflating against parent without attaching gives the row the parent's layout params
			// while leaving it to the list to add the row.
			convertView = layoutInflater.inflate(R.layout.layout_faq_list_item, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		FachInfoTocBehavior.FachInfoTocNode node = getItem(position);

		// The colorCode picks the tinted variant of each navigator image, so all icons on a row
		// match its level's style.
		String colorCode=listItemBeh[node.getLevel()].colorCode;

		listItemBeh[node.getLevel()].label
				.setText(node.getText())
				.apply(holder.textLabel);

		listItemBeh[node.getLevel()].background
				.apply(convertView);


		// Leaves are tested first, so a leaf always gets the next arrow whatever its expanded
		// flag. Other nodes get minus when open and plus when closed.
		if (node.isLeafNode()) {
			// The image path is the common images folder, a slash, then the file name the design
			// information returns for this colorCode.
			bitmapsHolder.setBitmap(holder.imageNavigator, Constants.getCommonImagesPath()+"/"+ AppCommonUI.getInstance().getDesignInformation().getNextArrowImage(colorCode));
		} else if (node.isExpanded()) {
			bitmapsHolder.setBitmap(holder.imageNavigator, Constants.getCommonImagesPath()+"/"+ AppCommonUI.getInstance().getDesignInformation().getMinusImage(colorCode));
		} else {
			bitmapsHolder.setBitmap(holder.imageNavigator, Constants.getCommonImagesPath()+"/"+ AppCommonUI.getInstance().getDesignInformation().getPlusImage(colorCode));
		}

		// Left padding is the inflated left padding times the node level, so level-0 rows get none.
		holder.textLabel.setPadding(holder.paddingLeft * node.getLevel(),
				holder.textLabel.getPaddingTop(), holder.textLabel.getPaddingRight(),
				holder.textLabel.getPaddingBottom());

		return convertView;
	}

	/**
	 * Built once per inflated row, so the view lookups do not run again on each rebind.
	 */
	class ViewHolder {
		final TextView textLabel;
		final ImageView imageNavigator;
		// The label's left padding as inflated, so that rebinding a row does not compound it.
		final int paddingLeft;

		public ViewHolder(View v) {
			textLabel = (TextView) v.findViewById(R.id.textLabelIndexList);
			imageNavigator = (ImageView) v.findViewById(R.id.imageNavigator);
			paddingLeft = textLabel.getPaddingLeft();
		}
	}
	
}
