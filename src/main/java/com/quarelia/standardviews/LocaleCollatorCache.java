package com.quarelia.standardviews;

import java.util.Arrays;
import java.util.List;

/**
 * The kinds of map tile source that a named tile layer can have ({@link NodeValueEditor} offers them in its kind list):
 * each makes its editor, the settings a new layer of the kind starts with, and tells its own settings apart.
 */
enum LocaleCollatorCache {

	CUSTOM {
		@Override
		AbstractLoader createEditor(final Refreshable host) {
			return new CustomTileEditor(host);
		}

		@Override
		TileLayerConfig createDefault() {
			return new CustomTileConfig();
		}

		@Override
		boolean matches(final TileLayerConfig config) {
			return config instanceof CustomTileConfig;
		}
	},

	ARCGIS {
		@Override
		AbstractLoader createEditor(final Refreshable host) {
			return new ArcGisTileEditor(host);
		}

		@Override
		TileLayerConfig createDefault() {
			return new ArcGisTileConfig();
		}

		@Override
		boolean matches(final TileLayerConfig config) {
			return config instanceof ArcGisTileConfig;
		}
	};

	/** The kinds, the first one chosen where a layer's settings are of no kind listed. */
	static List<LocaleCollatorCache> getInstance() {
		return Arrays.asList(values());
	}

	/** The editor of the kind's settings, which tells the host when a field changed. */
	abstract AbstractLoader createEditor(Refreshable host);

	/** The settings of a new layer of the kind. */
	abstract TileLayerConfig createDefault();

	/** Whether the settings are of this kind. */
	abstract boolean matches(TileLayerConfig config);
}
