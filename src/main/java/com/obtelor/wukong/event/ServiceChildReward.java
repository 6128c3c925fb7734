/*
 * Three reward constants, each holding a fixed integer read through getChildReward: A is 3, B is
 * 2, C is 1.
 */
package com.obtelor.wukong.event;

/**
 *
 *      子奖励.
 */

public enum ServiceChildReward {

    Reward_A(3),
    Reward_B(2),
    Reward_C(1);

    int childReward;
    ServiceChildReward(int childReward){
        this.childReward = childReward;
    }

    public int getChildReward(){
        return this.childReward;
    }
}
