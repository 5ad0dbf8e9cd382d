/*
 * Turns confirmed single taps on the picker's participant list into selection toggles. It reads
 * and updates the package-private fields of the owning ParticipantPickerFragment: the list, the
 * adapter, the name label, the callback and the maximum count.
 */
package com.fenranor.mobile.ui.fragment;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.fenranor.mobile.R;

class ParticipantGestureListener extends GestureDetector.SimpleOnGestureListener {

    final ParticipantPickerFragment fragment;
    ParticipantGestureListener(@NonNull  ParticipantPickerFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event){
        View view = fragment.participantList.findChildViewUnder(event.getX(), event.getY());
        int position = fragment.participantList.getChildAdapterPosition(view);
        // A tap that lands outside every row does not change the selection.
        if(position == RecyclerView.NO_POSITION){
            return super.onSingleTapConfirmed(event);
        }

        // The cap only blocks adding a row. With a limit of 9 and 9 rows selected, tapping an
        // unselected row shows the notice, while tapping a selected row still removes it.
        if(!fragment.adapter.isSelected(position) && (fragment.adapter.getSelectedItemCount() >= fragment.maxAvailableParticipants)){
            Toast.makeText(fragment.getContext(), R.string.participant_picker_max_validation_notice, Toast.LENGTH_SHORT).show();
        }else{
            fragment.adapter.toggleSelection(position);
            // The label and the host are updated after the toggle, so both see the new selection
            // count.
            fragment.participantNames.setText(fragment.adapter.getFormattedSelectedParticipantNames());
            fragment.callback.onParticipantSizeChanged(fragment.adapter.getSelectedItemCount());
        }


        return super.onSingleTapConfirmed(event);
    }
}
