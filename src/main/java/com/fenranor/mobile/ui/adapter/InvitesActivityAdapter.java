/*
 * Renders each ContainerItem as a grid cell with its title and an image resource. Recycled cells
 * are reused through a ViewHolder kept in the view's tag.
 */
package com.fenranor.mobile.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenranor.mobile.R;
import com.fenranor.mobile.ui.view.ContainerItem;

import java.util.List;

public class InvitesActivityAdapter extends ArrayAdapter<ContainerItem> {

    private Context context;

    public InvitesActivityAdapter(Context context, int resource, List<ContainerItem> objects) {
        super(context, resource, objects);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContainerItem containerItem = getItem(position);

        final ViewHolder viewHolder;
        LayoutInflater inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_explore_grid, null);
            // Inflation and view lookups only happen when no view is recycled
            viewHolder = new ViewHolder();
            viewHolder.txtTitle = ((TextView) convertView.findViewById(R.id.item_explore_grid_txt_title));
            viewHolder.imageView = ((ImageView) convertView.findViewById(R.id.item_explore_grid_img));
            convertView.setTag(viewHolder);
        } else {
            // A recycled view already carries the holder set when it was inflated, so its child
            // views are reused without looking them up again.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Both are set on every call because a recycled cell still shows the previous item's title
        // and image.
        viewHolder.txtTitle.setText(containerItem.getTitle());
        viewHolder.imageView.setImageResource(containerItem.getResID());

        return convertView;
    }

    /**
     * Static, so a holder keeps no reference to the adapter. It caches the two child views found
     * at inflation.
     */
    private static class ViewHolder {
        TextView txtTitle;

        ImageView imageView;
    }
}
