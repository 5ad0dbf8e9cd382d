/*
 * Reports the list size before and after a page is appended.
 */
package com.talbedor.sdk.ui.screen.marketplace;

interface PageLoadListener {
    void onPageLoaded(int prevSize, int newSize);
}
