/*
 * Shows an audio chat message as a bubble with its length in words, and plays it with a
 * MediaPlayer when tapped. setMessage picks layout, icons and avatar by sender and group type. It
 * reads the length from a local file in the media folder, or from JSON in the third message part
 * when no file exists. A tap plays from the file, from the part's ready data, or starts a download
 * whose completion listener calls playAudio. While playing, a CountDownTimer shows the remaining
 * seconds and blinks the icon; stopAudio, completion or a bus event restores the idle text. The
 * player is created on attach and released on detach, and detach reads the message, so setMessage
 * must have run before the view leaves the window.
 */
package com.fenranor.mobile.ui.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenranor.mobile.R;
import com.fenranor.mobile.bus.Bus;
import com.fenranor.mobile.bus.StopPlayingAudioEvent;
import com.fenranor.mobile.core.bean.ChatMessage;
import com.fenranor.mobile.core.bean.Participant;
import com.fenranor.mobile.core.chat.ChatConversation;
import com.fenranor.mobile.core.chat.ChatMediaManager;
import com.fenranor.mobile.core.contact.model.ContactType;
import com.fenranor.mobile.core.layer.Layer;
import com.fenranor.mobile.core.layer.SimpleLayerProgressListener;
import com.fenranor.mobile.core.util.FolderProvider;
import com.fenranor.mobile.core.util.GlideManager;
import com.fenranor.mobile.ui.MessageViewHelper;
import com.fenranor.mobile.ui.activity.ChatActivity;
import com.fenranor.mobile.utils.CHHUtils;
import com.calroto.sdk.listeners.LayerProgressListener;
import com.calroto.sdk.messaging.MessagePart;
import com.squareup.otto.Subscribe;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageAudioView extends LinearLayout implements MediaPlayer.OnCompletionListener, View.OnClickListener, MessageView{

    private static final String TAG = MessageAudioView.class.getName();
    @Bind(R.id.messageStatus) MessageStatusView messageStatus;
    @Bind(R.id.ivAvatar) ImageView ivAvatar;
    @Bind(R.id.tvAudioText) TextView tvAudioText;
    @Bind(R.id.containerMessage) LinearLayout containerMessage;

    /**
     * Created anew by each successful playAudio, and cancelled by stopAudio.
     */
    CountDownTimer timer;
    MessageViewListener listener;
    File audioFile;
    private MediaPlayer mediaPlayer;
    /**
     * Audio length in whole seconds; stopAudio and the timer's onFinish put it back into the text.
     */
    int length;
    boolean mine;
    /**
     * True only between a successful start in playAudio and the next stopAudio.
     */
    boolean playing;
    private MessagePart msgPart;
    private String senderId;

    /**
     * Holds the same object as chatMessage, and is also used to unregister the download listener
     * from its first part.
     */
    private ChatMessage message;
    ChatMessage chatMessage;

    public MessageAudioView(Context context) {
        super(context);
        init();
    }

    public MessageAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MessageAudioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ensureMediaPlayer();
        Bus.getInstance().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAudio();
        mediaPlayer.release();
        mediaPlayer = null;
        if(message.getMessageParts() != null  && message.getMessageParts().get(0) != null)
            Layer.getInstance().getClient().unregisterProgressListener(message.getMessageParts().get(0), audioDownloadProgressLister);
        super.onDetachedFromWindow();
        Bus.getInstance().unregister(this);
    }

    private void ensureMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(this);
        }
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_message_audio, this, true);
        setOrientation(VERTICAL);
        ButterKnife.bind(this);
        ChatMediaManager.getInstance(getContext());
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);

        // Only the user's own messages get the Delete/Forward menu. Returning false for others
        // leaves the long press unconsumed.
        tvAudioText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (MessageViewHelper.isMine(getContext(), chatMessage)) {
                    String[] choices = {getContext().getString(R.string.delete), getContext().getString(R.string.forward)};
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle(getContext().getString(R.string.options));
                    builder.setItems(choices, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (listener != null) {
                                // Maps the menu position to the listener's action code: Delete is
                                // DELETE, Forward is SHARE.
                                listener.onMessageContentLongClicked(chatMessage, which == 0 ? MessageView.Action.DELETE : MessageView.Action.SHARE);
                            }
                        }
                    });
                    builder.show();
                    return true;
                } else {
                    return false;
                }
            }
        });
        this.setLongClickable(false);
    }


    @Override
    public void setMessage(ChatMessage chatMessage) {
        ensureMediaPlayer();
        if (playing)
            stopAudio();
        if (message != null && message != chatMessage && message.getMessageParts() != null && message.getMessageParts().get(0) != null)
            Layer.getInstance().getClient().unregisterProgressListener(message.getMessageParts().get(0), audioDownloadProgressLister);
        this.chatMessage = chatMessage;
        senderId = chatMessage.lyrMessage.getSender().getUserId();
        message = chatMessage;
        // The first part is treated as the audio data that download and playAudio use.
        this.msgPart = message.getMessageParts().get(0);
        mine = MessageViewHelper.isMine(getContext(), chatMessage);
        boolean isGroup = ChatConversation.getInstance().getType() == ContactType.group;
        setGravity(MessageViewHelper.getGravity(mine));
        MessageViewHelper.setBubble(getContext(), tvAudioText, mine);
        messageStatus.setMessage(this.chatMessage);

        int padddingVertical = CHHUtils.convertDipToPixel(getContext(), 10);
        int paddingHorizontal = CHHUtils.convertDipToPixel(getContext(), 20);
        tvAudioText.setPadding(paddingHorizontal, padddingVertical, paddingHorizontal, padddingVertical);

        if (mine) {
            hideAvatar();
            tvAudioText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.audio_icon_sender, 0);
            MessageViewHelper.setRightAlign(getContext(), containerMessage);
            MessageViewHelper.setStatusRightAlign(getContext(), messageStatus, containerMessage);
        } else {
            manageGroupAvatar(isGroup);
            tvAudioText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.audio_icon_receiver, 0, 0, 0);
            MessageViewHelper.setStatusLeftAlign(getContext(), messageStatus, containerMessage);
        }

        // No filename means no local file, so the length has to come from the metadata part
        // instead.
        if(this.chatMessage.filename != null)
        audioFile = new File(FolderProvider.getMediaFolder(getContext()), this.chatMessage.filename);
        else
            audioFile = null;
        if(audioFile != null && audioFile.exists()) {

            try {
                // reset returns the player to its idle state so setDataSource is allowed. prepare
                // is needed before getDuration gives a value. For example, 65400 ms becomes 65
                // seconds, shown as "1 min 5 secs".
                mediaPlayer.reset();
                mediaPlayer.setDataSource(audioFile.getAbsolutePath());
                mediaPlayer.prepare();
                Log.d(TAG, "MediaPlayer Duration: " + mediaPlayer.getDuration());
                length = mediaPlayer.getDuration() / 1000;
                tvAudioText.setText(setAudioLengthTxt(length));
            } catch (IOException e) {
                e.printStackTrace();
                // A read failure shows "0 sec". An IllegalStateException leaves the length and
                // text as they were.
                length = 0;
                tvAudioText.setText(setAudioLengthTxt(length));
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        else if(this.chatMessage.getMessageParts().size() > 2){

            if(this.chatMessage.getMessageParts().get(2) != null) {
                try {
                    // Not downloaded yet: read the duration from the metadata part
                    JSONObject json = new JSONObject(new String(this.chatMessage.getMessageParts().get(2).getData(), "UTF-8"));
                    // The duration is read as seconds, the same unit the file branch produces.
                    length = json.getInt("duration");
                    tvAudioText.setText(setAudioLengthTxt(length));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    private void setupAvatar(ChatMessage chatMessage) {
        Participant participant = ChatConversation.getInstance().getParticipants().get(chatMessage.lyrMessage.getSender().getUserId());
        if (participant != null) {
            String avatarUrl = participant.getAvatarUrl();
            GlideManager.getInstance().loadCircleImage(avatarUrl, ivAvatar);
        } else {
            GlideManager.getInstance().clearView(ivAvatar);
            ivAvatar.setImageResource(R.drawable.user_thumbnail);
        }
        ivAvatar.setOnClickListener(this);
    }

    /**
     * Splits seconds into minutes and seconds, using the plural only above 1. Traces: 65 gives "1
     * min 5 secs", 120 gives "2 mins", 1 gives "1 sec", and 0 gives "0 sec", because the seconds
     * branch wins when minutes are 0.
     */
    final String setAudioLengthTxt(int aLength){
            int min = aLength / 60;
            int sec = aLength % 60;
            String mins = " min";
            String secs = " sec";
            if(min > 1)
                mins = " mins";
            if(sec > 1)
                secs = " secs";
            String secsPart;
            if(sec < 10)
                secsPart = "0" + sec;
            else
                secsPart = String.valueOf(sec);
            if(min == 0)
                return sec + secs;
            else if(sec == 0){
                return min + mins;
            }
            else
                return min + mins + ' ' + sec + secs;
        }

    @Override
    public void setListener(MessageViewListener listener) {
        this.listener = listener;
    }


    /**
     * The context must be a ChatActivity because of the cast. Taps are ignored while that activity
     * records audio, and a tap during playback stops it.
     */
    @OnClick(R.id.tvAudioText) public void onMessageAudioContainer(View view){
        if(!((ChatActivity)this.getContext()).isRecordingAudio()) {

            if (!playing) {
                if (audioFile != null && audioFile.exists())
                    playAudio();
                else {
                    if(msgPart.isContentReady()){
                        playAudio();
                    }
                    else
                        msgPart.download(audioDownloadProgressLister);
                }
            } else if (playing) {
                stopAudio();
            }
        }
    }


    /**
     * Any current playback is stopped and the player reset before a new source is set. The local
     * file is preferred; otherwise the ready part data is written to a file through CHHUtils and
     * played from there.
     */
    final void playAudio(){
        Log.d(TAG, "Playing audio....");
        if(mediaPlayer.isPlaying())
            mediaPlayer.stop();

        mediaPlayer.reset();
        try {
            if(audioFile != null && audioFile.exists()){
                mediaPlayer.setDataSource(audioFile.getAbsolutePath());
            }
            else if(msgPart.isContentReady()){
                mediaPlayer.setDataSource(CHHUtils.createAudioFromMessagePartData(getContext(), msgPart.getData(), message.filename));
            }
        mediaPlayer.prepare();
        int durationInMillis = mediaPlayer.getDuration();
        mediaPlayer.start();
        // Ticks about once a second for the clip's full duration. millisUntilFinished / 1000 is
        // the remaining whole seconds; for example, 4300 ms shows "4 secs" and the active icon,
        // because 4 is even.
        timer = new CountDownTimer(durationInMillis, 1000) {

            public void onTick(long millisUntilFinished) {
                long millis = millisUntilFinished / 1000;
                tvAudioText.setText(setAudioLengthTxt((int) millis));
                // Alternate the icon every second while playing
                if(mine) {
                    tvAudioText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            millis%2==0 ? R.drawable.audio_icon_sender_active : R.drawable.audio_icon_sender, 0);
                }
                else{
                    tvAudioText.setCompoundDrawablesWithIntrinsicBounds((int) (millis%2==0 ? R.drawable.audio_icon_receiver_active : R.drawable.audio_icon_receiver), 0,
                            0, 0);
                }


            }

            public void onFinish() {
                tvAudioText.setText(setAudioLengthTxt(((int) length)));
            }
        };
        timer.start();
        // Only reached when prepare and start succeed; any exception skips it and playing stays
        // false.
        playing = true;
    }
        catch(IOException e){
           e.printStackTrace();
        }
            catch(Exception e){
                e.printStackTrace();
            }
}

    /**
     * stop and reset run only while the player is playing. The timer is cancelled so no tick
     * overwrites the restored length text and idle icon.
     */
    private void stopAudio(){
        if(mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
        playing = false;
        if(timer != null)
            timer.cancel();

        tvAudioText.setText(setAudioLengthTxt(length));

        if(mine) {
            tvAudioText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.audio_icon_sender, 0);
        }
        else{
            tvAudioText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.audio_icon_receiver, 0,
                    0, 0);
        }

    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        stopAudio();
    }

    @Subscribe
    public void onStopPlayingAudioEvent(StopPlayingAudioEvent event) {
        if (playing)
        stopAudio();
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onAvatarClicked(senderId);
        }
    }

    private void showAvatar() {
        ivAvatar.setVisibility(View.VISIBLE);
        setupAvatar(this.chatMessage);
    }

    /**
     * Used both for own messages and for received messages outside groups. In the received case
     * manageGroupAvatar follows up by left-aligning the container.
     */
    private void hideAvatar() {
        ivAvatar.setVisibility(View.GONE);
        setGravity(Gravity.RIGHT);
    }

    private void manageGroupAvatar(boolean isGroup) {
        if (isGroup) {
            showAvatar();
            MessageViewHelper.setRightOfAvatar(containerMessage, ivAvatar);
        } else {
            hideAvatar();
            MessageViewHelper.setLeftAlign(getContext(), containerMessage);
        }
    }

    /**
     * Fires when the first part's download completes and starts playback at once. setMessage and
     * onDetachedFromWindow unregister it.
     */
    private LayerProgressListener audioDownloadProgressLister = new SimpleLayerProgressListener() {
        @Override
        public void onProgressComplete(MessagePart part, LayerProgressListener.Operation operation) {
            playAudio();
        }
    };

}
