package com.quarelia.standardviews;

import com.quarelia.BlockVisitor;
import com.quarelia.DataTable2;
import com.quarelia.Key2;
import com.quarelia.FilterException;
import com.quarelia.FontAwareComponent;
import com.quarelia.Visitable;
import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.TypeInfo;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.JComboBox;

/**
 * The colour target of a view: the settings that its colour preference stores (the map it is
 * titled by, its colour effects and colours, the fields its labels read, the named colours and
 * flags of its items) and the value (the end points) that its editors set.
 */
@TypeInfo("colorTarget")
public class ColorTarget extends Bean<ColorTarget> implements Visitable {

	/** The name of the map that the view shows; the view map numbers its titles after it. */
	public String mapName;

	/** The title under which the view map holds the target. */
	public String _legacy_viewTitle;

	public String title;
	public String label;
	public String description;
	public String xField;
	public String yField;

	/** The colour effects of the target; null while the target has none of its own and shows the model's. */
	public Float brightness;
	public Float contrast;
	public Float saturation;
	public Float hue;
	public Float gamma;
	public Float radius;
	public Float sharpness;
	public float opacity = 1f;
	public int levels;

	public boolean autoColours;
	public Color accentColour;
	public Color backgroundColour;

	/** The point of the map that the view is placed at (StoreExporter). */
	public float x;
	public float y;

	/** Whether the value is picked from the lists (else typed in). */
	public boolean picked;

	/** The named colours and the item flags of the view. */
	public Properties properties = new Properties();

	/** The value that the view's editors set (the end points of a diagram). */
	public Object value;

	/** The table that the target was last confirmed for. */
	transient DataTable2 table;

	/** Whether the target is in use. */
	public boolean enabled;

	/** The entries of the views that the target colours: the primary one, the listed ones, the secondary and the scale one. */
	transient ViewEntry primaryEntry;
	transient List<ViewEntry> entries = new ArrayList<ViewEntry>();
	transient ViewEntry secondaryEntry;
	transient ViewEntry scaleEntry;

	public ColorTarget() {
		super();
	}

	public ColorTarget(ColorTarget copyFrom, CopyMarker marker) {
		mapName = copyFrom.mapName;
		_legacy_viewTitle = copyFrom._legacy_viewTitle;
		title = copyFrom.title;
		label = copyFrom.label;
		description = copyFrom.description;
		xField = copyFrom.xField;
		yField = copyFrom.yField;
		brightness = copyFrom.brightness;
		contrast = copyFrom.contrast;
		saturation = copyFrom.saturation;
		hue = copyFrom.hue;
		gamma = copyFrom.gamma;
		radius = copyFrom.radius;
		sharpness = copyFrom.sharpness;
		opacity = copyFrom.opacity;
		levels = copyFrom.levels;
		autoColours = copyFrom.autoColours;
		accentColour = copyFrom.accentColour;
		backgroundColour = copyFrom.backgroundColour;
		x = copyFrom.x;
		y = copyFrom.y;
		picked = copyFrom.picked;
		properties = new Properties();
		properties.putAll(copyFrom.properties);
		value = copyFrom.value;
		table = copyFrom.table;
		enabled = copyFrom.enabled;
		primaryEntry = copyFrom.primaryEntry;
		entries = new ArrayList<ViewEntry>(copyFrom.entries);
		secondaryEntry = copyFrom.secondaryEntry;
		scaleEntry = copyFrom.scaleEntry;
	}

	@Override
	public ColorTarget copy() {
		return new ColorTarget(this, null);
	}

	/** The name that the target goes by (the map's name). */
	public String getItemName() {
		return mapName;
	}

	public String getTypeName() {
		TypeInfo info = getClass().getAnnotation(TypeInfo.class);
		return info == null ? getClass().getSimpleName() : info.value();
	}

	/** Lets a change of names run through the target; it names nothing that a visitor renames. */
	public boolean visit(BlockVisitor visitor) throws FilterException {
		return applyChange(visitor);
	}

	/**
	 * Takes the target for the table that the display shows; false where there is no table to take it for.
	 */
	public boolean confirm(DataTable2 dt, Component display, boolean interactive, boolean create) {
		if (dt == null)
			return false;
		table = dt;
		return true;
	}

	/**
	 * Takes the target for the table (as {@link #confirm}) and keeps a copy of it as the colour target of the key in the
	 * table; false where there is no table to take it for.
	 */
	public boolean accept(DataTable2 dt, Key2 key, boolean interactive, boolean create) {
		if (!confirm(dt, null, interactive, create))
			return false;
		StandardViews3.colorTargetPref.setValue(dt, key, copy());
		return true;
	}

	/** The name that the target selects for its view: the map's name (as {@link #getItemName()}). */
	public String getSelection() {
		return mapName;
	}

	/** Names the map (the view) that the target is for: its {@link #mapName}. */
	public void setKey(String key) {
		this.mapName = key;
	}

	public void setX(float x) {
		this.x = x;
	}

