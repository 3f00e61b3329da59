/*
 * Holds the package's C2D_MESSAGE permission name as a constant that code can refer to.
 */
package com.sybetro.CatWar;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.sybetro.CatWar.permission.C2D_MESSAGE";
  }
}
