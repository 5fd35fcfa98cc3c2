package com.quarelia;

import com.quarelia.util.EdtUtil;

import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.event.EventListenerList;

public class ChangeNotifier {
    private static final EventListenerList listeners;
    private static final AtomicInteger activeCount;

    public static void post(final DataSink sink, final ActionRecord record, final String action, final String value) {
        final StampedEntry entry = new StampedEntry(sink, record, action, value);
        dispatch(entry);
    }

    public static void dispatch(final StampedEntry entry) {
        String clientName = Accessibility.getClientName();
        if (!EdtUtil.isDispatchThread()) {
            final Runnable runnable = new ContextRunnable(entry);
            EdtUtil.invokeLater2(runnable);
        }
        else {
            for (final ValueChangeListener listener : getListeners()) {
                listener.onValueChanged(entry);
                if (null != clientName) {
                    break;
                }
            }
        }
    }

    public static synchronized boolean hasListeners() {
        return getListeners().length > 0 || ChangeNotifier.activeCount.get() > 0;
    }

    public static void acquire() {
        if (ChangeNotifier.activeCount.incrementAndGet() == 1) {
            notifyChange();
        }
    }

    public static void addListener(final ValueChangeListener valueChangeListener) {
        if (addListenerAndCheck(valueChangeListener)) {
            notifyChange();
        }
    }

    public static void removeListener(final ValueChangeListener valueChangeListener) {
        if (removeListenerAndCheck(valueChangeListener)) {
            notifyChange();
        }
    }

    private static synchronized boolean addListenerAndCheck(final ValueChangeListener valueChangeListener) {
        final boolean wasActive = hasListeners();
        ChangeNotifier.listeners.remove(ValueChangeListener.class, valueChangeListener);
        ChangeNotifier.listeners.add(ValueChangeListener.class, valueChangeListener);
        return !wasActive && hasListeners();
    }

    private static boolean removeListenerAndCheck(final ValueChangeListener valueChangeListener) {
        final boolean wasActive = hasListeners();
        ChangeNotifier.listeners.remove(ValueChangeListener.class, valueChangeListener);
        return wasActive && !hasListeners();
    }

    public static void release() {
        if (ChangeNotifier.activeCount.decrementAndGet() == 0) {
            notifyChange();
        }
    }

    private static void notifyChange() {
        ComponentUtil.schedule(new ComponentRefresher());
    }

    private static synchronized ValueChangeListener[] getListeners() {
        return listeners.getListeners(ValueChangeListener.class);
    }

    static {
        listeners = new EventListenerList();
        activeCount = new AtomicInteger(0);
    }
}
