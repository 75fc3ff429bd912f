// Stand-in for Bukkit's TabCompleteEvent: the buffer typed and the suggestions so far.
package org.bukkit.event.server;

import org.bukkit.command.CommandSender;
import org.bukkit.event.CancellableEvent;

import java.util.List;

/**
 * No setCompletions here, unlike Bukkit's; getCompletions returns the given list itself.
 */
public class TabCompleteEvent extends CancellableEvent {
    private final CommandSender sender;
    private final String buffer;
    private final List<String> completions;

    public TabCompleteEvent(CommandSender sender, String buffer, List<String> completions) {
        this.sender = sender;
        this.buffer = buffer;
        this.completions = completions;
    }

    public CommandSender getSender() { return sender; }
    public String getBuffer() { return buffer; }
    public List<String> getCompletions() { return completions; }
}
