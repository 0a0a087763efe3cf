package com.altevio.cosmos.util;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Contains static helper methods for caching and managing static objects that are
 * shared under a string key.
 */
public final class SharedStaticObjectManager {

    private static Map<String, Object> objectMap = new HashMap<>();

    private SharedStaticObjectManager(){}

    public static synchronized<T> T getOrCreate(String key, Supplier<T> creator){
        Object instance = objectMap.get(key);
        if(instance == null && creator != null){
            objectMap.put(key, instance = creator.get());
        }
        return (T) instance;
    }

    public static synchronized<T> T get(String key){
        return (T)objectMap.get(key);
    }
    
    public static synchronized<T> T remove(Object key){
        return (T)objectMap.remove(key);
    }
}
