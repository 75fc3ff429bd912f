// Stand-in for Bukkit's ChatColor: the formatting codes the plug-in uses, written with the section sign.
package org.bukkit;

public enum ChatColor {
    BLUE('9'), GREEN('a'), RED('c'), GRAY('7'), MAGIC('k'), BOLD('l'), STRIKETHROUGH('m'),
    UNDERLINE('n'), ITALIC('o'), RESET('r');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }

    public static String stripColor(String text) {
        return text == null ? null : text.replaceAll("\u00a7[0-9a-fk-orA-FK-OR]", "");
    }
}
