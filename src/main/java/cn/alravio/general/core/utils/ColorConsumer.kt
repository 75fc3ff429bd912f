/*
 * Collects chat formatting constants and a lazily built LocalizationManager as static members of
 * one companion, so subclasses and Java callers can reach them by short names. The plus operator
 * joins a ChatColor's code with text, and it is used with the constants above to build colored
 * strings.
 */
package cn.alravio.general.core.utils

import cn.alravio.general.core.localization.LocalizationManager
import kotlin.jvm.JvmStatic
import org.bukkit.ChatColor

open class ColorConsumer {
    companion object {
        @JvmStatic
        val red: ChatColor = ChatColor.RED
        @JvmStatic
        val green: ChatColor = ChatColor.GREEN
        @JvmStatic
        val blue: ChatColor = ChatColor.BLUE
        @JvmStatic
        val gray: ChatColor = ChatColor.GRAY
        @JvmStatic
        val italic: ChatColor = ChatColor.ITALIC
        @JvmStatic
        val magic: ChatColor = ChatColor.MAGIC
        @JvmStatic
        val bold: ChatColor = ChatColor.BOLD
        @JvmStatic
        val underline: ChatColor = ChatColor.UNDERLINE
        @JvmStatic
        val strikethrough: ChatColor = ChatColor.STRIKETHROUGH
        @JvmStatic
        val reset: ChatColor = ChatColor.RESET

        /**
         * Made on first use, which reads lang.properties from the data folder.
         */
        @JvmStatic
        val lang: LocalizationManager by lazy { LocalizationManager() }

        /**
         * Prepends the color's code to the text, so red + "Error" gives the red code followed by
         * "Error"; it only applies where this companion's members are in scope.
         */
        operator fun ChatColor.plus(text: String): String = toString() + text
    }
}
