package utils;

/**
 * The signed-in user's VIP state for this process, as the login reply gave it.
 */
public class AppSession {
    private static boolean vip;

    /**
     * Set from the login reply; the flag lasts only as long as the process.
     */
    public static void setVip(boolean isVip) {
        vip = isVip;
    }
}
