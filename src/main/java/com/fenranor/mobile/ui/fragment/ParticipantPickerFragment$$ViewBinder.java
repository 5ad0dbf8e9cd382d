/*
 * Binds the participant name label and the participant list of a ParticipantPickerFragment by view
 * id; bind fails when either required view is missing. unbind clears both fields so the fragment
 * stops holding the destroyed views.
 */
package com.fenranor.mobile.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.fenranor.mobile.R;

public class ParticipantPickerFragment$$ViewBinder<T extends ParticipantPickerFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.picker_participant_full_name, "field 'participantNames'");
    target.participantNames = finder.castView(view, R.id.picker_participant_full_name, "field 'participantNames'");
    view = finder.findRequiredView(source, R.id.picker_participant_list, "field 'participantList'");
    target.participantList = finder.castView(view, R.id.picker_participant_list, "field 'participantList'");
  }

  @Override public void unbind(T target) {
    target.participantNames = null;
    target.participantList = null;
  }
}
