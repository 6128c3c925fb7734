/*
 * Lists account roles, each paired with a fixed integer code from 0 to 5 that getCat returns.
 */
package com.obtelor.wukong.bean;

public enum AccountRole {
    user(0),
    teacher(1),
    official(2),
    salesman(3),
    cs(4),
    admin(5);

    private int cat ;
    AccountRole(int catCode){
        this.cat = catCode ;}

    public int getCat(){
        return this.cat ;};

    /**
     * Returns the constant's declared identifier, for example "cs", not a display label.
     */
    public String getName(){
        return name() ;};
}
