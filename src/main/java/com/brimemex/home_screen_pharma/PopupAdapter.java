/*
 * Adapter for the drop-down popup list: each PopupItem is drawn into a reused row view whose title
 * and background are styled by the item's own behaviors.
 */
package com.brimemex.home_screen_pharma;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimemex.depression_zirkadiane_rhythmik_pocketcards.R;

import java.util.List;

class PopupAdapter extends ArrayAdapter<PopupItem> {

    private final LayoutInflater inflater;


    public PopupAdapter(Activity context, int resource, List<PopupItem> objects){
        super(context,resource,objects);
        inflater= context.getLayoutInflater();
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {

        // Rows are inflated only when no recycled view is offered; the holder kept in the view tag
        // saves the findViewById lookup on reuse.
        PopupItemholder holder ;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.layout_drop_down_list_item , parent,false);
            holder=new PopupItemholder();
            holder.textTitle =(TextView) convertView.findViewById(R.id.textTitle);
            convertView.setTag(holder);
        }
        else {
            holder =(PopupItemholder)convertView.getTag();
        }
        PopupItem item =getItem(position);
        // Styling is reapplied on every call because a recycled row still carries the previous
        // item's title and background.
        item.getTitleBehavior().apply(holder.textTitle);
        item.getBgBehavior().apply(convertView);
        return convertView;
    }

    class PopupItemholder{

        TextView textTitle;
        ImageView image;

    }
}
