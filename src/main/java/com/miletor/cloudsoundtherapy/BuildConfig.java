package com.miletor.cloudsoundtherapy;

public final class BuildConfig {
  /////////////////////////////////
  // Build information
  /////////////////////////////////

  /** Does this build have debugging information and extra logging? */
  public static final boolean DEBUG = false;

  /** Application ID: package name for the app. */
  public static final String APPLICATION_ID = "com.miletor.cloudsoundtherapy";

  /** Name of the build type, e.g. <b>debug</b> or <b>release</b>. */
  public static final String BUILD_TYPE = "release";

  /** Version code currently checked out. */
  public static final int VERSION_CODE = 19;

  /** Version name currently checked out, e.g. <b>1.0.3</b> */
  public static final String VERSION_NAME = "1.1";
}
