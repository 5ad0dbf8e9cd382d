/*
 * Searches conversations by name for the adapter and hands the matches back through
 * setFilteredConversations. Android's Filter runs performFiltering off the main thread and
 * publishResults on it, so the adapter's list is only changed on the main thread.
 */
package com.fenranor.mobile.ui.adapter;

import android.widget.Filter;

import com.fenranor.mobile.conversation.LayerConversation;

import java.util.ArrayList;
import java.util.List;

public class ConversationFilter extends Filter {

    private final ConversationAdapter adapter;
    private final List<LayerConversation> originalConversations;

    public ConversationFilter(ConversationAdapter adapter, List<LayerConversation> originalConversations){
        this.adapter = adapter;
        this.originalConversations = originalConversations;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        // A new list is built on every run. The adapter copies its contents in
        // setFilteredConversations.
        final List<LayerConversation> filteredConversations = new ArrayList<>();
        final FilterResults filterResults = new FilterResults();

        // The emptiness test comes before trimming, so a constraint of only spaces trims to an
        // empty pattern, which every name contains.
        if(constraint.length() == 0){
            filteredConversations.addAll(originalConversations);
        }
        else{
            // Example: "  Ann " becomes "ann" and matches a conversation named "Joanna".
            final String filterPattern = constraint.toString().toLowerCase().trim();

            for(final LayerConversation conversation : originalConversations){
                if(conversation.getConversationName().toLowerCase().contains(filterPattern)){
                    filteredConversations.add(conversation);
                }
            }
        }

        filterResults.values = filteredConversations;
        filterResults.count = filteredConversations.size();

        return filterResults;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // Publishing always moves the adapter into its FILTER state, even for an empty constraint,
        // where the result holds every conversation.
        adapter.setFilteredConversations((ArrayList<LayerConversation>) results.values);
    }
}
