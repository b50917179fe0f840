package com.dradetix.jxfytap;

/**
 * Permission name constants for the com.dradetix.jxfytap package.
 */
public final class Manifest {
    public static final class permission {
        public static final String TT_PANGOLIN = "com.dradetix.jxfytap.openadsdk.permission.TT_PANGOLIN";
        public static final String RECEIVE = "com.dradetix.jxfytap.permission.xenv.RECEIVE";
    }
}
