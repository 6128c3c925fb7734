/*
 * Adds a nullable Integer avg, with getter and setter, to TkApiResult.
 */
package com.obtelor.wukong.http.result;

public class AvgApiResult<T> extends TkApiResult<T> {

    private Integer avg;

    public Integer getAvg() {
        return avg;
    }

    public void setAvg(Integer avg) {
        this.avg = avg;
    }

}
