/*
 * Lists group members with per-row selection. The admin is found by matching each member's user ID
 * against adminId, and toggleSelection refuses that member, so the admin's row cannot be selected
 * through it.
 */
package com.fenranor.mobile.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenranor.mobile.R;
import com.fenranor.mobile.core.contact.model.ConversationContact;

import java.util.List;

public class GroupMemberAdapter
        extends AbstractSelectableAdapter<ConversationContact, GroupMemberAdapter$ParticipantHolder> {

    private static final String TAG = GroupMemberAdapter.class.getName();
    private final String adminId;

    public GroupMemberAdapter(List<ConversationContact> groupParticipants, String adminId) {
        super(groupParticipants);
        this.adminId = adminId;
    }

    @Override
    public boolean toggleSelection(int position) {
        ConversationContact participant = getItemAt(position);
        // For the admin, this returns false and leaves the selection unchanged; other members fall
        // through to the base toggle.
        if (!participant.getUserId().equals(adminId)) return super.toggleSelection(position);
        else return false;
    }

    @Override
    public GroupMemberAdapter$ParticipantHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.group_participant_item, parent, false);
        return new GroupMemberAdapter$ParticipantHolder(view);
    }

    @Override
    public void onBindViewHolder(GroupMemberAdapter$ParticipantHolder holder, int position) {
        ConversationContact participant = getItemAt(position);

        // Set before bindData, which reads the activated flag to show the check mark.
        holder.itemView.setActivated(isSelected(position));
        // Admin status is recomputed on each bind by comparing user IDs, so the label follows the
        // member rather than the row.
        holder.bindData(participant, participant.getUserId().equals(adminId));
    }
}
