/*
 * Realm object with public fields, keyed by a string id as primary key.
 */
package com.galvetro.sdk.data.db.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class NodeInPath extends RealmObject {
    @PrimaryKey
    public String id;
    public String section;
    public Integer part;
    public double latitude;
    public double longitude;
}
