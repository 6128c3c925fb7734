// Stand-in for Netease's IM UI kit (its missing part, written over the in-process IM SDK stand-in): a shared card (course, tool, live, web page...) in a chat.
package com.netease.nim.uikit.communal.extension;

public class ImShareAttachment extends CustomAttachment {
    private final String title;
    private final String image;
    private final String redirectType;
    private final String url;

    public ImShareAttachment(String title, String image, String redirectType, String url) {
        this.title = title;
        this.image = image;
        this.redirectType = redirectType;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    /** An AdRedirectType name. */
    public String getRedirectType() {
        return redirectType;
    }

    /** The resource id, or the web address for the url type. */
    public String getUrl() {
        return url;
    }
}
