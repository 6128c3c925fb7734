package com.obtelor.wukong.nimlive.liveStreaming;

import java.io.Serializable;

/**
 * What the anchor's stream is published with: the push address, the definition ("HD", "SD", "LD")
 * and the audio, video, filter and face-beauty switches.
 */
public class PublishParam implements Serializable {
    public String pushUrl;
    public String definition;
    public boolean openVideo;
    public boolean openAudio;
    public boolean useFilter;
    public boolean faceBeauty;
}
