package com.quarelia.standardviews;

import com.quarelia.NodeProperty;
import com.quarelia.OptionValue;
import com.quarelia.pub.DataView;

import javax.swing.JSplitPane;

/**
 * The settings of the item details views ({@link ItemDetailsView} and the card of {@link StandardView5}). Each is
 * read for a view: the value held for the view within its table, else the table's own value, else the default.
 */
public final class DetailsSettings {

    /** The row that the view shows, as the view keeps it; the view ignores its own changes of it. */
    public static final Setting<Integer> VIEW_STATE = new Setting<Integer>("details.viewState", 1, Integer.valueOf(-1));

    /** Where the divider between the images and the details stands, as a part of the height. */
    public static final NodeProperty<Double> SPLIT_POSITION = new NodeProperty<Double>("details.splitPosition", null, 3, Double.valueOf(0.5));

    /** How the images and the details are split (a {@link JSplitPane} orientation). */
    public static final NodeProperty<Integer> SPLIT_SIZES = new NodeProperty<Integer>("details.splitSizes", null, 1, Integer.valueOf(JSplitPane.VERTICAL_SPLIT));

    /** The height of the summary's rows against the text's own height. */
    public static final Setting<Double> HEIGHT_RATIO = new Setting<Double>("details.heightRatio", 3, Double.valueOf(1.0));

    /** Whether the view shows its item centred, with the navigator above it. */
    public static final Setting<Boolean> CENTERED = new Setting<Boolean>("details.centered", 2, Boolean.FALSE);

    /** Whether the view shows the row that was highlighted last, following the highlight of the other views. */
    public static final Setting<Boolean> AUTO_SELECT = new Setting<Boolean>("details.autoSelect", 2, Boolean.TRUE);

    /** The field whose value is the item's title; none by default. */
    public static final Setting<String> TITLE_FIELD = new Setting<String>("details.titleField", 0, null);

    /** The field whose value is shown as the item's body text below its details; none by default. */
    public static final Setting<String> BODY_FIELD = new Setting<String>("details.bodyField", 0, null);

    /** Whether the view floats in its own window. */
    public static final Setting<Boolean> FLOATING = new Setting<Boolean>("details.floating", 2, Boolean.FALSE);

    /** Whether empty values are left out rather than shown as missing. */
    public static final Setting<Boolean> COMPACT = new Setting<Boolean>("details.compact", 2, Boolean.FALSE);

    /** Whether the images wrap, showing only the files that can be previewed. */
    public static final Setting<Boolean> WRAPPED = new Setting<Boolean>("details.wrapped", 2, Boolean.FALSE);

    /** Whether each image is shown in a border with its field's name. */
    public static final Setting<Boolean> BORDERED = new Setting<Boolean>("details.bordered", 2, Boolean.FALSE);

    private DetailsSettings() {
    }

    /**
     * A setting of the details views, read for a view.
     */
    public static final class Setting<T> extends OptionValue<T> {

        Setting(final String name, final int valueType, final T value) {
            super(name, null, valueType, value);
        }

        /** The value for the view: held for it within its table, else the table's own value, else the default. */
        public T getValue(final DataView view) {
            return peekOrDefault(view.getModel(), view);
        }

        public boolean getBoolean(final DataView view) {
            return Boolean.TRUE.equals(getValue(view));
        }

        public String getString(final DataView view) {
            final T v = getValue(view);
            return v == null ? null : v.toString();
        }

        public double getDouble(final DataView view) {
            final T v = getValue(view);
            return v instanceof Number ? ((Number) v).doubleValue() : 0.0;
        }
    }
}
