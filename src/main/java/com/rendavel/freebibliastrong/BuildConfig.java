package com.rendavel.freebibliastrong;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.rendavel.freebibliastrong";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "Release";
  public static final int VERSION_CODE = 14;
}
