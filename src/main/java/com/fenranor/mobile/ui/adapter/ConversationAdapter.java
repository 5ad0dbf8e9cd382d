/*
 * Feeds conversations into a RecyclerView with an optional loading footer and no header. In the
 * ALL state, rows come from the conversation provider's shared list. In the FILTER state, they
 * come from a private copy of search results; setFilteredConversations enters that state and
 * clearFilter leaves it. Content count and getItem switch on the same state, so they read the same
 * list. A subset hides non-matching rows by giving them an empty view instead of removing them, so
 * positions keep matching list indexes. Selection is tracked both in a list here and as a flag on
 * each conversation.
 */
package com.fenranor.mobile.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.fenranor.mobile.R;
import com.fenranor.mobile.conversation.ConversationProvider;
import com.fenranor.mobile.conversation.LayerConversation;
import com.fenranor.mobile.core.contact.model.ContactType;
import com.fenranor.mobile.ui.fragment.ConversationsFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class ConversationAdapter extends BaseHeaderFooterRecyclerViewAdapter
                          implements Filterable{

    // adapter states
    private static final int NONE = 0;
    public static final int ALL = 1;
    public static final int FILTER = 2;

    private static final int VIEW_TYPE_HIDE = 0;
    private static final int VIEW_TYPE_SHOW = 1;

    final Context context;

    /**
     * Drives getFooterItemCount: true adds one loading row after the content.
     */
    private boolean hasFooter = false;
    private int adapterState = ALL;
    private final ConversationsFragment.Subset subset;
    /**
     * Sole input to equals and hashCode.
     */
    private final String adapterID;
    private ConversationFilter filter;
    /**
     * Owned copy of the last search result, cleared and refilled in place and never reassigned.
     */
    private List<LayerConversation> filteredConversations;
    /**
     * Holds the same conversation objects as the source list, each also carrying its own selected
     * flag.
     */
    private List<LayerConversation> selectedConversations;

    public ConversationAdapter(String adapterID, Context context, ConversationsFragment.Subset subset) {
        this.context = context;
        this.subset = subset;
        this.adapterID = adapterID;

        filteredConversations = new ArrayList<>();
        selectedConversations = new ArrayList<>();
        // The filter keeps the provider list it receives now and searches that same list on every
        // run.
        filter = new ConversationFilter(this, ConversationProvider.getsInstance()
                                                                 .getConversations());
    }

    public void setFilteredConversations(List<LayerConversation> filtered){
        // The state is switched before the notify so the redraw reads the new list; the incoming
        // list is copied, so later changes to it do not reach the adapter.
        adapterState = FILTER;
        filteredConversations.clear();
        filteredConversations.addAll(filtered);
        notifyDataSetChanged();
    }

    public void clearFilter(){
        adapterState = ALL;
        filteredConversations.clear();
        notifyDataSetChanged();
    }

    public int getAdapterState(){
        return adapterState;
    }

    @Override
    protected int getContentItemViewType(int position) {
        // Example with subset GROUPS_ONLY: a conversation of type group gets VIEW_TYPE_SHOW, and
        // one of type conversation gets VIEW_TYPE_HIDE.
        if(subset != ConversationsFragment.Subset.ALL){
            return getItem(position).getConversationType().equals(subset == ConversationsFragment.Subset.GROUPS_ONLY
                    ?
                    ContactType.group
                    :
                    ContactType.conversation) ?
                    VIEW_TYPE_SHOW
                    :
                    VIEW_TYPE_HIDE;
        }
        else{
            return VIEW_TYPE_SHOW;
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        // Hidden rows still get a holder of their own, so the row count stays equal to the list
        // size.
        if(viewType == VIEW_TYPE_SHOW){
            View view = LayoutInflater.from(parent.getContext())
                                      .inflate(R.layout.conversation_item, parent, false);

            return new ConversationAdapter$ContentViewHolder(this, view);
        }
        else{
            View view = LayoutInflater.from(parent.getContext())
                                      .inflate(R.layout.conversation_item_empty, parent, false);
            return new ConversationAdapter$EmptyViewHolder(this, view);
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
        // getHeaderItemCount returns 0, so there are no header rows for this to serve.
        return null;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateFooterItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                                  .inflate(R.layout.conversation_item_load, parent, false);
        return new ConversationAdapter$LoadingViewHolder(this, view);
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder vh, int position) {
        // Empty holders for hidden rows are skipped, as they show nothing.
        if(vh instanceof ConversationAdapter$ContentViewHolder) {
            LayerConversation conversation = getItem(position);
            ((ConversationAdapter$ContentViewHolder) vh).bind(context, conversation);
        }
    }

    @Override
    protected void onBindHeaderItemViewHolder(RecyclerView.ViewHolder vh, int position) {
        return;
    }

    @Override
    protected void onBindFooterItemViewHolder(RecyclerView.ViewHolder vh, int position) {
        if(vh instanceof ConversationAdapter$LoadingViewHolder){
            ((ConversationAdapter$LoadingViewHolder)vh).bind();
        }
    }

    @Override
    protected int getHeaderItemCount() {
        return 0;
    }

    @Override
    protected int getFooterItemCount() {
        return hasFooter ? 1 : 0;
    }

    @Override
    protected int getContentItemCount() {
        // Must agree with getItem: both switch on the same state, so a position counted here
        // indexes the same list there.
        switch (adapterState){
            case ALL:
                return ConversationProvider.getsInstance().getConversations().size();
            case FILTER:
                return filteredConversations.size();
            case NONE:
                return 0;
            default:
                return 0;
        }
    }

    /**
     * Counts the subset's rows in the list now shown; example: three groups and two conversations
     * with subset GROUPS_ONLY give 3.
     */
    public int getSubsetItemCount(){
        List<LayerConversation> conversations = adapterState == FILTER ? filteredConversations
                : ConversationProvider.getsInstance().getConversations();
        int count = 0;
        if(subset == ConversationsFragment.Subset.ALL){
            // A search shows only its matches, so an empty result shows the search caption.
            return adapterState == FILTER ? filteredConversations.size() : conversations.size();
        }

        for(int i=0; i<conversations.size(); i++){
            if(subset == ConversationsFragment.Subset.GROUPS_ONLY
                    ?
                    conversations.get(i).getConversationType() == ContactType.group
                    :
                    conversations.get(i).getConversationType() == ContactType.conversation){
                count++;
            }
        }

        return count;
    }

    /**
     * Sums unread messages over the provider's full list and ignores any search. Example: subset
     * ALL with counts 2, 0 and 5 gives 7.
     */
    public int getSubsetUnreadCount(){
        List<LayerConversation> conversations = ConversationProvider.getsInstance()
                                                                    .getConversations();
        int count = 0;
        for(int i=0; i<conversations.size(); i++){
            if(subset == ConversationsFragment.Subset.ALL || (subset == ConversationsFragment.Subset.GROUPS_ONLY
                ?
               conversations.get(i).getConversationType() == ContactType.group
                :
               conversations.get(i).getConversationType() == ContactType.conversation)){
                count += conversations.get(i).getUnreadMessageCount();
            }
        }

        return count;
    }

    /**
     * In ALL this asks the provider for its total count rather than the loaded list's size, so it
     * can differ from getContentItemCount; in FILTER both give the search result size.
     */
    public int getTotalItemCount(){
        switch (adapterState){
            case ALL:
                return ConversationProvider.getsInstance().getTotalConversationCount();
            case FILTER:
            default:
                return filteredConversations.size();
        }
    }

    /**
     * Keeps the selected list, the conversation's flag and the row view in step. The flag is what
     * bind later reads. Returns the toggled conversation whichever way it went.
     */
    public LayerConversation toggleSelectionOnItem(View v, int pos){
        LayerConversation selected = getItem(pos);
        if(selectedConversations.contains(selected)){
            selectedConversations.remove(selected);
            selected.setSelected(false);
            v.setSelected(false);
        }
        else{
            selectedConversations.add(selected);
            selected.setSelected(true);
            v.setSelected(true);
        }

        return selected;
    }

    public void clearItemsOnSelectedList(){
        if(selectedConversations.size() == 0){
            // do not notify dataset if there is nothing to clear
            return;
        }

        Iterator<LayerConversation> iterator = selectedConversations.iterator();
        while(iterator.hasNext()){
            LayerConversation next = iterator.next();
            // Flags are reset before the list is cleared, because after the notify the flag alone
            // decides what each row shows.
            next.setSelected(false);
        }

        selectedConversations.clear();
        notifyDataSetChanged();
    }

    public abstract void onParsedEnoughConversation();

    public int getSelectedConversationsCount(){
        return selectedConversations.size();
    }

    public List<LayerConversation> getSelectedConversations(){
        // Returns the live list, not a copy, so callers that change it change the adapter's
        // selection.
        return selectedConversations;
    }

    /**
     * Returns null instead of throwing when the position is outside the current list, for example
     * position 5 of a four-item search result.
     */
    public LayerConversation getItem(int position) {
        LayerConversation conversation;
        try {
            switch (adapterState) {
                case ALL:
                    conversation = ConversationProvider.getsInstance().getConversations().get(position);
                    break;
                case FILTER:
                default:
                    conversation = filteredConversations.get(position);
                    break;
            }
        } catch (IndexOutOfBoundsException e){
            conversation = null;
        }

        return conversation;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    public void hideFooter() {
        if(hasFooter){
            hasFooter = false;
        }
    }

    public void showFooter() {
        if(!hasFooter){
            hasFooter = true;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ConversationAdapter adapter1 = (ConversationAdapter) o;

        // Two adapters with the same ID are equal even when their subsets differ.
        return adapterID.equals(adapter1.adapterID);
    }

    @Override
    public int hashCode() {
        return adapterID.hashCode();
    }
}
