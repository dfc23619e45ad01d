/* Stand-in for Realm Java's io.realm.RealmQuery: filters, sorts and limits the rows of one in-memory table. */
package io.realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmObject> {
    private final Realm.Store store;
    private final Class<E> clazz;
    private final List<Predicate<E>> filters = new ArrayList<>();
    private String sortField;
    private long limit = -1;

    RealmQuery(Realm.Store store, Class<E> clazz) {
        this.store = store;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String field, Object value) {
        filters.add(row -> same(Realm.get(row, field), value));
        return this;
    }

    public RealmQuery<E> in(String field, Object[] values) {
        filters.add(row -> {
            Object v = Realm.get(row, field);
            return Arrays.stream(values).anyMatch(x -> same(v, x));
        });
        return this;
    }

    /** Ascending, nulls first. */
    public RealmQuery<E> sort(String field) {
        sortField = field;
        return this;
    }

    public RealmQuery<E> limit(long limit) {
        // Any value is accepted: negative means no limit, 0 an empty result; Realm's own limit
        // throws IllegalArgumentException below 1.
        this.limit = limit;
        return this;
    }

    @SuppressWarnings("unchecked")
    public RealmResults<E> findAll() {
        List<E> rows = new ArrayList<>();
        for (RealmObject row : store.tables().get(clazz)) {
            E e = (E) row;
            if (filters.stream().allMatch(f -> f.test(e))) rows.add(e);
        }
        if (sortField != null) {
            rows.sort(Comparator.comparing(r -> (Comparable<Object>) Realm.get(r, sortField),
                    Comparator.nullsFirst(Comparator.naturalOrder())));
        }
        if (limit >= 0 && rows.size() > limit) rows = new ArrayList<>(rows.subList(0, (int) limit));
        // A fixed snapshot, unlike Realm, whose results update live as the data changes.
        return new RealmResults<>(store, clazz, rows);
    }

    public E findFirst() {
        RealmResults<E> rows = findAll();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public long count() {
        return findAll().size();
    }

    private static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        return Objects.equals(a, b);
    }
}
