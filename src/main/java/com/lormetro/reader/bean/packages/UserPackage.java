/*
 * Wraps one UserInfoBean as profile behind a plain getter and setter with no checks.
 */
package com.lormetro.reader.bean.packages;

import com.lormetro.reader.bean.UserInfoBean;

public class UserPackage {

    private UserInfoBean profile;

    public UserInfoBean getProfile() {
        return profile;
    }

    public void setProfile(UserInfoBean profile) {
        this.profile = profile;
    }

}
