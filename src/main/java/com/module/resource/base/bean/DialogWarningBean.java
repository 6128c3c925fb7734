package com.module.resource.base.bean;

/**
 * A warning dialog's content: its title, whether the cancel button shows, and the type of the
 * service tip that raised it. Travels to the dialog as JSON, so it keeps a no-arg constructor.
 */
public class DialogWarningBean {
    private String title;
    private boolean cancelShow;
    private int type;

    public DialogWarningBean() {
    }

    public DialogWarningBean(String title, boolean cancelShow) {
        this.title = title;
        this.cancelShow = cancelShow;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isCancelShow() {
        return cancelShow;
    }

    public void setCancelShow(boolean cancelShow) {
        this.cancelShow = cancelShow;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
