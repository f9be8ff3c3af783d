/*
 * Singleton that finds ICXServiceHelp implementations through java.util.ServiceLoader, using the
 * interface's own class loader. Each call builds a fresh ServiceLoader, which creates new provider
 * instances. So the object initialized by init is not the one getService returns.
 */
package com.pelritec.sdk.service.help;

import android.content.Context;

import com.pelritec.sdk.service.help.inf.ICXServiceHelp;

import java.util.Iterator;
import java.util.ServiceLoader;

public class ServiceManager {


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
            ServiceLoader<T> load = ServiceLoader.load(serviceClass, serviceClass.getClassLoader());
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
            ServiceLoader<T> load = ServiceLoader.load(serviceClass, serviceClass.getClassLoader());
            for (Iterator<T> it = load.iterator(); it.hasNext(); ) {
                implementation = it.next();
                return implementation;
            }

        }
        // Reached when the class is not an interface or no provider is registered.
        return null;

    }

}
