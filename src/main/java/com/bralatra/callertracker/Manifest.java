package com.bralatra.callertracker;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  /**
   * Permission name string constants.
   */
  public static final class permission {
    public static final String MAPS_RECEIVE="com.bralatra.callertracker.permission.MAPS_RECEIVE";
  }
}
