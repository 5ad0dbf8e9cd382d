/*
 * Loader that produces conversation participants from a ParticipantDataSource, leaving out those
 * named in the exclusion set given at construction. buildList, overridden from
 * AbstractListDataLoader, runs that query.
 */
package com.fenranor.mobile.loader;

import android.content.Context;

import com.fenranor.mobile.core.contact.model.ConversationContact;
import com.fenranor.mobile.core.database.dataSource.ParticipantDataSource;

import java.util.List;
import java.util.Set;

public class ParticipantListLoader extends AbstractListDataLoader<List<ConversationContact>> {

    private ParticipantDataSource dataSource;
    /**
     * The caller's set is kept by reference, not copied, so changes made to it before buildList
     * runs change the result.
     */
    private Set<String> exclusions;

    public ParticipantListLoader(Context context, Set<String> exclusions) {
        super(context);
        this.exclusions = exclusions;
        dataSource = new ParticipantDataSource(getContext());
    }

    @Override
    protected List<ConversationContact> buildList() {
        return dataSource.readWithExclusions(exclusions);
    }
}
