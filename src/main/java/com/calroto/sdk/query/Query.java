package com.calroto.sdk.query;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** Selects conversations or messages: a predicate, a sort order, then offset and limit. */
public class Query<T extends Queryable> {

    public enum ResultType {
        /** The matching objects. */
        OBJECTS,
        /** Their id Uris. */
        IDENTIFIERS,
        /** One Long: how many match. */
        COUNT
    }

    private final Class<T> queryClass;
    private final Predicate predicate;
    private final SortDescriptor sortDescriptor;
    private final int limit;
    private final int offset;

    Query(Builder<T> builder) {
        queryClass = builder.queryClass;
        predicate = builder.predicate;
        sortDescriptor = builder.sortDescriptor;
        limit = builder.limit;
        offset = builder.offset;
    }

    public static <T extends Queryable> Builder<T> builder(Class<T> queryClass) {
        return new Builder<T>(queryClass);
    }

    public Class<T> getQueryClass() {
        return queryClass;
    }

    /**
     * Runs the query over the candidates as seen by userId (IS_UNREAD is per user). Candidates
     * not of the query class are skipped.
     */
    public List<T> apply(Collection<? extends Queryable> candidates, final String userId) {
        List<T> result = new ArrayList<T>();
        for (Queryable q : candidates) {
            if (queryClass.isInstance(q) && (predicate == null || predicate.matches(q, userId))) {
                result.add(queryClass.cast(q));
            }
        }
        if (sortDescriptor != null) {
            Collections.sort(result, new Comparator<T>() {
                @Override
                public int compare(T a, T b) {
                    return sortDescriptor.compare(a, b, userId);
                }
            });
        }
        int from = Math.min(offset, result.size());
        int to = limit > 0 ? Math.min(result.size(), from + limit) : result.size();
        return new ArrayList<T>(result.subList(from, to));
    }

    public static class Builder<T extends Queryable> {
        final Class<T> queryClass;
        Predicate predicate;
        SortDescriptor sortDescriptor;
        int limit;
        int offset;

        Builder(Class<T> queryClass) {
            this.queryClass = queryClass;
        }

        /** Takes a Predicate or a CompoundPredicate. */
        public Builder<T> predicate(Predicate predicate) {
            this.predicate = predicate;
            return this;
        }

        public Builder<T> sortDescriptor(SortDescriptor sortDescriptor) {
            this.sortDescriptor = sortDescriptor;
            return this;
        }

        public Builder<T> limit(int limit) {
            this.limit = limit;
            return this;
        }

        public Builder<T> offset(int offset) {
            this.offset = offset;
            return this;
        }

        public Query<T> build() {
            return new Query<T>(this);
        }
    }
}
