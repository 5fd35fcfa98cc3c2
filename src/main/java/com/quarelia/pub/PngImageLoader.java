package com.quarelia.pub;

import com.quarelia.util.IconLoader;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The loader of the toolbar's png icons: an icon names a png image on the class path, which {@link IconLoader} loads.
 * {@link #ICONS} finds the icons by name; a command whose icon is unknown shows {@link #DEFAULT_ICON}.
 */
public final class PngImageLoader {

	/** The icons that toolbar commands may show, by the names of their images. */
	public static final IconSet ICONS = new IconSet();

	/** The icon of a command whose own icon is missing: the blank icon, which names no image. */
	public static final PngImageLoader DEFAULT_ICON = new PngImageLoader(null);

	/**
	 * The icon names that the legacy icon field of a saved command may hold: the tree names no legacy icon but the
	 * default one.
	 */
	public static final List<String> LEGACY_ICONS = Collections.singletonList(DEFAULT_ICON.name);

	/** The name of the icon's image on the class path; null for the blank icon. */
	private final String name;

	private PngImageLoader(final String name) {
		this.name = name;
	}

	/** The icons by the names of their images. */
	public static final class IconSet {

		private final Map<String, PngImageLoader> icons = new ConcurrentHashMap<String, PngImageLoader>();

		/** The icon of the name, where its image is on the class path; null for a name that is missing, unknown or corrupted. */
		public PngImageLoader find(final String name) {
			if (name == null || IconLoader.getIconUrl(name) == null) {
				return null;
			}
			return icons.computeIfAbsent(name, PngImageLoader::new);
		}

		/** The name of the icon's image; null for no icon and for the blank icon. */
		public String nameOf(final PngImageLoader icon) {
			return icon == null ? null : icon.name;
		}
	}
}
