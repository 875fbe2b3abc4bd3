/*
 * Declares the package's MIPUSH_RECEIVE custom permission name as a string constant.
 */
package com.almevel.news;

public final class Manifest {
    public static final class permission {
        public static final String MIPUSH_RECEIVE="com.almevel.news.permission.MIPUSH_RECEIVE";
    }
}
