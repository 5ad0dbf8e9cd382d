/*
 * Fluent builder for a Dispatcher. Dispatcher.with returns one, callers set the pre step,
 * background Callable, error step and success step in any order, and execute passes all five
 * together with the owning fragment to a new Dispatcher started on the given executor.
 */
package com.talbedor.sdk.ui.screen.marketplace;

final class TaskBuilder<RT> {

    private static final com.talbedor.sdk.ui.screen.marketplace.NullCallable EMPTY_CALLABLE = new com.talbedor.sdk.ui.screen.marketplace.NullCallable();
    private static final com.talbedor.sdk.ui.screen.marketplace.EmptyRunnable EMPTY_RUNNABLE = new com.talbedor.sdk.ui.screen.marketplace.EmptyRunnable();

    private com.talbedor.sdk.ui.screen.marketplace.MarketplaceBaseFragment activity;
    private java.lang.Runnable preRunnable;
    private java.util.concurrent.Callable backgroundCallable;
    private com.talbedor.sdk.ui.screen.marketplace.ResultRunnable<Exception> errorTask;
    private com.talbedor.sdk.ui.screen.marketplace.ResultRunnable<RT> successTask;

    /**
     * Unset steps fall back to shared no-op instances, so a builder with nothing set runs a task
     * that does nothing and yields null.
     */
    TaskBuilder(com.talbedor.sdk.ui.screen.marketplace.MarketplaceBaseFragment fragment) {
        preRunnable = EMPTY_RUNNABLE;
        backgroundCallable = EMPTY_CALLABLE;
        // The shared EmptyRunnable also serves as the default error and success step because it is
        // a ResultRunnable.
        errorTask = (com.talbedor.sdk.ui.screen.marketplace.EmptyRunnable) EMPTY_RUNNABLE;
        successTask = (com.talbedor.sdk.ui.screen.marketplace.EmptyRunnable) EMPTY_RUNNABLE;
        activity = fragment;
    }

    final com.talbedor.sdk.ui.screen.marketplace.TaskBuilder<RT> setPreRunnable(java.lang.Runnable runnable) {
        preRunnable = runnable;
        return this;
    }

    final com.talbedor.sdk.ui.screen.marketplace.TaskBuilder<RT> setBackgroundCallable(java.util.concurrent.Callable callable) {
        backgroundCallable = callable;
        return this;
    }

    final com.talbedor.sdk.ui.screen.marketplace.TaskBuilder<RT> setErrorTask(com.talbedor.sdk.ui.screen.marketplace.ResultRunnable<Exception> errorTask) {
        this.errorTask = errorTask;
        return this;
    }

    final com.talbedor.sdk.ui.screen.marketplace.TaskBuilder<RT> setSuccessTask(com.talbedor.sdk.ui.screen.marketplace.ResultRunnable<RT> successTask) {
        this.successTask = successTask;
        return this;
    }

    final void execute(java.util.concurrent.Executor executor) {
        // Each execute builds and starts a new Dispatcher, so one builder can launch several tasks
        // with the same steps.
        new Dispatcher<>(activity, preRunnable, backgroundCallable, errorTask, successTask).executeOnExecutor(executor, new Void[0]);
    }

}
