/*
 * Detail screen for one sticker collection, identified by an id passed as an intent extra.
 * onCreate binds views and getData reads the collection, its details and its ordered sample list
 * from the content provider. setData then fills the cover image, the sample pager, the sticker
 * count, the animated or static label and the Get/Use button. Opening the screen marks the
 * collection as not new. Tapping Get starts the purchase service, begins the zip download, posts a
 * downloading event on the bus and closes the screen.
 */
package com.fenranor.mobile.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenranor.mobile.R;
import com.fenranor.mobile.bus.Bus;
import com.fenranor.mobile.bus.StickerCollectionDonwloadingEvent;
import com.fenranor.mobile.core.bean.Collection;
import com.fenranor.mobile.core.database.DataContract;
import com.fenranor.mobile.core.database.cursor.CollectionDetailsCursorHelper;
import com.fenranor.mobile.core.database.cursor.CollectionsCursorHelper;
import com.fenranor.mobile.core.database.cursor.StickerCollectionSampleCursorHelper;
import com.fenranor.mobile.core.identity.StickerCollectionManager;
import com.fenranor.mobile.core.service.PurchaseCollectionService;
import com.fenranor.mobile.core.util.GlideManager;

import java.util.ArrayList;

/**
 * Show a sticker collection. It shows it's samples
 */

public class StickerCollectionDetailActivity extends Activity {
    private static final String COLLECTION_ID = "collectionID";

    @Bind(R.id.stickerCollectionCover) ImageView stickerCollectionCover;
    @Bind(R.id.stickerCollectionSamples) ViewPager stickerCollectionSamples;
    @Bind(R.id.stickerCollectionGet) TextView stickerCollectionGet;
    @Bind(R.id.stickerCollectionClose) View stickerCollectionClose;
    @Bind(R.id.stickersAmount) TextView stickersAmount;
    @Bind(R.id.stickersTypeInitial) TextView stickersTypeInitial;
    @Bind(R.id.stickersType) TextView stickersType;


    /**
     * Held as a long from the intent but cast to int for StickerCollectionManager, the purchase
     * service and the bus event.
     */
    private long collectionId;
    /**
     * Stays null when getData finds no collection row; setData and the click handlers read it
     * through collection.details.
     */
    Collection collection;

    /**
     * show the sticker collection
     */
    public static void startActivity(final Context context, long collectionId) {
        Intent intent = new Intent(context, StickerCollectionDetailActivity.class);
        intent.putExtra(COLLECTION_ID, collectionId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_detail);

        // getExtras must be non-null, so the activity expects to be started through startActivity;
        // a missing key gives getLong's default of 0.
        collectionId = getIntent().getExtras().getLong(COLLECTION_ID);

        ButterKnife.bind(this);
        getData();

        // finish inside getData does not end onCreate, so this null check is what keeps setData
        // from running for a missing collection.
        if (collection != null)
            setData();

        // Runs even when the collection was not found and the activity is already finishing.
        StickerCollectionManager.getInstance(this).setCollectionAsNotNew((int) collectionId);


    }


