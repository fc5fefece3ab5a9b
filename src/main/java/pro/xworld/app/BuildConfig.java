package pro.xworld.app;

/** Written by hand: the Maven build generates no BuildConfig. */
public final class BuildConfig {
    public static final String VERSION_NAME = "3.0.6";
}
