/*
 * Converts a numeric av video number into its twelve-character BV form by encoding it in base 58
 * into a fixed template and then swapping two pairs of characters.
 */
package utils;

/**
 * Bilibili video numbers: the av number to its BV id (the published base-58 rule).
 */
public class BvidUtil {
    private static final String TABLE = "FcwAPNKTMug3GV5Lj7EJnHpWsx4tb8haYeviqBz6rkCy12mUSDQX9RdoZf";
    private static final long XOR_CODE = 23442827791579L;
    private static final long MAX_AID = 1L << 51;

    public static String avToBv(long aid) {
        char[] bv = "BV1000000000".toCharArray();
        // Bit 51 is set and the XOR applied before encoding; the loop then writes base-58 digits
        // from the last template position backwards until the value runs out, leaving any
        // untouched positions as the template's characters.
        long tmp = (MAX_AID | aid) ^ XOR_CODE;
        for (int i = bv.length - 1; tmp > 0; i--) {
            bv[i] = TABLE.charAt((int) (tmp % 58));
            tmp /= 58;
        }
        // The swaps must run after every digit is placed, or they would move positions the loop
        // has not written yet.
        swap(bv, 3, 9);
        swap(bv, 4, 7);
        return new String(bv);
    }

    private static void swap(char[] chars, int a, int b) {
        char c = chars[a];
        chars[a] = chars[b];
        chars[b] = c;
    }
}
