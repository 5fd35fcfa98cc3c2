package com.quarelia.standardviews.common.azalea;

import com.quarelia.ChangeType;
import com.quarelia.DataTable2;
import com.quarelia.NodeProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the azalea views share: the store of their settings per table and view, the cache beside it,
 * the setting that holds a provider's view and the change types that the views react to.
 */
public final class ViewConstants {

	/** The holder as a part of the standard views module (StandardViewsModule lists one). */
	public ViewConstants() {
	}

	/** A change that asks the views to refresh their caches. */
	public static final ChangeType REFRESH = ChangeType.REVALIDATE;

	/** A change of how the views display their items (their colouring). */
	public static final ChangeType CHANGE_DISPLAY = ChangeType.APPEARANCE;

	/** The setting that holds the view settings of a view provider. */
	public static final NodeProperty<SharedView> defaultSelection = new NodeProperty<SharedView>("azaleaView", "azaleaView", 0);

	/** The view settings kept for each table and view, as last stored. */
	public static final ViewStore viewStore = new ViewStore();

	/** The view settings handed out since the last change of a table's view. */
	public static final ViewStore viewCache = new ViewStore();

	/** The view settings that a table's new windows start from (a window that stores none starts from the defaults). */
	public static final ViewStore DEFAULT = new ViewStore();

	/** The view settings of a data window, per table definition and the window's position. */
	public static final ViewStore displayName = new ViewStore();

	/** View settings kept per owner (a table's defaults) and view key. */
	public static final class ViewStore {

		private final Map<Object, Map<Object, SharedView>> views = new HashMap<Object, Map<Object, SharedView>>();

		/** A table stands for its defaults, so that both find the same entries. */
		private static Object ownerOf(Object owner) {
			return owner instanceof DataTable2 ? ((DataTable2) owner).getDefaults() : owner;
		}

		/** A copy of the settings stored for the view, null when none are. */
		public synchronized SharedView lookup(Object owner, Object key) {
			final Map<Object, SharedView> byKey = views.get(ownerOf(owner));
			final SharedView v = byKey == null ? null : byKey.get(key);
			return v == null ? null : v.copy();
		}

		/** Keeps a copy of {@code view} for the view; a null view drops what was kept. */
		public synchronized void store(Object owner, Object key, SharedView view) {
			Map<Object, SharedView> byKey = views.get(ownerOf(owner));
			if (byKey == null) {
				byKey = new HashMap<Object, SharedView>();
				views.put(ownerOf(owner), byKey);
			}
			if (view == null) byKey.remove(key); else byKey.put(key, view.copy());
		}

		/** A window of the owner opens at {@code key} with the given settings (with none, from the defaults). */
		public void openWindow(Object owner, Object key, SharedView view) {
			apply(owner, key, view);
		}

		/** Stores {@code view} as the view's settings from now on. */
		public void apply(Object owner, Object key, SharedView view) {
			store(owner, key, view);
		}

		/** Drops what is kept for the view (for every view of the owner when key is null) of the given type (any when null). */
		public synchronized void clear(Object owner, Object key, ViewType2 type) {
			final Map<Object, SharedView> byKey = views.get(ownerOf(owner));
			if (byKey == null) return;
			final List<Object> gone = new ArrayList<Object>();
			for (Map.Entry<Object, SharedView> e : byKey.entrySet()) {
				if ((key == null || key.equals(e.getKey())) && (type == null || type == e.getValue().viewType)) {
					gone.add(e.getKey());
				}
			}
			for (Object k : gone) byKey.remove(k);
		}
	}
}
