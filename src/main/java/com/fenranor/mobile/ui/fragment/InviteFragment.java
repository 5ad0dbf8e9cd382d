/*
 * Shows a fixed list of invite options and forwards the position of a tapped row to
 * InviteActivity.switchFragment. Each row is a ContainerItem built from the icon, title and
 * description at the same index of three resource arrays. The host must implement
 * TitleChangeCallback, which receives the invite title each time the view is created, and each
 * resume records a screen view through Jet8.
 */
package com.fenranor.mobile.ui.fragment;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fenranor.mobile.R;
import com.fenranor.mobile.core.jet8.Jet8;
import com.fenranor.mobile.ui.activity.InviteActivity;
import com.fenranor.mobile.ui.adapter.InvitesActivityAdapter;
import com.fenranor.mobile.ui.fragment.callback.TitleChangeCallback;
import com.fenranor.mobile.ui.view.CHHListView;
import com.fenranor.mobile.ui.view.ContainerItem;

import java.util.ArrayList;
import java.util.List;

public class InviteFragment extends ListFragment {

    /**
     * Number of rows built; the title and description arrays need at least this many entries, or
     * indexing them throws.
     */
    private static final int TOTAL_ITEMS = 4;

    private TitleChangeCallback titleChangeCallback;

    public InviteFragment() {
    }

    public static InviteFragment newInstance() {
        return new InviteFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof TitleChangeCallback) {
            titleChangeCallback = (TitleChangeCallback) context;
        } else {
            throw new IllegalStateException("Activity must implement TitleChangeCallback");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        titleChangeCallback = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        setListAdapter(new InvitesActivityAdapter(getActivity(), R.layout.listrow_contact_no_type,
                generateListData()));

        // ListFragment uses a returned ListView directly as its list, so no layout resource or
        // list id is needed.
        CHHListView listView = new CHHListView(getActivity());
        listView.setDivider(null);
        listView.setDividerHeight(0);

        titleChangeCallback.onTitleChanged(getResources().getString(R.string.new_chat_invite));

        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Jet8.getInstance().trackScreen("inviteMenu_screen");
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // The cast requires the host to be InviteActivity; the row position, 0 to TOTAL_ITEMS - 1,
        // is passed on unchanged.
        final InviteActivity inviteActivity = (InviteActivity) getActivity();
        inviteActivity.switchFragment(position);
    }

    private List<ContainerItem> generateListData() {
        final String[] titles = getResources().getStringArray(R.array.invite_menu_titles);
        final String[] descriptions = getResources().getStringArray(R.array.invite_menu_descriptions);
        final TypedArray iconsArray = getResources().obtainTypedArray(R.array.invite_menu_icons);
        final List<ContainerItem> items = new ArrayList<>();
        for (int i = 0; i < TOTAL_ITEMS; ++i) {
            // A missing icon entry gives resource id 0.
            items.add(new ContainerItem(iconsArray.getResourceId(i, 0), titles[i],
                    descriptions[i]));
        }

        // The TypedArray must be recycled after use, so all icon ids are read out in the loop
        // before this.
        iconsArray.recycle();

        return items;
    }
}
