/*
 * Holds this package's C2D_MESSAGE permission name as a string constant.
 */
package com.calvilor.my_borsad_city;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.calvilor.my_borsad_city.permission.C2D_MESSAGE";
  }
}
