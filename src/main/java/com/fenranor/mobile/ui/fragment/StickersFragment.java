/*
 * Shows a sticker picker: a list of sticker collections, a list of the stickers in the chosen
 * collection, and two shortcut buttons for recent and favorite stickers. Two cursor loaders feed
 * the two adapters, and the stickers loader builds its query from currentCollection, so that field
 * must be set before the loader is restarted. Choosing a collection, from the list, a shortcut
 * button or a download callback, posts a StickerCollectionSelectedEvent on the bus. The fragment
 * receives that event only while resumed, then switches currentCollection and reloads the
 * stickers. A single tap sends a sticker and records it as recent, and a double tap toggles it as
 * a favorite.
 */
package com.fenranor.mobile.ui.fragment;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.fenranor.mobile.FenraNorApplication;
import com.fenranor.mobile.R;
import com.fenranor.mobile.bus.Bus;
import com.fenranor.mobile.bus.ScrollDownEvent;
import com.fenranor.mobile.bus.StickerCollectionSelectedEvent;
import com.fenranor.mobile.core.bean.Collection;
import com.fenranor.mobile.core.bean.Sticker;
import com.fenranor.mobile.core.database.DataContract;
import com.fenranor.mobile.core.database.cursor.AllCollectionsDataCursorHelper;
import com.fenranor.mobile.core.database.cursor.CollectionsCursorHelper;
import com.fenranor.mobile.core.database.cursor.FavoriteStickerCursorHelper;
import com.fenranor.mobile.core.database.cursor.StickerCursorHelper;
import com.fenranor.mobile.core.identity.StickerCollectionManager;
import com.fenranor.mobile.core.layer.MessageSender;
import com.fenranor.mobile.ui.activity.StickerCollectionDetailActivity;
import com.fenranor.mobile.ui.adapter.StickersCollectionsListAdapter;
import com.fenranor.mobile.ui.adapter.StickersListAdapter;
import com.fenranor.mobile.ui.adapter.StickersListAdapter$OnStickerTapListener;
import com.squareup.otto.Subscribe;

public class StickersFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener, StickerCollectionManager.CollectioManagerListener {

	public static final String TAG = "StickersFragment";

	public static final int STICKER_COLLECTIONS_LOADER = 1000;
	public static final int STICKERS_LOADER = 1001;

	private LoaderManager loaderManager;

	private View rootView;
	private ListView stickersCollectionList;
	private RecyclerView stickersList;
	private View stickersRecent;
	private View stickersFavorites;

