/*
 * Holds the fallback package name, plus fixed error-code message strings.
 * DeviceInfo.updatePackageName overwrites that name at startup, and DeviceInfo.getPackageName
 * returns it while no context is set.
 */
package app.util;

public class AppConstants {
    public static String packageName = "com.solvetia.ai.aitv";

    public static class ErrorMessages {
        public static String errorCode1001 = "ERROR CODE: 1001";

        public static String errorCode1002 = "ERROR CODE: 1002";

        public static String errorCodeMinus203 = "ERROR CODE: -203";

        public static String errorCodeMinus204 = "ERROR CODE: -204";

        public static String errorCodeMinus120 = "ERROR CODE: -120";
    }
}
