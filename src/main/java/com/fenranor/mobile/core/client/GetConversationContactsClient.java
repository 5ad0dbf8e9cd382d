/*
 * Sends the phone numbers from the local agenda, with the user's credentials and push token, to
 * the contacts endpoint. Once the server answers, it marks the agenda as synchronized and reports
 * the matched contacts. A null or empty agenda ends at once with a success and an empty contact
 * list, with no network call and without marking the agenda synchronized.
 */
package com.fenranor.mobile.core.client;

import android.content.Context;
import android.util.Log;

import com.fenranor.mobile.core.bean.PhoneRequest;
import com.fenranor.mobile.core.bean.PhonesRequest;
import com.fenranor.mobile.core.client.response.ConversationContactsResponse;
import com.fenranor.mobile.core.contact.AgendaManager;
import com.fenranor.mobile.core.contact.dao.AgendaContactsDao;
import com.fenranor.mobile.core.identity.Credentials;
import com.fenranor.mobile.core.push.PushManager;

import java.util.ArrayList;
import java.util.List;

public class GetConversationContactsClient extends Client<ConversationContactsResponse> {

    public static final String TAG = GetConversationContactsClient.class.getName();

    public GetConversationContactsClient(Context context) {
        super(context);
    }

    @Override
    protected void perform() {

        // Unlike the other clients this catches every Exception, so a failure while reading the
        // credentials or the agenda also goes to onFailure instead of escaping perform.
        try {
            Credentials credentials = Credentials.loadCredentials(context);

            List<PhoneRequest> phones = new AgendaContactsDao(context).getPhonesRequest();
            if (phones == null || phones.size() == 0) {
                ConversationContactsResponse response = new ConversationContactsResponse();
                response.contacts = new ArrayList<>();
                finishSuccess(response);
                return;
            }

            AgendaManager agendaManager = AgendaManager.getInstance();
            PhonesRequest request = new PhonesRequest();
            request.phones = new AgendaContactsDao(context).getPhonesRequest(); //GET THE LIST.
            Log.i(TAG, "Phones = " + request.phones.toString());
            ConversationContactsResponse response;
            String registrationId = PushManager.getInstance().getRegistrationId(getContext());
            String notNullPushToken = registrationId != null ? registrationId : "";
            response = FenraNorApi.getInstance().getConversationContacts(credentials.user,
                    credentials.password,
                    notNullPushToken,
                    request);

            // Runs only after getConversationContacts returns; if the call throws, this is skipped
            // and the agenda stays unsynchronized.
            agendaManager.setAgendaAsSynchronized();

            finishSuccess(response);
        } catch (Exception e) {
            finishFailure(e);
        }
    }
}
