package com.quarelia.standardviews;

import com.quarelia.bean.Bean;
import com.quarelia.bean.TypeInfo;
import com.quarelia.util.res.Resource;

/**
 * A named tile layer of the map views: the name the user gave it and the settings of the layer
 * ({@link TileLayerConfig}) that its tiles come from. {@link NodeValueEditor} edits one and {@link SelectionDialog}
 * previews the chosen one.
 */
@TypeInfo("nodemodel")
public class NodeModel extends Bean<NodeModel> {

	public String name;

	public TileLayerConfig source;

	public NodeModel() {
	}

	public NodeModel(String name, TileLayerConfig source) {
		this.name = name;
		this.source = source;
	}

	/** A layer named by the text, with no settings yet (NodeValueEditor lists the names it offers so). */
	public static NodeModel fromText(String text) {
		return new NodeModel(text, null);
	}

	/** The name that a typed path stands for: its percent escapes undone. */
	public static String decodePath(String path) {
		return com.quarelia.util.UrlUtil.decodePercent(path);
	}

	/** The name of the layer. */
	public String getLabel() {
		return name;
	}

	public TileLayerConfig getSource() {
		return source;
	}

	/** The lowest zoom level that the layer has tiles for. */
	public int getStart() {
		return source == null ? 0 : source.minZoomLevel;
	}

	/** The highest zoom level that the layer has tiles for. */
	public int getEnd() {
		return source == null ? 0 : source.maxZoomLevel;
	}

	/** The layer's tile at the given column, row and zoom level; null where the layer has no settings. */
	public Resource render(int x, int y, int z) {
		return source == null ? null : source.getTile(x, y, z);
	}

	@Override
	public String toString() {
		return name;
	}
}
