// Stand-in for Bukkit's console sender: holds every permission, prints plain lines.
package org.bukkit.command;

public class ConsoleCommandSender extends BaseSender {
    @Override
    protected String prefix() { return ""; }

    @Override
    public boolean isOp() { return true; }

    @Override
    public boolean hasPermission(String name) { return true; }

    public String getName() { return "CONSOLE"; }
}
