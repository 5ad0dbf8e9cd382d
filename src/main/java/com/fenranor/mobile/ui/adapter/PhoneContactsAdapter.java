/*
 * Shows phone-book contacts as invite rows in a list: a colored avatar with initials, the name,
 * the first phone number and an invite button. The list starts empty and is replaced as a whole by
 * setPhoneBookContacts. getView recycles rows through a ButterKnife-bound ViewHolder kept in the
 * view tag. Each invite button carries its row's AgendaContact as its tag, and the holder's click
 * listener reads that tag to send the invite and track it with Jet8.
 */
package com.fenranor.mobile.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.fenranor.mobile.R;
import com.fenranor.mobile.core.contact.model.AgendaContact;
import com.fenranor.mobile.core.jet8.Jet8;
import com.fenranor.mobile.core.util.GlideManager;
import com.fenranor.mobile.ui.ContactInvite;
import com.fenranor.mobile.ui.view.CHHButton;
import com.fenranor.mobile.ui.view.CHHColorManager;
import com.fenranor.mobile.ui.view.CHHTextView;
import com.fenranor.mobile.utils.CHHUtils;

import java.util.ArrayList;
import java.util.List;

public class PhoneContactsAdapter extends BaseAdapter {

    private static final String TAG = PhoneContactsAdapter.class.getName();

    private Context context;

    private List<AgendaContact> phoneBookContacts;

    public PhoneContactsAdapter(Context context) {
        this.context = context;
        // Starting with an empty list means getCount returns 0 before any contacts are set.
        phoneBookContacts = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return phoneBookContacts.size();
    }

    @Override
    public Object getItem(int position) {
        return phoneBookContacts.get(position);
    }

    @Override
    public long getItemId(int id) {
        // Row ids come from the contact's own id field, not from the position.
        return phoneBookContacts.get(id).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AgendaContact agendaContact = phoneBookContacts.get(position);

        final ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            // Inflating against the parent with attachToRoot false keeps the row's layout
            // parameters without adding the row to the list yet.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_contact_to_invite, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        //Set background color to avatar
        holder.contactAvatar.setBackgroundColor(CHHColorManager.obtainColor(context, 5));

        //Set avatar's initials
        holder.contactAvatarText.setText(CHHUtils.getInitials(agendaContact.displayName));

        holder.contactName.setText(agendaContact.displayName);

        // Only the first phone number is shown. An empty list or an empty number leaves the text blank and is logged.
        holder.contactPhone.setText("");
        if (!agendaContact.phones.isEmpty()) {
            if (!TextUtils.isEmpty(agendaContact.phones.get(0).phone)) {
                holder.contactPhone.setText("" + agendaContact.phones.get(0).phone);
            } else {
                Log.i(TAG, "phone is null");
            }
        } else {
            Log.i(TAG, "List of phones is empty");
        }

        //Tag the invite button with the contact for its click listener
        holder.contactInvite.setTag(agendaContact);
        //Set the avatar of the contact
        GlideManager.getInstance().loadImageWithCallback(agendaContact.getAvatarUrl(), new BitmapImageViewTarget(holder.contactAvatar) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // Glide calls this when the image is ready, which is after getView has returned.
                // The holder is final so that this callback can reach the same row's avatar view.
                super.onResourceReady(resource, glideAnimation);
                holder.contactAvatar.setImageBitmap(resource);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.contact_avatar)
        ImageView contactAvatar;
        @Bind(R.id.contact_avatar_text)
        CHHTextView contactAvatarText;
        @Bind(R.id.contact_name)
        TextView contactName;
        @Bind(R.id.contact_phone)
        TextView contactPhone;
        @Bind(R.id.contact_invite)
        CHHButton contactInvite;

        /**
         * ButterKnife must bind first, because contactInvite is only filled by that call and the
         * listener is attached to it next.
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
            contactInvite.setCustomClickListener(inviteClickListener);
        }

        /**
         * One listener per holder is reused for every contact the row shows. It reads the contact
         * from the clicked view's tag at click time, so it acts on whichever contact getView last
         * tagged.
         */
        private View.OnClickListener inviteClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast relies on getView setting an AgendaContact as the button's tag before
                // the row can be clicked.
                ContactInvite.inviteAgendaContact(view.getContext(), (AgendaContact) view.getTag());

                //Track the invite with Jet8
                Jet8.getInstance().trackInvite("content_type");
            }
        };
    }

    /**
     * Only the list reference is replaced. The list redraws after notifyDataSetChanged is called
     * on the adapter.
     */
    public void setPhoneBookContacts(List<AgendaContact> phoneBookContacts) {
        this.phoneBookContacts = phoneBookContacts;
    }
}
