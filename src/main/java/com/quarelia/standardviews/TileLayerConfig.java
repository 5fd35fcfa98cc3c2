package com.quarelia.standardviews;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.util.res.Resource;

/**
 * The settings of a tile layer of the map views: the zoom levels that its tiles exist for, the address of its terms
 * of use, and the tile at a position and zoom level ({@link #getTile(int, int, int)}), which each kind of layer
 * loads its own way ({@link UrlSectionMapConfig}, {@link ArcGisTileConfig}, {@link CustomTileConfig}).
 */
public abstract class TileLayerConfig extends Bean {

	/** The lowest and highest zoom levels that the layer has tiles for. */
	public int minZoomLevel;
	public int maxZoomLevel;

	/** The address of the layer's terms of use; null where it names none. */
	public String termsUrl;

	/** The width and height of the layer's tiles in pixels; the standard tile size unless the layer has other tiles. */
	public int tileSize = MercatorConstants.tileSize;

	protected TileLayerConfig() {
	}

	protected TileLayerConfig(int minZoom, int maxZoom, String termsUrl) {
		this.minZoomLevel = minZoom;
		this.maxZoomLevel = maxZoom;
		this.termsUrl = termsUrl;
	}

	protected TileLayerConfig(TileLayerConfig copyFrom, ArgumentHolder marker) {
		minZoomLevel = copyFrom.minZoomLevel;
		maxZoomLevel = copyFrom.maxZoomLevel;
		termsUrl = copyFrom.termsUrl;
		tileSize = copyFrom.tileSize;
	}

	protected void assignFrom(TileLayerConfig copyFrom) {
		minZoomLevel = copyFrom.minZoomLevel;
		maxZoomLevel = copyFrom.maxZoomLevel;
		termsUrl = copyFrom.termsUrl;
		tileSize = copyFrom.tileSize;
	}

	/** The tile at the given column, row and zoom level. */
	public abstract Resource getTile(int x, int y, int z);

	public int getMinZoom() {
		return minZoomLevel;
	}

	public int getMaxZoom() {
		return maxZoomLevel;
	}

	@Override
	public int hashCode() {
		return ((minZoomLevel * 31 + maxZoomLevel) * 31 + (termsUrl == null ? 0 : termsUrl.hashCode())) * 31 + tileSize;
	}
}
