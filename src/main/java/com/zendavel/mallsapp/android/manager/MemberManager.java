/*
 * Keeps the member's identity and login state in PreferenceUtil through a lazily created
 * singleton: member ID, session key, logged-in flag and a list of session key bundles. Methods
 * that take a Context use the one passed in, while isMemberLoggedIn, saveMemberInfo, the bundle
 * list methods and signOut use the context stored by init. init must therefore run before any of
 * those.
 */
package com.zendavel.mallsapp.android.manager;

import android.content.Context;

import com.zendavel.mallsapp.android.api.models.user.UserResponseLoginByMall;
import com.zendavel.mallsapp.android.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class MemberManager {
    private static MemberManager instance;
    /**
     * Set only by init and null until then.
     */
    private static Context appContext;

    public static void init(Context context) {
        appContext = context;
    }

    /**
     * Creates the single instance on the first call and returns that same object afterwards.
     */
    public static MemberManager getInstance() {
        if(instance == null){
            instance = new MemberManager();
        }
        return instance;
    }

    public String getMemberID(Context context){
        return PreferenceUtil.getMemberID(context);
    }
    public String getSessionKey(Context context){
        return PreferenceUtil.getMemberSessionKey(context);
    }

    public Boolean isMemberLoggedIn(){
        return PreferenceUtil.isMemberLoggedIn(appContext);
    }

    public void saveMemberInfo(String userID, String sessionKey, boolean isLoggedIn){
        setMemberID(appContext, userID);
        setSessionKey(appContext, sessionKey);
        setIsLoggedIn(appContext, isLoggedIn);
    }

    public void setMemberID(Context context, String id){
        PreferenceUtil.setMemberID(context, id);
    }

    public void setSessionKey(Context context, String sessionKey){
        PreferenceUtil.setMemberSessionKey(context, sessionKey);
    }

    public List<UserResponseLoginByMall.SessionKeyBundle> getSessionKeyList(){
        return PreferenceUtil.getMemberSessionKeyList(appContext);
    }

    /**
     * Returns a fallback instead of null. An in-range index gives that bundle, an out-of-range
     * index gives the first bundle, and a null or empty list gives a new empty SessionKeyBundle.
     * For example, with two stored bundles, index 1 gives the second one, while index 5 or -1
     * gives the first.
     */
    public UserResponseLoginByMall.SessionKeyBundle getSessionKeyBundleByIndex(int index){
        List<UserResponseLoginByMall.SessionKeyBundle> bundles = PreferenceUtil.getMemberSessionKeyList(appContext);
        if(bundles != null){
            if(bundles.size() > index && index >= 0){
                return bundles.get(index);
            }else if(bundles.size() > 0){
                return bundles.get(0);
            }
        }
        return new UserResponseLoginByMall.SessionKeyBundle();
    }

    public void setSessionKeyList(List<UserResponseLoginByMall.SessionKeyBundle> bundles){
        PreferenceUtil.setMemberSessionKeyList(appContext, bundles);
    }

    public void setIsLoggedIn(Context context, boolean isLoggedIn){
        PreferenceUtil.setMemberLoggedIn(context, isLoggedIn);
    }

    /**
     * Resets ID and session key to empty strings, marks the member logged out and stores an empty
     * bundle list, all through the context from init.
     */
    public void signOut(Context context) {
        saveMemberInfo("","", false);
        getInstance().setSessionKeyList(new ArrayList<>());
    }
}
