package com.fenranor.mobile.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenranor.mobile.R;

import java.util.List;

/**
 * A list whose rows show one text on the left and one on the right. The row layout must hold the
 * TextViews left_text and right_text.
 */
public abstract class BaseSimpleLeftRightListAdapter<T> extends BaseAdapter {

    protected final Context context;
    protected final int layoutId;
    protected final List<T> items;

    public static class ViewHolder {
        public TextView leftText;
        public TextView rightText;
    }

    public BaseSimpleLeftRightListAdapter(Context context, int layoutId, List<T> items) {
        this.context = context;
        this.layoutId = layoutId;
        this.items = items;
    }

    public abstract String getLeftText(int position);

    public abstract String getRightText(int position);

    /**
     * Lets a subclass style a row after its texts are set.
     */
    protected void changeViewAppereance(ViewHolder holder) {
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = new ViewHolder();
            holder.leftText = (TextView) convertView.findViewById(R.id.left_text);
            holder.rightText = (TextView) convertView.findViewById(R.id.right_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.leftText.setText(getLeftText(position));
        String right = getRightText(position);
        holder.rightText.setText(right);
        holder.rightText.setVisibility(right == null ? View.GONE : View.VISIBLE);
        changeViewAppereance(holder);
        return convertView;
    }
}
