// Stand-in for the Bukkit API's Event: something that happened, which listeners are called for.
package org.bukkit.event;

public abstract class Event {
    /**
     * Every event is cancellable here, unlike Bukkit's Cancellable.
     */
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
