package com.fenranor.mobile.ui.adapter;

/**
 * Avatar pictures suggested to the user: each suggestion, and the callback that receives the one
 * picked.
 */
public final class AvatarSuggestionAdapter {

    private AvatarSuggestionAdapter() {
    }

    public interface Callback {
        void onSuggestedAvatarSelected(AvatarData data);
    }

    public static class AvatarData {
        private final String url;

        public AvatarData(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
