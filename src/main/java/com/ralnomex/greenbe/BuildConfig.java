package com.ralnomex.greenbe;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
