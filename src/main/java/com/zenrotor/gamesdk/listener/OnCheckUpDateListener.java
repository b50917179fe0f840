/*
 * Update check result: an argument-free error, or success with a version string.
 */
package com.zenrotor.gamesdk.listener;

public interface OnCheckUpDateListener {
    void checkError();

    void checkSuccess(String version);
}
