/*
 * Strips characters from text, either the punctuation strings kept in a shared, mutable symbols
 * list or the ASCII digits 0 to 9. The init block fills symbols once, when the object is first
 * loaded.
 */
package cn.alravio.general.core.utils

import kotlin.jvm.JvmStatic

object TextUtils {
    @JvmStatic
    val symbols: ArrayList<String?> = ArrayList<String?>()

    @JvmStatic
    fun removeSymbols(cs: CharSequence): String {
        var r = cs.toString()
        // Each entry is removed everywhere it occurs: "a-b_c!" becomes "abc".
        for (s in symbols) {
            r = r.replace(s!!, "")
        }
        return r
    }

    /**
     * Only the ten ASCII digits are removed: "v1.20" becomes "v.".
     */
    fun removeNumbers(cs: CharSequence): String {
        return cs.toString()
            .replace("1", "").replace("2", "")
            .replace("3", "").replace("4", "")
            .replace("5", "").replace("6", "")
            .replace("7", "").replace("8", "")
            .replace("9", "").replace("0", "")
    }

    /**
     * Letters, digits and spaces are not in the list, so removeSymbols leaves them in place.
     */
    init {
        symbols.addAll(
            arrayOf(
                "~",
                "`",
                "!",
                "@",
                "#",
                "$",
                "%",
                "^",
                "&",
                "*",
                "(",
                ")",
                "_",
                "+",
                "-",
                "=",
                "[",
                "]",
                "{",
                "}",
                "|",
                "\\",
                ";",
                ":",
                "\"",
                "'",
                "<",
                ",",
                ">",
                ".",
                "?",
                "/"
            )
        )
    }
}
