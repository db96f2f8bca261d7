package com.gm99.pal;

public final class Manifest {
    /**
     * Signature permission name that GCM message delivery requires.
     */
    public static final class permission {
        /**
         * Permission required to use system-provided GCM
         */
        public static final String C2D_MESSAGE="com.gm99.pal.permission.C2D_MESSAGE";
    }
}