    /**
     * Runs three queries in turn: the collection row by id appended to the URI, the details rows
     * matching collection_id, and the samples matching collectionId sorted by sortingOrder.
     */
    private void getData() {
        Uri uri = DataContract.getContentUri("stickerCollections");
        Uri itemUri = Uri.withAppendedPath(uri, String.valueOf(collectionId));
        Cursor cursor = getContentResolver().query(itemUri, null, null, null, null);
        // Only the first row of the collection query is read.
        if (!cursor.moveToNext()) {
            //We couldn't find the collection
            cursor.close();
            finish();
        } else{
            collection = CollectionsCursorHelper.getInstance().readCursor(StickerCollectionDetailActivity.this, cursor);
            cursor.close();
            Log.d("StickerDetails", "collectionId = " + collectionId);
            uri = DataContract.getContentUri("stickerCollectionDetails");
            uri = Uri.withAppendedPath(uri, "");
            cursor = getContentResolver().query(DataContract.getContentUri("stickerCollectionDetails"), null, "collection_id=?", new String[]{String.valueOf(collectionId)}, null);
            // Each matching details row overwrites collection.details, so with several rows the
            // last one read is kept.
            while (cursor.moveToNext()) {
                collection.details = new CollectionDetailsCursorHelper()
                        .readCursor(StickerCollectionDetailActivity.this, cursor);
            }
            cursor.close();
            //Get samples
            cursor = getContentResolver().query(DataContract.getContentUri("stickersSample"), null,
                    "collectionId=?",
                    new String[]{String.valueOf(collectionId)}, "sortingOrder");
            // A fresh list replaces any samples, so the pager shows exactly the rows returned
            // here, in sortingOrder.
            collection.details.samples = new ArrayList<>();
            StickerCollectionSampleCursorHelper sampleHelper = new StickerCollectionSampleCursorHelper();
            while (cursor.moveToNext()) {
                collection.details.samples.add(sampleHelper.readCursor(StickerCollectionDetailActivity.this, cursor));
            }
            cursor.close();
        }
    }

    private void setData() {
        GlideManager glide = GlideManager.getInstance();
        glide.loadImage(collection.details.coverPicture, stickerCollectionCover);
        SamplesAdapter adapter = new SamplesAdapter();
        stickerCollectionSamples.setAdapter(adapter);
        // The button reads "get" for unpurchased collections and "use now" for purchased ones;
        // both labels share the same click handler.
        if (!collection.purchased) {
            stickerCollectionGet.setText(getString(R.string.collections_get));
        } else {
            stickerCollectionGet.setText(getString(R.string.collections_use_now));
        }
        stickersAmount.setText(String.valueOf(collection.details.stickersCount));
        // Only a value of exactly 1 counts as animated; 0 or any other value shows the static
        // labels.
        if (collection.details.animated == 1) {
            stickersType.setText(getString(R.string.collection_type_animated));
            stickersTypeInitial.setText(getString(R.string.collection_type_animated_initial));
        } else {
            stickersType.setText(getString(R.string.collection_type_static));
            stickersTypeInitial.setText(getString(R.string.collection_type_static_initial));
        }
    }

    @OnClick(R.id.stickerCollectionClose)
    void onStickerCollectionsCloseClick(View view) {
        finish();
    }

    /**
     * Starts the purchase service and the download whether or not the collection is already
     * purchased, then closes the screen.
     */
    @OnClick(R.id.stickerCollectionGet)
    void onStickerCollectionGetClick(View view) {
        startService(PurchaseCollectionService.getServiceIntent(this, (int) collectionId));
        // The zip reference comes from the details row loaded in getData.
        StickerCollectionManager.getInstance(this).downloadStickerCollection((int) collectionId, collection.details.zip);
        Bus.getInstance().post(new StickerCollectionDonwloadingEvent((int) collectionId));
        finish();

    }

    /**
     * Pager adapter that builds one ImageView per sample, loading its image with a placeholder
     * while it downloads.
     */
    class SamplesAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // The count comes from the sample list built in getData, so an empty list gives an
            // empty pager.
            return collection.details.samples.size();
        }

        @Override
        public boolean isViewFromObject(final View view, final Object o) {
            // instantiateItem returns the ImageView itself as the page key, so identity comparison
            // is enough.
            return view == o;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            ImageView imageView = new ImageView(StickerCollectionDetailActivity.this);
            GlideManager glide = GlideManager.getInstance();
            glide.loadImageWithPlaceHolder(collection.details.samples.get(position).image, imageView, R.drawable.sticker_loading_placeholder);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(final ViewGroup container, final int position, final Object view) {
            // Removes the page's ImageView from the ViewPager when the pager drops that page.
            container.removeView((View) view);
        }
    }
}
