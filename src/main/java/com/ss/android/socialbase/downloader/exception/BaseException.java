/*
 * Checked exception with no members of its own, passed to one of a_2's a callbacks.
 */
package com.ss.android.socialbase.downloader.exception;

public class BaseException extends Exception {
}
