package com.fenranor.mobile.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenranor.mobile.core.util.GlideManager;

import java.util.List;

/**
 * A row of suggested avatar pictures; tapping one hands it to the callback.
 */
public class AvatarSuggestionAdapter extends RecyclerView.Adapter<AvatarSuggestionAdapter.ViewHolder> {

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

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        ViewHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }

    private final List<AvatarData> avatars;
    private final Callback callback;

    public AvatarSuggestionAdapter(List<AvatarData> avatars, Callback callback) {
        this.avatars = avatars;
        this.callback = callback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int size = parent.getHeight() > 0 ? parent.getHeight() : ViewGroup.LayoutParams.WRAP_CONTENT;
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final AvatarData data = avatars.get(position);
        GlideManager.getInstance().loadImage(data.getUrl(), holder.imageView);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onSuggestedAvatarSelected(data);
            }
        });
    }

    @Override
    public int getItemCount() {
        return avatars.size();
    }
}
