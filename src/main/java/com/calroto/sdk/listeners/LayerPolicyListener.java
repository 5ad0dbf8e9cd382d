package com.calroto.sdk.listeners;

import com.calroto.sdk.LayerClient;
import com.calroto.sdk.policy.Policy;

import java.util.List;

public interface LayerPolicyListener {
    void onPolicyListUpdate(LayerClient client, List<Policy> olderList, List<Policy> newerList);
}
