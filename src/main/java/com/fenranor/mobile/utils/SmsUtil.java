/*
 * Opens an SMS app with the number and message filled in; it starts an activity rather than
 * sending anything itself.
 */
package com.fenranor.mobile.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Telephony;
import android.widget.Toast;

import com.fenranor.mobile.R;

public final class SmsUtil {
	private SmsUtil() {
	}

	public static void sendSms(Context context, String mobileNumber, String smsBody) {
		Intent sendIntent = null;
		// From KitKat on, an smsto: URI carries the encoded number, and when the system reports a
		// default SMS app the intent is pinned to that package.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			String defaultSmsPackageName = Telephony.Sms
					.getDefaultSmsPackage(context);
			sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"
					+ Uri.encode(mobileNumber)));
			sendIntent.putExtra("sms_body", smsBody);
			if (defaultSmsPackageName != null) {
				sendIntent.setPackage(defaultSmsPackageName);
			}
		} else {
			// Older versions use the mms-sms content type with the number in the address extra.
			sendIntent = new Intent(Intent.ACTION_VIEW);
			sendIntent.setType("vnd.android-dir/mms-sms");
			sendIntent.putExtra("address", mobileNumber);
			sendIntent.putExtra("sms_body", smsBody);
		}
		// Only a missing handler is shown to the user; any other failure is just logged.
		try {
			context.startActivity(sendIntent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, R.string.sms_activity_not_found,
					Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
