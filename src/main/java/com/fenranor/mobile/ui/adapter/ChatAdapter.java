/*
 * Backs a chat RecyclerView with three kinds of rows: a load-older-messages header at adapter
 * position 0, one row per ChatMessage at positions 1 to n, and a single footer row at the end
 * whose height can be changed. List index i therefore maps to adapter position i + 1, which is why
 * the notify calls add one and getMessageAt subtracts one. The list is filled by setMessages or
 * re-read from the ChatConversation singleton, whose unfetched-messages flag decides whether the
 * header is usable. Sticky date headers group message rows by calendar day through
 * generateHeaderId.
 */
package com.fenranor.mobile.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenranor.mobile.R;
import com.fenranor.mobile.core.bean.ChatMessage;
import com.fenranor.mobile.core.chat.ChatConversation;
import com.fenranor.mobile.ui.MessageViewFactory;
import com.fenranor.mobile.ui.view.MessageGroupHeaderView;
import com.fenranor.mobile.ui.view.MessageLoadMessagesView;
import com.fenranor.mobile.ui.view.MessageView;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ChatAdapter extends UltimateViewAdapter<RecyclerView.ViewHolder> {
    public static final String TAG = ChatAdapter.class.getSimpleName();
    /**
     * The footer row is counted on top of whatever the base adapter reports; see getItemCount.
     */
    private static final int FOOTER_COUNT = 1;

    //VIEW TYPES
    private static final int CONTENT_OFFSET_VIEW_TYPE = 999;
    /**
     * Message view types are the message type value plus 999, so a type value must stay below 2000
     * to avoid reaching the footer type 2999.
     */
    private static final int FOOTER_VIEW_TYPE = CONTENT_OFFSET_VIEW_TYPE + 2000;

    final Context context;
    View.OnClickListener keyboardListener;
    MessageView.MessageViewListener listener;
    List<ChatMessage> messages;

    private int footerHeight;
    private Calendar mCalendar;
    /**
     * Decides whether the header row is shown and clickable; it is passed to
     * HeaderViewHolder.setAvailable each time the header is bound.
     */
    private boolean hasUnfetchedMessages;

    private ChatConversation chatConversation;

    public ChatAdapter(Context context, MessageView.MessageViewListener listener) {
        this.context = context;
        this.listener = listener;

        // One Calendar is kept and reused by generateHeaderId instead of creating one per call.
        mCalendar = Calendar.getInstance();
        chatConversation = ChatConversation.getInstance();
        messages = new ArrayList<>();

        //Header
        this.setCustomHeaderView(new MessageLoadMessagesView(context));
    }


    public void setMessages(List<ChatMessage> messages, boolean hasUnfetchedMessages) {
        Log.d(TAG, "Loaded new messages(" + messages.size() + "). Has unfetched: " + hasUnfetchedMessages);
        // Copies the caller's list so that later changes to it don't alter the adapter's rows
        // without a notify.
        this.messages = new ArrayList<>(messages);
        this.hasUnfetchedMessages = hasUnfetchedMessages;
        notifyDataSetChanged();
    }

    public void addMessage(int position, ChatMessage message) {
        Log.d(TAG, "Message added at the end of the list Size: " + getAdapterItemCount());
        // Clamps an out-of-range index to the end, e.g. position 12 on a 10-message list inserts
        // at index 10; the position here is a list index, not an adapter position.
        position = position > messages.size() ? messages.size() : position;
        insert(messages, message, position);
        hasUnfetchedMessages = chatConversation.hasUnfetchedMessages();
    }

    public void loadMoreMessages(int itemCount) {
        Log.d(TAG, "Added previous messages(" + itemCount + ")");
        // Replaces the whole list from the conversation, then announces only the prepended block
        // of itemCount rows starting at position 1, just below the header; this matches only if
        // the conversation added exactly itemCount messages at the front.
        syncMessageList();
        notifyItemRangeInserted(1, itemCount);
    }

    public void updateMessage(ChatMessage message) {
        // Finds the stored instance through ChatMessage.equals and updates it in place rather than
        // swapping objects.
        int position = messages.indexOf(message);
        Log.d(TAG, "Message updated at index " + position);
        if (position != -1) {
            messages.get(position).replaceBy(message);
            notifyItemChanged(position + 1);
        }
    }

    public void removeMessage(int position, ChatMessage message) {
        Log.d(TAG, "Message removed at index " + position);
        messages.remove(position);
        // The +1 skips the header row at position 0.
        notifyItemRemoved(position + 1);
    }

    private void syncMessageList() {
        messages.clear();
        messages.addAll(chatConversation.getMessages());
        hasUnfetchedMessages = chatConversation.hasUnfetchedMessages();
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, so a row's id changes whenever rows are inserted or removed above it.
        return i;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types from the content offset upward belong to this adapter; any other type, such
        // as the custom header's, is handled by the base adapter.
        if (viewType == FOOTER_VIEW_TYPE) {
            return new FooterViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_chat_view, parent, false));
        } else if (viewType >= CONTENT_OFFSET_VIEW_TYPE && viewType < FOOTER_VIEW_TYPE) {
            return new MessageViewHolder(this, MessageViewFactory.getMessageView(context, viewType - CONTENT_OFFSET_VIEW_TYPE));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        if (view instanceof MessageLoadMessagesView) {
            return new HeaderViewHolder(this, view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder recyclerViewHolder, int position) {
        if (recyclerViewHolder instanceof MessageViewHolder) {
            ((MessageViewHolder) recyclerViewHolder).bind(getMessageAt(position));
        } else if (recyclerViewHolder instanceof FooterViewHolder) {
            ((FooterViewHolder) recyclerViewHolder).expand(footerHeight);
        } else if (recyclerViewHolder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) recyclerViewHolder).setAvailable(hasUnfetchedMessages);
        }
    }


    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount() + FOOTER_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        int customViewType = super.getItemViewType(position);
        // A zero from the base class marks an ordinary row; non-zero values are the base adapter's
        // own header types and are returned unchanged.
        if (customViewType == 0) {
            // The footer is checked before getMessageAt, which would otherwise read past the end
            // of the list.
            if (position == getItemCount() - 1) {
                return FOOTER_VIEW_TYPE;
            }

            ChatMessage msg = getMessageAt(position);
            return msg.type.getValue() + CONTENT_OFFSET_VIEW_TYPE;
        }
        return customViewType;
    }

    final ChatMessage getMessageAt(int position) {
        // Adapter position 1 reads index 0; position 0, the header, would ask for index -1 and
        // throw.
        return messages.get(position - 1);
    }

    @Override
    public int getAdapterItemCount() {
        return (messages == null) ? 0 : messages.size();
    }

    /* Methods for StickyHeader implementation */
    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new DateHeaderViewHolder(this, new MessageGroupHeaderView(context));
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder recyclerViewHolder, int position) {
        ((DateHeaderViewHolder) recyclerViewHolder).bind(position);
    }

    @Override
    public long generateHeaderId(int i) {
        long result;
        // The header and footer get -1 so they never share a date group with a message.
        if (i == 0 || i == getFooterIndex()) {
            result = -1;
        } else {
            Date ts = getMessageAt(i).timestamp;
            // A message without a timestamp is grouped with the current day.
            if (ts == null) {
                ts = new Date();
            }
            mCalendar.setTime(ts);
            // Yields one id per calendar day as year*8784 + day*24, e.g. day 45 of year Y gives
            // Y*8784 + 1080; day*24 is at most 8784, so day 1 of year Y+1 (Y*8784 + 8808) still
            // lies above every day of year Y and no two days share an id.
            result = mCalendar.get(Calendar.YEAR) * 366 * 24 + mCalendar.get(Calendar.DAY_OF_YEAR) * 24;
        }
        return result;
    }

    public void setKeyboardListener(View.OnClickListener keyboardListener) {
        this.keyboardListener = keyboardListener;
    }

    public void clearMessages() {
        Log.d(TAG, "Messages Cleared");
        hasUnfetchedMessages = false;
        // Rebinds the header so it hides, then removes the message rows that follow it.
        notifyItemChanged(0);
        if (messages != null) {
            int itemCount = messages.size();
            messages.clear();
            notifyItemRangeRemoved(1, itemCount);
        }
    }

    public void expandFooter(int height) {
        footerHeight = height;
        // Rebinding the footer makes onBindViewHolder pass footerHeight to
        // FooterViewHolder.expand.
        notifyItemChanged(getFooterIndex());
    }

    public int getFooterIndex() {
        return getItemCount() - 1;
    }
}
