/*
 * Static entry point that routes accessibility actions (messages, announcements, pointer queries,
 * synthetic mouse events, event consumption) to one or both of two back ends. In hook mode, set
 * once at class load from a runtime property, calls go by reflection to methods on the system
 * EventQueue, but only when its class name contains a marker string. In listener mode, registered
 * InteractionHandlers are reached through tasks handed to EdtUtil. The volatile active flag is
 * hooksEnabled OR listening, and most public methods return early while it is false. Listeners are
 * meant to change on the dispatch thread, while event filters are guarded by the class lock.
 */
package com.quarelia;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.RepaintManager;
import javax.swing.RootPaneContainer;

import com.quarelia.pub.FeatureOptions;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Options;
import com.quarelia.util.ThreadUtil;
import com.quarelia.util.WrappedException;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

public class Accessibility {
	
	/**
	 * Filled once by the static initializer below; entries serve as property keys, class-name
	 * markers, reflective method names and error texts, always looked up by index.
	 */
	private static final String[] strings;
	
	static {
		String[] table = new String[19];
		int index = 0;
		
		// clientName has no initializer, so this null is not overwritten by a later field
		// initializer during class setup.
		setClientName(null);
		
		// decodes the string table, stored in two parts with different keys
		String encoded = "";
		int total = encoded.length();
		// width is the length of the first piece; the length of each later piece is read from the
		// char that directly follows the previous piece.
		char width = 0x11;
		int pos = -1;
		int key = 12;
		boolean lastPart = false;
		if (encoded.length() > 0) while (true) {
			// The increment steps over the length char, so the piece starts just after it.
			pos++;
			String piece = encoded.substring(pos, pos + width);
			char[] buf = piece.toCharArray();
			int k = 0;
			do {
				int mask;
				// The mask cycles with period 7 over the position within the piece and is combined
				// with the part's key; since the step is an XOR, applying it twice restores the
				// input.
				switch (k % 7) {
				case 0: mask = 83; break;
				case 1: mask = 10; break;
				case 2: mask = 23; break;
				case 3: mask = 92; break;
				case 4: mask = 15; break;
				case 5: mask = 99; break;
				default: mask = 60; break;
				}
				buf[k] = (char) (buf[k] ^ (key ^ mask));
				k++;
			} while (k < buf.length);
			table[index++] = new String(buf).intern();
			// After a piece, pos lands on the next length char; once it passes the end, the
			// current part is finished.
			if ((pos += width) < total) {
				width = encoded.charAt(pos);
				continue;
			}
			// lastPart makes the loop end after the second part instead of restarting it; the
			// second part uses its own first width and key.
			if (lastPart) break;
			encoded = "";
			total = encoded.length();
			width = 0x0c;
			pos = -1;
			key = 86;
			lastPart = true;
		}
		
		// Assigned only after decoding, and before hooksEnabled is initialized, because static
		// initializers run in textual order and hooksEnabled reads strings[0].
		strings = table;
	}
	
	/**
	 * Read once at class load with a default of false, so hook mode cannot be switched on later.
	 */
	public static final boolean hooksEnabled = RuntimeEnv.getBooleanProperty(strings[0], false);
	
	private static volatile boolean listening;
	/**
	 * Volatile so that threads other than the dispatch thread see updates made by updateListening;
	 * it starts as hooksEnabled until a listener is added.
	 */
	private static volatile boolean active = hooksEnabled;
	/**
	 * A plain ArrayList; callers are expected to be on the dispatch thread, but ensureAllowed only
	 * reports other threads and does not stop them.
	 */
	private static final List<InteractionHandler> listeners = new ArrayList<InteractionHandler>();
	/**
	 * Guarded by the class lock through the three synchronized filter methods.
	 */
	private static final List<EventFilter> eventFilters = new ArrayList<EventFilter>();
	
	public static void addListener(InteractionHandler listener) {
		ensureAllowed();
		listeners.add(listener);
		updateListening();
	}
	
	public static void removeListener(InteractionHandler listener) {
		ensureAllowed();
		listeners.remove(listener);
		updateListening();
	}
	
	/**
	 * Example: with hooksEnabled false, adding a first listener sets listening and active to true,
	 * and removing the last one sets both back to false.
	 */
	private static void updateListening() {
		ensureAllowed();
		listening = listeners.isEmpty() == false;
		active = hooksEnabled || listening;
	}
	
	/**
	 * Returns a copy, so callers can iterate while listeners are added or removed.
	 */
	public static List<InteractionHandler> getListeners() {
		ensureAllowed();
		return new ArrayList<InteractionHandler>(listeners);
	}
	
	/**
	 * Only reports through ErrorReporter2; the calling method still goes on with its work.
	 */
	private static void ensureAllowed() {
		if (EdtUtil.isDispatchThread() == false) {
			ErrorReporter2.report(strings[12]);
		}
	}
	
