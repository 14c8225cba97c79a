/*
 * Holds sign-in data: a day count kept as a string and two lists of strings, one of days and one
 * of reward rules. Each field has a plain getter and setter with no checks.
 */
package com.lormetro.reader.bean;

import java.util.List;

public class SignInfoBean {

    private String signin_days;
    private List<String> days;
    private List<String> reward_rule;

    public String getSignin_days() {
        return signin_days;
    }

    public void setSignin_days(String signin_days) {
        this.signin_days = signin_days;
    }

    public List<String> getDays() {
        return days;
    }

    public void setDays(List<String> days) {
        this.days = days;
    }

    public List<String> getReward_rule() {
        return reward_rule;
    }

    public void setReward_rule(List<String> reward_rule) {
        this.reward_rule = reward_rule;
    }

    @Override
    public String toString() {
        // Null fields print as null through string concatenation, and each list prints with its
        // own toString.
        return "SignInfoBean{" +
                "signin_days='" + signin_days + '\'' +
                ", days=" + days +
                ", reward_rule=" + reward_rule +
                '}';
    }
}
