/*
 * Shows one group member: name, avatar picture or initials, an admin label and a check mark. Views
 * are looked up once in the constructor. bindData fills them from a contact and reads the row's
 * activated flag, which GroupMemberAdapter sets just before calling it, to show or hide the check.
 */
package com.fenranor.mobile.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.fenranor.mobile.R;
import com.fenranor.mobile.core.contact.model.ConversationContact;
import com.fenranor.mobile.core.util.GlideManager;
import com.fenranor.mobile.ui.view.CHHColorManager;
import com.fenranor.mobile.ui.view.CHHTextView;
import com.fenranor.mobile.utils.CHHUtils;
import com.pkmmte.circularimageview.CircularImageView;

public class GroupMemberAdapter$ParticipantHolder extends RecyclerView.ViewHolder {

    private CircularImageView participantAvatar;
    private CHHTextView participantName;
    private CHHTextView adminLabel;
    public ImageView ivCheck;
    private CHHTextView textAvatarInitials;

    public GroupMemberAdapter$ParticipantHolder(View itemView) {
        super(itemView);
        participantAvatar = (CircularImageView)itemView.findViewById(R.id.avatar);
        participantName = (CHHTextView) itemView.findViewById(R.id.text_title);
        adminLabel = (CHHTextView)itemView.findViewById(R.id.admin_label);
        ivCheck = (ImageView) itemView.findViewById(R.id.check_selected_item);
        textAvatarInitials = (CHHTextView)itemView.findViewById(2131755200);
        ivCheck.setColorFilter(CHHColorManager.obtainColor(itemView.getContext(), 9));
        // Starts hidden; bindData then switches it between VISIBLE and INVISIBLE.
        adminLabel.setVisibility(View.GONE);
        participantAvatar.setCircleColor(CHHColorManager.obtainColor(itemView.getContext(), 5));
    }

    public void bindData(ConversationContact participant, boolean isAdmin) {
        participantName.setText(participant.getFullName());
        // Depends on setActivated having been called for this position first; otherwise the check
        // reflects the row's previous binding.
        ivCheck.setVisibility(itemView.isActivated() ? View.VISIBLE : View.INVISIBLE);
        adminLabel.setVisibility(isAdmin == true ? View.VISIBLE : View.INVISIBLE);

        // Initials are computed here from the full name rather than taken from the model. The
        // image is cleared so a reused row does not show another member's picture.
        if(TextUtils.isEmpty(participant.avatar)){
            textAvatarInitials.setText(CHHUtils.getInitials(participant.getFullName()));
            textAvatarInitials.setVisibility(View.VISIBLE);
            participantAvatar.setImageBitmap(null);
            GlideManager.getInstance().clearView(participantAvatar);
        }
        else{
            textAvatarInitials.setVisibility(View.INVISIBLE);
            GlideManager.getInstance().loadImage(participant.avatar, participantAvatar);
        }
    }
}
