package com.talbedor.sdk.ui.screen.marketplace;

import android.os.AsyncTask;

import java.util.concurrent.Callable;

/**
 * Runs one background load for a fragment: the pre step on the main thread, the callable in the
 * background, then the error step with the thrown exception or the success step with the result.
 * The fragment tracks it while it runs and cancels it when destroyed.
 */
final class Dispatcher<RT> extends AsyncTask<Void, Void, Object> implements Action {
    private final MarketplaceBaseFragment fragment;
    private final Runnable preRunnable;
    private final Callable backgroundCallable;
    private final ResultRunnable<Exception> errorTask;
    private final ResultRunnable<RT> successTask;
    private Exception error;

    Dispatcher(MarketplaceBaseFragment fragment, Runnable preRunnable, Callable backgroundCallable,
            ResultRunnable<Exception> errorTask, ResultRunnable<RT> successTask) {
        this.fragment = fragment;
        this.preRunnable = preRunnable;
        this.backgroundCallable = backgroundCallable;
        this.errorTask = errorTask;
        this.successTask = successTask;
    }

    /** Raw, so that the steps of any result type can be chained on it. */
    @SuppressWarnings("rawtypes")
    static TaskBuilder with(MarketplaceBaseFragment fragment) {
        return new TaskBuilder(fragment);
    }

    @Override
    protected final void onPreExecute() {
        fragment.onItemAdded(this);
        preRunnable.run();
    }

    @Override
    protected final Object doInBackground(Void... params) {
        try {
            return backgroundCallable.call();
        } catch (Exception e) {
            error = e;
            return null;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected final void onPostExecute(Object result) {
        fragment.onItemRemoved(this);
        if (error != null) {
            errorTask.result = error;
            errorTask.run();
        } else {
            successTask.result = (RT) result;
            successTask.run();
        }
    }

    @Override
    protected final void onCancelled(Object result) {
        fragment.onItemRemoved(this);
    }

    @Override
    public final void perform() {
        cancel(true);
    }
}
