/*
 * Empty class in the member fragments package, declaring no members.
 */
package com.zendavel.mallsapp.android.fragments.member;

public class MemberShipSelectionFragment {
}
