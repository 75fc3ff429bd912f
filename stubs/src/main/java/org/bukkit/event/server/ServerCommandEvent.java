// Stand-in for Bukkit's ServerCommandEvent: a console line before it runs.
package org.bukkit.event.server;

import org.bukkit.command.CommandSender;
import org.bukkit.event.CancellableEvent;

public class ServerCommandEvent extends CancellableEvent {
    private final CommandSender sender;
    private String command;

    public ServerCommandEvent(CommandSender sender, String command) {
        this.sender = sender;
        this.command = command;
    }

    public CommandSender getSender() { return sender; }
    public String getCommand() { return command; }
    public void setCommand(String command) { this.command = command; }
}
