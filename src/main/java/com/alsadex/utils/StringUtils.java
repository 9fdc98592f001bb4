/*
 * Static string helpers: emptiness checks in which whitespace counts as empty, splitting and
 * joining, parsing string arrays into numbers, accent stripping, truncation with an ellipsis and
 * extraction of top-level brace groups. The methods share no state, and the varargs join wrappers
 * delegate to the array forms.
 */
package com.alsadex.utils;

import android.text.TextUtils;

import java.util.ArrayList;

import timber.log.Timber;

public class StringUtils {

    /**
     * @return 'true' unless one string contains a non-empty value
     */
    public static boolean allEmpty(String... strings) {
        // Null and whitespace-only strings count as empty; with no arguments the result is true.
        for (String str : strings) {
            if (str != null && str.trim().length() > 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * @return 'true' unless one string is empty
     */
    public static boolean allNotEmpty(String... strings) {
        // The same whitespace rule applies, and an empty argument list also yields true.
        for (String str : strings) {
            if (str == null || str.trim().length() == 0) {
                return false;
            }
        }
        return true;
    }

    public static String[][] split2D(String input, char outerDelim, char innerDelim) {
        if (TextUtils.isEmpty(input)) {
            return null;
        }
        // Both delimiters go through String.split, so they are read as regular expressions and
        // trailing empty parts are dropped; "a:b;c" with ';' and ':' gives [[a, b], [c]].
        String[] outer = input.split(String.valueOf(outerDelim));
        String[][] result = new String[outer.length][];
        int i = 0;
        for (String innerString : outer) {
            result[i] = innerString.split(String.valueOf(innerDelim));
            i++;
        }
        return result;
    }

    /**
     * Joins strings as "foo-bar-baz"
     */
    public static String join(String[] strings, String delimiter) {
        // Null elements are appended as the text "null"; a single element comes back with no
        // delimiter.
        if (strings == null || strings.length <= 0) {
            return null;
        }
        StringBuffer buffer = new StringBuffer();
        buffer.append(strings[0]);
        for (int i = 1; i < strings.length; i++) {
            buffer.append(delimiter).append(strings[i]);
        }
        return buffer.toString();
    }

    /**
     * Converts strings to int[] array
     */
    public static int[] toIntArray(String[] nums) {
        int[] intNums = null;
        if(nums == null) return intNums;
        try {
            // On a parse failure the array built so far is returned, so ["1", "x", "3"] gives [1,
            // 0, 0].
            intNums = new int[nums.length];
            for (int i = 0; i < nums.length; i++) {
                intNums[i] = Integer.parseInt(nums[i]);
            }
        } catch (NumberFormatException ex) {
            Timber.d(ex, "Erreur lors de la conversion d'un tableau de chaînes en tableau d'entiers...");
        }
        return intNums;
    }

    /**
     * Converts strings to float[] array, or null if one of them is not a number
     */
    public static float[] toFloatArray(String[] nums) {
        float[] flNums = null;
        if(nums == null) return flNums;
        try {
            // Parsing into a temporary array means a failure leaves flNums null rather than half
            // filled.
            float[] parsed = new float[nums.length];
            for (int i = 0; i < nums.length; i++) {
                parsed[i] = Float.parseFloat(nums[i]);
            }
            flNums = parsed;
        } catch (NumberFormatException ex) {
            Timber.d(ex, "Erreur lors de la conversion d'un tableau de chaînes en tableau de float...");
        }
        return flNums;
    }

    public static String removeAccents(String s) {
        if (s == null) {
            return "";
        }
        // Only lower-case accented letters are mapped; the last step removes upper-case accented
        // letters and anything else outside ASCII letters, digits, space and underscore, so "Crème
        // Brûlée!" becomes "Creme Brulee".
        return s.replaceAll("[àáâãäå]", "a")
                .replaceAll("æ", "ae")
                .replaceAll("ç", "c")

                .replaceAll("[èéêë]", "e")

                .replaceAll("[ìíîï]", "i")

                .replaceAll("ñ", "n")

                .replaceAll("[òóôõö]", "o")
                .replaceAll("œ", "oe")

                .replaceAll("[ùúûü]", "u")

                .replaceAll("[ýÿ]", "y")
                .replaceAll("[^a-zA-Z0-9 _]", "");
    }

    public static String truncate(final String text, final int length) {
        // Text at least length long keeps length-1 characters plus an ellipsis, so the result is
        // exactly length long: ("abcdef", 4) gives "abc…", and a four-character text is cut as
        // well; shorter or null text is returned unchanged.
        return (text != null && text.length() >= length) ? text.substring(0, length - 1) + "\u2026" : text;
    }

    public static String joinNonEmpty(String[] array, char separator) {
        if (CollectionUtils.isEmptyArray(array)) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (String element : array) {
            if (!TextUtils.isEmpty(element)) {
                // Each kept element is followed by the separator and the last one is removed
                // below; ["a", "", "b"] with ',' gives "a,b", and all-empty input gives "".
                builder.append(element).append(separator);
            }
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    public static String joinNonEmptyWith(String[] array, String separator) {
        if (CollectionUtils.isEmptyArray(array)) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        // The separator may be several characters, so it is written before each element after the
        // first rather than trimmed afterwards.
        boolean first = true;
        for (String element : array) {
            if (!TextUtils.isEmpty(element)) {
                if (first) {
                    first = false;
                } else {
                    builder.append(separator);
                }
                builder.append(element);
            }
        }
        return builder.toString();
    }

    public static String joinWithChar(char separator, String... elements) {
        return joinNonEmpty(elements, separator);
    }

    public static String joinWithSeparator(String separator, String... elements) {
        return joinNonEmptyWith(elements, separator);
    }

    public static String[] splitOrNull(String str, String separator) {
        // The separator is a regular expression for String.split.
        return str == null ? null : str.split(separator);
    }

    public static ArrayList<String> extractBraceBlocks(String text) {
        // The stack only ever holds '{', since a '}' is pushed only when the top is not '{'; its
        // size is the nesting depth.
        ArrayList<Character> stack = new ArrayList<Character>();
        ArrayList<String> results = new ArrayList<String>();
        StringBuilder builder = new StringBuilder();
        char[] chars = text.toCharArray();
        for (char c : chars) {
            if (stack.isEmpty() && c == '{') {
                stack.add(c);
                builder.append(c);
            } else if (!stack.isEmpty()) {
                builder.append(c);
                if (stack.get(stack.size() - 1).equals('{') && c == '}') {
                    stack.remove(stack.size() - 1);
                    if (stack.isEmpty()) {
                        // A block is emitted when its outer brace closes, so "x{a{b}}y{c}" gives
                        // ["{a{b}}", "{c}"]; text between blocks is skipped and an unclosed block
                        // at the end is dropped.
                        results.add(builder.toString());
                        builder = new StringBuilder();
                    }
                } else if (c == '{' || c == '}') {
                    stack.add(c);
                }
            } else if (builder.length() > 0 && stack.isEmpty()) {
                results.add(builder.toString());
                builder = new StringBuilder();
            }
        }
        return results;
    }

    /**
     * Convertit une chaîne en chaîne vide si elle est nulle.
     * @param str Une chaîne
     * @return La chaîne, ou "" si elle est nulle
     */
    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

}
