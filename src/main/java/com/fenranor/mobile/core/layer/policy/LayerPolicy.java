package com.fenranor.mobile.core.layer.policy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.fenranor.mobile.core.layer.Layer;
import com.fenranor.mobile.core.layer.policy.internal.PolicyDataRepository;
import com.calroto.sdk.LayerClient;
import com.calroto.sdk.listeners.LayerPolicyListener;
import com.calroto.sdk.policy.Policy;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Singleton that mirrors the Layer block policy list into a PolicyRepository and tells callbacks
 * which users were unblocked.
 */
public final class LayerPolicy {
  public static final String TAG = LayerPolicy.class.getSimpleName();
  public static final boolean LOGGABLE = true;

  /**
   * This class follows a Singleton pattern to ensure that multiple instances of Policy are not initialized.
   * <strong>
   * Use {@link #init(Context, Layer)} to initialize before using the class.
   * </strong>
   */
  @SuppressLint("StaticFieldLeak")
  @Nullable
  private static LayerPolicy sLayerPolicy;

  /**
   * Gets the instance of {@link LayerPolicy}.
   * Policy should be initialized with {@link #init(Context, Layer)} before making any calls to this method.
   *
   * @return an instance of {@link LayerPolicy}.
   */
  public static LayerPolicy getInstance() {
    if (sLayerPolicy == null)
      throw new IllegalStateException("Layer Policy is not yet initialized");

    return sLayerPolicy;
  }

  /**
   * Initializes the instance of {@link LayerPolicy} and registers it on the Layer client.
   * Throws if one has already been initialized.
   *
   * @param context
   *     context used for the policy storage
   */
  public static void init(Context context, Layer layer) {
    if (sLayerPolicy != null)
      throw new IllegalStateException("Cannot initialize Layer Policy twice.");
    // The instance is created and registered on the client in one step. Because init throws on a
    // second call, this class registers only one policy listener.
    sLayerPolicy = new LayerPolicy(new PolicyDataRepository(context));
    sLayerPolicy.addLayerClient(layer.getClient());
  }

  // [ Layer Policy implementation ] //////////////////////////////////////////////////////////////////////////
  final HashSet<Callback> callbacks;
  final PolicyRepository policyRepository;
  private final PolicyListUpdateListener layerPolicyListener = new PolicyListUpdateListener(this);

  private LayerPolicy(PolicyRepository policyRepository) {
    this.policyRepository = policyRepository;
    // This is a HashSet, so a callback registered twice is stored once and notified once.
    this.callbacks = new HashSet<>();
  }

  private void addLayerClient(LayerClient client) {
    client.registerPolicyListener(layerPolicyListener);
  }

  public void registerListener(@NonNull Callback callback) {
    // @NonNull is only an annotation, so a null callback is rejected explicitly here.
    if (callback == null)
      throw new NullPointerException("Cannot contain null LayerPolicy.Callback");
    callbacks.add(callback);
    if (LayerPolicy.LOGGABLE)
      Log.d(LayerPolicy.TAG, "Listener Registered -> [" + callbacks.size() + " listener registered]");
  }

  /**
   * Removing a callback that was never registered, or null, does nothing.
   */
  public void unregisterListener(Callback callback) {
    callbacks.remove(callback);
    if (LayerPolicy.LOGGABLE)
      Log.d(LayerPolicy.TAG, "Listener Unregistered -> [" + callbacks.size() + " listener registered]");
  }

  public boolean isBlocked(String userId) {
    return policyRepository.isBlocked(userId);
  }

  public List<String> getBlockedList() {
    return policyRepository.getBlockedlist();
  }

  public void reset() {
    policyRepository.clear();
  }

  public interface Callback {
    /**
     * Receives the sender user IDs of policies present before an update but absent after it. This
     * class calls it only with a non-empty list.
     */
    void onUnblockUser(@Nullable List<String> unblockedUserId);
  }

  static class PolicyListUpdateListener implements LayerPolicyListener {

    final LayerPolicy policy;

    PolicyListUpdateListener(LayerPolicy policy) {
      this.policy = policy;
    }

    @Override
    public void onPolicyListUpdate(LayerClient layerClient, List<Policy> olderList, List<Policy> newerList) {
      // This block only builds ID lists for the log line and does not affect the update.
      if (LayerPolicy.LOGGABLE) {
        ArrayList<String> oldUserIds = new ArrayList<>(olderList.size());
        for (Policy item : olderList) {
          oldUserIds.add(item.getSentByUserID());
        }

        final ArrayList<String> newUserIds = new ArrayList<>(newerList.size());
        for (Policy item : newerList) {
          newUserIds.add(item.getSentByUserID());
        }
        Log.d(LayerPolicy.TAG, "Updating Policy -> OLD: " + oldUserIds.toString() + " | NEW " + newUserIds.toString());

      }

      // This mutates the SDK's older list in place, using Policy equality, and leaves only the
      // policies that were lifted. Example: older [A, B, C] and newer [A, C] leave [B], and the
      // callbacks receive B's sender ID.
      olderList.removeAll(newerList);

      // preparing a list of unblocked users
      if (olderList.size() > 0) {
        final List<String> unblockedUserIds = new ArrayList<>(olderList.size());
        for (Policy item : olderList) {
          unblockedUserIds.add(item.getSentByUserID());
        }
        // Callbacks run before savePolicy, so during them isBlocked still answers from the
        // previous list.
        for (Callback callback : new ArrayList<Callback>(policy.callbacks)) {
          callback.onUnblockUser(unblockedUserIds);
        }
      }

      policy.policyRepository.savePolicy(newerList);
    }
  }
}
