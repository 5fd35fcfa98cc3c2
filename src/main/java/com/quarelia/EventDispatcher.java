package com.quarelia;

import java.awt.EventQueue;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Hands mouse events to its handler on the Swing event thread ({@link MouseEventRunnable}); {@link #INSTANCE} also
 * hands the server's events (a block or project changed, an item removed) to the listeners of their class.
 */
public class EventDispatcher {

	/** What the dispatcher hands each mouse event to. */
	public interface Handler {
		void handle(MouseEvent event);
	}

	/** The dispatcher of the server's events (ServerBootstrap registers their listeners). */
	public static final EventDispatcher INSTANCE = new EventDispatcher(null);

	/** The same dispatcher as {@link #INSTANCE}, under the name that the option listeners use. */
	public static final EventDispatcher instance = INSTANCE;

	final Handler handler;

	/** The listeners by the class of event they take. */
	private final Map<Class<?>, List<Consumer<Object>>> listeners = new ConcurrentHashMap<Class<?>, List<Consumer<Object>>>();

	public EventDispatcher(Handler handler) {
		this.handler = handler;
	}

	/** Adds a listener of the events of the class. */
	@SuppressWarnings("unchecked")
	public <E> void addListener(Class<E> type, Consumer<? super E> listener) {
		listeners.computeIfAbsent(type, t -> new CopyOnWriteArrayList<Consumer<Object>>()).add((Consumer<Object>) listener);
	}

	/** Hands the event to the listeners of its class. */
	public void post(Object event) {
		List<Consumer<Object>> list = listeners.get(event.getClass());
		if (list != null)
			for (Consumer<Object> listener : list)
				listener.accept(event);
	}

	/** Tells the listeners of {@link javax.swing.event.ChangeEvent} that the options changed. */
	public void fire() {
		post(new javax.swing.event.ChangeEvent(this));
	}

	/** Hands the event to the handler once the events already queued are done. */
	public void dispatch(MouseEvent event) {
		EventQueue.invokeLater(new MouseEventRunnable(this, event));
	}
}
