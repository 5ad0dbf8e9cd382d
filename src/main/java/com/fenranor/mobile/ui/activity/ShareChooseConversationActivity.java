/*
 * Screen that receives content shared from other apps and lets the user pick a conversation to
 * send it to. On creation it sends users without a profile to StartActivity; otherwise it loads
 * credentials, binds views, connects Layer if needed and reads an ACTION_SEND intent. It records
 * the shared item in the SharedItemsUtils singleton under fixed keys. It then shows a
 * ConversationsFragment listing all conversations. The toolbar search view forwards open, close
 * and text-change events straight to that fragment, and picking a conversation opens ChatActivity.
 */
package com.fenranor.mobile.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NavUtils;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenranor.mobile.R;
import com.fenranor.mobile.bus.SearchViewClosedEvent;
import com.fenranor.mobile.bus.SearchViewOpenEvent;
import com.fenranor.mobile.bus.SearchViewQueryEvent;
import com.fenranor.mobile.core.chat.ChatMessageType;
import com.fenranor.mobile.core.identity.UserProfile;
import com.fenranor.mobile.core.layer.Layer;
import com.fenranor.mobile.helper.FacebookManager;
import com.fenranor.mobile.helper.IntentSendActionHelper;
import com.fenranor.mobile.ui.fragment.ConversationsFragment;
import com.fenranor.mobile.ui.fragment.ConversationsFragment.Subset;
import com.fenranor.mobile.utils.SharedItemsUtils;

