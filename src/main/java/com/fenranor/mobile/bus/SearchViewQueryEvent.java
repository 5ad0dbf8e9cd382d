package com.fenranor.mobile.bus;

public class SearchViewQueryEvent {
    private final String query;

    public SearchViewQueryEvent(String query) {
        this.query = query;
    }

    public String getQuery() {
        return query;
    }
}
