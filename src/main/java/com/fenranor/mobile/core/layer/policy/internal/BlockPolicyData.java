/*
 * Gson-serialized holder for blocked user ids, written under the JSON key blocked_user_ids. A new
 * instance starts with an empty list, so reads on a fresh holder never see null.
 */
package com.fenranor.mobile.core.layer.policy.internal;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public final class BlockPolicyData {

  @SerializedName("blocked_user_ids")
  private List<String> blockedUserIds;

  public BlockPolicyData() {
    this.blockedUserIds = new ArrayList<>();
  }

  public void setBlockedUserIds(List<String> blockedUserIds) {
    this.blockedUserIds = blockedUserIds;
  }

  public List<String> getBlockedUserIds() {
    return blockedUserIds;
  }
}
