/*
 * Two argument-free callbacks for the failure or success of a reward.
 */
package com.zenrotor.gamesdk.listener;

public interface OnCSJRewardListener {
    void rewardFailure();

    void rewardSuccess();
}
