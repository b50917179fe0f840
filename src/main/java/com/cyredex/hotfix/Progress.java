/*
 * Mutable holder for download progress: byte and file counts plus finish and error flags, all zero
 * or false when constructed.
 */
package com.cyredex.hotfix;

public class Progress {
    public Progress(){
        error = false;
        finish = false;
        totalSize = 0;
        finishSize = 0;
        totalFile = 0;
        finishFile = 0;
    }

    public boolean error;
    public boolean finish;
    public long totalSize;
    public long finishSize;
    public int totalFile;
    public int finishFile;
}
