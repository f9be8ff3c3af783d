/*
 * Singleton that finds ICXServiceHelp implementations through java.util.ServiceLoader, using the
 * interface's own class loader. Each interface keeps one ServiceLoader, which caches the provider
 * instances it creates, so the object initialized by init is the one getService returns.
 */
package com.pelritec.sdk.service.help;

import android.content.Context;

import com.pelritec.sdk.service.help.inf.ICXServiceHelp;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ServiceLoader;

public class ServiceManager {

    private final Map<Class<?>, ServiceLoader<?>> loaders = new HashMap<>();

    public static ServiceManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        static final ServiceManager INSTANCE = new ServiceManager();
    }

    private ServiceManager() {

    }

    public <T extends ICXServiceHelp> void init(Class<T> serviceClass, Context context) {
        // A non-interface class is silently ignored.
        if (serviceClass.isInterface()) {
            T implementation;
            ServiceLoader<T> load = loader(serviceClass);
            for (Iterator<T> it = load.iterator(); it.hasNext(); ) {
                implementation = it.next();
                implementation.init(context);
                // Only the first provider found is initialized.
                break;
            }
        }
    }

    public <T extends ICXServiceHelp> T getService(Class<T> serviceClass) {
        if (serviceClass.isInterface()) {
            T implementation;
            ServiceLoader<T> load = loader(serviceClass);
            for (Iterator<T> it = load.iterator(); it.hasNext(); ) {
                implementation = it.next();
                return implementation;
            }

        }
        // Reached when the class is not an interface or no provider is registered.
        return null;

    }

    @SuppressWarnings("unchecked")
    private synchronized <T> ServiceLoader<T> loader(Class<T> serviceClass) {
        ServiceLoader<T> load = (ServiceLoader<T>) loaders.get(serviceClass);
        if (load == null) {
            load = ServiceLoader.load(serviceClass, serviceClass.getClassLoader());
            loaders.put(serviceClass, load);
        }
        return load;
    }

}
