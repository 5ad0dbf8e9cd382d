/*
 * Lists sound names as strings in left-right rows, with each name as the left text.
 */
package com.fenranor.mobile.ui.adapter;

import android.content.Context;

import java.util.List;

public class SoundAdapter extends BaseSimpleLeftRightListAdapter<String> {
    public SoundAdapter(Context context, int resource, List<String> objects) {
        super(context, resource, objects);
    }

    @Override
    public String getLeftText(int position) {
        return getItem(position);
    }

    @Override
    public String getRightText(int position) {
        // Sounds have no right-hand value, so null is returned for every position.
        return null;
    }
}
