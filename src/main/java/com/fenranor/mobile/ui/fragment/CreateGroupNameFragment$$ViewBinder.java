/*
 * Binds the group-name EditText and its wrapping TextInputLayout of a CreateGroupNameFragment to
 * the views with matching ids under the given source, and clears both fields on unbind.
 * findRequiredView throws when an id is absent, and the quoted field name goes into that error
 * message.
 */
package com.fenranor.mobile.ui.fragment;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.fenranor.mobile.R;

public class CreateGroupNameFragment$$ViewBinder<T extends CreateGroupNameFragment> implements ViewBinder<T> {

    @Override
    public void bind(Finder finder, T target, Object source) {
        target.editGroupName = finder.castView((View)finder.findRequiredView(source, R.id.edit_group_name, "field 'editGroupName'"), R.id.edit_group_name, "field 'editGroupName'");
        target.editGroupNameWrapper = finder.castView((View)finder.findRequiredView(source, R.id.edit_group_name_wrapper, "field 'editGroupNameWrapper'"), R.id.edit_group_name_wrapper, "field 'editGroupNameWrapper'");
    }

    @Override
    public void unbind(T target) {
        // Nulling both fields leaves the fragment with no view references once its layout is torn
        // down.
        target.editGroupName = null;
        target.editGroupNameWrapper = null;
    }
}
