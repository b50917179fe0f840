/*
 * Empty listener type with no callbacks to implement.
 */
package com.zenrotor.gamesdk.listener;

public interface OnTapListener {
}
