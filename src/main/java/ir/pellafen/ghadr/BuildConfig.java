package ir.pellafen.ghadr;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
