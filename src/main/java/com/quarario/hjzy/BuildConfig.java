package com.quarario.hjzy;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
