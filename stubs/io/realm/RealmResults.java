/* Stand-in for Realm Java's io.realm.RealmResults: the rows a RealmQuery found, in the in-memory store. */
package io.realm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class RealmResults<E extends RealmObject> extends ArrayList<E> {
    private final Realm.Store store;
    private final Class<E> clazz;

    RealmResults(Realm.Store store, Class<E> clazz, Collection<E> rows) {
        super(rows);
        this.store = store;
        this.clazz = clazz;
    }

    /** Removes these rows; only inside a write transaction. */
    public boolean deleteAllFromRealm() {
        List<RealmObject> table = store.tablesForWrite().get(clazz);
        boolean changed = false;
        for (E row : this) changed |= table.removeIf(r -> r == row);
        clear();
        return changed;
    }
}
