package com.quarelia.standardviews;

import com.quarelia.CachedValue;
import com.quarelia.ChangeEvent2;
import com.quarelia.DecimalSlider;
import com.quarelia.Key2;
import com.quarelia.LayoutMode;
import com.quarelia.ManagedView;
import com.quarelia.OrderedName;
import com.quarelia.PanelSource;
import com.quarelia.PreferenceRegistry;
import com.quarelia.Property;
import com.quarelia.TextStyle;
import com.quarelia.TileOrder;
import com.quarelia.TriangleMenuButton;
import com.quarelia.util.ValueUtils;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

/**
 * The settings of a {@link StandardViewPanel}: the order, layout mode, counts, gaps and flags of its grid of
 * tiles, kept per view, and the controls of its settings toolbar that edit them.
 */
public class ViewSettings extends ManagedView<StandardViewPanel> {

	static final PreferenceRegistry settingsFactory = new PreferenceRegistry();

	public static final ViewProperty<String> orderProperty = settingsFactory.register(new ViewProperty<String>("order", 0, TileOrder.ACROSS_THEN_DOWN.storedName.getText()));
	public static final ViewProperty<String> layoutModeProperty = settingsFactory.register(new ViewProperty<String>("layoutMode", 0, LayoutMode.DEVICE_WIDTH.storedName.getName()));
	public static final ViewProperty<Double> columnCountProperty = settingsFactory.register(new ViewProperty<Double>("columnCount", 3, Double.valueOf(1.0d)));
	public static final ViewProperty<Double> rowCountProperty = settingsFactory.register(new ViewProperty<Double>("rowCount", 3, Double.valueOf(1.0d)));
	public static final ViewProperty<Double> gapXProperty = settingsFactory.register(new ViewProperty<Double>("gapX", 3, Double.valueOf(0.0d)));
	public static final ViewProperty<Double> gapYProperty = settingsFactory.register(new ViewProperty<Double>("gapY", 3, Double.valueOf(0.0d)));
	public static final ViewProperty<Double> alignmentProperty = settingsFactory.register(new ViewProperty<Double>("alignment", 3, Double.valueOf(0.0d)));
	public static final ViewProperty<Double> tileWidthProperty = settingsFactory.register(new ViewProperty<Double>("tileWidth", 3, Double.valueOf(0.0d)));
	public static final ViewProperty<Double> tileHeightProperty = settingsFactory.register(new ViewProperty<Double>("tileHeight", 3, Double.valueOf(0.0d)));
	public static final ViewProperty<Double> minTileWidthProperty = settingsFactory.register(new ViewProperty<Double>("minTileWidth", 3, Double.valueOf(0.0d)));
	public static final ViewProperty<Double> minTileHeightProperty = settingsFactory.register(new ViewProperty<Double>("minTileHeight", 3, Double.valueOf(0.0d)));
	public static final ViewProperty<Double> maxTileWidthProperty = settingsFactory.register(new ViewProperty<Double>("maxTileWidth", 3, Double.valueOf(0.0d)));
	public static final ViewProperty<Double> maxTileHeightProperty = settingsFactory.register(new ViewProperty<Double>("maxTileHeight", 3, Double.valueOf(0.0d)));
	public static final ViewProperty<Double> sliderValueProperty = settingsFactory.register(new ViewProperty<Double>("sliderValue", 3, Double.valueOf(0.0d)));
	public static final ViewProperty<Boolean> wrappingProperty = settingsFactory.register(new ViewProperty<Boolean>("wrapping", 2, Boolean.FALSE));
	public static final ViewProperty<Boolean> visibleProperty = settingsFactory.register(new ViewProperty<Boolean>("visible", 2, Boolean.TRUE));
	public static final ViewProperty<Boolean> borderProperty = settingsFactory.register(new ViewProperty<Boolean>("border", 2, Boolean.FALSE));
	public static final ViewProperty<Boolean> repeatHeaderProperty = settingsFactory.register(new ViewProperty<Boolean>("repeatHeader", 2, Boolean.FALSE));

	/** The primary and secondary flags of a view (the program's view settings hold them; a preview copies them). */
	public static final Property PRIMARY = com.quarelia.ViewSettings.primaryFlag;
	public static final Property SECONDARY = com.quarelia.ViewSettings.secondaryFlag;

	/** The kind of change that asks the grid to lay its tiles out again. */
	public static final OrderedName LAYOUT_CHANGE = new OrderedName("layoutChange");

	/** Saves the order of a view's tiles (the order radio buttons save the chosen one through it). */
	public static final SettingWriter<String> shared = new SettingWriter<String>(orderProperty);

	/** Saves the layout mode of a view's tiles (the layout mode radio buttons save the chosen one through it). */
	static final SettingWriter<String> layoutModeWriter = new SettingWriter<String>(layoutModeProperty);

	/** Gives the value of the settings toolbar's slider for a view. */
	public static final ValueCalculator valueCalculator = new ValueCalculator(sliderValueProperty);

