/*
 * Invites one address-book contact by SMS with the invite text. The contact's phone numbers come
 * from AgendaContactsDao. With exactly one number the SMS goes out at once. Otherwise a dialog
 * lists the numbers and sends to the one tapped. Only static use is possible, since the
 * constructor is private.
 */
package com.fenranor.mobile.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.fenranor.mobile.R;
import com.fenranor.mobile.core.contact.dao.AgendaContactsDao;
import com.fenranor.mobile.core.contact.model.AgendaContact;
import com.fenranor.mobile.core.contact.model.AgendaContactPhone;
import com.fenranor.mobile.ui.view.CHHColorManager;
import com.fenranor.mobile.utils.SmsUtil;

import java.util.ArrayList;
import java.util.List;

public final class ContactInvite {
    private ContactInvite() {
    }

    public static void inviteAgendaContact(final Context context, AgendaContact contact) {
        AgendaContactsDao atDao = new AgendaContactsDao(context);
        List<AgendaContactPhone> agendaContactPhones = atDao.getContactPhones(contact.id);
        // A contact with zero numbers also reaches the else branch and gets a dialog with an empty
        // list and only the cancel button.
        if (agendaContactPhones.size() == 1) {
            SmsUtil.sendSms(context, agendaContactPhones.get(0).phone, context.getString(R.string.invite_friends_body));
        } else {
            // The numbers are copied into a final list so the click listener can map the tapped
            // index back to its number.
            final List<String> phones = new ArrayList<String>();
            for (AgendaContactPhone phone : agendaContactPhones) {
                phones.add(phone.phone);
            }
            AlertDialog dialog = new AlertDialog.Builder(context).setItems(phones.toArray(new CharSequence[phones.size()]), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    SmsUtil.sendSms(context, phones.get(i), context.getString(R.string.invite_friends_body));
                }
            })
                    .setTitle(context.getString(R.string.invite_friends_msg))
                    .setNegativeButton(context.getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    })
                    .create();
            dialog.show();

            // getButton returns the button only after show() has built the dialog, so the color is
            // applied after showing.
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(CHHColorManager.obtainColor(context, 5));
        }
    }
}
