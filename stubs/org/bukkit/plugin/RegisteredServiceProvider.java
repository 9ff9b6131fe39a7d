package org.bukkit.plugin;

/** Stand-in for the game server's registration of a service, such as an economy. */
public class RegisteredServiceProvider<T> {
    private final T provider;

    public RegisteredServiceProvider(T provider) { this.provider = provider; }

    public T getProvider() { return provider; }
}