	public final CachedValue<String> order = createState(orderProperty);
	public final CachedValue<String> layoutMode = createState(layoutModeProperty);
	public final CachedValue<Double> columnCount = createState(columnCountProperty);
	public final CachedValue<Double> rowCount = createState(rowCountProperty);
	public final CachedValue<Double> gapX = createState(gapXProperty);
	public final CachedValue<Double> gapY = createState(gapYProperty);
	public final CachedValue<Double> alignment = createState(alignmentProperty);
	public final CachedValue<Double> tileWidth = createState(tileWidthProperty);
	public final CachedValue<Double> tileHeight = createState(tileHeightProperty);
	public final CachedValue<Double> minTileWidth = createState(minTileWidthProperty);
	public final CachedValue<Double> minTileHeight = createState(minTileHeightProperty);
	public final CachedValue<Double> maxTileWidth = createState(maxTileWidthProperty);
	public final CachedValue<Double> maxTileHeight = createState(maxTileHeightProperty);
	public final CachedValue<Boolean> wrapping = createState(wrappingProperty);
	public final CachedValue<Boolean> visible = createState(visibleProperty);
	public final CachedValue<Boolean> border = createState(borderProperty);
	public final CachedValue<Boolean> repeatHeader = createState(repeatHeaderProperty);

	/** The style of the tiles' text. */
	private TextStyle textStyle = new TextStyle();

	public ViewSettings(StandardViewPanel host) {
		super(host);
	}

	public TextStyle getTextStyle() {
		return textStyle;
	}

	public void setTextStyle(TextStyle textStyle) {
		this.textStyle = textStyle;
	}

	/** The drop-down that edits the number of columns. */
	public TriangleMenuButton getColumnValue() {
		return createValueButton(columnCountProperty, 1.0d, 20.0d);
	}

	/** The drop-down that edits the number of rows. */
	public TriangleMenuButton getRowValue() {
		return createValueButton(rowCountProperty, 1.0d, 20.0d);
	}

	/** The drop-down that edits the vertical gap between the tiles. */
	public TriangleMenuButton getMarginValue() {
		return createValueButton(gapYProperty, 0.0d, 50.0d);
	}

	/** The drop-down that edits the horizontal gap between the tiles. */
	public TriangleMenuButton getPaddingValue() {
		return createValueButton(gapXProperty, 0.0d, 50.0d);
	}

	/** The slider of the settings toolbar, on the value that {@link #valueCalculator} gives. */
	public DecimalSlider getSlider() {
		return createSlider(sliderValueProperty, 0.0d, 100.0d);
	}

	public JCheckBox getBorderCheckBox() {
		return createCheckBox(borderProperty);
	}

	public JCheckBox getRepeatHeaderCheckBox() {
		return createCheckBox(repeatHeaderProperty);
	}

	private DecimalSlider createSlider(ViewProperty<Double> property, double min, double max) {
		return new DecimalSlider("", host, property, min, (min + max) / 2.0d, max, null, null, null,
				property.getValue(host.getModel(), host.getLayoutInfo()).doubleValue());
	}

	private TriangleMenuButton createValueButton(ViewProperty<Double> property, double min, double max) {
		return createSlider(property, min, max).createSlider(null, null);
	}

	private JCheckBox createCheckBox(final ViewProperty<Boolean> property) {
		final SettingWriter<Boolean> writer = new SettingWriter<Boolean>(property);
		final JCheckBox box = new JCheckBox();
		box.setOpaque(false);
		box.setSelected(property.getValue(host.getModel(), host.getLayoutInfo()).booleanValue());
		box.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				writer.save(host, Boolean.valueOf(box.isSelected()));
			}
		});
		return box;
	}

	// --- the colour effects of the view (its colour effects panel edits them)

	/** The effects that the colour effects panel offers for the view. */
	private final Capabilities capabilities = new Capabilities();

	/** The colour target whose effects the view shows; none until one is applied. */
	private ColorTarget colourEffects;

	public Capabilities getCapabilities() {
		return capabilities;
	}

	public ColorTarget getColourEffects() {
		return colourEffects;
	}

	/** Takes the target's colour effects as the view's and shows the view again with them. */
	public void applyColourEffects(ColorTarget target) {
		this.colourEffects = target;
		host.refresh();
	}

	/** Shows the view again with the target's colours after one of them has changed (as {@link #applyColourEffects}). */
	public void flush(ColorTarget target) {
		applyColourEffects(target);
	}

	/** Shows the view again with the target's colours after a colour swatch or check box of the effects panel changed them. */
	public void refresh(ColorTarget target) {
		applyColourEffects(target);
	}

	/** Which of the hue, contrast and brightness effects the view takes; all of them unless set otherwise. */
	public static final class Capabilities {

		private boolean hue = true;
		private boolean contrast = true;
		private boolean brightness = true;

		public boolean hasHue() {
			return hue;
		}

		public void setHue(boolean hue) {
			this.hue = hue;
		}

		public boolean hasContrast() {
			return contrast;
		}

		public void setContrast(boolean contrast) {
			this.contrast = contrast;
		}

		public boolean hasBrightness() {
			return brightness;
		}

		public void setBrightness(boolean brightness) {
			this.brightness = brightness;
		}
	}

	/** Saves a setting of a view and records the change, where the view does not hold that value already. */
	public static final class SettingWriter<T> {

		private final ViewProperty<T> property;

		SettingWriter(ViewProperty<T> property) {
			this.property = property;
		}

		public void save(StandardViewPanel view, T value) {
			if (ValueUtils.equalObjects(property.getValue(view.getModel(), view.getLayoutInfo()), value)) {
				return;
			}
			property.store(view.getModel(), view.getLayoutInfo(), value, true);
			view.getModel().getChangeLog().record(ChangeEvent2.create(view.getModel(), property, view.getLayoutInfo()));
		}
	}

	/** Gives the stored value of a number setting of a view, else its default. */
	public static final class ValueCalculator {

		private final ViewProperty<Double> property;

		ValueCalculator(ViewProperty<Double> property) {
			this.property = property;
		}

		public Double compute(PanelSource source, Key2 key) {
			return property.getValue(source, key);
		}
	}
}
