/*
 * Stand-in for Realm Java's io.realm.RealmObject (Realm's core is native, Android-only): base class of the model
 * classes. An object read from an in-memory Realm knows its store, so that deleteFromRealm removes its row.
 */
package io.realm;

public abstract class RealmObject {
    transient Realm.Store realm$store;

    /** Removes this row; only inside a write transaction of the thread that read it. */
    public final void deleteFromRealm() {
        if (realm$store == null) throw new IllegalStateException("Object is not managed by Realm");
        realm$store.tablesForWrite().get(getClass()).removeIf(row -> row == this);
    }
}
