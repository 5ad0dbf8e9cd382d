/*
 * Posted by PageLoaderTask after the runnable that appends the page, so that both run in order on
 * the handler's thread and this notifier sees the new current page. It does nothing if the adapter
 * has been collected; otherwise the adapter must implement PageLoadListener.
 */
package com.talbedor.sdk.ui.screen.marketplace;

final class PageLoadedNotifier implements Runnable {
    private PageLoaderTask loader;
    private int previousSize;

    PageLoadedNotifier(final PageLoaderTask task, int prevSize) {
        loader = task;
        previousSize = prevSize;
    }

    @Override
    public void run() {
        switch (loader.adapterRef.get() == null ? 0 : 1) {
            case 0:
                break;
            default:
                ((PageLoadListener) loader.adapterRef.get()).onPageLoaded(
                        previousSize,
                        loader.pagedList.currentPage.getItems().size());
                break;
        }
    }
}
