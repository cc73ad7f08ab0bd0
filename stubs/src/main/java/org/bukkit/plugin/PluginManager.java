// Stand-in for the Bukkit API's PluginManager: the plug-ins present, and their listeners called by priority.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
    private final Map<String, Plugin> plugins = new HashMap<>();
    private final List<Object[]> handlers = new ArrayList<>(); // {listener, method, priority, plugin}

    public void addPlugin(Plugin plugin) {
        plugins.put(plugin.getName(), plugin);
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            if (handler != null && method.getParameterCount() == 1) {
                handlers.add(new Object[]{listener, method, handler.priority(), plugin});
            }
        }
        handlers.sort(Comparator.comparing(h -> (Comparable) h[2]));
    }

    public void callEvent(Event event) {
        for (Object[] h : handlers) {
            Method method = (Method) h[1];
            // Unlike Bukkit, this stub never checks the handler's ignoreCancelled flag, so a
            // handler marked that way is still called for a cancelled event.
            if (method.getParameterTypes()[0].isInstance(event)) {
                try {
                    method.invoke(h[0], event);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    ((Plugin) h[3]).getLogger().log(Level.SEVERE, "Could not pass event " + event.getClass().getSimpleName(), e);
                }
            }
        }
    }
}
