/*
 * Converts between byte arrays and Base58 text by treating the bytes as one unsigned big number,
 * with leading zero bytes carried separately.
 */
package pro.xworld.app.utils;

import java.math.BigInteger;

/** Base58 with the Bitcoin alphabet; each leading zero byte is written as '1'. */
public class Base58 {
    private static final String ALPHABET = "123456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz";
    private static final BigInteger BASE = BigInteger.valueOf(58);

    public static String encode(byte[] input) {
        StringBuilder sb = new StringBuilder();
        // Signum 1 reads the bytes as unsigned. The digits come out least significant first and
        // are reversed at the end.
        BigInteger value = new BigInteger(1, input);
        while (value.signum() > 0) {
            BigInteger[] divRem = value.divideAndRemainder(BASE);
            sb.append(ALPHABET.charAt(divRem[1].intValue()));
            value = divRem[0];
        }
        // Example: {0, 1} gives the digit '2', then '1' for the zero byte, and reversing gives
        // "12".
        for (int i = 0; i < input.length && input[i] == 0; i++) {
            sb.append(ALPHABET.charAt(0));
        }
        return sb.reverse().toString();
    }

    public static byte[] decode(String input) {
        BigInteger value = BigInteger.ZERO;
        int zeros = 0;
        // Leading '1's become zero bytes; they add nothing to value in the loop below.
        while (zeros < input.length() && input.charAt(zeros) == ALPHABET.charAt(0)) {
            zeros++;
        }
        for (int i = 0; i < input.length(); i++) {
            int digit = ALPHABET.indexOf(input.charAt(i));
            if (digit < 0) {
                throw new IllegalArgumentException("Invalid Base58 character: " + input.charAt(i));
            }
            value = value.multiply(BASE).add(BigInteger.valueOf(digit));
        }
        // Example: "12" gives zeros 1 and value 1, so the result is {0, 1}; "1" alone gives {0}.
        byte[] bytes = value.signum() == 0 ? new byte[0] : value.toByteArray();
        // BigInteger adds a sign byte when the top bit is set.
        int start = bytes.length > 0 && bytes[0] == 0 ? 1 : 0;
        byte[] result = new byte[zeros + bytes.length - start];
        System.arraycopy(bytes, start, result, zeros, bytes.length - start);
        return result;
    }
}
