/*
 * Holds two public boolean results, flag and netError, without behavior.
 */
package com.cyredex.hotfix;

public class CheckRes {
    public boolean flag;
    public boolean netError;
}
