/*
 * Two argument-free callbacks for the failure or success of a report.
 */
package com.zenrotor.gamesdk.listener;

public interface OnCSJErrorReportListener {
    void reportFailure();

    void reportSuccess();
}
