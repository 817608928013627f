/*
 * Declares one permission name string, reachable as Manifest.permission.C2D_MESSAGE.
 */
package com.hm.raft;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE=
                "example.dattripapp.permission.C2D_MESSAGE";
    }
}
