/*
 * Holds one custom permission name as a constant that code can reference.
 */
package com.cyleza.qsmj;

public final class Manifest {

    public static final class permission {
        public final static String MIPUSH_RECEIVE = "com.cyleza.qsmj.permission.MIPUSH_RECEIVE";
    }
}
