/*
 * Helpers for MAC strings and signal weights shared by the loader, scanner and similarity code.
 */
package app.wifi;

public class MacUtils {
    public static String normalizeMac(String address) {
        // Removes quotes and colons and lowercases, so differently formatted addresses of the same
        // device compare equal.
        return address.replace("\"", "").replace(":", "").toLowerCase();
    }

    public static double rssiToWeight(double rssi) {
        // Weight is 10000·2^(rssi/10), doubling every 10 dB: -50 gives 312.5, -70 gives 78.125.
        double weight = rssi / 10;
        weight = Math.pow(2, weight);
        weight *= 10000;
        return weight;
    }

    public static boolean isLocallyAdministered(String mac) {
        final String delimiter = ":";
        mac = mac.replace(delimiter, "");
        mac = mac.replace("\"", "");
        // Padding an odd-length string on the left keeps digit pairs aligned to octets.
        if (mac.length() % 2 != 0) {
            mac = "0" + mac;
        }
        int octet = hexToBytes(mac)[0];
        // Tests bit 0x02 of the first octet, the IEEE locally administered flag; a first octet of
        // 02 returns true, 00 false.
        return ((octet & 2) != 0);
    }

    private static byte hexDigitValue(char hex_digit) {
        final byte HEXDIGITS[] = new byte[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        return (byte) new String(HEXDIGITS).indexOf(hex_digit);
    }

    private static byte[] hexToBytes(String hex_string) {
        if (hex_string == null || hex_string.equals("")) {
            return null;
        }
        hex_string = hex_string.toUpperCase();
        int length = hex_string.length() / 2;
        char[] hex_chars = hex_string.toCharArray();
        byte[] bytes = new byte[length];
        for (int index = 0; index < length; index++) {
            int position = index * 2;
            bytes[index]
                    = (byte) (hexDigitValue(hex_chars[position]) << 4
                    | hexDigitValue(hex_chars[position + 1]));
        }
        return bytes;
    }
}
