/*
 * Audience play modes, each with a numeric category and a target string; constants are singletons,
 * so targetSet changes the value every caller sees.
 */
package com.obtelor.wukong.nimlive.catalog;

public enum AudiencePlay implements AudiencePlayTarget{
    room_number(0),room_address(1);
    private int cat;
    private String target;
    AudiencePlay(int cat) {
        this.cat = cat;
    }


    @Override
    public void targetSet(String target) {
        this.target = target;
    }

    @Override
    public String targetGet() {
        return target;
    }



    public int getCat() {
        return cat;
    }

}
