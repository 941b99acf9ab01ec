/*
 * Binds each node of a multilevel FAQ tree to a list row, styling the label and background by the
 * node's depth through an array of per-level item behaviors. getView reuses rows through a
 * ViewHolder kept as the view's tag. A leaf row shows a next arrow and the question; a branch row
 * shows a plus or minus image, depending on whether it is expanded, and the node text. Left
 * padding is set on every bind from the padding the row had when inflated, since a recycled row
 * may last have shown the other kind of node.
 */
package com.brimemex.faq_toc;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Html;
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

public class FAQAdapter extends MultilevelListAdaptor<FAQTocBehavior.FAQNode> {

	private final LayoutInflater layoutInflater;
	/**
	 * Indexed by node.getLevel(), so it needs an entry for every depth the tree holds; a deeper
	 * node throws ArrayIndexOutOfBoundsException.
	 */
	private final FAQTocBehavior.FAQListItem[] listItemBeh;

	private final BitmapsHolder bitmapsHolder;

	public FAQAdapter(Context context, MultilevelTreeView<FAQTocBehavior.FAQNode> objects, FAQTocBehavior.FAQListItem[] _listItemBeh, BitmapsHolder _bitmapsHolder) {
		super(context, R.layout.layout_faq_list_item, objects);
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		listItemBeh = _listItemBeh;
		bitmapsHolder = _bitmapsHolder;
	}

	@NonNull
	@Override
	public View getView(int position, View convertView, @NonNull ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			// The row is inflated against parent for its layout params but not attached, because
			// the list view adds the returned view itself.
			convertView = layoutInflater.inflate(R.layout.layout_faq_list_item, parent, false);
			holder = new ViewHolder(convertView);

			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}

		FAQTocBehavior.FAQNode node = getItem(position);

		// The level's color code selects the color variant of each navigator image below, so
		// arrows and plus or minus signs match the row's style.
		final String colorCode = listItemBeh[node.getLevel()].colorCode;

		listItemBeh[node.getLevel()].label.apply(holder.textLabel);
		listItemBeh[node.getLevel()].background.apply(convertView);

		if(node.isLeafNode())
		{
			bitmapsHolder.setBitmap(holder.imageNavigator, Constants.getCommonImagesPath() + "/" + AppCommonUI.getInstance().getDesignInformation().getNextArrowImage(colorCode));

			// Leaf rows get the extra left padding that dpToPx(5.0F) returns: if the inflated
			// padding is 12 px and dpToPx returns 10, a leaf row gets 22 px while a branch row
			// keeps 12.
			holder.textLabel.setText(Html.fromHtml(node.getQuestion()));

			//Since all row view objects are recycled, we need to reset height to normal
			convertView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

			//for more depth of child free space is needed in left side
			convertView.setPadding(holder.paddingLeft + Constants.dpToPx(5.0F), convertView.getPaddingTop(), convertView.getPaddingRight(), convertView.getPaddingBottom());
		}
		else
		{
			if(node.isExpanded())
				bitmapsHolder.setBitmap(holder.imageNavigator, Constants.getCommonImagesPath() + "/" + AppCommonUI.getInstance().getDesignInformation().getMinusImage(colorCode));
			else
				bitmapsHolder.setBitmap(holder.imageNavigator, Constants.getCommonImagesPath() + "/" + AppCommonUI.getInstance().getDesignInformation().getPlusImage(colorCode));

			holder.textLabel.setText(Html.fromHtml(node.getText()));
			// A branch bound to a recycled leaf row gets the inflated padding back.
			convertView.setPadding(holder.paddingLeft, convertView.getPaddingTop(), convertView.getPaddingRight(), convertView.getPaddingBottom());
		}
		
		return convertView;
	}

	class ViewHolder
	{
		final TextView textLabel;
		final ImageView imageNavigator;
		// The row's left padding as inflated, which each bind starts from.
		final int paddingLeft;

		public ViewHolder(View v) {
			super();
			textLabel = (TextView) v.findViewById(R.id.textLabelIndexList);
			imageNavigator = (ImageView) v.findViewById(R.id.imageNavigator);
			// Reading the padding once here, rather than on each bind, keeps a row reused for
			// leaves from growing by another offset every time it is rebound.
			paddingLeft = v.getPaddingLeft();
		}
	}
	
}
