/*
 * Declares the package's custom permission name as a string constant for code to reference.
 */
package com.quarario.hjzy;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.quarario.hjzy.permission.JPUSH_MESSAGE";
  }
}
