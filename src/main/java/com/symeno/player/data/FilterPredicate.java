/*
 * Filters collections by id in one of two modes chosen by type. With 0, it compares PlaylistSource
 * ids with a String, as removeSource does. With any other value, it compares WatchedItem ids.
 */
package com.symeno.player.data;

import com.symeno.player.core.model.PlaylistSource;

import java.util.function.Predicate;

/** 0: lista con el id dado; otro: ítem con el mismo id que el dado. */
public final class FilterPredicate implements Predicate {
    public final int type;
    public final Object value;

    public FilterPredicate(int type, Object value) {
        this.type = type;
        this.value = value;
    }

    @Override
    public final boolean test(Object obj) {
        switch (type) {
            case 0:
                // With type 0, value must be a String and obj a PlaylistSource; otherwise the
                // casts throw ClassCastException.
                return ((PlaylistSource) obj).id.equals((String) value);
            default:
                // Only ids are compared, so two WatchedItem objects with different other fields
                // still match.
                return ((WatchedItem) obj).id.equals(((WatchedItem) value).id);
        }
    }

    @Override
    public final Predicate and(Predicate predicate) {
        // and, or and negate delegate to the library's default combinators, which call this test
        // method.
        return Predicate.super.and(predicate);
    }

    @Override
    public final Predicate negate() {
        switch (type) {
            case 0:
                return Predicate.super.negate();
            default:
                return Predicate.super.negate();
        }
    }

    @Override
    public final Predicate or(Predicate predicate) {
        return Predicate.super.or(predicate);
    }
}
