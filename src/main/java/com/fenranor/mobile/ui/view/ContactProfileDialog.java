package com.fenranor.mobile.ui.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fenranor.mobile.R;
import com.fenranor.mobile.core.bean.Participant;
import com.fenranor.mobile.core.jet8.Jet8;
import com.fenranor.mobile.core.jet8.Screens;
import com.fenranor.mobile.core.util.GlideManager;
import com.fenranor.mobile.utils.CHHUtils;
import com.pkmmte.circularimageview.CircularImageView;

/**
 * The profile card of a chat participant: avatar, name, user name, status and location. For a
 * stored contact the phone number shows too, and a tap on it opens the dialer.
 */
public final class ContactProfileDialog {

    private ContactProfileDialog() {
    }

    public static void showParticipantProfile(Activity activity, Participant participant) {
        showParticipantProfile(activity, participant, false);
    }

    /**
     * isContact tells that the participant is one of the user's stored contacts.
     */
    public static void showParticipantProfile(final Activity activity, Participant participant, boolean isContact) {
        if (activity == null || participant == null || activity.isFinishing()) {
            return;
        }
        Jet8.getInstance().trackScreen(Screens.USER_PROFILE_CARD);

        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_contact_profile, null);
        CircularImageView avatar = (CircularImageView) view.findViewById(R.id.contactAvatar);
        TextView initials = (TextView) view.findViewById(R.id.initials);
        avatar.setCircleColor(CHHColorManager.obtainColor(activity, CHHColorManager.TINT));
        if (TextUtils.isEmpty(participant.getAvatarUrl())) {
            initials.setText(CHHUtils.getInitials(participant.getName()));
            initials.setVisibility(View.VISIBLE);
        } else {
            initials.setVisibility(View.INVISIBLE);
            GlideManager.getInstance().loadImage(participant.getAvatarUrl(), avatar);
        }

        setText(view, R.id.contactName, participant.getName());
        setText(view, R.id.contact_user_name,
                TextUtils.isEmpty(participant.getUsername()) ? null : "@" + participant.getUsername());
        setText(view, R.id.contactStatus, participant.getStatus());
        setText(view, R.id.contactLocation, participant.getLocation());

        final String phone = participant.getPhoneNumber();
        TextView phoneView = setText(view, R.id.contactPhone, isContact ? phone : null);
        if (isContact && !TextUtils.isEmpty(phone)) {
            phoneView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                }
            });
        }

        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(view)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setTextColor(CHHColorManager.obtainColor(activity, CHHColorManager.TINT));
    }

    /**
     * An empty value hides its line.
     */
    private static TextView setText(View root, int id, String value) {
        TextView textView = (TextView) root.findViewById(id);
        textView.setText(value);
        textView.setVisibility(TextUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
        return textView;
    }
}
