package com.quarelia.standardviews;

import java.awt.Color;

import com.quarelia.Key2;
import com.quarelia.NodeProperty;
import com.quarelia.PanelDescriptor;
import com.quarelia.PanelSource;
import com.quarelia.StringPreference;

/**
 * The settings of a tile view, kept per tile (the key) in its table: the ones that TileOptionsRenderer reads into and
 * writes back from the view's options, and the ones that StandardViewBuilder sets on a new tile.
 */
public final class TileSettings {

	/** A setting whose value is text (a field's name, a title), read and written as TileOptionsRenderer does. */
	public static final class Text extends StringPreference {

		Text(String name) {
			super(name, null);
		}

		/** Sets the tile's value of this setting, as {@link #write}. */
		public void setProperty(PanelSource context, Key2 key, String value) {
			write(context, key, value);
		}

		/** The tile's value of this setting as the view (its table's primary view) holds it, else the default: as {@link #read(PanelSource, Key2)}. */
		public String readValue(PanelDescriptor view, Key2 key) {
			return read(view, key);
		}
	}

	/** The settings of a tile's labels. */
	public static final class Labels {

		/** The field that gives the tiles' labels. */
		public final Text labelField = new Text("tile.labels.labelField");

		Labels() {
		}
	}
	public static final Text titleField = new Text("tile.titleField");
	public static final Text scaleField = new Text("tile.scaleField");
	public static final Text legendField = new Text("tile.legendField");
	public static final Text filterField = new Text("tile.filterField");
	public static final Text imageSetField = new Text("tile.imageSetField");
	public static final Text defaultField = new Text("tile.defaultField");
	public static final Text primarySplit = new Text("tile.primarySplit");
	public static final Text secondarySplit = new Text("tile.secondarySplit");
	public static final Text sortField = new Text("tile.sortField");
	public static final Text measureField = new Text("tile.measureField");
	public static final Text colourByField = new Text("tile.colourByField");
	public static final Text labelMeasure = new Text("tile.labelMeasure");
	public static final Text sizeField = new Text("tile.sizeField");
	public static final Text colourField = new Text("tile.colourField");
	public static final Text formatField = new Text("tile.formatField");
	public static final Text captionField = new Text("tile.captionField");
	public static final Text paddingField = new Text("tile.paddingField");
	public static final Text rowField = new Text("tile.rowField");
	public static final Text dataSetNameField = new Text("tile.dataSetNameField");
	public static final Text rendererField = new Text("tile.rendererField");
	public static final Text markerField = new Text("tile.markerField");
	public static final Text toolField = new Text("tile.toolField");

	public static final NodeProperty<Boolean> sortAscending = new NodeProperty<Boolean>("tile.sortAscending", null, 2, Boolean.FALSE);
	public static final NodeProperty<Boolean> limitValues = new NodeProperty<Boolean>("tile.limitValues", null, 2, Boolean.FALSE);
	public static final NodeProperty<Boolean> useGridLayout = new NodeProperty<Boolean>("tile.useGridLayout", null, 2, Boolean.FALSE);
	public static final NodeProperty<Boolean> labelMeasureEnabled = new NodeProperty<Boolean>("tile.labelMeasureEnabled", null, 2, Boolean.FALSE);
	public static final NodeProperty<Boolean> visibleFlag = new NodeProperty<Boolean>("tile.visibleFlag", null, 2, Boolean.FALSE);
	public static final NodeProperty<Boolean> tileFlag = new NodeProperty<Boolean>("tile.tileFlag", null, 2, Boolean.FALSE);

	/** The margin around a tile's image (as TileOptions starts it) and the colour of its labels (none: the view's own). */
	public static final NodeProperty<Double> imageMargin = new NodeProperty<Double>("tile.imageMargin", null, 3, Double.valueOf(0.0));
	public static final NodeProperty<Color> labelColour = new NodeProperty<Color>("tile.labelColour", null, 0);

	public static final Labels labels = new Labels();

	/** What StandardViewBuilder sets on a new tile: its title, the field it links on, its value and its label fields. */
	public static final Text TITLE = new Text("tile.TITLE");
	public static final Text LINK = new Text("tile.LINK");
	public static final Text VALUE = new Text("tile.VALUE");
	public static final Text LABEL = new Text("tile.LABEL");

	private TileSettings() {
	}
}
