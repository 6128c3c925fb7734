// Stand-in for Netease's IM UI kit (its missing part, written over the in-process IM SDK stand-in): a service tip in a chat (demand form, coupon, rating, contract...), by type code.
package com.netease.nim.uikit.communal.extension;

public class ServiceTipAttachment extends CustomAttachment {
    private final int type;

    public ServiceTipAttachment(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
