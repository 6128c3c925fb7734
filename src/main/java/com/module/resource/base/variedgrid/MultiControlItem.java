/*
 * A mutable MultiControl value that holds a URL and a type, which defaults to image when only the
 * URL is passed. equals and hashCode both use the URL and the type with null checks, so two items
 * with the same URL but different types are not equal.
 */
package com.module.resource.base.variedgrid;

public class MultiControlItem implements MultiControl {
    private String itemUrl;
    private MultiControlType controlType;

    public MultiControlItem(String itemUrl) {
        this.itemUrl = itemUrl;
        controlType = MultiControlType.image;
    }

    public MultiControlItem(String itemUrl, MultiControlType controlType) {
        this.itemUrl = itemUrl;
        this.controlType = controlType;
    }

    public void setItemUrl(String itemUrl) {
        this.itemUrl = itemUrl;
    }

    public void setControlType(MultiControlType controlType) {
        this.controlType = controlType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MultiControlItem item = (MultiControlItem) o;
        // Compares URLs with nulls handled, so two null URLs count as equal.
        if (itemUrl != null ? !itemUrl.equals(item.itemUrl) : item.itemUrl != null) return false;
        return controlType == item.controlType;
    }

    @Override
    public int hashCode() {
        // The hash is 31 * URL hash + type hash, with 0 for nulls. Because the setters change both
        // fields, an item changed while it is in a HashSet or used as a HashMap key can no longer
        // be found.
        return 31 * (itemUrl != null ? itemUrl.hashCode() : 0) + (controlType != null ? controlType.hashCode() : 0);
    }

    @Override
    public String getUrl() {
        return itemUrl;
    }

    @Override
    public MultiControlType getControlType() {
        return controlType;
    }
}
