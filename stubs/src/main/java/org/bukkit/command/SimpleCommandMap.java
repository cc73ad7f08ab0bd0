// Stand-in for the Bukkit API's SimpleCommandMap: registers commands and dispatches typed lines to them.
package org.bukkit.command;

import java.util.HashMap;
import java.util.Map;

public class SimpleCommandMap {
    private final Map<String, Command> knownCommands = new HashMap<>();

    // false when the name was taken: the command is then reachable only as "prefix:name"
    public boolean register(String fallbackPrefix, Command command) {
        String name = command.getName().toLowerCase();
        knownCommands.put(fallbackPrefix.toLowerCase() + ":" + name, command);
        return knownCommands.putIfAbsent(name, command) == null;
    }

    // false when no such command is known
    public boolean dispatch(CommandSender sender, String commandLine) {
        String[] parts = commandLine.trim().split(" +");
        Command command = knownCommands.get(parts[0].toLowerCase());
        if (command == null) {
            return false;
        }
        String[] args = new String[parts.length - 1];
        System.arraycopy(parts, 1, args, 0, args.length);
        // Exceptions pass straight through; Bukkit wraps them in a CommandException.
        command.execute(sender, parts[0], args);
        return true;
    }
}
