package sskk.pixelrain.framework;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
