/*
 * Censors player chat and the text of the vanilla me, tell, msg and say commands with settings
 * read once from the configuration. Text passes through preprocessMessage, which may strip
 * symbols, digits and spaces, and then filter, which masks banned words and regex matches. The
 * preprocessed text replaces the original even when nothing is masked.
 */
package cn.alravio.general.management.misc

import cn.alravio.general.core.utils.CommandUtils
import cn.alravio.general.core.utils.TextUtils
import org.bukkit.configuration.file.FileConfiguration
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.player.AsyncPlayerChatEvent
import org.bukkit.event.player.PlayerCommandPreprocessEvent
import java.util.regex.Matcher
import java.util.regex.Pattern

class ChatFilter(config: FileConfiguration): Listener {
    companion object {}

    val convertLeet     = config.getBoolean("convert-leet", false)
    val ignoreSymbols   = config.getBoolean("ignore-symbols", false)
    val ignoreNumbers   = config.getBoolean("ignore-numbers", false)
    val ignoreBlanks    = config.getBoolean("ignore-blanks", false)
    val useBannedWords  = config.getBoolean("use-banned-words", false)
    val useRegex        = config.getBoolean("use-regex", false)

    val imcVanilla      = config.getBoolean("including-messaging-commands.vanilla", true)

    /**
     * Falls back to an asterisk when the key is absent or null.
     */
    val replacementText = config.getString("replacement-text", "*") ?: "*"

    val bannedWords     = config.getStringList("banned-words")
    /**
     * Filled in init in list order, which is the order filter applies the patterns.
     */
    val regex           = ArrayList<Pattern>()

    init {
        // Invalid patterns are skipped
        config.getStringList("regex").forEach {
            try {
                regex += Pattern.compile(it)
            } catch (ignored: Throwable) {}
        }
    }

    @EventHandler
    fun onChat(e: AsyncPlayerChatEvent) {
        e.message = filter(preprocessMessage(e.message))
    }

    @EventHandler
    fun onCommand(e: PlayerCommandPreprocessEvent) {
        val cmd = CommandUtils.parseCommand(e.message)

        if (imcVanilla && (cmd.name == "me" || cmd.name == "tell" || cmd.name == "msg" || cmd.name == "say")) {
            // Only the message text is filtered, so the command name, its space and the target of
            // tell or msg stay as typed.
            val head = if (cmd.name == "tell" || cmd.name == "msg") 2 else 1
            // For example, /msg Alex hi there splits with limit 3 into /msg, Alex and hi there,
            // and only hi there is filtered.
            val parts = e.message.split(" ", limit = head + 1)
            // With no text after the head, the command is left unchanged.
            if (parts.size > head)
                e.message = parts.take(head).joinToString(" ") + " " + filter(preprocessMessage(parts[head]))
        }
    }

    fun preprocessMessage(message: String): String {
        var m = message

        if (ignoreSymbols)  m = TextUtils.removeSymbols(m)
        if (ignoreNumbers)  m = TextUtils.removeNumbers(m)
        if (ignoreBlanks)   m = m.replace(" ", "", false)

        return m
    }

    fun filter(message: String): String {
        var fin = message

        if (useBannedWords)
            bannedWords.forEach {
                // Matching ignores case, and each occurrence becomes one replacement text per
                // character, so bad with * becomes ***.
                if (fin.contains(it, true)) {
                    val sb = StringBuilder()
                    for (i in it.indices)
                        sb.append(replacementText)
                    fin = fin.replace(it, sb.toString(), true)
                }
            }

        if (useRegex)
            regex.forEach {
                val matcher = it.matcher(fin)

                if (matcher.find())
                    // Each match becomes the replacement text repeated four times, and
                    // quoteReplacement keeps $ and backslashes literal.
                    fin = matcher.replaceAll(Matcher.quoteReplacement(replacementText.repeat(4)))
            }

        return fin
    }
}
