package com.calroto.sdk.query;

/** Joins predicates; AND holds when every one of them holds. */
public class CompoundPredicate extends Predicate {

    public enum Type {
        AND
    }

    private final Predicate[] predicates;

    public CompoundPredicate(Type type, Predicate... predicates) {
        super((Enum<?>) null, null, null);
        this.predicates = predicates;
    }

    @Override
    boolean matches(Queryable object, String userId) {
        for (Predicate p : predicates) {
            if (!p.matches(object, userId)) {
                return false;
            }
        }
        return true;
    }
}