public class ShareChooseConversationActivity extends BaseToolbarActivity implements  ConversationsFragment.OnConversationSelectionListener{
    private static String TAG = ShareChooseConversationActivity.class.getName();
    public static String KEY_FROM_LOGIN = "from.login";

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ShareChooseConversationActivity.class);
        context.startActivity(intent);
    }

    /**
     * Filled by ButterKnife.bind in onCreate, so it stays null when the no-profile branch finishes
     * early.
     */
    @Bind(R.id.toolbarTitle) TextView toolbarTitle;
    /**
     * Created only in the profile branch of onCreate; the search listeners below dereference it
     * without a null check.
     */
    ConversationsFragment conversationsFragment;
    private SharedItemsUtils sharedItemsUtils;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_conversation);
        // Without a profile the task is cleared and restarted at StartActivity, and this activity
        // finishes without binding views or adding the fragment.
        if (!UserProfile.getInstance().hasProfile()) {
            StartActivity.startActivityClearingTheOthers(this);
            finish();
        } else {
            UserProfile.getInstance().loadCredentials(this);
            ButterKnife.bind(this);
            // Must follow ButterKnife.bind because setupAppBar writes to toolbarTitle.
            setupAppBar();
            if (!Layer.getInstance().connectedToLayer()) {
                Layer.getInstance().connect();
            }
            sharedItemsUtils = SharedItemsUtils.getInstance();
            //Get the intent to understand what kind of sharing it is
            String action = getIntent().getAction();
            // Only ACTION_SEND is handled (compared case-insensitively); any other or missing
            // action still shows the conversation list but stores nothing.
            if (action != null) {
                if (action.equalsIgnoreCase(Intent.ACTION_SEND)) {
                    processIntentActionSend(getIntent());
                }
            }
            //Initialize the ConversationFragment

            conversationsFragment = ConversationsFragment.newInstance(Subset.ALL);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // replace rather than add, so only one ConversationsFragment sits in the container.
            transaction.replace(R.id.conversationsContainer, conversationsFragment);
            transaction.commit();
        }
    }

    /**
     * Gives BaseToolbarActivity the id of the toolbar view in activity_share_conversation.
     */
    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }


    /**
     * A later share intent delivered to this instance is processed the same way, writing its
     * values over the earlier SharedItemsUtils entries; the existing fragment is kept.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        String action = intent.getAction();
        if (action != null) {
            if (action.equalsIgnoreCase(Intent.ACTION_SEND)) {
                processIntentActionSend(intent);
            }
        }
        super.onNewIntent(intent);
    }


    /**
     * Only the conversation id goes to ChatActivity; the shared content is not passed here and
     * stays in the SharedItemsUtils entries written by processIntentActionSend.
     */
    @Override
    public void onConversationSelect(String conversationID) {
        Log.d("LAYERCONVERSATION", conversationID);
        ChatActivity.startActivityFromHome(this, conversationID);
    }


    @Override
    public void onPause() {
        super.onPause();
        FacebookManager.getInstance().deactivateAppLogging(this);
    }

    /**
     * super finishes this activity, then NavUtils also starts the parent activity declared for it,
     * so Back behaves like the Up button.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        NavUtils.navigateUpFromSameTask(ShareChooseConversationActivity.this);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.start_fenranor_actions, menu);

        MenuItem menuSearchItem = menu.findItem(R.id.action_search);
        if (menuSearchItem != null) {
            //init on search view general actions
            SearchView searchView = (SearchView) MenuItemCompat.getActionView(menuSearchItem);
            // Full-width layout params plus an unlimited max width let the expanded search view
            // fill the toolbar.
            ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
            searchView.setLayoutParams(layoutParams);
            searchView.setMaxWidth(Integer.MAX_VALUE);
            searchView.setQueryHint(getString(R.string.general_search_hint));
            //init search view text change listener
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Returning false leaves submit to SearchView's default handling; filtering
                    // already happens on every text change.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Each keystroke, including clearing the field to an empty string, is sent to
                    // the fragment as a new SearchViewQueryEvent.
                    conversationsFragment.onSearchTextChanged(new SearchViewQueryEvent(newText));
                    return true;
                }
            });
            //init on MenuItemExpand  and MenuItemCollapse listeners
            MenuItemCompat.setOnActionExpandListener(menuSearchItem, new MenuItemCompat.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    // Closes any open overflow menu as the search field expands.
                    menu.close();
                    conversationsFragment.onSearchOpened(new SearchViewOpenEvent());
                    // Returning true lets the expansion proceed; false would keep the search item
                    // collapsed.
                    return true;
                }

                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    // Returning true allows the collapse and tells the fragment to leave search
                    // mode.
                    conversationsFragment.onSearchClosed(new SearchViewClosedEvent());
                    return true;
                }
            });

        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            // The toolbar Up arrow navigates to the parent activity, same as onBackPressed.
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(ShareChooseConversationActivity.this);
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    /**
     * Process the content to be shared depending on the mime type.
     * @param intent the intent resulting from a share action
     */
    private void processIntentActionSend(Intent intent) {
        String type = intent.getType();
        Log.d(TAG, "type = " + type);
        if (type != null) {
            IntentSendActionHelper helper = new IntentSendActionHelper(this);
            // Set for any non-null mime type, even one that matches none of the branches below, so
            // a "text/html" share marks a share action but stores no content.
            sharedItemsUtils.addInfo("key_share_action", "SHARE_ACTION_FROM_OTHER_APPS");
            // text/plain is matched exactly (ignoring case); the image, video and audio checks are
            // case-sensitive prefixes, so "image/jpeg" takes the image branch and "Image/jpeg"
            // takes none.
            if (type.equalsIgnoreCase("text/plain")) {
                String sharedText = helper.getSharedText(intent);
                sharedItemsUtils.addInfo("key_shared_text", sharedText);
                sharedItemsUtils.addInfo("key_shared_mimetype", String.valueOf(ChatMessageType.text.getValue()));
            } else if (type.startsWith("image")) {
                String imgPath = helper.getSharedFile(intent);
                Log.d(TAG, "imgPath = " + imgPath);
                sharedItemsUtils.addInfo("key_shared_image_path", imgPath);
                sharedItemsUtils.addInfo("key_shared_mimetype", String.valueOf(ChatMessageType.picture.getValue()));
            } else if (type.startsWith("video")) {
                String videoPath = helper.getSharedFile(intent);
                if (intent.hasExtra(Intent.EXTRA_SUBJECT)) {
                    String subject = intent.getStringExtra(Intent.EXTRA_SUBJECT);
                    // The subject text is stored under the key "FenraNor".
                    sharedItemsUtils.addInfo("FenraNor", subject);
                }
                sharedItemsUtils.addInfo("key_shared_video_path", videoPath);
                sharedItemsUtils.addInfo("key_shared_mimetype", String.valueOf(ChatMessageType.video.getValue()));
            } else if (type.startsWith("audio")) {
                String audioPath = helper.getSharedFile(intent);
                // Audio shares use the same path key as video; only the key_shared_mimetype entry,
                // set to ChatMessageType.audio, tells them apart.
                sharedItemsUtils.addInfo("key_shared_video_path", audioPath);
                sharedItemsUtils.addInfo("key_shared_mimetype", String.valueOf(ChatMessageType.audio.getValue()));
            }
        }
    }
    /**
     * Hides the default title and shows Up and home; the visible title comes from the bound
     * toolbarTitle view, so getSupportActionBar must be non-null here.
     */
    private void setupAppBar(){
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
       toolbarTitle.setText(R.string.share_from_other_app_title);

    }
}
