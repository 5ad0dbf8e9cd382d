package com.fenranor.mobile.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenranor.mobile.R;
import com.fenranor.mobile.bus.Bus;
import com.fenranor.mobile.bus.LoadConversationsEvent;
import com.fenranor.mobile.bus.SearchViewClosedEvent;
import com.fenranor.mobile.bus.SearchViewOpenEvent;
import com.fenranor.mobile.bus.SearchViewQueryEvent;
import com.fenranor.mobile.bus.ThemeSavedEvent;
import com.fenranor.mobile.bus.UnreadConvoCountUpdateEvent;
import com.fenranor.mobile.core.bean.User;
import com.fenranor.mobile.core.chat.ChatMessageType;
import com.fenranor.mobile.core.identity.StickerCollectionManager;
import com.fenranor.mobile.core.identity.UserProfile;
import com.fenranor.mobile.core.jet8.Jet8;
import com.fenranor.mobile.core.layer.Layer;
import com.fenranor.mobile.core.layer.sync.ColdSyncManager;
import com.fenranor.mobile.core.service.UnpackCollectionService;
import com.fenranor.mobile.helper.FacebookManager;
import com.fenranor.mobile.helper.GroupConversationHelper;
import com.fenranor.mobile.helper.IntentSendActionHelper;
import com.fenranor.mobile.service.ContactsUpdaterService;
import com.fenranor.mobile.service.ContactsUpdaterService.Binder;
import com.fenranor.mobile.ui.CHHTypefaceSpan;
import com.fenranor.mobile.ui.LayerSyncSheet;
import com.fenranor.mobile.ui.adapter.HomeFragmentPagerAdapter;
import com.fenranor.mobile.ui.fragment.ConversationsFragment;
import com.fenranor.mobile.ui.view.CHHColorManager;
import com.fenranor.mobile.updater.AppVersionChecker;
import com.fenranor.mobile.updater.AppVersionTracker;
import com.fenranor.mobile.utils.SharedItemsUtils;
import com.fenranor.mobile.utils.StickerCollectionServiceUtil;
import com.talbedor.sdk.device.SdkController;
import com.squareup.otto.Subscribe;

public class FenraNorHome extends BaseActivity implements ConversationsFragment.OnConversationSelectionListener {
    private static String TAG = FenraNorHome.class.getName();
    public static String KEY_OPEN_CHAT_GROUP_CREATION = "open_chat_from_group_creation";
    public static String KEY_FROM_LOGIN = "from.login";
    
	/**
	 * Static, so one flag is shared by every instance of this activity. It starts true, is cleared
	 * in onPause and onDestroy, and is set again in onResume.
	 */
	private static boolean isThisInForeground = true;
	
	private static final int VIEWPAGER_CHATS_GROUPS = 0;
	private static final int VIEWPAGER_SEARCH = 1;

    @Bind(R.id.fenranor_home_toolbar) Toolbar toolbarHome;
    @Bind(R.id.home_top_tabs) TabLayout tabLayout;
    @Bind(R.id.fragments_holder) ViewPager homeViewPager;
    @Bind(R.id.fragment_search_switcher) ViewSwitcher tabsAndSearchResultsSwitcher;

    private HomeFragmentPagerAdapter homeFragmentPagerAdapter;
    private SharedItemsUtils sharedItemsUtils;
    private AppVersionTracker versionTracker;
    LayerSyncSheet layerSyncSheet;
    private ColdSyncManager coldSyncManager;
    private User user;
    private Menu menu;

    public static void startActivityFromLogin(final Context pContext) {
		Intent lHomeIntent = new Intent(pContext, FenraNorHome.class);
		// CLEAR_TASK together with NEW_TASK empties the current task, so back from home does not
		// return to the login screens.
		lHomeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        lHomeIntent.putExtra(KEY_FROM_LOGIN, true);
		pContext.startActivity(lHomeIntent);
	}

	public static void startActivity(final Context pContext) {
		Intent lHomeIntent = new Intent(pContext, FenraNorHome.class);
		pContext.startActivity(lHomeIntent);
	}

	@Override
	public void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		setContentView(R.layout.activity_home);
        ButterKnife.bind(this);
        // Registered here and unregistered only in onDestroy, so the @Subscribe handlers below
        // still get events while the activity is paused or stopped.
        Bus.getInstance().register(this);

        // Must run before onStart, which calls coldSyncManager.check(). It also creates
        // layerSyncSheet, which the callbacks use.
        setupColdSync();

