/*
 * Splits a raw command line into a lowercased name, space-separated arguments, the line without
 * its slash, and the argument text. The result is a data class whose equality compares the
 * argument array by content.
 */
package cn.alravio.general.core.utils

import java.util.Locale

object CommandUtils {
    fun parseCommand(command: String): ParsedCommand {
        var command = command
        // Only the first slash is dropped, so "//x" becomes "/x".
        if (command.startsWith("/")) command = command.replaceFirst("/", "")
        val split = command.split(" ")
        val name = split[0]
        // The name is a prefix of command, so only the leading name is removed and the separating
        // space stays: "/Give Steve 5" gives rawArgs " Steve 5".
        val rawArgs = if (split.size == 1) "" else command.replaceFirst(name, "")
        // Because rawArgs keeps its leading space, args starts with an empty string, for example
        // ["", "Steve", "5"]; a bare "/help" gives [""].
        val args = rawArgs.split(" ").toTypedArray()
        return ParsedCommand(name.lowercase(Locale.ROOT), args, command, rawArgs)
    }

    /**
     * equals and hashCode are overridden because a data class compares arrays by identity;
     * contentEquals and contentHashCode compare args element by element.
     */
    data class ParsedCommand(val name: String, val args: Array<String>, val raw: String, val rawArgs: String) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as ParsedCommand

            if (name != other.name) return false
            if (!args.contentEquals(other.args)) return false
            if (raw != other.raw) return false
            return rawArgs == other.rawArgs
        }

        override fun hashCode(): Int {
            var result = name.hashCode()
            result = 31 * result + args.contentHashCode()
            result = 31 * result + raw.hashCode()
            result = 31 * result + rawArgs.hashCode()
            return result
        }
    }
}
