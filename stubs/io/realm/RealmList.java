/* Stand-in for Realm Java's io.realm.RealmList: a plain list field of a model class (Realm's core is native). */
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
    public RealmList() {
    }
}
