package com.alsadex.utils;

import android.util.SparseIntArray;

/*
 * Maps accented Latin-1 letters to an ASCII base letter
 */
public class DiacriticUtils {
    /**
     * Maps character codes to base letters. Characters that are not keys map to themselves.
     */
    public static final SparseIntArray ACCENT_MAP;
    static {
        ACCENT_MAP = new SparseIntArray() {{
            put(192, 65); /* À -> A */
            put(193, 65); /* Á -> A */
            put(194, 65); /* Â -> A */
            put(195, 65); /* Ã -> A */
            put(196, 65); /* Ä -> A */
            put(197, 65); /* Å -> A */
            put(198, 65); /* Æ -> A */
            put(199, 67); /* Ç -> C */
            put(200, 69); /* È -> E */
            put(201, 69); /* É -> E */
            put(202, 69); /* Ê -> E */
            put(203, 69); /* Ë -> E */
            put(204, 73); /* Ì -> I */
            put(205, 73); /* Í -> I */
            put(206, 73); /* Î -> I */
            put(207, 73); /* Ï -> I */
            put(208, 68);
            put(209, 78);
            put(210, 79);
            put(211, 79);
            put(212, 79);
            put(213, 79);
            put(214, 79);
            put(215, 88);
            put(216, 79);
            put(217, 85);
            put(218, 85);
            put(219, 85);
            put(220, 85);
            put(221, 89);
            put(223, 66);

            put(224, 65);
            put(225, 65);
            put(226, 65);
            put(227, 65);
            put(228, 65);
            put(229, 65);
            put(230, 65);
            put(231, 67);
            put(232, 69);
            put(233, 69);
            put(234, 69);
            put(235, 69);
            put(236, 73);
            put(237, 73);
            put(238, 73);
            put(239, 73);
            put(240, 79);
            put(241, 78);
            put(242, 79);
            put(243, 79);
            put(244, 79);
            put(245, 79);
            put(246, 79);
            put(248, 79);
            put(249, 85);
            put(250, 85);
            put(251, 85);
            put(252, 85);
            put(253, 89);
            put(255, 89);
        }};
    }

    /**
     * ASCII letters always come back uppercase. Other characters are looked up in ACCENT_MAP and
     * fall back to themselves, so the result is not always uppercase.
     */
    public static char removeAccent(char c) {
        if (c >= 0x41 && c <= 0x5a) return c; /* skip caps */
        if (c >= 0x61 && c <= 0x7a) {
            return (char)('A' + (c - 'a')); /* lowercase to uppercase */
        }
        return (char)ACCENT_MAP.get((int)c, (int)c);
    }
}
