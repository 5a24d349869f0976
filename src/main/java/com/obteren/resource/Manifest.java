/*
 * Declares one custom permission name as a string constant, reached as
 * Manifest.permission.JPUSH_MESSAGE.
 */
package com.obteren.resource;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String JPUSH_MESSAGE
                = "com.obteren.resource.permission.JPUSH_MESSAGE";
    }
}
