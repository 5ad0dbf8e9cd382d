/*
 * Lists ConversationContacts for picking participants, with the selection state kept by
 * AbstractSelectableAdapter. Binding marks a row activated when its position is selected, and
 * ParticipantHolder reads that flag to show or hide the check mark. For this reason the flag has
 * to be set before bindData runs. toggleSelection also copies each change into an ordered map of
 * user id to full name, and getFormattedSelectedParticipantNames joins those names for display.
 */
package com.fenranor.mobile.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenranor.mobile.R;
import com.fenranor.mobile.core.contact.model.ConversationContact;
import com.fenranor.mobile.core.util.GlideManager;
import com.fenranor.mobile.ui.view.CHHColorManager;
import com.fenranor.mobile.ui.view.CHHTextView;
import com.fenranor.mobile.utils.CHHUtils;
import com.pkmmte.circularimageview.CircularImageView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ParticipantPickerAdapter extends AbstractSelectableAdapter<ConversationContact, ParticipantPickerAdapter.ParticipantHolder> {

    /**
     * Keyed by user id, so a contact has at most one entry. LinkedHashMap keeps names in the order
     * they were first selected, and putting an existing key again does not move it.
     */
    private Map<String, String> selectedParticipantsMap = new LinkedHashMap<>();

    public ParticipantPickerAdapter(List<ConversationContact> list) {
        super(list);
    }

    @Override
    public ParticipantHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact, parent, false);
        return new ParticipantHolder(view);
    }

    @Override
    public void onBindViewHolder(ParticipantHolder holder, int position) {
        // Must run before bindData, which decides the check mark's visibility from
        // itemView.isActivated().
        holder.itemView.setActivated(isSelected(position));
        holder.bindData(getItemAt(position));
    }

    @Override
    public boolean toggleSelection(int position) {
        ConversationContact item = getItemAt(position);
        // The map follows the boolean returned by the base toggle: true adds the contact's name,
        // and false removes the entry by user id.
        boolean selected = super.toggleSelection(position);
        if (selected) {
            selectedParticipantsMap.put(item.getUserId(), item.getFullName());
        } else {
            selectedParticipantsMap.remove(item.getUserId());
        }
        return selected;
    }

    public String getFormattedSelectedParticipantNames() {
        // Names are joined with commas in selection order; for example, picking the first and then
        // the second contact gives "first, second". An empty map gives an empty string.
        return TextUtils.join(", ", selectedParticipantsMap.values());
    }

    public static class ParticipantHolder extends RecyclerView.ViewHolder {

        private CircularImageView participantAvatar;

        private CHHTextView participantName;

        private CHHTextView adminLabel;

        public ImageView ivCheck;

        private CHHTextView textAvatarInitials;

        public ParticipantHolder(View view) {
            super(view);
            participantAvatar = (CircularImageView) view.findViewById(R.id.participantAvatar);
            participantName = (CHHTextView) view.findViewById(R.id.participantName);
            adminLabel = (CHHTextView) view.findViewById(R.id.participantAdmin);
            ivCheck = (ImageView) view.findViewById(R.id.img_check);
            textAvatarInitials = (CHHTextView) view.findViewById(R.id.textAvatarInitials);
            // The check tint and the avatar circle color are set once per holder rather than per
            // bind, since they do not depend on the contact.
            ivCheck.setColorFilter(CHHColorManager.obtainColor(view.getContext(), 9));
            // The admin label is hidden here and bindData never shows it, so it stays hidden for
            // every row.
            adminLabel.setVisibility(View.GONE);
            participantAvatar.setCircleColor(CHHColorManager.obtainColor(view.getContext(), 5));
        }

        public void bindData(ConversationContact participant) {
            participantName.setText(participant.getFullName());
            ivCheck.setVisibility(itemView.isActivated() ? View.VISIBLE : View.INVISIBLE);
            // Without an avatar URL, initials are shown, the bitmap is set to null and
            // GlideManager's clearView is called on the view. This keeps a recycled row from
            // showing the previous contact's picture.
            if (TextUtils.isEmpty(participant.avatar)) {
                textAvatarInitials.setText(CHHUtils.getInitials(participant.getFullName()));
                textAvatarInitials.setVisibility(View.VISIBLE);
                participantAvatar.setImageBitmap(null);
                GlideManager.getInstance().clearView(participantAvatar);
            } else {
                // INVISIBLE rather than GONE, so the initials view keeps its space in the layout.
                textAvatarInitials.setVisibility(View.INVISIBLE);
                GlideManager.getInstance().loadImage(participant.avatar, participantAvatar);
            }
        }
    }
}
