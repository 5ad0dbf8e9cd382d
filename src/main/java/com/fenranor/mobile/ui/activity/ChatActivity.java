package com.fenranor.mobile.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.fenranor.mobile.FenraNorApplication;
import com.fenranor.mobile.R;
import com.fenranor.mobile.bus.Bus;
import com.fenranor.mobile.bus.ConversationChangedEvent;
import com.fenranor.mobile.bus.FinishChatActivity;
import com.fenranor.mobile.bus.LocationMessageEvent;
import com.fenranor.mobile.bus.PermissionGrantedEvent;
import com.fenranor.mobile.bus.UnlockSidePanelsEvent;
import com.fenranor.mobile.core.chat.ChatConversation;
import com.fenranor.mobile.core.chat.ChatMessageType;
import com.fenranor.mobile.core.jet8.Jet8;
import com.fenranor.mobile.core.jet8.Screens;
import com.fenranor.mobile.core.layer.MessageSender;
import com.fenranor.mobile.core.service.MarkConversationMessagesAsReadService;
import com.fenranor.mobile.core.util.PermissionUtil;
import com.fenranor.mobile.gms.LocationProvider;
import com.fenranor.mobile.helper.IntentSendActionHelper;
import com.fenranor.mobile.task.PhotoWorkerAsyncTask;
import com.fenranor.mobile.task.VideoWorkerAsyncTask;
import com.fenranor.mobile.ui.fragment.ChatFragment;
import com.fenranor.mobile.ui.fragment.StickersFragment;
import com.fenranor.mobile.ui.service.VideoCompressionService;
import com.fenranor.mobile.ui.view.CHHColorManager;
import com.fenranor.mobile.utils.SharedItemsUtils;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.util.List;
import java.util.UUID;

/**
 * The chat screen of one conversation: the messages (ChatFragment) with the sticker panel
 * (StickersFragment) that slides in from the right. It opens the conversation in
 * ChatConversation, sends what another app shared into it, and sends the user's location when
 * asked.
 */
public class ChatActivity extends BaseActivity {

    public static final String EXTRA_CONVERSATION_ID = "conversationId";
    public static final String EXTRA_PUSH_CONVERSATION_ID = "pushConversationId";

    private SlidingMenu slidingMenu;
    private boolean registered;
    private boolean onBackground;
    private boolean recordingAudio;
    private ChatFragment.OnRecordingAudioViewListener onRecordingAudioViewListener;
    private static final String STATE_STICKERS_PANEL_ID = "stickersPanelId";
    private int stickersPanelId;

    public static void startActivity(Context context, String conversationId) {
        context.startActivity(createIntent(context, conversationId));
    }

    public static void startActivityFromHome(Context context, String conversationId) {
        context.startActivity(createIntent(context, conversationId));
    }

    public static void startActivityFromGroupCreation(Context context, String conversationId) {
        context.startActivity(createIntent(context, conversationId));
    }

    public static void startActivityFromSearch(Context context, String conversationId) {
        context.startActivity(createIntent(context, conversationId));
    }

    /**
     * One chat screen at most: an open one shows the new conversation instead.
     */
    private static Intent createIntent(Context context, String conversationId) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(EXTRA_CONVERSATION_ID, conversationId);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    private static String getConversationId(Intent intent) {
        String conversationId = intent.getStringExtra(EXTRA_CONVERSATION_ID);
        if (TextUtils.isEmpty(conversationId)) {
            conversationId = intent.getStringExtra(EXTRA_PUSH_CONVERSATION_ID);
        }
        return conversationId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        setupChatActivityToolbar("", null, null);

        FrameLayout stickersPanel = new FrameLayout(this);
        stickersPanelId = savedInstanceState == null ? View.generateViewId()
                : savedInstanceState.getInt(STATE_STICKERS_PANEL_ID, View.generateViewId());
        stickersPanel.setId(stickersPanelId);
        stickersPanel.setBackgroundColor(CHHColorManager.obtainColor(this, CHHColorManager.WHITE));
        slidingMenu = new SlidingMenu(this);
        slidingMenu.setMode(SlidingMenu.RIGHT);
        slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_right_offset);
        slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        slidingMenu.setMenu(stickersPanel);

