/*
 * Mall login response holding a default session plus an optional list of per-club sessions, from
 * which getSelectedSessionByIndex builds a plain UserResponseLogin.
 */
package com.zendavel.mallsapp.android.api.models.user;

import com.zendavel.mallsapp.android.api.models.BaseData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserResponseLoginByMall extends BaseData implements Serializable {

    public String memberClub;
    public String memberNo;
    public String sessionKey;

    public List<SessionKeyBundle> sessionKeyList = new ArrayList<>();

    public UserResponseLoginByMall() {}

    // Falls back to the top-level session when the list has no entry at the index
    public UserResponseLogin getSelectedSessionByIndex(int index) {
        // Copies the top-level session first, then overrides all three fields from the list entry
        // when index is below the list size. With two entries, index 1 uses the second entry and
        // index 2 keeps the top-level values. A negative index passes the size check and makes get
        // throw. Each call returns a new object.
        UserResponseLogin data = new UserResponseLogin();
        data.memberNo = this.memberNo;
        data.memberClub = this.memberClub;
        data.sessionKey = this.sessionKey;

        if (sessionKeyList != null && sessionKeyList.size() > 0) {
            if (sessionKeyList.size() > index) {
                data.memberClub = sessionKeyList.get(index).memberClub;
                data.sessionKey = sessionKeyList.get(index).sessionKey;
                data.memberNo = sessionKeyList.get(index).memberNo;
            }
        }
        return data;
    }

    public static class SessionKeyBundle {

        public String memberClub;
        public String memberNo;
        public String sessionKey;

    }
}
