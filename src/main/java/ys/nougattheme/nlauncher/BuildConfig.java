package ys.nougattheme.nlauncher;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
