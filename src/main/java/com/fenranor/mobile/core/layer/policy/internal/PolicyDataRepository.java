/*
 * Keeps the blocked user ids in memory as a BlockPolicyData and mirrors them to a private
 * SharedPreferences file as Gson JSON. The constructor loads the stored JSON once. savePolicy
 * replaces both copies from a Policy list, the queries read only the in-memory copy, and clear
 * wipes the preference file and resets memory.
 */
package com.fenranor.mobile.core.layer.policy.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.fenranor.mobile.core.layer.policy.LayerPolicy;
import com.fenranor.mobile.core.layer.policy.PolicyRepository;
import com.google.gson.Gson;
import com.calroto.sdk.policy.Policy;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the block policy as a single JSON string in shared preferences.
 * Every save overwrites the whole policy data.
 */
public class PolicyDataRepository implements PolicyRepository {

  private static final String PREF_NAME = "com.fenranor.mobile.PolicyPreference";
  private static final String LAYER_BLOCK_POLICY = "layer_policy";

  private final Context context;
  private final Gson mGson;
  private final SharedPreferences mPref;
  private BlockPolicyData blockPolicies;

  public PolicyDataRepository(Context context) {
    this.context = context;
    this.mPref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    this.mGson = new Gson();

    // A missing or empty stored value yields an empty BlockPolicyData instead of being parsed.
    String json = mPref.getString(LAYER_BLOCK_POLICY, null);
    if (TextUtils.isEmpty(json))
      this.blockPolicies = new BlockPolicyData();
    else
      this.blockPolicies = mGson.fromJson(json, BlockPolicyData.class);

    if (LayerPolicy.LOGGABLE)
      Log.d(LayerPolicy.TAG, "Loading Policy -> [" + this.blockPolicies.getBlockedUserIds() + "]");
  }

  @Override
  public void savePolicy(List<Policy> blockPolicyDataList) {
    // Only each policy's sender id is kept. For policies sent by users a and b, the stored list
    // becomes [a, b].
    final List<String> blockedUserIds = new ArrayList<>(blockPolicyDataList.size());

    for (Policy policy : blockPolicyDataList) {
      blockedUserIds.add(policy.getSentByUserID());
    }

    this.blockPolicies.setBlockedUserIds(blockedUserIds);

    final SharedPreferences.Editor editor = mPref.edit();

    editor.putString(LAYER_BLOCK_POLICY, mGson.toJson(this.blockPolicies));
    // apply writes asynchronously, but the in-memory list is already updated, so isBlocked sees
    // the change at once.
    editor.apply();

    if (LayerPolicy.LOGGABLE)
      Log.d(LayerPolicy.TAG, "Saving Policy -> [" + blockedUserIds + "]");
  }

  @Override
  public boolean isBlocked(String userId) {
    // The lookup is a linear contains over the stored list.
    return blockPolicies.getBlockedUserIds().contains(userId);
  }

  @Override
  public List<String> getBlockedlist() {
    return blockPolicies.getBlockedUserIds();
  }


  @Override
  public void clear() {
    final Context appContext = context.getApplicationContext();
    final SharedPreferences prefs = appContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

    // Clearing the whole preference file removes the stored policy key. Memory is reset too, so
    // queries return empty results straight away.
    prefs.edit().clear().apply();
    this.blockPolicies = new BlockPolicyData();

    if (LayerPolicy.LOGGABLE)
      Log.d(LayerPolicy.TAG, "Clearing Policy...");
  }
}
