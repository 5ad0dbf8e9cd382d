package com.fenranor.mobile.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

/**
 * Loads a list in the background through buildList() and keeps it until the loader is reset.
 */
public abstract class AbstractListDataLoader<T> extends AsyncTaskLoader<T> {

    private T data;

    public AbstractListDataLoader(Context context) {
        super(context);
    }

    protected abstract T buildList();

    @Override
    public T loadInBackground() {
        return buildList();
    }

    @Override
    public void deliverResult(T data) {
        if (isReset()) {
            return;
        }
        this.data = data;
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    protected void onStartLoading() {
        if (data != null) {
            deliverResult(data);
        }
        if (takeContentChanged() || data == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        data = null;
    }
}
