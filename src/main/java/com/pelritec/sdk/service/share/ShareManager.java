/*
 * Lazily created singleton that finds IPelriTecShareService implementations with
 * java.util.ServiceLoader, using the requested interface's own class loader, and uses only the
 * first one found. Each interface keeps one ServiceLoader, which caches the instances it creates,
 * so the instance that init initialises is the one that getService returns.
 */
package com.pelritec.sdk.service.share;

import android.content.Context;

import com.pelritec.sdk.service.share.inf.IPelriTecShareService;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ServiceLoader;

public class ShareManager {
    private final Map<Class<?>, ServiceLoader<?>> loaders = new HashMap<>();

    private ShareManager() {}

    public static ShareManager getInstance() {
        // INSTANCE is created the first time getInstance touches InstanceHolder, and JVM class
        // initialisation makes sure it is created only once.
        return ShareManager.InstanceHolder.INSTANCE;
    }

    public <T extends IPelriTecShareService > void init(Class<T> clazz, Context context){
        // A concrete class is not looked up, so nothing is initialised for it.
        if (clazz.isInterface()) {
            ClassLoader classLoader = clazz.getClassLoader();
            // 装载T类型服务实现。
            Iterator<T> iterator = loader(clazz, classLoader).iterator();
            // 只取第一个服务实现。
            if (iterator.hasNext()) {
                // The loader keeps the instance, so getService returns it initialised.
                iterator.next().init(context);
            }
        }
    }

    public <T extends IPelriTecShareService > T getService(Class<T> clazz) {
        // Only interfaces are searched; a concrete class, or an interface with no registered
        // implementation, gives null.
        if (clazz.isInterface()) {
            ClassLoader classLoader = clazz.getClassLoader();
            // 装载T类型服务实现。
            Iterator<T> iterator = loader(clazz, classLoader).iterator();
            // 只取第一个服务实现。
            if (iterator.hasNext()) {
                return iterator.next();
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    private synchronized <T> ServiceLoader<T> loader(Class<T> clazz, ClassLoader classLoader) {
        ServiceLoader<T> load = (ServiceLoader<T>) loaders.get(clazz);
        if (load == null) {
            load = ServiceLoader.load(clazz, classLoader);
            loaders.put(clazz, load);
        }
        return load;
    }

    private static final class InstanceHolder {
        final static ShareManager INSTANCE = new ShareManager();
    }
}
