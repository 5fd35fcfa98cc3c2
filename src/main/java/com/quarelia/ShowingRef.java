/*
 * Weakly holds a ShowingTracker and a Component, and on construction registers itself as the
 * component's listener along with a shared hierarchy listener. Each component event goes through
 * notifyOwner, which resolves the tracker with liveOwner and calls updateShowing on it. If either
 * referent has been collected, liveOwner and liveComponent detach, removing the listeners and
 * clearing both references; refresh detaches the same way.
 */
package com.quarelia;

import com.quarelia.util.TrackedWeakReference;

import java.awt.Component;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.lang.ref.WeakReference;

/** Weak reference to a {@link ShowingTracker} that also weakly tracks a
    {@link Component}, notifying the tracker of component changes and
    detaching once either of them is gone.
 */
final class ShowingRef extends TrackedWeakReference<ShowingTracker> implements ComponentListener {

	ShowingRef(ShowingTracker putter, Component tracked) {
		super(putter);
		// The component is held only weakly, so this object does not keep it reachable even though
		// the component's listener lists hold this object.
		this.componentRef = new WeakReference(tracked);
		// The description is captured now so that toString still works after the component has
		// been collected.
		this.description = tracked.toString();
		// One hierarchyListener object serves both hierarchy and bounds events, which is why
		// detach removes it from both lists.
		tracked.addHierarchyListener(hierarchyListener);
		tracked.addHierarchyBoundsListener(hierarchyListener);
		tracked.addComponentListener(this);
	}

	@Override
	public void refresh() {
		detach();
	}

	@Override
	public String toString() {
		return label + description;
	}

	final void detach() {
		// Remove the listeners from the component, then clear both references.
		Component comp = componentRef.get();
		if (comp!=null) {
			comp.removeHierarchyListener(hierarchyListener);
			comp.removeHierarchyBoundsListener(hierarchyListener);
			comp.removeComponentListener(this);
		}
		// Clearing both references makes later liveOwner or liveComponent calls find null and
		// detach again; that repeat only clears again, because the removals are skipped when the
		// component is null.
		componentRef.clear();
		clear();
	}

	/** Returns the tracker, or detaches this reference and returns
	    <code>null</code> if either the tracker or the component is gone.
	 */
	private ShowingTracker liveOwner() {
		ShowingTracker t = get();
		Component c = componentRef.get();
		if (t==null || c==null) {
			detach();
			return null;
		} else {
			return t;
		}
	}

	/**
	 * Like liveOwner but returns the component; it still requires the tracker to be alive, so a
	 * collected tracker also yields null.
	 */
	final Component liveComponent() {
		ShowingTracker t = get();
		Component c = componentRef.get();
		if (t==null || c==null) {
			detach();
			return null;
		} else {
			return c;
		}
	}

	private final WeakReference<Component> componentRef;
	private final String description;

	/**
	 * Component events call this, so an event after either referent is gone triggers a detach
	 * instead of an update.
	 */
	final void notifyOwner() {
		ShowingTracker owner = liveOwner();
		if (owner!=null) owner.updateShowing();
	}

	@Override
	public void componentHidden(ComponentEvent e) { notifyOwner(); }
	@Override
	public void componentMoved(ComponentEvent e) { notifyOwner(); }
	@Override
	public void componentResized(ComponentEvent e) { notifyOwner(); }
	@Override
	public void componentShown(ComponentEvent e) { notifyOwner(); }

	/**
	 * Field initializers run before the constructor body, so this listener already exists when the
	 * constructor registers it.
	 */
	private final DeferredHierarchyListener hierarchyListener = new RefreshTask6(this);

	/**
	 * Assigned once in the static initializer; toString puts it in front of the stored
	 * description.
	 */
	private static final String label;

	static {
		// Decode the string constant.
		char[] chars = "".toCharArray();
		int length = chars.length;
		int pos = 0;
		int end = length;
		char[] buffer = chars;
		int key = 58;
		int phase;
		if (length != 0 && length <= 1) {
			phase = 0;
		} else {
			phase = 1;
		}
		while (true) {
			if (phase == 0) {
				int mixKey = key;
				char[] target = buffer;
				int at = pos;
				while (true) {
					char[] out = target;
					int outAt = at;
					int mix = mixKey;
					char ch = target[at];
					int mask;
					switch (pos % 7) {
						case 0:
							mask = 5;
							break;
						case 1:
							mask = 92;
							break;
						case 2:
							mask = 122;
							break;
						case 3:
							mask = 26;
							break;
						case 4:
							mask = 70;
							break;
						case 5:
							mask = 12;
							break;
						default:
							mask = 123;
							break;
					}
					out[outAt] = (char) (ch ^ (mix ^ mask));
					pos++;
					if (key != 0) {
						break;
					}
					mixKey = key;
					target = buffer;
					at = key;
				}
				phase = 1;
				continue;
			}
			int endCopy = end;
			char[] bufferCopy = buffer;
			int keyCopy = key;
			end = endCopy;
			if (endCopy <= pos) {
				String value = new String(buffer).intern();
				int endAgain = end;
				label = value;
				break;
			}
			phase = 0;
		}
	}
}
