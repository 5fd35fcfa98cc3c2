/*
 * Base class for report handlers that are typed by their options. Subclasses supply the source
 * type, the request fields, the columns and how option edits are applied. This class builds the
 * output schema from those columns and provides defaults for the other steps. createPipeline and
 * createReader throw UnsupportedOperationException unless a subclass overrides them, and
 * isStreaming returns false. A static parameter name is set once at class load and exposed by
 * getParameters.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;

import com.quarelia.FieldMeta;
import com.quarelia.bean.BeanState;
import com.quarelia.util.ValidationException;

public abstract class AbstractReportHandler<OPTIONS extends AbstractTwitterReportOptions>
{
    /**
     * Returns a one-element list holding an optional, non-variadic parameter named sourceName.
     * When BeanState has no state, the shared strings array is first replaced with a new
     * one-element array.
     */
    public List<ConnectorParameter> getParameters() {
        List<ConnectorParameter> p = new ArrayList<ConnectorParameter>(1);
        ConnectorParameter e = new ConnectorParameter();
        e.name = sourceName;
        e.optional = true;
        e.isVarArg = false;
        if (BeanState.getState() == null) setStrings(new String[1]);
        p.add(e);
        return p;
    }

    public abstract String getSourceType();

    public boolean isStreaming() {
        return false;
    }

    public TwitterStreamTask createPipeline(OPTIONS options, ExecutionContext2 context) {
        throw new UnsupportedOperationException();
    }

    public abstract void applyChanges(OPTIONS oldOptions, OPTIONS newOptions, ArrayList<ArrayList<FieldMeta>> oldFields, ArrayList<ArrayList<FieldMeta>> newFields, boolean partial);

    /**
     * The default check only runs the shared block validation on the context; overrides call this
     * first and then add their own option checks.
     */
    public void validateOptions(Block context, OPTIONS options)
        throws ValidationException{
        BlockValidation.INSTANCE.validateBlock(context);
    }

    public FetcherBase createReader(OPTIONS options, ExecutionContext2 context) {
        throw new UnsupportedOperationException();
    }

    public abstract List<FieldMeta> getRequestFields(OPTIONS options);

    public abstract List<NamedSource> getColumns(OPTIONS options);

    /** The fields of the report's output: its columns, each under its output name. */
    public List<FieldMeta> createSchema(OPTIONS options) {
        final List<FieldMeta> schema = new ArrayList<FieldMeta>();
        for (NamedSource column : getColumns(options)) {
            // The name is set on the object that getSource returns, not on a new FieldMeta. For
            // columns named "a" and "b", the schema holds their two sources renamed "a" and "b",
            // in column order.
            final FieldMeta field = column.getSource();
            field.name = column.getName();
            schema.add(field);
        }
        return schema;
    }

    /**
     * Returns a new empty list on each call, so a caller can add to it without affecting later
     * calls.
     */
    public List<NamedSource> getDefaultColumns(OPTIONS options) {
        return new ArrayList<NamedSource>();
    }

    /**
     * Ignores the options and returns the root layout held by LegacySingleton.INSTANCE.
     */
    public ChartLayout createDefaultOutput(AbstractTwitterReportOptions options) {
        return LegacySingleton.INSTANCE.getRoot();
    }

    /**
     * Static and shared by every handler; setStrings replaces the whole array.
     */
    private static String[] strings;
    private static final String sourceName;

    public static void setStrings(String[] b) {
        strings = b;
    }

    public static String[] getStrings() {
        return strings;
    }

    static {
        // Runs once at class load. If a strings array is already set, it is replaced with a new
        // five-element array.
        if (getStrings() != null) {
            setStrings(new String[5]);
        }
        // decodes the stored parameter name
        char[] chars = "".toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            int mask;
            // The mask repeats every seven characters, so index 8 uses the same mask as index 1.
            switch (index % 7) {
                case 0:
                    mask = 57;
                    break;
                case 1:
                    mask = 43;
                    break;
                case 2:
                    mask = 66;
                    break;
                case 3:
                    mask = 82;
                    break;
                case 4:
                    mask = 81;
                    break;
                case 5:
                    mask = 61;
                    break;
                default:
                    mask = 35;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (42 ^ mask));
            index++;
        } while (index < chars.length);
        // Interned, so sourceName is the canonical String instance for its value.
        sourceName = new String(chars).intern();
    }
}
