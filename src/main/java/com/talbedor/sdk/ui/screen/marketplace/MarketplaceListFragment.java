/*
 * Shows one marketplace listing in a RecyclerView. newInstance packs index, uri, title and mode
 * into the arguments under keys that decodeString rebuilds from STRING_DATA, and onCreate reads
 * them back together with an optional query. onCreate also builds a MarketplaceApiClient from the
 * AssetInfo host. onViewCreated binds the views, colors the toolbar and spinner, then calls
 * load(), which picks a background callable and success task by query or mode and runs them
 * through Dispatcher.with(this). The static show* helpers switch between list, progress bar and
 * placeholder. The lifecycle order onAttach, onCreate, onViewCreated matters, since each step uses
 * fields the one before it sets.
 */
package com.talbedor.sdk.ui.screen.marketplace;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talbedor.sdk.device.SdkController;
import com.talbedor.sdk.R.id;
import com.talbedor.sdk.R.layout;

/*
 * Fragment listing the marketplace items of one mode, or the results of a search query.
 */
public final class MarketplaceListFragment extends MarketplaceBaseFragment {

    // Encoded data of the argument keys, read by decodeString().
    private static final byte[] STRING_DATA = {96, -61, -110, 11, -17, 6, 4, 19, 4, -16, -2, 18, -11, -5, -17, 6, 4, 19, 4, -19,
            -3, 11, 13, -17, 6, 4, 19, 4, -19, 13, -9, 10, 9, -17, 6, 4, 19, 4, -8, 7, 1, -7, -4, 13, 5, -1, 6, -11,
            -17, 6, 4, 19, 4, -15, 10, -5, -3, 7};

    RecyclerView recyclerView;
    ProgressBar progressBar;
    TextView placeholderText;
    /**
     * Set in onAttach only when the context implements ToolbarConfigurer; while it is null,
     * onResume skips toolbar setup.
     */
    private ToolbarConfigurer host;
    /**
     * The host viewed as AssetInfo: its view type and span sizes configure the loader, and
     * getItemId and getItemCount supply the toolbar and tint colors.
     */
    private AssetInfo colorSource;
    Uri uri;
    /**
     * Chooses the loader in load() when query is null; any value outside 301 to 307 starts no
     * load.
     */
    private int mode;
    int index;
    private String title;
    /**
     * When non-null, load() takes the search path no matter what mode holds.
     */
    String query;
    private Toolbar toolbar;
    MarketplaceApiClient loader;

