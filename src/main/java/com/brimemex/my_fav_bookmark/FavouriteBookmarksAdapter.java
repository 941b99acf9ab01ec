/*
 * Supplies the rows of a favourite-bookmarks list. Each BookmarkItem's first chapter name becomes
 * HTML-rendered text, styled with the item's text color, font family and background color. A
 * navigation image, picked from the item's parent color code, is loaded through the shared
 * BitmapsHolder. Row views are recycled, and a ListRowHolder stored as the view tag means child
 * lookups happen only when a row is first inflated.
 */
package com.brimemex.my_fav_bookmark;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimemex.appbehavior.Constants;
import com.brimemex.bookmarks.BookmarkItem;
import com.brimemex.content_view.ContentViewBehavior;
import com.brimemex.dataholders.BitmapsHolder;
import com.brimemex.depression_zirkadiane_rhythmik_pocketcards.R;

import java.util.ArrayList;

public class FavouriteBookmarksAdapter extends ArrayAdapter
{
    private final Context 				    ctx;
    private final ArrayList<BookmarkItem>   bookmarks;
    private final BitmapsHolder             bitmapsHolder;

    public FavouriteBookmarksAdapter(Context context, int item_layout_id, ArrayList<BookmarkItem> myFavItem) 
    {
        super(context, item_layout_id, myFavItem);
        this.ctx        = context;
        this.bookmarks  = myFavItem;
        // Obtained once at construction, so every row this adapter builds loads its image through
        // the same holder.
        this.bitmapsHolder = Constants.getBitmapsHolder();
    }

    @Override
    @NonNull
    public View getView(int position, View convertView, @NonNull ViewGroup parent)
    {
        ListRowHolder   listRowHolder;
        LayoutInflater  layoutInflater  = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A null convertView means no recycled row is available. The new view is inflated without
        // attaching it to parent, because the list attaches the returned view itself.
        if (convertView == null)
        {
            convertView = layoutInflater.inflate(R.layout.my_favourite_bookmarks_list_item, parent, false);

            listRowHolder               = new ListRowHolder();

            listRowHolder.txtMainlabel  = convertView.findViewById(R.id.txtMainlabel);
            listRowHolder.imgNavigator  = convertView.findViewById(R.id.imgNavigator);

            convertView.setTag(listRowHolder);
        }
        else
        {
            // Every inflated row was tagged above, so a recycled view always carries a
            // ListRowHolder here.
            listRowHolder   	= (ListRowHolder) convertView.getTag();
        }

        // Requires a non-empty chapter-name list. When its first entry is null nothing below runs,
        // and a recycled row keeps the text, image and colors of the item it showed before.
        if(bookmarks.get(position).getBookmarkChapterNameList().get(0)!=null)
        {
//            set text and its properties
            String header 		    = bookmarks.get(position).getBookmarkChapterNameList().get(0);

            listRowHolder.txtMainlabel.setText(Html.fromHtml(header));
            listRowHolder.txtMainlabel.setTextColor(bookmarks.get(position).getChildTextColor());
            listRowHolder.txtMainlabel.setTypeface(Typeface.create(bookmarks.get(position).getChildFontFamily(), Typeface.NORMAL));
            listRowHolder.txtMainlabel.setBackgroundColor(bookmarks.get(position).getChildBgDrawble());

//            set image and its properties
            String colorCodeParent      = this.bookmarks.get(position).colorCodeParent;
            // ContentViewBehavior supplies the file name for the parent color code, and it is
            // joined to the common images directory with a "/".
            String rightDrawable        = Constants.getCommonImagesPath()+"/"+ContentViewBehavior.getInstance(ctx).getNextButtonImage(colorCodeParent);

            // The image is sized by the small_icon_height integer resource.
            this.bitmapsHolder.setBitmap(listRowHolder.imgNavigator, rightDrawable, this.ctx.getResources().getInteger(R.integer.small_icon_height));

//            set row background color
            convertView.setBackgroundColor(bookmarks.get(position).getChildBgDrawble());
        }

        return convertView;
    }

    /**
     * Caches the child views of one row so a recycled row skips findViewById.
     */
    static class ListRowHolder
    {
        RelativeLayout rlBm;
        TextView       txtMainlabel;
        ImageView      imgNavigator;
    }
}
