/*
 * Loader that produces agenda contacts by asking an AgendaContactDataSource for the rows matching
 * the filter given at construction. The data source is built once per loader, and buildList,
 * overridden from AbstractListDataLoader, runs that query.
 */
package com.fenranor.mobile.loader;

import android.content.Context;

import com.fenranor.mobile.core.contact.model.AgendaContact;
import com.fenranor.mobile.core.database.dataSource.AgendaContactDataSource;

import java.util.List;

public final class AgendaContactsLoader extends AbstractListDataLoader<List<AgendaContact>>{

    private final AgendaContactDataSource dataSource;
    /**
     * The filter is private with no setter, so a different filter needs a new loader.
     */
    private String filter;

    public AgendaContactsLoader(Context context, String filter) {
        super(context);
        dataSource = new AgendaContactDataSource(context);
        this.filter = filter;
    }

    @Override
    protected List<AgendaContact> buildList() {
        return  this.dataSource.readWithFilter(filter);
    }
}
