/*
 * Carries the fields sent to create a case: a session key, the member's name, number, club and
 * contact data, the mall, and the case type, title, description and origin.
 */
package com.zendavel.mallsapp.android.api.models.malls;

import java.io.Serializable;

public class CaseRequestCreate implements Serializable {

    public String sessionKey;

    public String customerName;
    public String memberNo;
    public String memberClub;
    public String phoneNo;
    public String email;

    public String mall;

    public String caseType;
    public String caseTitle;
    public String description;

    public String origin;
}
