// Stand-in for the Netease IM SDK (needs Netease's servers): the payload of a custom message; kept as an object, in memory.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachment extends Serializable {
    String toJson(boolean send);
}