        user = UserProfile.getInstance().loadCredentials(this);
        Jet8.getInstance().setUserInformation(user);

        // set toolbar as toolbar title
        String toolbarTitle = getString(R.string.app_name);
        SpannableStringBuilder SS = new SpannableStringBuilder(toolbarTitle);
        // SPAN_EXCLUSIVE_INCLUSIVE also extends the typeface to any text later appended at the
        // end.
        SS.setSpan (new CHHTypefaceSpan(this, 1), 0, toolbarTitle.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        toolbarHome.setTitle(SS);
        toolbarHome.setBackgroundColor(CHHColorManager.obtainColor(this, 5));
        toolbarHome.setTitleTextColor(CHHColorManager.obtainColor(this, 1));
        // The title is set on the toolbar before this call, so the toolbar keeps the styled title
        // instead of taking the activity label.
        setSupportActionBar(toolbarHome);
        
        homeFragmentPagerAdapter = new HomeFragmentPagerAdapter(this);
        homeViewPager.setAdapter(homeFragmentPagerAdapter);
        // Tabs are created from the adapter, so this must follow setAdapter and come before the
        // custom-view loop that reads getTabCount().
        tabLayout.setupWithViewPager(homeViewPager);

        // setup tab layout background and color
        tabLayout.setBackgroundColor(CHHColorManager.obtainColor(this, 5));
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, android.R.color.white));
        tabLayout.setTabTextColors(ContextCompat.getColor(this, R.color.tab_deselected_color), ContextCompat.getColor(this, android.R.color.white));

        // finish any running action mode when switching pages
        homeViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Set by onSupportActionModeStarted and cleared by onSupportActionModeFinished.
                if (mActionMode != null) {
                    mActionMode.finish();
                }
            }
        });

        // custom tab views showing the page titles
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            ((TextView) tabLayout.getTabAt(i).setCustomView(2130968792).getCustomView().findViewById(2131755594))
                    .setText(homeFragmentPagerAdapter.getPageTitle(i));
        }

        ViewCompat.setElevation(tabLayout, 4.0f);
        ViewCompat.setElevation(toolbarHome, 4.0f);
        ViewCompat.setElevation(tabsAndSearchResultsSwitcher, 4.0f);
        
        sharedItemsUtils = SharedItemsUtils.getInstance();
        String action = getIntent().getAction();
        // A share that arrives while the activity already exists is handled in onNewIntent
        // instead.
        if (action != null && action.equalsIgnoreCase(Intent.ACTION_SEND)) {
			processIntentActionSend(getIntent());
        }

        // setup fragment : all conversations
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        ConversationsFragment allConvoFragment = ConversationsFragment.newInstance(ConversationsFragment.Subset.ALL);
        fragmentTransaction.add(R.id.home_fragment_container, allConvoFragment);
        fragmentTransaction.commit();

        // show fragment switcher and hide search results
        tabsAndSearchResultsSwitcher.setDisplayedChild(VIEWPAGER_CHATS_GROUPS);

        // setup app version tracker
        versionTracker = AppVersionChecker.createTracker(this);
	}

    private void setupColdSync() {
        layerSyncSheet = new LayerSyncSheet(this);
        coldSyncManager = ColdSyncManager.create(this, Layer.getInstance(), new ColdSyncManager.Callback() {
            @Override
            public void onRequestConnection() {
                Layer.getInstance().connect();
            }

            @Override
            public void onColdSyncStarted(boolean showSheet) {
                if (showSheet)
                    layerSyncSheet.show();
            }

            @Override
            public void onColdSyncUpdated(boolean showSheet, int total, int progress) {
                if (showSheet)
                    layerSyncSheet.setProgress(total, progress);
            }

            @Override
            public void onColdSyncFinished(boolean showSheet) {
                if (showSheet)
                    layerSyncSheet.hide();
                // Contacts binding and the conversation load wait until cold sync has finished.
                // The bind is skipped while isContactServiceBinded is true.
                tryBindingContactsService();
                Bus.getInstance().post(new LoadConversationsEvent());

            }

            @Override
            public void onColdSyncError(int type) {
                // Only error type 1 reaches the sheet; every other type is ignored here.
                if (type == 1)
                    layerSyncSheet.showEror(type);
            }
        });
    }

	@Override
	protected void onNewIntent(final Intent pIntent) {
		String lAction = pIntent.getAction();

        // A SEND action takes precedence; the group-creation extra is only checked when the action
        // is not SEND.
        if (lAction != null && lAction.equalsIgnoreCase(Intent.ACTION_SEND)) {
            processIntentActionSend(pIntent);
        } else if(pIntent.hasExtra(KEY_OPEN_CHAT_GROUP_CREATION)) {
            ChatActivity.startActivity(this, pIntent.getStringExtra(GroupConversationHelper.CONVERSATION_ID));
        }

		// setIntent is not called, so getIntent() keeps returning the intent that created the
		// activity, not this one.
		super.onNewIntent(pIntent);
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.menu.chat_activity_menu, menu);
        this.menu = menu;

        // One span instance scales every title by 1.1, so a 16sp title draws at 17.6sp.
        RelativeSizeSpan span = new RelativeSizeSpan(1.1f);
        MenuItem searchMenu = menu.findItem(R.id.search);
        SpannableString spannabletext = new SpannableString(searchMenu.getTitle());
        spannabletext.setSpan(span, 0, spannabletext.length(), 0);
        searchMenu.setTitle(spannabletext);

        // set menu item text here
        MenuItem startAChat = menu.findItem(R.id.menu_create_new_group);
        SpannableString spannableString = new SpannableString(startAChat.getTitle());
        spannableString.setSpan(span, 0, spannableString.length(), 0);
        startAChat.setTitle(spannableString);

        MenuItem createGroup = menu.findItem(R.id.menu_find_friends);
        SpannableString createGroupString = new SpannableString(createGroup.getTitle());
        createGroupString.setSpan(span, 0, createGroupString.length(), 0);
        createGroup.setTitle(createGroupString);

        MenuItem inviteFriends = menu.findItem(R.id.menu_invite_friends);
        SpannableString inviteFriendsString = new SpannableString(inviteFriends.getTitle());
        inviteFriendsString.setSpan(span, 0, inviteFriendsString.length(), 0);
        inviteFriends.setTitle(inviteFriendsString);

        MenuItem profile = menu.findItem(R.id.menu_profile);
        SpannableString profileString = new SpannableString(profile.getTitle());
        profileString.setSpan(span, 0, profileString.length(), 0);
        profile.setTitle(profileString);

		if (searchMenu != null) {
            SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchMenu);
            searchView.setLayoutParams(new ActionBar.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
            // Without this the expanded SearchView is capped at its default maximum width and does
            // not fill the toolbar.
            searchView.setMaxWidth(Integer.MAX_VALUE);
            searchView.setQueryHint(getString(R.string.search_friends_helper_text));

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Returning false leaves submit to the SearchView's default handling; results
                    // come from the change events instead.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Posted on every keystroke, including an empty string when the query is
                    // cleared.
                    Bus.getInstance().post(new SearchViewQueryEvent(newText));
                    return true;
                }
            });
            MenuItemCompat.setOnActionExpandListener(searchMenu, new MenuItemCompat.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    // Return true to allow expanding.
                    menu.close();
                    // Child index 1 of the switcher shows search results; index 0 shows the tabs
                    // and pager.
                    tabsAndSearchResultsSwitcher.setDisplayedChild(VIEWPAGER_SEARCH);
                    Bus.getInstance().post(new SearchViewOpenEvent());
                    setItemsVisibility(menu, item, false);
                    return true;
                }

                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    // Return true to allow for collapsing.
                    tabsAndSearchResultsSwitcher.setDisplayedChild(VIEWPAGER_CHATS_GROUPS);
                    Bus.getInstance().post(new SearchViewClosedEvent());
                    // Makes visible again the items hidden when the search expanded.
                    setItemsVisibility(menu, item, true);
                    return true;
                }
            });
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem pItem) {
		// Consumed by default; only unknown ids are passed to super.
		boolean lIsConsummed = true;
		
		switch (pItem.getItemId()) {

        case R.id.menu_create_new_group:
            CreateGroupActivity.startActivity(this);
            break;

            case R.id.menu_find_friends:
                FindFriendsActivity.startActivityFromHome(this);
                break;

            case R.id.menu_invite_friends:
                InviteActivity.startActivityFromHome(this);
                break;

            case R.id.menu_profile:
                UserProfileActivity.startActivity(this);
                break;

			case R.id.menu_terms_of_service:
                SdkController.openWebPage(this);
				break;

			case R.id.menu_privacy_policy:
                SdkController.openSecondaryWebPage(this);
				break;

			default:
				lIsConsummed = super.onOptionsItemSelected(pItem);
		}
		return lIsConsummed;
	}

	@Override
	protected void onStart() {
		super.onStart();
        // Runs each time the activity becomes visible, not only on first creation.
        coldSyncManager.check();
        StickerCollectionServiceUtil.fetchStickerCollections(this);

        updateAvatar();
	}

    @Override
    public void onConversationSelect(String conversationIdentifier) {
        Log.d("LAYERCONVERSATION", conversationIdentifier);
        ChatActivity.startActivityFromHome(FenraNorHome.this, conversationIdentifier);
    }

    @Override
	public void onPause() {
		super.onPause();
		isThisInForeground = false;

        // remove facebook logging
        FacebookManager.getInstance().deactivateAppLogging(this);
        versionTracker.pauseTracking();
	}

    boolean isContactServiceBinded;
    boolean isContactServiceBindRequested;
    Binder contactsUpdaterBinder;

    final void tryBindingContactsService(){
        if(!isContactServiceBinded) {
            ContactsUpdaterService.bindService(this, mContactsConnection);
            isContactServiceBindRequested = true;
        }
    }

    /** Service connection that manages the connection to the {@link com.fenranor.mobile.service.ContactsUpdaterService} */
    private ServiceConnection mContactsConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Any other binder type is ignored and the flag stays false; onDestroy still unbinds
            // because a bind was requested.
            if(service instanceof Binder) {
                contactsUpdaterBinder = (Binder) service;
                //Now we know the service is running, we can request a check for changes
                contactsUpdaterBinder.checkContactChange();
                // Set only after a successful connect. tryBindingContactsService relies on this
                // flag to avoid binding again.
                isContactServiceBinded = true;
            }
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // After a disconnect the next finished cold sync calls tryBindingContactsService, and
            // with the flag false it binds again.
            isContactServiceBinded = false;
            contactsUpdaterBinder = null;
        }
    };


    @Override
	protected void onResume() {
		super.onResume();
        versionTracker.startTracking();
        Jet8.getInstance().trackScreen("conversations_screen");
        doUnpackCollections();
        isThisInForeground = true;

        // add facebook logging
        FacebookManager.getInstance().activateAppLogging(this);
		
        // Theme colors are reapplied on each resume so changes made in other screens show on
        // return.
        getTintManager().updateTintColor();
        // set toolbar color
        toolbarHome.setBackgroundColor(CHHColorManager.obtainColor(this, 5));

        // set tab color
        tabLayout.setBackgroundColor(CHHColorManager.obtainColor(this, 5));

        // update our session user and reload its credentials
        user = UserProfile.getInstance().loadCredentials(this);

        sharedItemsUtils.clearInfo();
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
        versionTracker.stopTracking();
		isThisInForeground = false;
        Bus.getInstance().unregister(this);

        if(coldSyncManager != null){
            coldSyncManager.close();
        }
        // The flag is cleared before unbinding so a later call cannot unbind the same connection
        // twice.
        if(isContactServiceBindRequested){
            isContactServiceBindRequested = false;
            isContactServiceBinded = false;
            unbindService(mContactsConnection);
        }
	}

    @Override
    public void onSupportActionModeStarted(ActionMode mode) {
        super.onSupportActionModeStarted(mode);
        // Kept so a page change or a back press can finish the current action mode; it is cleared
        // when the mode finishes.
        mActionMode = mode;
    }

    @Override
    public void onSupportActionModeFinished(ActionMode mode) {
        super.onSupportActionModeFinished(mode);
        mActionMode = null;
    }

	ActionMode mActionMode;

    @Override
    public void onBackPressed() {
        // Back first ends an open action mode. It collapses the search view only when it is
        // expanded, unfocused and its query is empty. Every other case falls through to the
        // default back handling.
        if (mActionMode != null) {
            mActionMode.finish();
        } else if (menu != null) {
            MenuItem searchMenu = menu.findItem(R.id.search);
            if (searchMenu != null) {
                SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchMenu);
                if (!searchView.isIconified()
                        && !searchView.hasFocus()
                        && TextUtils.isEmpty(searchView.getQuery())) {

                    searchView.setIconified(true);
                    // Rebuilds the menu, so onCreateOptionsMenu runs again and re-attaches the
                    // search listeners to the new items.
                    invalidateOptionsMenu();
                } else {
                    super.onBackPressed();
                }
            }
            else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    private void doUnpackCollections() {
        // unpack stickers here for 1st time
        boolean isChopAndChatCollectionsUnpacked = StickerCollectionManager.getInstance(this).isChopAndChatCollectionsUnpacked();
        // The flag is checked on every resume until the collections report as unpacked.
        if(!isChopAndChatCollectionsUnpacked) {
            UnpackCollectionService.startService(this, "prod_1", 1L, -2);
            UnpackCollectionService.startService(this, "prod_2", 2L, -1);
        }
    }

    final void setItemsVisibility(Menu menu, MenuItem exception, boolean visible) {
        for (int i=0; i<menu.size(); ++i) {
            MenuItem item = menu.getItem(i);
            if (item != exception) item.setVisible(visible);
        }
    }

	// flag for activity visibility
	public static boolean isThisInForeground() {
		return isThisInForeground;
	}

	private void processIntentActionSend(final Intent pIntent) {

		// A null MIME type stores nothing. "text/plain" is matched case-insensitively. The image,
		// video and audio checks are case-sensitive prefix matches. Any other type stores only the
		// share-action marker.
		String lSharedContentMimeType = pIntent.getType();
		if (lSharedContentMimeType != null) {
			IntentSendActionHelper lIntentSendHelper = new IntentSendActionHelper(
					this);
            // Stored before the type checks, so it is present for every non-null type.
            sharedItemsUtils.addInfo("key_share_action", "SHARE_ACTION_FROM_OTHER_APPS");
			// If text
			if (lSharedContentMimeType.equalsIgnoreCase("text/plain")) {
				String text = lIntentSendHelper.getSharedText(pIntent);
                sharedItemsUtils.addInfo("key_shared_text", text);
                // The MIME key holds the ChatMessageType value as a string, not the MIME type
                // itself.
                sharedItemsUtils.addInfo("key_shared_mimetype", String.valueOf(ChatMessageType.text.getValue()));
			}
			// If image
			else if (lSharedContentMimeType.startsWith("image")) {
				String path = lIntentSendHelper.getSharedFile(pIntent);
                sharedItemsUtils.addInfo("key_shared_image_path", path);
                sharedItemsUtils.addInfo("key_shared_mimetype", String.valueOf(ChatMessageType.picture.getValue()));
			}
			// If video
			else if (lSharedContentMimeType.startsWith("video")) {
				String path = lIntentSendHelper.getSharedFile(pIntent);
                sharedItemsUtils.addInfo("key_shared_video_path", path);
                sharedItemsUtils.addInfo("key_shared_mimetype", String.valueOf(ChatMessageType.video.getValue()));
			}
            // If audio
            else if (lSharedContentMimeType.startsWith("audio")) {
                String path = lIntentSendHelper.getSharedFile(pIntent);
                sharedItemsUtils.addInfo("key_shared_video_path", path);
                sharedItemsUtils.addInfo("key_shared_mimetype", String.valueOf(ChatMessageType.audio.getValue()));
            }
		}
    }
    
    @Subscribe
    public void onUnreadConvoCountUpdated(UnreadConvoCountUpdateEvent event) {
    	// The tab at this index must carry the custom view set in onCreate, or the lookups below
    	// fail.
    	int index = homeFragmentPagerAdapter.getIndexOfFragmentWithAdapter(event.getConversationAdapter());
    	int subsetUnreadCount = event.getConversationAdapter().getSubsetUnreadCount();
        TabLayout.Tab tab = tabLayout.getTabAt(index);
        TextView unreadConversationCountView = (TextView)tab.getCustomView().findViewById(R.id.txt_tab_number);
        View tabNotificationIcon = tab.getCustomView().findViewById(R.id.img_tab_notification_icon);
    	
    	// Only positive counts show the icon; zero or a negative count hides it.
    	if (subsetUnreadCount > 0) {
            unreadConversationCountView.setText(String.valueOf(subsetUnreadCount));
            tabNotificationIcon.setVisibility(View.VISIBLE);
    	}
    	else {
            tabNotificationIcon.setVisibility(View.GONE);
    	}
    }
    
    @Subscribe
    public void onThemeSavedEvent(ThemeSavedEvent event) {
        // Recolors the count text on every tab when a theme is saved. It is skipped when the tab
        // layout is unbound or has no tabs.
        if (tabLayout != null && tabLayout.getTabCount() > 0 ) {
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                TextView unreadConversationCountView = (TextView)tab.getCustomView().findViewById(R.id.txt_tab_number);
                unreadConversationCountView.setTextColor(CHHColorManager.obtainColor(this, 5));
            }
        }
    }

}
