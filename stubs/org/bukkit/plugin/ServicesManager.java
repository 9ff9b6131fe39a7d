package org.bukkit.plugin;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the game server's services: one provider a service type. */
public class ServicesManager {
    private final Map<Class<?>, RegisteredServiceProvider<?>> registrations = new HashMap<>();

    public <T> void register(Class<T> service, T provider) { registrations.put(service, new RegisteredServiceProvider<>(provider)); }

    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) { return (RegisteredServiceProvider<T>) registrations.get(service); }
}
