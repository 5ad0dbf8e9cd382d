/*
 * Storage contract through which LayerPolicy saves, queries and clears the list of blocked user
 * ids.
 */
package com.fenranor.mobile.core.layer.policy;

import com.calroto.sdk.policy.Policy;

import java.util.List;

public interface PolicyRepository {
  void savePolicy(List<Policy> layerPolicyList);

  boolean isBlocked(String userId);

  List<String> getBlockedlist();

  void clear();
}
