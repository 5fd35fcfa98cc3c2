package com.quarelia.util;

import com.quarelia.util.res.Resource;

/**
 * A scope that, while SessionLog is enabled, registers its handler with the calling thread's
 * ListenerRegistry on construction and removes it on close. notifyCurrent passes a Resource to
 * every scope registered on the current thread.
 */
public class ResourceScope2 implements AutoCloseable {

    private final ThrowingConsumer<Resource, Exception> handler;

    public ResourceScope2(ThrowingConsumer<Resource, Exception> handler) {
        this.handler = handler;
        if (SessionLog.isEnabled()) {
            register(this);
        }
    }

    /**
     * Removes the scope from the registry of the thread that calls close, so it must be closed on
     * the thread that created it.
     */
    @Override
    public void close() {
        if (SessionLog.isEnabled()) {
            unregister(this);
        }
    }

    private static ResourceScope2 register(ResourceScope2 x) {
        assert SessionLog.isEnabled();
        ListenerRegistry.factory.get(Thread.currentThread()).addListener(x);
        return x;
    }

    private static void unregister(ResourceScope2 x) {
        assert SessionLog.isEnabled();
        ListenerRegistry.factory.get(Thread.currentThread()).removeListener(x);
    }

    static void notifyCurrent(Resource r) {
        // peek gives no registry when this thread has none, and then nothing is notified.
        ListenerRegistry registry = ListenerRegistry.factory.peek(Thread.currentThread());
        if (registry == null)
            return;
        registry.getListeners().forEach((l) -> {
            ResourceScope2 listener = l;
            // Each handler's failure is printed and caught, so the remaining handlers still run.
            try {
                listener.handler.accept(r);
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        });
    }

    static boolean hasCurrentScope() {
        ListenerRegistry registry = ListenerRegistry.factory.peek(Thread.currentThread());
        if (registry == null)
            return false;
        return registry.hasListeners();
    }
}
