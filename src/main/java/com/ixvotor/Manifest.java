/*
 * Holds the custom push-message permission name as a string constant.
 */
package com.ixvotor;

 public final class Manifest {

  public static final class permission {
    public static final String JPUSH_MESSAGE="com.ixvotor.permission.JPUSH_MESSAGE";
  }
}
