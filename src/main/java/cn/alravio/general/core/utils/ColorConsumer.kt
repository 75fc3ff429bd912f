package cn.alravio.general.core.utils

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
    }
}
