package com.calberia.modular.widght;

/**
 * A tab title and the count to show beside it.
 */
public class CountChange {
    private final String title;
    private final long count;

    public CountChange(String title, long count) {
        this.title = title;
        this.count = count;
    }

    public String getTitle() {
        return title;
    }

    public long getCount() {
        return count;
    }
}
