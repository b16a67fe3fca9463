package com.syrifen.liblibrary.singleton;

/**
 * Lazy holder: create runs once, on the first get.
 */
public abstract class Singleton<T> {
    private T instance;

    protected abstract T create();

    public final synchronized T get() {
        // If create returns null, it runs again on the next get.
        if (instance == null) {
            instance = create();
        }
        return instance;
    }
}
