/*
 * Holds the custom permission name as a string constant for other code to reference.
 */
package com.caldevex.saji.livetrack;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.caldevex.saji.livetrack.permission.C2D_MESSAGE";
  }
}
