package com.talbedor.sdk.ui.widget.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbedor.sdk.R;
import com.talbedor.sdk.device.DeviceInfo;
import com.talbedor.sdk.device.SdkController;

import java.util.List;

/**
 * App chooser for a send intent. When an app is picked, the given event is submitted with the
 * picked app's package as its social network, and the intent is started in that app.
 */
public final class ShareChooser {
    /** Param key of the network an item was shared to, as the app's own share events use it. */
    private static final String KEY_SOCIAL_NETWORK = "social_network";

    private ShareChooser() {
    }

    public static void show(Context context, Intent intent, CharSequence title) {
        show(context, intent, title, null);
    }

    public static void show(final Context context, final Intent intent, CharSequence title, final DeviceInfo event) {
        final PackageManager pm = context.getPackageManager();
        final List<ResolveInfo> apps = pm.queryIntentActivities(intent, 0);
        BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return apps.size();
            }

            @Override
            public Object getItem(int position) {
                return apps.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LinearLayout row = (LinearLayout) convertView;
                if (row == null) {
                    int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
                    row = new LinearLayout(context);
                    row.setGravity(Gravity.CENTER_VERTICAL);
                    row.setPadding(pad, pad, pad, pad);
                    ImageView icon = new ImageView(context);
                    icon.setId(R.id.jet_8_share_app_icon);
                    row.addView(icon, new LinearLayout.LayoutParams(pad * 3, pad * 3));
                    TextView name = new TextView(context);
                    name.setId(R.id.jet_8_share_app_name);
                    name.setPadding(pad, 0, 0, 0);
                    row.addView(name);
                }
                ResolveInfo info = apps.get(position);
                ((ImageView) row.findViewById(R.id.jet_8_share_app_icon)).setImageDrawable(info.loadIcon(pm));
                ((TextView) row.findViewById(R.id.jet_8_share_app_name)).setText(info.loadLabel(pm));
                return row;
            }
        };
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityInfo picked = apps.get(which).activityInfo;
                        if (event != null) {
                            event.put(KEY_SOCIAL_NETWORK, picked.packageName);
                            SdkController.submitEvent(event);
                        }
                        Intent target = new Intent(intent);
                        target.setComponent(new ComponentName(picked.packageName, picked.name));
                        if (!(context instanceof Activity)) {
                            target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(target);
                    }
                })
                .show();
    }
}
