/*
 * Binds the contacts ListView and the CHHPlaceHolder of an InviteFromContactsFragment to the views
 * with matching ids under the given source, and clears them on unbind. findRequiredView throws
 * when either id is absent, naming the field in its message.
 */
package com.fenranor.mobile.ui.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.fenranor.mobile.R;
import com.fenranor.mobile.ui.view.CHHPlaceHolder;

public class InviteFromContactsFragment$$ViewBinder<T extends InviteFromContactsFragment> implements ViewBinder<T> {

    @Override
    public void bind(Finder finder, T target, Object source) {
        target.contactsListView = finder.castView((View)finder.findRequiredView(source, R.id.invite_contacts_list_view, "field 'contactsListView'"), R.id.invite_contacts_list_view, "field 'contactsListView'");
        target.placeHolder = finder.castView((View)finder.findRequiredView(source, R.id.place_holder_invite_contacts, "field 'placeHolder'"), R.id.place_holder_invite_contacts, "field 'placeHolder'");
    }

    @Override
    public void unbind(T target) {
        // Called through ButterKnife.unbind in the fragment's onDestroyView.
        target.contactsListView = null;
        target.placeHolder = null;
    }
}