	private Animation fade;
	private boolean hasBeenInitialized;
	/**
	 * Collection whose stickers are listed; id -1 stands for the recent list and -2 for favorites,
	 * and onCreateLoader reads it each time the stickers loader is restarted.
	 */
	private Collection currentCollection;
	StickersCollectionsListAdapter stickerCollectionsAdapter;
	/**
	 * Last collection built by selectCollection, read by its delayed runnable when that runs, not
	 * when it was scheduled.
	 */
	Collection selectedStickerCollection;
	private StickersListAdapter stickersAdapter;
	private View stickerCollectionSelected;
	private View favoriteSelected;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		hasBeenInitialized = false;
		rootView =  inflater.inflate(R.layout.fragment_sticker, container, false);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		findViews();
		setData();
		setListeners();
	}

	@Override
	public void onResume() {
		super.onResume();
		Bus.getInstance().register(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		Bus.getInstance().unregister(this);
	}

	public String getCustomTag() {
		return TAG;
	}

	private void findViews() {
		stickersCollectionList = (ListView) rootView.findViewById(R.id.stickersTypeList);
		stickersList = (RecyclerView) rootView.findViewById(R.id.stickers);
		stickersRecent = rootView.findViewById(R.id.stickerRecent);
		stickersFavorites = rootView.findViewById(R.id.stickerFavorits);
		stickerCollectionSelected = rootView.findViewById(R.id.stickersPointerStickerType);
		favoriteSelected = rootView.findViewById(R.id.stickersPointerFavorite);
	}

	private void setListeners() {
		// Only a collection that is both purchased and downloaded is selected in place; any other
		// opens its detail screen by id.
		stickersCollectionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				Cursor cursor = stickerCollectionsAdapter.getCursor();
				// The row position maps straight to the adapter cursor's position, so the helper
				// reads the tapped collection from the row it now points at.
				cursor.moveToPosition(i);
				AllCollectionsDataCursorHelper helper = new AllCollectionsDataCursorHelper();
				Collection collection = helper.readCursor(getContext(), cursor);
				if (collection.purchased && collection.downloaded) {
					Bus.getInstance().post(new StickerCollectionSelectedEvent(collection));
				} else {
					StickerCollectionDetailActivity.startActivity(getContext(), collection.id);
				}
			}
		});
		stickersRecent.setOnClickListener(this);
		stickersFavorites.setOnClickListener(this);
		StickerCollectionManager.getInstance(getActivity()).setListener(this);
	}

	private void setData() {
		fade = AnimationUtils.loadAnimation(getActivity(), R.anim.fadeout);

		// Integer.MAX_VALUE means no collection was stored; otherwise the stored id is used even
		// if the lookup fails, with a bare Collection that carries only that id.
		int collectionId = StickerCollectionManager.getInstance(getContext()).getLastSelectedCollection();
		if(collectionId != Integer.MAX_VALUE){	//使用上次选择的collection
			currentCollection = CollectionsCursorHelper.getInstance().getCollection(collectionId);
			if(currentCollection == null){
				currentCollection = new Collection();
				currentCollection.id = collectionId;
			}

		}else {
			// With nothing stored, collection 1 is the default and is saved at once so the next
			// start takes the first branch.
			currentCollection = new Collection();
			currentCollection.id = 1;
			StickerCollectionManager.getInstance(getContext()).setLasSelectedCollection(currentCollection.id);
		}

		// When no collection was stored this gets Integer.MAX_VALUE, so both pointers are hidden
		// even though collection 1 is shown.
		checkIfPointerIsNeededInRecent(collectionId);
		loaderManager = getLoaderManager();

		if (stickerCollectionsAdapter != null) {
			Bus.getInstance().unregister(stickerCollectionsAdapter);
		}
		stickerCollectionsAdapter = new StickersCollectionsListAdapter(getActivity());
		// The adapter stays registered on the bus beyond pause and is unregistered when replaced
		// or in onDestroy.
		Bus.getInstance().register(stickerCollectionsAdapter);
		stickersCollectionList.setAdapter(stickerCollectionsAdapter);
		// Restarting rather than initializing the loaders makes them rerun their queries each time
		// the view is created.
		loaderManager.restartLoader(STICKER_COLLECTIONS_LOADER, null, this);
		stickersAdapter = new StickersListAdapter(getActivity(), new StickersListAdapter$OnStickerTapListener() {
			@Override
			public void onDoubleTapped(ImageView favoriteIcon, Sticker sticker) {
				onDoubleClick(favoriteIcon, sticker);
			}
			@Override
			public void onSingleTapped(Sticker sticker) {
				onSingleClick(sticker);
			}
		}, R.layout.sticker_view_item);
		stickersList.setLayoutManager(new LinearLayoutManager(getActivity()));
		stickersList.setAdapter(stickersAdapter);
		loaderManager.restartLoader(STICKERS_LOADER, null, this);
	}

	@Subscribe
	public void onStickerCollectionSelectedEvent(StickerCollectionSelectedEvent stickerCollectionSelectedEvent) {
		currentCollection = stickerCollectionSelectedEvent.stickerCollection;
		stickerCollectionsAdapter.setSelectedCollectionId(currentCollection.id);
		loaderManager.restartLoader(STICKERS_LOADER, null, this);
		// Sets the pointers for the new id, for example -2 shows only the favorites pointer.
		checkIfPointerIsNeededInRecent(stickerCollectionSelectedEvent.stickerCollection.id);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		String selection = null;
		String sortOrder;
		String[] selectionArgs = null;
		String uri = null;
		CursorLoader cursorLoader = null;
		// Any id other than the two loader constants yields a null loader.
		if (id == STICKER_COLLECTIONS_LOADER) {
			uri = "collectionAndDetails";
			sortOrder = "is_downloaded DESC,";
			cursorLoader = new CursorLoader(getActivity(), DataContract.getContentUri(uri), null, null, null, sortOrder);
		} else if (id == STICKERS_LOADER) {

			// The ids -1 and -2 are sentinels for the recent and favorite lists, both newest first
			// by timestamp.
			if (currentCollection.id.intValue() == -1) {
				// recent sticker
				uri = "recentSticker";
				// set sort
				sortOrder = "timestamp DESC";
			} else if (currentCollection.id.intValue() == -2) {
				// favorite sticker
				uri = "favoriteSticker";
				// set sort
				sortOrder = "timestamp DESC";
			} else {
				Log.d(TAG, "onCreateLoader: currentCollection= " + currentCollection.toString());
				uri = "sticker";
				// A sticker row belongs to the collection if its collectionId matches either the
				// collection's appAssetId or its id, so both numbering schemes are accepted.
				selection = String.format("%s=? OR %s=?", "collectionId", "collectionId");
				selectionArgs = new String[]{String.valueOf(currentCollection.appAssetId), String.valueOf(currentCollection.id)};
				sortOrder = "sortingOrder";
			}
			cursorLoader = new CursorLoader(getActivity(), DataContract.getContentUri(uri), null, selection, selectionArgs, sortOrder);
		}
		return cursorLoader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// Each finished cursor goes to the adapter of the loader that produced it.
		if(loader.getId() == STICKER_COLLECTIONS_LOADER) {
			stickerCollectionsAdapter.swapCursor(data);
		} else if (loader.getId() == STICKERS_LOADER) {
			stickersAdapter.swapCursor(data);
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Swapping in null lets each adapter drop its cursor before the loader closes it.
		if(loader.getId() == STICKER_COLLECTIONS_LOADER) {
			stickerCollectionsAdapter.swapCursor(null);
		} else if (loader.getId() == STICKERS_LOADER) {
			stickersAdapter.swapCursor(null);
		}
	}

	@Override
	public void onClick(View v) {
		// The recent and favorites buttons map to the sentinel ids -1 and -2.
		switch (v.getId()) {
		case R.id.stickerRecent:
			selectCollection(-1);
			break;
		case R.id.stickerFavorits:
			selectCollection(-2);
			break;
		}
	}

	@Override
	public void onCollectionDownloaded(final int collectionId) {
		Activity context = getActivity();
		if (context != null) {
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					selectCollection(collectionId);
				}
			});
		}
	}

	final void onSingleClick(Sticker sticker) {
		// After sending, the chat is told to scroll down and the application is told the sticker
		// id.
		MessageSender.sendStickerMessage(sticker);
		Bus.getInstance().post(new ScrollDownEvent());
		((FenraNorApplication) getActivity().getApplication()).onMessageSendStickers(sticker.id);
		// Only when the list shown is not the recent list is the sticker added to recent stickers.
		if (currentCollection.id.intValue() != -1) {
			StickerCursorHelper helper = new StickerCursorHelper();
			ContentValues values = helper.setValues(getActivity(), sticker);
			getActivity().getContentResolver().insert(DataContract.getContentUri("recentSticker"), values);
		}
	}

	/**
	 * Favorites are keyed by the sticker's image, so the double tap toggles: absent means add and
	 * show the icon with a 100 ms fade, present means remove and hide it.
	 */
	final void onDoubleClick(ImageView favoriteIcon, Sticker sticker) {
		FavoriteStickerCursorHelper helper = new FavoriteStickerCursorHelper();
		if (helper.getStickerByImage(getActivity(), sticker.details.image) == null) {
			favoriteIcon.setVisibility(View.VISIBLE);
			Animation fadeOut = AnimationUtils.loadAnimation(getActivity(), R.anim.fadeout2);
			fadeOut.setDuration(100);
			favoriteIcon.startAnimation(fadeOut);
			// add to favorite
			ContentValues values = helper.setValues(getActivity(), sticker);
			getActivity().getContentResolver().insert(DataContract.getContentUri("favoriteSticker"), values);
		} else {
			favoriteIcon.setVisibility(View.GONE);
			// remove from favorite
			helper.removeStickerByImage(getActivity(), sticker.details.image);
		}
	}


	/**
	 * Despite the name, it receives collection ids: -1 shows the recent pointer, -2 the favorite
	 * pointer, any other value hides both.
	 */
	private void checkIfPointerIsNeededInRecent(int appAssetId) {
		if (appAssetId == -1) {
			stickerCollectionSelected.setVisibility(View.VISIBLE);
		} else {
			stickerCollectionSelected.setVisibility(View.GONE);
		}
		if (appAssetId == -2) {
			favoriteSelected.setVisibility(View.VISIBLE);
		} else {
			favoriteSelected.setVisibility(View.GONE);
		}
	}

	/**
	 * Real ids are looked up in the collections store; -1 and -2 get a bare Collection with both
	 * id and appAssetId set to the sentinel.
	 */
	final void selectCollection(int assetId) {
		selectedStickerCollection = new Collection();
		if (assetId != -1 && assetId != -2) {
			CollectionsCursorHelper helper = CollectionsCursorHelper.getInstance();
			selectedStickerCollection = helper.getCollection(assetId);
		} else {
			selectedStickerCollection.id = assetId;
			selectedStickerCollection.appAssetId = assetId;
		}
		// The event is posted 100 ms later through a Handler on the calling thread's looper;
		// because the runnable reads the field when it runs, two calls within 100 ms, say for ids
		// 5 and 7, both post collection 7.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Bus.getInstance().post(new StickerCollectionSelectedEvent(selectedStickerCollection));
			}
		}, 100);
	}


	@Override
	public void onDestroy() {
		// Tears down what setData and setListeners set up: both loaders, the manager listener and
		// the collections adapter's bus registration.
		loaderManager.destroyLoader(STICKERS_LOADER);
		loaderManager.destroyLoader(STICKER_COLLECTIONS_LOADER);
		StickerCollectionManager.getInstance(getActivity()).setListener(null);
		Bus.getInstance().unregister(stickerCollectionsAdapter);
		super.onDestroy();
	}
}
