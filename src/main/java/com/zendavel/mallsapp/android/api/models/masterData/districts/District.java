/*
 * Holds a district with a default name and a second-language name, nameTC. getName chooses between
 * them based on the member language preference.
 */
package com.zendavel.mallsapp.android.api.models.masterData.districts;

import android.content.Context;

import com.zendavel.mallsapp.android.api.models.BaseData;
import com.zendavel.mallsapp.android.util.PreferenceUtil;

import java.io.Serializable;

public class District extends BaseData implements Serializable {
    
    public String districtId;
    
    public String area;

    public String name;
    public String nameTC;

    /**
     * Language "1" returns name. Languages "2" and "3" return nameTC when it is non-null and
     * non-empty, and otherwise fall back to name, as any other language code does.
     */
    public String getName(Context mContext) {

        if (PreferenceUtil.getMemberLanguage(mContext).equals("1")) return  name;

        else if(PreferenceUtil.getMemberLanguage(mContext).equals("2") || PreferenceUtil.getMemberLanguage(mContext).equals("3")){

            if(nameTC != null && !nameTC.isEmpty()){
                return  nameTC;
            }
        }

        // default
        return  name;
    }
}
