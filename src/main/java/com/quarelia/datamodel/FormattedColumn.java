package com.quarelia.datamodel;

import com.quarelia.DataFormatOptions;
import com.quarelia.FieldMeta;
import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.queryapi.FieldExtMeta;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.ObjectSizer;
import com.quarelia.util.TextUtils;
import com.quarelia.util.ThreadLocalFormat;
import com.quarelia.util.TimeSource;
import com.quarelia.util.ValueUtils;

import java.text.Format;
import java.util.Collections;

public class FormattedColumn implements TimeSource {

    public final int    columnIndex;
    private final FieldMeta spec;

    private ThreadLocalFormat   formatter;

    private static Bean[] frames;

    static {
        if (getFrames() != null) {
            setFrames(new Bean[5]);
        }
    }

    @Deprecated
    public FormattedColumn(int columnIndex, String fieldName, DataType2 dataType, FieldExtMeta extMeta) {
        this(columnIndex, new FieldMeta(fieldName, dataType, extMeta));
    }

    public FormattedColumn(int columnIndex, FieldMeta spec) {
        this.columnIndex = columnIndex;
        this.spec = spec;
    }

    /** Settings by which {@link #setValue(String)} reads the values of a column whose type comes from its values. */
    private FormatSettings valueSettings;

    /** A column whose type is found from the values handed to {@link #setValue(String)}, read by the given settings. */
    public FormattedColumn(FormatSettings settings) {
        this(-1, new FieldMeta(null, null, null));
        this.valueSettings = settings;
    }

    /** Widens the column's type so that it holds the given value. */
    public void setValue(String value) {
        final DataType2 type = SmallSizeListener.detectType(Collections.singletonList(Collections.singletonList(value)), 0,
                valueSettings.locale, valueSettings);
        this.spec.dataType = DataType2.widen(this.spec.dataType, type);
    }

    /** Takes a value of the column: the same as {@link #setValue(String)}. */
    public void add(String value) {
        setValue(value);
    }

    /** The field of a column whose type comes from its values: text where it took no value. */
    public FieldMeta createField() {
        final FieldMeta field = getSpec();
        if (field.dataType == null) {
            field.dataType = DataType2.STRING;
        }
        return field;
    }

    @Override
    public long getTimestamp() {
        return ObjectSizer.objectSize(4L, ObjectSizer.withReferenceSize(0L),
                ObjectSizer.withReferenceSize(formatter == null ? 0L
                : ObjectSizer.align(ObjectSizer.withReferenceSize(ObjectSizer.align(4L)))));
    }

    public String getName() { return this.spec.name; }

    public DataType2 getDataType() { return this.spec.dataType; }

    /** The column's type, as {@link #getDataType()}. */
    public DataType2 getType() { return getDataType(); }

    public DataFormatOptions getFormatOptions() { return (DataFormatOptions) this.spec.formatOptions.copy(); }

    public FieldMeta getSpec() { return (FieldMeta) this.spec.copy(); }

    /** The column's field, as {@link #getSpec()}. */
    public FieldMeta getField() { return getSpec(); }

    /** The column's own description (not a copy): what is written out for it. */
    public FieldMeta getBean() { return this.spec; }

    public String formatValue(Object value, boolean truncate, FormatSettings culture) {
        final Bean[] frames = getFrames();
        if (value == null) {
            return null;
        }

        String text = (getDataType() == DataType2.STRING) ? (String) value : null;

        if ((text == null) || (frames != null)) {
            Format formatter = this.getFormat(culture);
            if (formatter != null) {
                text = (formatter.format(value));
                if (frames != null) {
                    text = value.toString();
                }
            } else {
                text = value.toString();
            }
        }

        if (truncate) {
            text = TextUtils.truncate(text, 1000);
        }

        return (text);
    }

    public Object convertValue(Object value, FormatSettings culture) {
        return (ValueFormats.parseValue(this.getDataType(), value, this.getFormat(culture), culture));
    }

    public Format getFormat(FormatSettings culture) {
        if (getDataType() == DataType2.STRING) {
            return(null);
        }

        if (this.formatter == null) {
            this.formatter = ValueFormats.createValueHandler(getDataType(), this.spec.formatOptions, culture);
        }
        return this.formatter.get();
    }

    @Override
    public String toString() {
        return (this.columnIndex + ":" + this.getSpec().toString());
    }

    @Override
    public boolean equals(Object other) {
        if  (!(other instanceof FormattedColumn)) return(false);

        FormattedColumn that = (FormattedColumn)other;

        return (that.columnIndex == this.columnIndex) && ValueUtils.equalObjects(that.spec, this.spec);
    }

    public static void setFrames(Bean[] frames) { FormattedColumn.frames = frames; }

    public static Bean[] getFrames() { return(frames); }
}
