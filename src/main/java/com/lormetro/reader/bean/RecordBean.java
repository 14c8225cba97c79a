/*
 * One class serves three record lists; any field an answer lacks stays null, false or 0.
 */
package com.lormetro.reader.bean;

/**
 * A row of the recharge, coin or withdrawal records.
 */
public class RecordBean {

    /**
     * rechangeTitle and title are separate fields, and nothing here falls back from one to the
     * other.
     */
    private String rechangeTitle;
    private String time;
    /**
     * amount is text while gold_coins_num is an int, so the two cannot be combined without
     * parsing.
     */
    private String amount;
    private String title;
    /**
     * income defaults to false when the key is missing.
     */
    private boolean income;
    private int gold_coins_num;
    /**
     * time and timeline are both text, and nothing here parses either.
     */
    private String timeline;

    public String getRechangeTitle() {
        return rechangeTitle;
    }

    public void setRechangeTitle(String rechangeTitle) {
        this.rechangeTitle = rechangeTitle;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isIncome() {
        return income;
    }

    public void setIncome(boolean income) {
        this.income = income;
    }

    public int getGold_coins_num() {
        return gold_coins_num;
    }

    public void setGold_coins_num(int gold_coins_num) {
        this.gold_coins_num = gold_coins_num;
    }

    public String getTimeline() {
        return timeline;
    }

    public void setTimeline(String timeline) {
        this.timeline = timeline;
    }
}
