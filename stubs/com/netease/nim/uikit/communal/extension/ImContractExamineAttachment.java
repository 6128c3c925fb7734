// Stand-in for Netease's IM UI kit (its missing part, written over the in-process IM SDK stand-in): the contract-rejected tip (type 117), with the reason.
package com.netease.nim.uikit.communal.extension;

public class ImContractExamineAttachment extends ServiceTipAttachment {
    private final String content;

    public ImContractExamineAttachment(String content) {
        super(117);
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
