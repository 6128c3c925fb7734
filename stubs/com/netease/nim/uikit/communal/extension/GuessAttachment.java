// Stand-in for Netease's IM UI kit (its missing part, written over the in-process IM SDK stand-in): a rock-paper-scissors message; the hand is drawn when it is made.
package com.netease.nim.uikit.communal.extension;

import java.util.Random;

public class GuessAttachment extends CustomAttachment {
    public enum Guess {
        Shitou("石头"), Jiandao("剪刀"), Bu("布");

        private final String desc;

        Guess(String desc) {
            this.desc = desc;
        }

        public String getDesc() {
            return desc;
        }
    }

    private final Guess value = Guess.values()[new Random().nextInt(Guess.values().length)];

    public Guess getValue() {
        return value;
    }
}
