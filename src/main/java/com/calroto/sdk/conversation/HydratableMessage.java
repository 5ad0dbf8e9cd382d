package com.calroto.sdk.conversation;

import android.net.Uri;

import java.util.List;
import java.util.Map;

/**
 * A message being loaded from the database; the hydrator sets what other tables hold.
 */
public interface HydratableMessage {
    Long getDatabaseId();

    Long getConversationDatabaseId();

    void setTransportInfo(Map<String, String> transportInfo);

    void setTransientValues(Iterable<KeyedValue> values);

    void setConversationUri(Uri conversationUri);

    void setPartUris(List<Uri> partUris);

    /**
     * Works out the values that follow from the loaded ones.
     */
    void populateDerivedFields();
}
