package com.obtelor.wukong.nimlive.server.entity;

import lombok.Data;

/**
 * A live room: its chat-room id, the anchor's push address, the pull addresses and the stream
 * status (1 live, 3 live and recording; anything else is not live).
 */
@Data
public class RoomInfoEntity {
    private Long roomid;
    private String pushUrl;
    private String rtmpPullUrl;
    private String hlsPullUrl;
    private String httpPullUrl;
    private int status;
}