	public synchronized static void addEventFilter(EventFilter filter) {
		eventFilters.add(filter);
	}
	
	public synchronized static void removeEventFilter(EventFilter filter) {
		eventFilters.remove(filter);
	}
	
	public synchronized static List<EventFilter> getEventFilters() {
		return new ArrayList<EventFilter>(eventFilters);
	}
	
	public static boolean isActive() {
		return active;
	}
	
	public static boolean isListening() {
		return listening;
	}
	
	/**
	 * Off the dispatch thread, a ResetTask is posted through EdtUtil.invokeLater2 and nothing else
	 * happens here; on it, the global RepaintManager is replaced.
	 */
	public static void install() {
		if (hooksEnabled == false) return;
		
		if (EventQueue.isDispatchThread() == false) {
			EdtUtil.invokeLater2(new ResetTask());
			return;
		}
		
		RepaintManager.setCurrentManager(new CustomRepaintManager());
	}
	
	public static void setComponentName(JComponent component, String name) {
		component.putClientProperty(strings[4], name);
	}
	
	public static void setAccessibleName(JComponent component, String name) {
		component.getAccessibleContext().setAccessibleName(name);
	}

	public static void describe(JComponent component, String description) {
		component.getAccessibleContext().setAccessibleDescription(description);
	}

	public static void tagComponent(JComponent component, String name) {
		ComponentProperties.setLabelText(component, name);
	}
	
	/**
	 * Non-JComponents give null. A string from ComponentProperties wins over the client property
	 * under strings[5], whose value is converted with toString.
	 */
	public static String getComponentName(Component component) {
		if (component instanceof JComponent == false) return null;
		JComponent c = (JComponent) component;
		String name = ComponentProperties.getClientString(c);
		if (name != null) return name;
		Object o = c.getClientProperty(strings[5]);
		if (o != null) return o.toString();
		return null;
	}
	
	/**
	 * In hook mode the answer comes only from the reflective call, and listeners are never asked
	 * even when some are registered; a failed call prints an error and yields null.
	 */
	public static String getQueueName() {
		if (isActive() == false) return null;
		if (hooksEnabled) {
			EventQueue systemEventQueue = Toolkit.getDefaultToolkit().getSystemEventQueue();
			if (systemEventQueue.getClass().getName().contains(strings[2]) == false) return null;
			Class<? extends EventQueue> queueClass = systemEventQueue.getClass();
			try {
				return (String) queueClass.getMethod(strings[6]).invoke(systemEventQueue);
			} catch (Exception e) {
				System.err.println(strings[18]);
				e.printStackTrace();
				return null;
			}
		}
		if (isListening()) {
			String s = EdtUtil.invokeAndGet(new QueueNameLookup());
			if (s != null) return s;
		}
		return null;
	}
	
	/**
	 * Does nothing when headless; otherwise targets the shared root frame with grabFocus true.
	 */
	public static void showGlobalMessage(String message) {
		if (GraphicsEnvironment.isHeadless()) return;
		showMessageOn(JOptionPane.getRootFrame(), message, true);
	}
	
	public static void showMessage(Component component, String message) {
		showMessageOn(component, message, false);
	}
	
	public static void showModalMessage(Component component, String message) {
		showMessageOn(component, message, true);
	}
	
