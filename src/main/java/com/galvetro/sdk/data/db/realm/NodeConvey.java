/*
 * Realm object of four public string fields, with no primary key.
 */
package com.galvetro.sdk.data.db.realm;

import io.realm.RealmObject;

public class NodeConvey extends RealmObject {
    public String inNode;
    public String node;
    public String outNode;
    public String sectionPart;
}
