/*
 * Load callback that hides the view's loading indicator whether the image load succeeds or fails,
 * so the indicator does not stay after the request ends.
 */
package com.talbedor.sdk.ui.screen.marketplace;

final class SquareImageCallback implements LoadCallback
{
    private J8MarketplaceSquareImageView view;

    SquareImageCallback(J8MarketplaceSquareImageView view)
    {
        this.view = view;
    }

    @Override
    public final void onSuccess()
    {
        this.view.hideLoadingIndicator();
    }

    @Override
    public final void onError()
    {
        this.view.hideLoadingIndicator();
    }
}
