/*
 * Supplies the left and right texts of each country row, with the name on the left and the country
 * code on the right; changeViewAppereance is left empty, so rows keep the base adapter's look.
 */
package com.fenranor.mobile.ui.adapter;

import android.content.Context;

import com.fenranor.mobile.ui.bean.Country;

import java.util.ArrayList;

public class CountryAdapter extends BaseSimpleLeftRightListAdapter<Country> {

    public CountryAdapter(Context context, int layoutId, ArrayList<Country> data) {
        super(context, layoutId, data);
    }

    @Override
    public String getLeftText(int position) {
        return items.get(position).getName();
    }

    @Override
    public String getRightText(int position) {
        return items.get(position).getCountryCode();
    }

    @Override
    protected void changeViewAppereance(ViewHolder holder) {

    }

}