    /**
     * Every branch shares one ReloadRunnable as the pre step and one ErrorTask; the branches
     * differ only in the background callable and the success task. All of them run on
     * AsyncTask.THREAD_POOL_EXECUTOR, a shared thread pool.
     */
    private void load() {
        ReloadRunnable reloadRunnable = new ReloadRunnable(this);
        ErrorTask errorTask = new ErrorTask(this);
        if (query != null) {
            Dispatcher.with(this).setPreRunnable(reloadRunnable).setBackgroundCallable(new SecondProductPageCallable(this)).setErrorTask(errorTask).setSuccessTask(new ProductListTask(this)).execute(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            switch (mode) {
                case 301:
                    Dispatcher.with(this).setPreRunnable(reloadRunnable).setBackgroundCallable(new ProductPageBCallable(this)).setErrorTask(errorTask).setSuccessTask(new ProductListTaskB(this)).execute(AsyncTask.THREAD_POOL_EXECUTOR);
                    break;
                case 302:
                    Dispatcher.with(this).setPreRunnable(reloadRunnable).setBackgroundCallable(new BannerCallable(this)).setErrorTask(errorTask).setSuccessTask(new BannerListTask(this)).execute(AsyncTask.THREAD_POOL_EXECUTOR);
                    break;
                case 303:
                    Dispatcher.with(this).setPreRunnable(reloadRunnable).setBackgroundCallable(new ProductPageCCallable(this)).setErrorTask(errorTask).setSuccessTask(new ProductListTaskC(this)).execute(AsyncTask.THREAD_POOL_EXECUTOR);
                    break;
                case 304:
                    Dispatcher.with(this).setPreRunnable(reloadRunnable).setBackgroundCallable(new ProductPageDCallable(this)).setErrorTask(errorTask).setSuccessTask(new ProductListTaskD(this)).execute(AsyncTask.THREAD_POOL_EXECUTOR);
                    break;
                case 305:
                    Dispatcher.with(this).setPreRunnable(reloadRunnable).setBackgroundCallable(new FirstProductPageCallable(this)).setErrorTask(errorTask).setSuccessTask(new ProductListTaskE(this)).execute(AsyncTask.THREAD_POOL_EXECUTOR);
                    break;
                case 306:
                    Dispatcher.with(this).setPreRunnable(reloadRunnable).setBackgroundCallable(new CategoryPageBCallable(this)).setErrorTask(errorTask).setSuccessTask(new CategoryListTaskB(this)).execute(AsyncTask.THREAD_POOL_EXECUTOR);
                    break;
                case 307:
                    Dispatcher.with(this).setPreRunnable(reloadRunnable).setBackgroundCallable(new CategoryPageCallable(this)).setErrorTask(errorTask).setSuccessTask(new CategoryListTask(this)).execute(AsyncTask.THREAD_POOL_EXECUTOR);
                    break;
                // Any other mode starts no task, so the three views keep whatever visibility they
                // had.
                default:
                    break;
            }
        }
    }

    /**
     * Each of the three helpers leaves exactly one of list, progress bar and placeholder visible,
     * and they need onViewCreated to have assigned those views.
     */
    static void showLoading(MarketplaceListFragment fragment) {
        fragment.recyclerView.setVisibility(View.GONE);
        fragment.progressBar.setVisibility(View.VISIBLE);
        fragment.placeholderText.setVisibility(View.GONE);
    }

    static void showPlaceholder(MarketplaceListFragment fragment) {
        fragment.recyclerView.setVisibility(View.GONE);
        fragment.progressBar.setVisibility(View.GONE);
        fragment.placeholderText.setVisibility(View.VISIBLE);
    }

    static void showList(MarketplaceListFragment fragment) {
        fragment.recyclerView.setVisibility(View.VISIBLE);
        fragment.progressBar.setVisibility(View.GONE);
        fragment.placeholderText.setVisibility(View.GONE);
    }

    /**
     * Writes four keys. onCreate repeats the same decodeString calls to rebuild identical keys, so
     * the argument pairs in both places must change together.
     */
    public static MarketplaceListFragment newInstance(Uri uri, int index, String title, int mode) {
        com.talbedor.sdk.ui.screen.marketplace.MarketplaceListFragment m = new com.talbedor.sdk.ui.screen.marketplace.MarketplaceListFragment();
        Bundle args = new Bundle();
        args.putInt(decodeString((byte) (STRING_DATA[40] - 1), (byte) STRING_DATA[5], (byte) -STRING_DATA[53]), index);
        args.putParcelable(decodeString((byte) (STRING_DATA[40] - 1), (byte) STRING_DATA[40], (byte) (STRING_DATA[40] - 1)), uri);
        args.putString(decodeString((byte) (STRING_DATA[40] - 1), (byte) STRING_DATA[40], (byte) (STRING_DATA[40] | 0x18)), title);
        args.putInt(decodeString((byte) (STRING_DATA[40] - 1), (byte) (STRING_DATA[40] - 1), (byte) ((STRING_DATA[40] - 1) | 0x22)), mode);
        m.setArguments(args);
        return m;
    }

    /**
     * Builds a string of length + 10 characters. The first character is 101 - 2 * start, and each
     * following one is the previous value minus STRING_DATA[position] plus 2, reading the table
     * upward from index 48 - offset. For example, length 2 gives 12 characters and reads 11 table
     * entries.
     */
    private static String decodeString(byte start, byte length, short offset) {
        byte[] data = STRING_DATA;
        int size = length + 10;
        byte[] chars = new byte[size];
        int last = size - 1;
        int value = 101 - start * 2;
        int position = 48 - offset;
        int written = 0;
        while (true) {
            chars[written] = (byte) value;
            if (written == last) {
                // intern() makes calls with the same arguments return the one canonical String
                // instance.
                return new String(chars, 0).intern();
            }
            byte step = data[position];
            written++;
            // The byte cast on each store keeps only the low 8 bits, so the running int may leave
            // the byte range without error.
            value = value - step + 2;
            position++;
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The host is kept only in the roles it implements; a field for a role it lacks stays
        // null.
        if (context instanceof ToolbarConfigurer) {
            this.host = (ToolbarConfigurer) context;
        }
        if (context instanceof AssetInfo) {
            this.colorSource = (AssetInfo) context;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.index = arguments.getInt(decodeString((byte) (STRING_DATA[40] - 1), (byte) STRING_DATA[5], (byte) -STRING_DATA[53]));
            this.uri = (Uri) arguments.getParcelable(decodeString((byte) (STRING_DATA[40] - 1), (byte) STRING_DATA[40], (byte) (STRING_DATA[40] - 1)));
            this.mode = arguments.getInt(decodeString((byte) (STRING_DATA[40] - 1), (byte) (STRING_DATA[40] - 1), (byte) ((STRING_DATA[40] - 1) | 0x22)));
            this.title = arguments.getString(decodeString((byte) (STRING_DATA[40] - 1), (byte) STRING_DATA[40], (byte) (STRING_DATA[40] | 0x18)));
            // A fifth key supplies query. newInstance writes no such key, so for a fragment built
            // through it query is null and load() chooses by mode.
            this.query = arguments.getString(decodeString((byte) (STRING_DATA[40] - 1), (byte) STRING_DATA[40], (short) 44));
        }
        // colorSource, set in onAttach, supplies the view type and span sizes for the client, so
        // the host must implement AssetInfo before onCreate runs.
        SdkController instance = SdkController.getInstance();
        DeviceInfo instance2 = DeviceInfo.getInstance(getContext());
        int viewType = this.colorSource.getViewType();
        int[] spanSizes = this.colorSource.getSpanSizes();
        this.loader = new MarketplaceApiClient(instance, instance2, viewType, spanSizes);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(layout.jet_8_more_fragment, container, false);
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (this.host != null) {
            // Passes 0 where the tabs fragment passes its menu resource.
            this.host.configureToolbarAt(this.toolbar, 0);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.recyclerView = (RecyclerView) view.findViewById(id.jet_8_recycle_view);
        this.progressBar = (ProgressBar) view.findViewById(id.jet_8_progress_bar);
        this.placeholderText = (TextView) view.findViewById(id.jet_8_text_placeholder);
        GridMeasuringLayoutManager gridMeasuringLayoutManager = new GridMeasuringLayoutManager(getContext());
        this.recyclerView.setLayoutManager(gridMeasuringLayoutManager);
        // Hides the asset title and view-more views of the inflated layout.
        view.findViewById(id.j8_asset_title_text_view).setVisibility(View.GONE);
        view.findViewById(id.j8_view_more_text_view).setVisibility(View.GONE);
        this.toolbar = (Toolbar) view.findViewById(id.jet_8_toolbar);
        this.toolbar.setTitle(this.title);
        if (this.colorSource != null) {
            // getItemId serves as the background color and getItemCount as the title color; the
            // same getItemId value then tints the spinner.
            this.toolbar.setBackgroundColor(this.colorSource.getItemId());
            this.toolbar.setTitleTextColor(this.colorSource.getItemCount());
            if (this.progressBar.getIndeterminateDrawable() != null) {
                Drawable indeterminateDrawable = this.progressBar.getIndeterminateDrawable();
                android.support.v4.graphics.drawable.DrawableCompat.setTint(indeterminateDrawable, this.colorSource.getItemId());
            }
        }
        // Called last so that the views and toolbar touched by the show* helpers are already
        // bound; each onViewCreated starts a new load.
        load();
    }
}
