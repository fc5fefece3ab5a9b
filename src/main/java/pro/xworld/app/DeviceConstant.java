package pro.xworld.app;

/**
 * Device facts shared by the request builders. WorldApplication fills them at start-up; REVIEW
 * comes from the version check (pref "review").
 */
public class DeviceConstant {
    public static boolean REVIEW;
    /** Google Play advertising id, fetched off the main thread, so null until that finishes. */
    public static String ADID;
    public static String LANGUAGE;
    public static String COUNTRY;
    public static String TIMEZONE;
    public static String INSTALLER;
    public static String NETWORK_OPERATOR;
    public static String NETWORK_OPERATOR_NAME;
}