        ChatConversation.getInstance().setConversation(this, getConversationId(getIntent()));
        if (ChatConversation.getInstance().getConversation() == null) {
            finish();
            return;
        }

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, ChatFragment.newInstance())
                .replace(stickersPanel.getId(), new StickersFragment())
                .commit();

        Bus.getInstance().register(this);
        registered = true;
        sendSharedItems();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        String conversationId = getConversationId(intent);
        if (conversationId != null && !ChatConversation.getInstance().isCurrentConversation(conversationId)) {
            Bus.getInstance().post(new ConversationChangedEvent());
            ChatConversation.getInstance().setConversation(this, conversationId);
        }
        sendSharedItems();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onBackground = false;
        Jet8.getInstance().trackScreen(Screens.CONVERSATION);
        if (ChatConversation.getInstance().getConversation() != null) {
            MarkConversationMessagesAsReadService.startService(this,
                    ChatConversation.getInstance().getConversation().getId().toString());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        onBackground = true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt(STATE_STICKERS_PANEL_ID, stickersPanelId);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        if (registered) {
            Bus.getInstance().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Leaves audio recording first, then closes the sticker panel, then the screen.
     */
    @Override
    public void onBackPressed() {
        if (recordingAudio && onRecordingAudioViewListener != null) {
            onRecordingAudioViewListener.onHideView();
            setRecordingAudio(false);
        } else if (slidingMenu.isMenuShowing()) {
            slidingMenu.showContent();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (PermissionUtil.areAllPermissionResultsGranted(grantResults)) {
            Bus.getInstance().post(new PermissionGrantedEvent(requestCode));
        }
    }

    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }

    public boolean isOnBackground() {
        return onBackground;
    }

    public boolean isRecordingAudio() {
        return recordingAudio;
    }

    public void setRecordingAudio(boolean recordingAudio) {
        this.recordingAudio = recordingAudio;
    }

    public void setOnRecordingAudioViewListener(ChatFragment.OnRecordingAudioViewListener listener) {
        onRecordingAudioViewListener = listener;
    }

    @Subscribe
    public void onFinishChatActivity(FinishChatActivity event) {
        finish();
    }

    @Subscribe
    public void onUnlockSidePanels(UnlockSidePanelsEvent event) {
        slidingMenu.setSlidingEnabled(true);
    }

    /**
     * Sends the device's last known location to the conversation.
     */
    @Subscribe
    public void onLocationMessage(LocationMessageEvent event) {
        Location location = LocationProvider.getInstance().getLastLocation();
        if (location == null) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.noGeoTitle)
                    .setMessage(R.string.noGeoMessage)
                    .setPositiveButton(R.string.noGeoOk, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
            return;
        }
        MessageSender.sendLocationMessage(location.getLatitude(), location.getLongitude());
        ((FenraNorApplication) getApplication()).onMessageSend("location");
    }

    /**
     * Sends what another app shared, kept in SharedItemsUtils while the user chose this
     * conversation.
     */
    private void sendSharedItems() {
        SharedItemsUtils shared = SharedItemsUtils.getInstance();
        if (!shared.hasKey(IntentSendActionHelper.KEY_SHARE_ACTION)
                || ChatConversation.getInstance().getConversation() == null) {
            return;
        }
        String mimeType = shared.getInfo(IntentSendActionHelper.KEY_SHARED_MIMETYPE);
        String text = shared.getInfo(IntentSendActionHelper.KEY_SHARED_TEXT);
        String imagePath = shared.getInfo(IntentSendActionHelper.KEY_SHARED_IMAGE_PATH);
        String mediaPath = shared.getInfo(IntentSendActionHelper.KEY_SHARED_VIDEO_PATH);
        shared.clearInfo();
        if (mimeType == null) {
            return;
        }

        ChatMessageType type = ChatMessageType.getType(Integer.parseInt(mimeType));
        if (type == ChatMessageType.text && !TextUtils.isEmpty(text)) {
            MessageSender.sendTextMessage(ChatConversation.getInstance().getConversation(), text);
            ((FenraNorApplication) getApplication()).onMessageSend("text");
        } else if (type == ChatMessageType.picture && imagePath != null) {
            sendSharedPicture(new File(imagePath));
        } else if (type == ChatMessageType.video && mediaPath != null) {
            sendSharedVideo(new File(mediaPath));
        } else if (type == ChatMessageType.audio && mediaPath != null) {
            sendSharedAudio(new File(mediaPath));
        }
    }

    private void sendSharedPicture(File file) {
        new PhotoWorkerAsyncTask(this, UUID.randomUUID().toString(), file, new PhotoWorkerAsyncTask.OnPhotoWorkerListener() {
            @Override
            public void onFinish(File photoFile, String metaData) {
                MessageSender.sendPictureMessage(photoFile, metaData);
                ((FenraNorApplication) getApplication()).onMessageSend("photo");
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Like a picked video: a stand-in shows in the chat while the video is compressed, and the
     * compression service sends it.
     */
    private void sendSharedVideo(File file) {
        final String fileName = UUID.randomUUID().toString();
        new VideoWorkerAsyncTask(this, fileName, file, false, new VideoWorkerAsyncTask.OnVideoWorkerListener() {
            @Override
            public void onDisplayTemporary(List<File> files, String details) {
                if (!isFinishing() && ChatConversation.getInstance().getConversation() != null) {
                    MessageSender.sendVideoMessageTemp(fileName, details);
                    VideoCompressionService.startService(ChatActivity.this,
                            ChatConversation.getInstance().getConversation().getId().toString(),
                            fileName, details, files.get(0).getAbsolutePath(), files.get(1).getAbsolutePath());
                }
            }

            @Override
            public void onSharedFromFenraNor(List<File> files, String details) {
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void sendSharedAudio(File file) {
        int seconds = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            seconds = duration == null ? 0 : Integer.parseInt(duration) / 1000;
        } catch (RuntimeException e) {
            seconds = 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        MessageSender.sendAudioMessage(file, "{\"duration\":" + seconds + "}");
        ((FenraNorApplication) getApplication()).onMessageSend("audio");
    }
}