	public void setY(float y) {
		this.y = y;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getXField() {
		return xField;
	}

	public String getYField() {
		return yField;
	}

	public void setBrightness(float brightness) {
		this.brightness = brightness;
	}

	public void setContrast(float contrast) {
		this.contrast = contrast;
	}

	public void setSaturation(float saturation) {
		this.saturation = saturation;
	}

	public void setHue(float hue) {
		this.hue = hue;
	}

	public void setGamma(float gamma) {
		this.gamma = gamma;
	}

	public void setRadius(float radius) {
		this.radius = radius;
	}

	public void setSharpness(float sharpness) {
		this.sharpness = sharpness;
	}

	/** The target's brightness, or the given value (the model's) while the target has none. */
	public float getBrightness(float modelValue) {
		return brightness != null ? brightness : modelValue;
	}

	/** The target's contrast, or the given value (the model's) while the target has none. */
	public float getContrast(float modelValue) {
		return contrast != null ? contrast : modelValue;
	}

	/** The target's saturation, or the given value (the model's) while the target has none. */
	public float getSaturation(float modelValue) {
		return saturation != null ? saturation : modelValue;
	}

	/** The target's hue, or the given value (the model's) while the target has none. */
	public float getHue(float modelValue) {
		return hue != null ? hue : modelValue;
	}

	/** The target's gamma, or the given value (the model's) while the target has none. */
	public float getGamma(float modelValue) {
		return gamma != null ? gamma : modelValue;
	}

	/** The target's radius, or the given value (the model's) while the target has none. */
	public float getRadius(float modelValue) {
		return radius != null ? radius : modelValue;
	}

	/** The target's sharpness, or the given value (the model's) while the target has none. */
	public float getSharpness(float modelValue) {
		return sharpness != null ? sharpness : modelValue;
	}

	public void setOpacity(float opacity) {
		this.opacity = opacity;
	}

	public void setLevels(int levels) {
		this.levels = levels;
	}

	public boolean isAutoColours() {
		return autoColours;
	}

	public void setAutoColours(boolean autoColours) {
		this.autoColours = autoColours;
	}

	/** The target's accent colour, or the given colour (the model's) while the target has none. */
	public Color getAccentColour(Color modelColour) {
		return accentColour != null ? accentColour : modelColour;
	}

	/** The target's background colour, or the given colour (the model's) while the target has none. */
	public Color getBackgroundColour(Color modelColour) {
		return backgroundColour != null ? backgroundColour : modelColour;
	}

	public void setAccentColour(Color accentColour) {
		this.accentColour = accentColour;
	}

	public void setBackgroundColour(Color backgroundColour) {
		this.backgroundColour = backgroundColour;
	}

	/** The colour of the swatch that edits the target: its background colour. */
	public void setColor(Color color) {
		setBackgroundColour(color);
	}

	public Properties getProperties() {
		return properties;
	}

	/** The value that the editors set, the end points; null while the target holds none (or a value picked from a list). */
	public SortableValue getValue() {
		return value instanceof SortableValue ? (SortableValue) value : null;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	/** The value as the diagram reads it. */
	public Object getData() {
		return value;
	}

	public void set(SortableValue value) {
		setValue(value);
	}

	/**
	 * The toggle between typing the value and picking it from the lists: a picked value of a single-valued
	 * target is the one selected in the value list.
	 */
	public void onToggle(boolean singleValued, FontAwareComponent source, boolean picked, JComboBox unitCombo,
			JComboBox valueCombo, DataTable2 store) {
		this.picked = picked;
		if (picked && singleValued && valueCombo != null)
			value = valueCombo.getSelectedItem();
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setPrimaryEntry(ViewEntry entry) {
		primaryEntry = entry;
	}

	public void addEntry(ViewEntry entry) {
		entries.add(entry);
	}

	public void setSecondaryEntry(ViewEntry entry) {
		secondaryEntry = entry;
	}

	public void setScaleEntry(ViewEntry entry) {
		scaleEntry = entry;
	}

	/** The primary entry where it belongs to the view of the key; null where it does not. */
	public ViewEntry primaryEntryFor(String key) {
		return isOf(primaryEntry, key) ? primaryEntry : null;
	}

	/** The listed entry that belongs to the view of the key; null where none does. */
	public ViewEntry entryFor(String key) {
		for (ViewEntry entry : entries) {
			if (isOf(entry, key))
				return entry;
		}
		return null;
	}

	/** The secondary entry where it belongs to the view of the key; null where it does not. */
	public ViewEntry secondaryEntryFor(String key) {
		return isOf(secondaryEntry, key) ? secondaryEntry : null;
	}

	/** The scale entry where it belongs to the view of the key; null where it does not. */
	public ViewEntry scaleEntryFor(String key) {
		return isOf(scaleEntry, key) ? scaleEntry : null;
	}

	private static boolean isOf(ViewEntry entry, String key) {
		return entry != null && entry.owner != null && entry.owner.getKey().equals(key);
	}

	/** Takes the fields of the colour targets among the defaults. */
	public void applyDefaults(Bean[] defaults) {
		if (defaults == null)
			return;
		for (Bean bean : defaults) {
			if (bean instanceof ColorTarget)
				copyFields(bean);
		}
	}

	/** The named colours and the item flags of the target. */
	public Properties getOptions() {
		return properties;
	}

	/** Takes the named colours and item flags. */
	public void setOptions(Properties options) {
		properties.putAll(options);
	}
}
