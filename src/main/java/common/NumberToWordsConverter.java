/*
 * Spells out the whole part of an amount in words and appends the cents as a fraction over 100.
 * convert splits the whole part into three-digit groups from the lowest up, spells each group with
 * hundreds and puts its scale word after it.
 */
package common;

/**
 * Check wording of an amount: 1234.5 gives "One Thousand Two Hundred Thirty-Four and 50/100".
 */
public class NumberToWordsConverter {

    private static final String[] ONES = {"Zero", "One", "Two", "Three", "Four", "Five", "Six", "Seven", "Eight", "Nine",
        "Ten", "Eleven", "Twelve", "Thirteen", "Fourteen", "Fifteen", "Sixteen", "Seventeen", "Eighteen", "Nineteen"};
    private static final String[] TENS = {"", "", "Twenty", "Thirty", "Forty", "Fifty", "Sixty", "Seventy", "Eighty", "Ninety"};
    private static final String[] SCALES = {"", " Thousand", " Million", " Billion"};

    public static String convert(Double amount) {
        // Rounding to whole cents first keeps the words and the fraction in step: 1234.5 gives
        // 123450 cents, so 1234 whole and 50 cents.
        long cents = Math.round(amount * 100);
        long whole = cents / 100;
        String words;
        if (whole == 0) {
            words = ONES[0];
        } else {
            words = "";
            // Each pass takes the lowest three digits and puts them in front of the words so far:
            // 1234 gives "Two Hundred Thirty-Four", then "One Thousand Two Hundred Thirty-Four". A
            // zero group adds nothing, so 1000000 is just "One Million".
            for (int scale = 0; whole > 0; scale++, whole /= 1000) {
                int group = (int) (whole % 1000);
                if (group > 0) {
                    words = hundreds(group) + SCALES[scale] + (words.isEmpty() ? "" : " " + words);
                }
            }
        }
        return String.format("%s and %02d/100", words, cents % 100);
    }

    /**
     * Takes a group from 1 to 999. For example, 305 gives "Three Hundred Five", and 300 returns
     * "Three Hundred" early with no trailing space.
     */
    private static String hundreds(int n) {
        String words = "";
        if (n >= 100) {
            words = ONES[n / 100] + " Hundred";
            n %= 100;
            if (n == 0) {
                return words;
            }
            words += " ";
        }
        if (n < 20) {
            return words + ONES[n];
        }
        return words + TENS[n / 10] + (n % 10 == 0 ? "" : "-" + ONES[n % 10]);
    }
}
