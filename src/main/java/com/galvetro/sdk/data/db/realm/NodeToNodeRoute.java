package com.galvetro.sdk.data.db.realm;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A walking route between two nodes of the same section part, keyed "fromId|toId". lnglats holds the
 * points flat, longitude first: lng0, lat0, lng1, lat1, ...
 */
public class NodeToNodeRoute extends RealmObject {
    @PrimaryKey
    public String nodeToNode;
    public RealmList<Double> lnglats;
}
