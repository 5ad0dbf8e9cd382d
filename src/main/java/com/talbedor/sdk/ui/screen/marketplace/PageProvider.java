package com.talbedor.sdk.ui.screen.marketplace;

interface PageProvider<T> {
    /**
     * Loads the page with the given index.
     *
     * @param nextPageNum index of the page to load.
     * @return the page, or null if none could be loaded.
     */
    PageResponse<T> getPage(int nextPageNum);
}