	/**
	 * In hook mode, a Window that is a RootPaneContainer is redirected once to its root pane,
	 * which is not a Window. Off the dispatch thread, the whole call is rerun inside
	 * MessageRunnable through EdtUtil.invokeAndWait, and failures are printed or reported.
	 */
	public static void showMessageOn(Component component, String message, boolean grabFocus) {
		if (isActive() == false) return;
		if (component.isShowing() == false) return;
		if (hooksEnabled && (component instanceof Window) && (component instanceof RootPaneContainer)) {
			showMessageOn(((RootPaneContainer) component).getRootPane(), message, grabFocus);
			return;
		}
		if (EventQueue.isDispatchThread() == false) {
			try {
				EdtUtil.invokeAndWait(new MessageRunnable(component, message, grabFocus));
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (WrappedException e) {
				e.printStackTrace();
			} catch (Exception e) {
				ErrorReporter2.reportException(e);
			}
			return;
		}
		if (hooksEnabled) {
			EventQueue systemEventQueue = Toolkit.getDefaultToolkit().getSystemEventQueue();
			// This early return also skips the listener notification below, not just the
			// reflective call.
			if (systemEventQueue.getClass().getName().contains(strings[11]) == false) return;
			Class<? extends EventQueue> queueClass = systemEventQueue.getClass();
			String className = queueClass.getName();
			if (className.indexOf(strings[2]) >= 0) {
				try {
					queueClass.getMethod(strings[15], Component.class, String.class).invoke(systemEventQueue, component, message);
				} catch (Exception e) {
					System.err.println(strings[8]);
					e.printStackTrace();
				}
			}
		}
		// Listeners hear only about messages with grabFocus set, as from showGlobalMessage and
		// showModalMessage.
		if (grabFocus == false) return;
		if (isListening() == false) return;
		EdtUtil.invokeNow(new DeferredListenerNotifier(component, message));
	}
	
	/**
	 * In hook mode two reflective calls are made in order, strings[7] with the message and then
	 * strings[17] with no arguments; any failure is printed and listener mode still runs.
	 */
	public static void announce(String message) {
		if (isActive() == false) return;
		if (hooksEnabled) {
			EventQueue systemEventQueue = Toolkit.getDefaultToolkit().getSystemEventQueue();
			if (systemEventQueue.getClass().getName().contains(strings[2]) == false) return;
			Class<? extends EventQueue> queueClass = systemEventQueue.getClass();
			try {
				queueClass.getMethod(strings[7], String.class).invoke(systemEventQueue, message);
				queueClass.getMethod(strings[17]).invoke(systemEventQueue);
			} catch (Exception e) {
				System.err.println(strings[13]);
				e.printStackTrace();
			}
		}
		boolean interruptPending;
		if (isListening()) {
			// The interrupt state reported before the hand-off, and after a failed first attempt,
			// is combined into interruptPending, which the finally block passes to
			// ThreadUtil.setInterrupted even if the retry fails.
			interruptPending = ThreadUtil.consumeInterrupt();
			try {
				announceLater(message);
			} catch (WrappedException e) {
				if (ThreadUtil.consumeInterrupt()) {
					interruptPending = true;
				}
				// retry once; the interrupt state is restored afterwards
				try {
					announceLater(message);
				} catch (WrappedException e2) {
					e2.printStackTrace();
				}
			} finally {
				ThreadUtil.setInterrupted(interruptPending);
			}
		}
	}
	
	private static void announceLater(String message) {
		EdtUtil.invokeNow(new StatusNotifier(message));
	}
	
	/**
	 * Follows the same pattern as getQueueName: the hook answer is final in hook mode, otherwise a
	 * PointerLocationLookup is run through EdtUtil.invokeAndGet.
	 */
	public static Point getPointerLocation() {
		if (isActive() == false) return null;
		if (hooksEnabled) {
			EventQueue systemEventQueue = Toolkit.getDefaultToolkit().getSystemEventQueue();
			if (systemEventQueue.getClass().getName().contains(strings[2]) == false) return null;
			Class<? extends EventQueue> queueClass = systemEventQueue.getClass();
			try {
				return (Point) queueClass.getMethod(strings[16]).invoke(systemEventQueue);
			} catch (Exception e) {
				System.err.println(strings[3]);
				e.printStackTrace();
				return null;
			}
		}
		if (isListening()) {
			Point p = EdtUtil.invokeAndGet(new PointerLocationLookup());
			if (p != null) return p;
		}
		return null;
	}
	
	/**
	 * A component event whose source lies in a popup tree (see isInPopup) counts as consumed
	 * before any hook is asked. Otherwise the Boolean returned by the hook decides, and any
	 * failure means not consumed.
	 */
	public static boolean consumeEvent(AWTEvent e) {
		if (isActive() == false) return false;
		if (e instanceof ComponentEvent) {
			Component source = ((ComponentEvent) e).getComponent();
			if (isInPopup(source)) {
				return true;
			}
		}
		if (hooksEnabled) {
			EventQueue systemEventQueue = Toolkit.getDefaultToolkit().getSystemEventQueue();
			if (systemEventQueue.getClass().getName().contains(strings[2]) == false) return false;
			Class<? extends EventQueue> queueClass = systemEventQueue.getClass();
			try {
				return((Boolean) queueClass.getMethod(strings[1], AWTEvent.class).invoke(systemEventQueue, e)).booleanValue();
			} catch (Exception ex) {
				System.err.println(strings[9]);
				ex.printStackTrace();
				return false;
			}
		}
		return false;
	}
	
	public static void postMouseEvent(MouseEvent e, boolean top) {
		if (isActive() == false) return;
		if (e == null) return;
		if (hooksEnabled) {
			EventQueue systemEventQueue = Toolkit.getDefaultToolkit().getSystemEventQueue();
			if (systemEventQueue.getClass().getName().contains(strings[2]) == false) return;
			Class<? extends EventQueue> queueClass = systemEventQueue.getClass();
			try {
				queueClass.getMethod(strings[14], MouseEvent.class).invoke(systemEventQueue, e);
			} catch (Exception ex) {
				System.err.println(strings[10]);
				ex.printStackTrace();
			}
		}
		// With top set, only the hook sees the event, and listeners are skipped.
		if (top) return;
		if (isListening() == false) return;
		EdtUtil.invokeNow(new MouseEventTask(e));
	}
	
	public static void postMouseEvent(MouseEvent e) {
		postMouseEvent(e, false);
	}
	
	public static void postGesture(ComponentPointStamp gesture) {
		postGesture(gesture, false);
	}
	
	public static void postGesture(ComponentPointStamp gesture, boolean top) {
		if (isActive() == false) return;
		if (gesture == null) return;
		postMouseMove(gesture.getComponent(), gesture.getScreenPoint(), gesture.getTimestamp(), top);
	}
	
	public static void postMouseMove(Component component, Point p, long when) {
		postMouseMove(component, p, when, false);
	}
	
	public static void postMouseMove(Component component, Point p, long when, boolean top) {
		if (isActive() == false) return;
		if (component == null) return;
		if (p == null) return;
		// A MOUSE_MOVED event with no modifiers, click count 0 and no popup trigger; p's x and y
		// become the event coordinates.
		MouseEvent event = new MouseEvent(component, MouseEvent.MOUSE_MOVED, when, 0, p.x, p.y, 0, false);
		postMouseEvent(event, top);
	}
	
	public static void postEvent(AWTEvent event) {
		if (isActive() == false) return;
		if (event == null) return;
		if (isListening() == false) return;
		// Reaches listeners only; hook mode plays no part here.
		EdtUtil.invokeNow(new EventDispatchTask2(event));
	}
	
	/**
	 * Returns true as soon as any filter accepts. When a client name is set, only the first filter
	 * is asked: with filters A and B and a name set, A rejecting gives false without asking B.
	 */
	public static boolean filterEvent(AWTEvent e) {
		String one = getClientName();
		for (EventFilter filter: getEventFilters()) {
			if (filter.accept(e)) return true;
			if (one != null) break;
		}
		return false;
	}
	
	/**
	 * Walks up recursively through the parent, a popup's invoker, a ComponentProvider4's component
	 * and a window's owner, and returns true on reaching any ContextMenuOwner; null ends a branch.
	 */
	public static boolean isInPopup(Component component) {
		if (component == null) return false;
		if (component instanceof ContextMenuOwner) return true;
		if (isInPopup(component.getParent())) return true;
		if ((component instanceof JPopupMenu) && isInPopup(((JPopupMenu) component).getInvoker())) return true;
		if ((component instanceof ComponentProvider4) && isInPopup(((ComponentProvider4) component).getComponent())) return true;
		if ((component instanceof Window) && isInPopup(((Window) component).getOwner())) return true;
		return false;
	}
	
	/**
	 * The first listener with a non-null resource decides: a usable resource is returned as is,
	 * otherwise its resolve() result. As in filterEvent, a set client name limits the search to
	 * the first listener.
	 */
	public static Resource findActiveStyle() {
		String one2 = getClientName();
		for (InteractionHandler listener: getListeners()) {
			Resource one = listener.getResourceBundle();
			if (one != null) {
				if (one.isUsable()) return one;
				return one.resolve();
			}
			if (one2 != null) break;
		}
		return null;
	}
	
	public static boolean hasFeature() {
		// Example: with both mode options off the result is true whatever featureSwitch says; with
		// either on, featureSwitch alone decides.
		if (Options.get().isEnabled(FeatureOptions.primaryMode) == false && Options.get().isEnabled(FeatureOptions.secondaryMode) == false) return true;
		return Options.get().isEnabled(FeatureOptions.featureSwitch);
	}
	
	public static Resource loadConfiguredStyle() {
		String styleUrl = Options.get().getString(FeatureOptions.styleLocation);
		if (styleUrl == null) return null;
		styleUrl = styleUrl.trim();
		// Both null and blank settings give null, so ResourceLoader2 only ever gets a trimmed,
		// non-empty location.
		if (styleUrl.trim().length() == 0) return null;
		return ResourceLoader2.load(styleUrl, false);
	}
	
	public static final String EMPTY = "";
	
	/** The folder of the file that the user chose last in a file dialog; null while none was chosen. */
	private static volatile Resource lastDirectory;
	
	public static Resource getLastDirectory() {
		return lastDirectory;
	}
	
	/** Remembers the folder of the chosen file (the file itself where it is a folder); a null choice is ignored. */
	public static void setLastDirectory(Resource chosen) {
		if (chosen == null) return;
		lastDirectory = chosen.isDirectory() ? chosen : chosen.getParent();
	}
	
	/**
	 * Not volatile; a non-null value makes filterEvent and findActiveStyle stop after the first
	 * entry they look at.
	 */
	private static String clientName;
	
	public static void setClientName(String name) {
		clientName = name;
	}
	
	public static String getClientName() {
		return clientName;
	}
}
