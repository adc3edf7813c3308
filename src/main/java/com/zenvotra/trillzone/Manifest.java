/*
 * Holds one custom permission name, prefixed by the app package.
 */
package com.zenvotra.trillzone;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.zenvotra.trillzone.permission.C2D_MESSAGE";
    }
}
