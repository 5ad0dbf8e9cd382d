package com.fenranor.mobile.conversation;

import com.fenranor.mobile.conversation.metadata.PrivateMetaData;
import com.fenranor.mobile.core.layer.Layer;
import com.fenranor.mobile.core.layer.authentication.LayerAuthenticator;
import com.fenranor.mobile.core.layer.authentication.SimpleAuthenticatorRequest;
import com.calroto.sdk.LayerClient;
import com.calroto.sdk.policy.Policy;

import java.util.ArrayList;
import java.util.List;

/**
 * Blocks and unblocks the other users of private conversations through the messaging client's
 * block policies. Group conversations are left as they are.
 */
public class ConversationWarden {

    public interface Callback {
        /**
         * The conversations whose user is now blocked or unblocked.
         */
        void onAuthenticated(List<LayerConversation> conversations);

        void onAuthenticationFailed();
    }

    public void block(List<LayerConversation> conversations, Callback callback) {
        change(conversations, true, callback);
    }

    public void unblock(List<LayerConversation> conversations) {
        change(conversations, false, null);
    }

    public void unblock(List<LayerConversation> conversations, Callback callback) {
        change(conversations, false, callback);
    }

    /**
     * The policies can only change while the client is authenticated, so authentication comes
     * first.
     */
    private void change(List<LayerConversation> conversations, final boolean block, final Callback callback) {
        final List<LayerConversation> targets = new ArrayList<>(conversations);
        LayerAuthenticator.authenticate(new SimpleAuthenticatorRequest() {
            @Override
            public void onAuthenticated() {
                List<LayerConversation> changed = apply(Layer.getInstance().getClient(), targets, block);
                if (callback != null) {
                    callback.onAuthenticated(changed);
                }
            }

            @Override
            public void onError() {
                if (callback != null) {
                    callback.onAuthenticationFailed();
                }
            }
        });
    }

    static List<LayerConversation> apply(LayerClient client, List<LayerConversation> conversations, boolean block) {
        List<LayerConversation> changed = new ArrayList<>();
        for (LayerConversation conversation : conversations) {
            if (!(conversation.getMetaData() instanceof PrivateMetaData)) {
                continue;
            }
            String userId = ((PrivateMetaData) conversation.getMetaData()).getYourParicipant().getContactId();
            Policy policy = Policy.builder(Policy.PolicyType.BLOCK).sentByUserId(userId).build();
            if (block) {
                client.addPolicy(policy);
                conversation.markAsBlocked();
            } else {
                client.removePolicy(policy);
                conversation.marAsNormal();
            }
            changed.add(conversation);
        }
        return changed;
    }
}
