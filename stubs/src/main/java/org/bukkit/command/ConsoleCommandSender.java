// Stand-in for the server console as a command sender: it prints what it is sent.
package org.bukkit.command;

public class ConsoleCommandSender implements CommandSender {
    @Override
    public void sendMessage(String message) {
        System.out.println("[console] " + message);
    }
}
