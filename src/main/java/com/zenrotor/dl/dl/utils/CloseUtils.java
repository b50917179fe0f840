/*
 * Closes each given stream in turn, skipping nulls; an IOException from one is printed and does
 * not stop the rest from closing.
 */
package com.zenrotor.dl.dl.utils;

import java.io.Closeable;
import java.io.IOException;

public class CloseUtils {

    /**
     * 关闭IO，null跳过
     */
    public static void closeIO(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
