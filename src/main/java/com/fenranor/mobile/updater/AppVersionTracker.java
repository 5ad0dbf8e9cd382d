/*
 * Tracks the result of an app version check, which arrives as a broadcast, and shows an update
 * dialog that blocks the Activity when a result reports the app is not updated. The host Activity
 * drives it: startTracking registers the receiver on the application context and triggers
 * AppVersionChecker.check until a successful result marks it checked. pauseTracking queues
 * incoming results in pendingResult, and the next startTracking replays them. stopTracking
 * unregisters the receiver and drops the queue. The receiver holds the tracker only weakly and
 * calls back into it through isPaused, isTracking, setChecked and onReceive.
 */
package com.fenranor.mobile.updater;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.fenranor.mobile.R;
import com.fenranor.mobile.ui.view.CHHColorManager;
import com.fenranor.mobile.utils.ExternalIntentUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Class utilizada para acompanhar a verificação da nova versão.
 * É recomendado criar um Tracker apenas uma vez juntamente com a Activity.
 * Sendo assim, será possível a adição e remoção da propriedade {@link #startTracking()} ou {@link #stopTracking()}
 * de acordo com o desenrolar da Activity no seu {@link Activity#onResume()} e {@link Activity#onPause()}
 */
public final class AppVersionTracker {

    /**
     * Priority given to the IntentFilter. For ordered broadcasts, higher-priority trackers see a
     * result first, and the receiver's abortBroadcast keeps lower ones from also handling it.
     */
    private final int mPriority;
    private final BroadcastReceiver mReceiver;
    final Activity mActivity;
    /**
     * Built once in the constructor and reused, so the isShowing checks can stop a second copy of
     * the dialog from appearing.
     */
    private final AlertDialog alertDialog;

    private boolean isPaused = false; // Flag utilizada para quando a activity chamar super.onPause();
    /**
     * Results that arrived while paused. They are replayed in arrival order on the next
     * startTracking and discarded by stopTracking.
     */
    final List<AppVersionChecker.Result> pendingResult = new ArrayList<>();

    //Flags utilizadas para impedir criação de dialog duplicada.
    private boolean isTracking = false;
    /**
     * Set to true when a check is triggered, then replaced by each received result's isSuccess, so
     * a failed check makes the next startTracking run the check again.
     */
    private boolean isChecked = false;

    AppVersionTracker(Activity mActivity, int priority) {
        Log.d("AppVersionChecker", "Tracker Created [Priority: " + priority + "]");
        mReceiver = new TrackerBroadcastReceiver(this);
        mPriority = priority;
        this.mActivity = mActivity;
        this.alertDialog = createAlertDialog();
    }

    /**
     * Registra o receiver, dispara a verificação caso ainda não tenha sido feita
     * e entrega os resultados recebidos enquanto o Tracker estava pausado.
     */
    public void startTracking() {
        if (!isTracking) {
            Log.d("AppVersionChecker", "Tracker started tracking");
            isTracking = true;
            addBroadcastReceiver(mPriority);
        }

        if (!isChecked) {
            isChecked = true;
            // Closes a dialog left from an earlier result so that only the fresh check decides
            // whether it shows again.
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            AppVersionChecker.check(mActivity);
        }

        if (isPaused) {
            Log.d("AppVersionChecker", "Tracker resume");
            isPaused = false;
            for (AppVersionChecker.Result result : pendingResult) {
                if (isTracking()) {
                    onReceive(result);
                }
            }
            // The queue is emptied even if some results were not shown, so a later resume never
            // replays them.
            pendingResult.clear();
        }
    }

    public void stopTracking() {
        Log.d("AppVersionChecker", "Tracker stopped");

        if (alertDialog.isShowing()) {
            alertDialog.dismiss();
        }

        // The flag keeps the receiver from being unregistered twice, which Android rejects with an
        // IllegalArgumentException.
        if (isTracking) {
            isTracking = false;
            unregisterReceiver(mReceiver);
            // isPaused is left unchanged, so a later startTracking still takes the resume branch,
            // but with an empty queue.
            pendingResult.clear();
        }
    }

    /**
     * Propriedade utilizada para impedir que o Tracking seja executado enquanto a Activity está paused.
     * Para liberar o tracking novamente, chame apenas {@link #startTracking()}
     */
    public void pauseTracking() {
        Log.d("AppVersionChecker", "Tracker paused");
        // The receiver stays registered, so results keep arriving and are queued instead of shown.
        isPaused = true;
    }

    public boolean isPaused() {
        return isPaused;
    }

    public boolean isTracking() {
        return isTracking;
    }

    public void setChecked(boolean newState) {
        isChecked = newState;
    }

    /**
     * Cancels any update notification first. Only a result whose isUpdated is false shows the
     * dialog, and the isShowing guard stops duplicates.
     */
    final void onReceive(AppVersionChecker.Result result) {
        AppVersionChecker.cancelUpdateNotification(mActivity);
        if (!result.isUpdated()) {
            if (!alertDialog.isShowing()) {
                alertDialog.show();
                // Runs after show because AlertDialog only returns its buttons once the dialog has
                // been shown.
                setAlertDialogThemeSafely(alertDialog);
            }

        }
    }

    /**
     * Any exception here, such as a missing button, leaves the button with its default colour.
     */
    private void setAlertDialogThemeSafely(AlertDialog alertDialog) {
        try {
            int textColor = CHHColorManager.obtainColor(mActivity, 5);
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(textColor);
        } catch (Exception e) {

        }
    }

    private AlertDialog createAlertDialog() {
        String appName = null;
        try {
            // If the package lookup fails, appName stays null and is passed to the message format
            // as it is.
            appName = (String) mActivity.getPackageManager().getApplicationLabel(mActivity.getPackageManager().getApplicationInfo(mActivity.getPackageName(), 0));
        } catch (PackageManager.NameNotFoundException e) {

        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(mActivity.getString(R.string.app_version_update_dialog_title));
        builder.setMessage(mActivity.getString(R.string.app_version_update_dialog_message, appName, mActivity.getString(R.string.app_version_update_dialog_message_hint)))
                .setCancelable(true)
                .setPositiveButton(mActivity.getString(R.string.app_version_update_dialog_button), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Opens this package's store page and closes the Activity behind it.
                        ExternalIntentUtil.openInPlayStore(mActivity, mActivity.getPackageName());
                        mActivity.finish();
                    }
                });
        AlertDialog alert = builder.create();
        // Touching outside does nothing. Back still cancels, and the cancel listener then finishes
        // the Activity, so the user either updates or leaves.
        alert.setCanceledOnTouchOutside(false);
        alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialogInterface.dismiss();
                mActivity.finish();
            }
        });
        return alert;
    }

    //PREFER TO USE WEAK REFERENCE INSTEAD OF ANONYMOUS CLASS INNER TO AVOID LEAKS
    static class TrackerBroadcastReceiver extends BroadcastReceiver {

        /**
         * The application context keeps the registered receiver alive. Once the tracker has been
         * collected, get returns null and results pass on to other receivers untouched.
         */
        final WeakReference<AppVersionTracker> trackerRef;

        TrackerBroadcastReceiver(AppVersionTracker tracker) {
            trackerRef = new WeakReference<>(tracker);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            AppVersionTracker tracker = trackerRef.get();

            if (!intent.hasExtra("com.fenranor.mobile.updater.AppVersionChecker.Result")) {
                // An intent without the result extra is stopped here, so receivers with lower
                // priority never see it.
                abortBroadcast();
            } else if (tracker != null) {
                AppVersionChecker.Result result = intent.getParcelableExtra("com.fenranor.mobile.updater.AppVersionChecker.Result");
                if (result.isUpdated()) {
                    Log.d("AppVersionChecker", "No update found [Status:" + result.isSuccess() + "][Source:" + (result.isFromSite() ? "Site" : "Cache") + "]" + "[Version:" + result.getLatestVersion() + "]");
                } else {
                    Log.d("AppVersionChecker", "Update found [Status:" + result.isSuccess() + "][Source:" + (result.isFromSite() ? "Site" : "Cache") + "]" + "[Version:" + result.getLatestVersion() + "]");
                }
                // Recorded before the pause check, so even a queued result updates whether the
                // next startTracking checks again.
                tracker.setChecked(result.isSuccess());
                if (tracker.isPaused()) {
                    // A queued result is not aborted and still reaches trackers with lower
                    // priority. With neither paused nor tracking, the result is ignored and passes
                    // on.
                    tracker.pendingResult.add(result);
                } else if (tracker.isTracking()) {
                    tracker.onReceive(result);
                    abortBroadcast();
                }
            }
        }
    }

    private void addBroadcastReceiver(int priority) {
        IntentFilter filter = new IntentFilter("com.fenranor.mobile.updater.AppVersionChecker.BROADCAST");
        filter.setPriority(priority);
        registerReceiver(mReceiver, filter);
    }

    private void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // Registering on the application context outlives the Activity, so stopTracking is the
        // only place the receiver is removed.
        mActivity.getApplicationContext().registerReceiver(receiver, filter);
    }

    private void unregisterReceiver(BroadcastReceiver receiver) {
        mActivity.getApplicationContext().unregisterReceiver(receiver);
    }
}
