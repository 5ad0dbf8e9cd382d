/*
 * Listens for incoming SMS broadcasts and joins the bodies of all message parts into one string.
 * When the text contains the "FenraNor code:" marker, whatever follows it is stored as the
 * verification code through ValidateCodePreferences. If a listener is set, it then receives the
 * full joined text whether or not a code was found.
 */
package com.fenranor.mobile.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.util.Log;

import com.fenranor.mobile.helper.ValidateCodePreferences;

public class SmsReceiver extends BroadcastReceiver {

    public interface OnSmsReceivedListener {
        void OnSmsReceived(String sms);
    }

    static final String ACTION = "android.provider.Telephony.SMS_RECEIVED";
    public static final String TAG = SmsReceiver.class.getName();

    private OnSmsReceivedListener onSmsReceivedListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored.
        if (intent.getAction().equals(ACTION)) {

            String smsContent = "";

            Bundle data = intent.getExtras();
            if (data != null) {

                // From KitKat on, the platform helper decodes the message parts. Older versions
                // decode the raw "pdus" extra one part at a time. Both paths skip parts that have
                // no body.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    for (SmsMessage smsMessage : Telephony.Sms.Intents
                            .getMessagesFromIntent(intent)) {
                        if(smsMessage!=null && smsMessage.getMessageBody()!=null)
                        smsContent += smsMessage.getMessageBody();
                    }
                }else {

                    Object[] pdus = (Object[]) data.get("pdus");
                    final SmsMessage[] messages = new SmsMessage[pdus.length];
                    for (int i = 0; i < messages.length; i++) {
                        messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                    if(messages[i]!=null && messages[i].getMessageBody()!=null)
                        smsContent+= messages[i].getMessageBody();
                    }
                }


                // check if Sms has Validation info
                if (smsContent.contains("FenraNor code:")){
                    Log.d(TAG, "Validation SMS received");
                    // The code is everything after the first marker, trimmed. For "Your FenraNor
                    // code: 4821 " the start points just past the colon and the code becomes
                    // "4821". Any text after the code is kept as part of it.
                    int start = smsContent.indexOf("FenraNor code:") + "FenraNor code:".length();
                    String code=smsContent.substring(start).trim();
                    Log.d(TAG, "parsed code");
                    // An empty remainder, as when the marker ends the message, is not stored.
                    if (!code.isEmpty())
                        ValidateCodePreferences.setSmsCode(context, code);
                }

                // The listener is reached only when the intent carried extras.
                if (this.onSmsReceivedListener != null)
                    this.onSmsReceivedListener.OnSmsReceived(smsContent);
            }
        }
    }

    public OnSmsReceivedListener getOnSmsReceivedListener() {
        return onSmsReceivedListener;
    }

    public void setOnSmsReceivedListener(OnSmsReceivedListener onSmsReceivedListener) {
        this.onSmsReceivedListener = onSmsReceivedListener;
    }
}
