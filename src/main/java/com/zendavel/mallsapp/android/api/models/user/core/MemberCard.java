/*
 * Holds one member card's details as public String fields: identifiers, the holder's name, status,
 * and issue and expiry dates.
 */
package com.zendavel.mallsapp.android.api.models.user.core;

public class MemberCard {
    public String memberNo;
    public String cardNo;

    public String firstName;
    public String lastName;

    public String cardSequence;
    public String status;
    public String issueDate;
    public String expiryDate;
    public String signOffFileName;
}
