package com.fenranor.mobile.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenranor.mobile.R;
import com.fenranor.mobile.providers.EcosystemProvider.App;
import com.fenranor.mobile.utils.CHHUtils;

import java.util.List;

/**
 * Lists ecosystem apps with an icon, a name and a description.
 */
public class RelatedAppsAdapter extends BaseAdapter {
    private List<App> mData;
    private Context mContext;

    /**
     * LayoutInflater used to inflate the item layout
     */
    private LayoutInflater mInflater;

    public RelatedAppsAdapter(Context context, List<App> data) {
        // The list is held by reference. Rows read it at every getView, so outside changes show up
        // on the next redraw.
        this.mData = data;
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public App getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        /*
         * First we check if the existing view is being reused, otherwise we
         * inflate the view using a custom layout
         */
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_ecosystem_list, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The icon name is resolved to a mipmap resource by name on every bind.
        viewHolder.appIcon.setImageResource(CHHUtils.getMipmapResourceByName(mContext, mData.get(position).getIcon()));
        // All three views are set on each bind, because a recycled view still holds the last app's
        // content.
        viewHolder.appDesc.setText(mData.get(position).getDesc());
        viewHolder.appName.setText(mData.get(position).getName());

        return convertView;
    }

    /**
     * The view holder design pattern prevents looking up the views
     * repeatedly in the getView() method of the adapter.
     */
    static class ViewHolder {
        @Bind(R.id.appIcon)
        ImageView appIcon;
        @Bind(R.id.appDesc)
        TextView appDesc;
        @Bind(R.id.appName)
        TextView appName;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
