// Stand-in for Bukkit's PluginManager: the plug-ins by name, and the @EventHandler methods of the
// registered listeners and the executors given to registerEvent, called in registration order for
// every event of their type.
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class PluginManager {
    private record Handler(Listener listener, Class<?> type, EventExecutor executor) {}

    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final List<Handler> handlers = new CopyOnWriteArrayList<>();

    public void addPlugin(Plugin plugin) {
        plugins.put(plugin.getName(), plugin);
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    public Plugin[] getPlugins() {
        return plugins.values().toArray(new Plugin[0]);
    }

    public boolean isPluginEnabled(String name) {
        Plugin p = plugins.get(name);
        return p != null && p.isEnabled();
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        Set<Method> methods = new LinkedHashSet<>(List.of(listener.getClass().getMethods()));
        methods.addAll(List.of(listener.getClass().getDeclaredMethods()));
        for (Method m : methods) {
            // EventHandler's priority and ignoreCancelled are never read, so unlike Bukkit a
            // cancelled event still reaches every handler.
            if (m.isAnnotationPresent(EventHandler.class) && m.getParameterCount() == 1
                    && Event.class.isAssignableFrom(m.getParameterTypes()[0]) && !m.isBridge()) {
                m.setAccessible(true);
                handlers.add(new Handler(listener, m.getParameterTypes()[0], m::invoke));
            }
        }
    }

    /**
     * The priority is ignored, so handlers run in registration order rather than by priority as in
     * Bukkit.
     */
    public void registerEvent(Class<? extends Event> type, Listener listener, EventPriority priority, EventExecutor executor, Plugin plugin) {
        handlers.add(new Handler(listener, type, executor));
    }

    public void unregisterEvents(Listener listener) {
        handlers.removeIf(h -> h.listener == listener);
    }

    public void callEvent(Event event) {
        for (Handler h : handlers) {
            if (!h.type.isInstance(event)) continue;
            try {
                h.executor.execute(h.listener, event);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (Exception e) {
                // Bukkit logs a handler's failure through the plug-in's logger; here it goes to
                // standard error and the remaining handlers still run.
                System.err.println("Could not pass " + event.getClass().getSimpleName() + " to " + h.listener.getClass().getName());
                (e instanceof InvocationTargetException ? e.getCause() : e).printStackTrace();
            }
        }
    }
}
