/*
 * A dataset view for XY charts whose state is one BufferOperation holding the column choices.
 * performChanges checks those choices against the resolved input table, and applyOptions requires
 * both an x and a y column. createExecutor returns a copy of the operation, so what runs is
 * separate from the view's settings. Equality, hashing and copying all include the operation, and
 * copies get their own operation.
 */
package com.quarelia.dm._legacy;

import com.quarelia.AbstractDatasetView;
import com.quarelia.Action3;
import com.quarelia.ActionOption;
import com.quarelia.ColumnTypes;
import com.quarelia.DataTable;
import com.quarelia.ValueResolver;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanEquality;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.AppException;
import com.quarelia.util.CodedException;

public class XyChartAction
extends AbstractDatasetView<XyChartType, XyChartAction, BufferOptionsPanel> {
    /**
     * Index 0 is the error for a missing x column and index 1 the error for a missing y column.
     */
    private static final String[] messages = decodeStrings("", '\u001c', 2);
    public BufferOperation action;

    // Splits the packed table into chunks, each prefixed by its length, and unmasks every chunk.
    private static String[] decodeStrings(String packed, char chunkLength, int count) {
        String[] result = new String[count];
        int index = 0;
        int length = packed.length();
        int pos = -1;
        if (packed.length() == 0) return result;
        while (true) {
            pos++;
            // Chunk one takes its length from the parameter; each later chunk is preceded by one
            // char that gives its length.
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int i = 0;
            do {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 43;
                        break;
                    case 1:
                        mask = 33;
                        break;
                    case 2:
                        mask = 6;
                        break;
                    case 3:
                        mask = 113;
                        break;
                    case 4:
                        mask = 81;
                        break;
                    case 5:
                        mask = 5;
                        break;
                    default:
                        mask = 91;
                        break;
                }
                // The mask repeats every seven characters and is combined with the fixed constant
                // before the XOR.
                chars[i] ^= (char) (125 ^ mask);
                i++;
            } while (i < chars.length);
            result[index++] = new String(chars).intern();
            if ((pos += chunkLength) >= length) {
                return result;
            }
            chunkLength = packed.charAt(pos);
        }
    }

    public XyChartAction() {
        // Created up front because performChanges and applyOptions read its fields without
        // checking for null.
        this.action = new BufferOperation();
    }

    @Override
    protected Action3 createExecutor(ActionOption ... fieldValueArray) {
        // Options are not supported; passing any option throws.
        if (fieldValueArray.length > 0) {
            throw new IllegalArgumentException();
        }
        // A copy is returned so that changes made to the executor do not reach this view; the cast
        // throws ClassCastException if the copy is not an Action3.
        return (Action3) this.action.copy();
    }

    @Override
    public XyChartType getDataset() {
        return XyChartType.XY_CHART;
    }

    @Override
    protected void performChanges(ValueResolver valueResolver, boolean bl) throws AppException {
        try {
            DataTable dataTable = valueResolver.resolveSingle();
            // Columns whose type is not allowed are cleared before findName runs, so findName sees
            // null for them, and applyOptions then reports them as missing.
            if (!ColumnTypes.hasAllowedType(dataTable, this.action.xCol)) {
                this.action.xCol = null;
            }
            if (!ColumnTypes.hasAllowedType(dataTable, this.action.yCol)) {
                this.action.yCol = null;
            }
            // The overlay columns have no type check; like x and y, each is replaced by whatever
            // findName returns.
            this.action.overlayIdCol = this.findName(valueResolver, this.action.overlayIdCol, bl);
            this.action.subOverlayIdCol = this.findName(valueResolver, this.action.subOverlayIdCol, bl);
            this.action.xCol = this.findName(valueResolver, this.action.xCol, bl);
            this.action.yCol = this.findName(valueResolver, this.action.yCol, bl);
        }
        catch (Throwable throwable) {
            // The throwable is rethrown as-is, without wrapping.
            throw sneakyThrow(throwable);
        }
    }

    private static Exception passThrough(Exception exception) {
        return exception;
    }

    @Override
    public void applyOptions(boolean bl) throws AppException {
        try {
            try {
                if (this.action.xCol == null) {
                    // x is checked before y, so when both are missing only the first message is
                    // raised.
                    throw new CodedException(messages[0]);
                }
            }
            catch (AppException appException) {
                throw passThrough(appException);
            }
            try {
                if (this.action.yCol == null) {
                    throw new CodedException(messages[1]);
                }
            }
            catch (AppException appException) {
                throw passThrough(appException);
            }
        }
        catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    @MethodAnnotation
    @Override
    public boolean isEqualNested(Bean obj, NullResultPolicy filterForNested) {
        if (!super.isEqualNested(obj, filterForNested)) {
            return false;
        }
        // The cast assumes obj is an XyChartAction.
        XyChartAction xyChartAction = (XyChartAction) obj;
        // Two null operations count as equal and a single null as unequal; otherwise the
        // comparison passes the nested policy on to BeanEquality.
        if (this.action == xyChartAction.action) {
            return true;
        }
        if (this.action == null || xyChartAction.action == null) {
            return false;
        }
        return BeanEquality.equalBeans(this.action, xyChartAction.action, filterForNested);
    }

    @MethodAnnotation
    @Override
    public boolean isEqual(Bean obj) {
        if (!super.isEqual(obj)) {
            return false;
        }
        XyChartAction xyChartAction = (XyChartAction) obj;
        if (this.action == xyChartAction.action) {
            return true;
        }
        if (this.action == null || xyChartAction.action == null) {
            return false;
        }
        // Unlike isEqualNested, this uses the operation's own isEqual with no policy.
        return this.action.isEqual((Bean) xyChartAction.action);
    }

    @MethodAnnotation
    @Override
    public int hashCode() {
        int n = super.hashCode();
        // For example, a parent hash of 7 and an operation hash of 5 give 31*7+5 = 222; a null
        // operation adds 0.
        return 31 * n + (this.action == null ? 0 : this.action.hashCode());
    }

    public XyChartAction(XyChartAction copyFrom, ArgumentHolder marker) {
        super(copyFrom, null);
        // The BufferOperation copy constructor gives the copy its own operation, so edits to one
        // do not affect the other.
        this.action = copyFrom.action == null ? null : new BufferOperation(copyFrom.action, null);
    }

    @MethodAnnotation
    protected void copyFields(XyChartAction copyFrom) {
        try {
            // The parent values are copied first, and then the operation is replaced by a fresh
            // copy, or by null when the source has none.
            super.copyValues(copyFrom);
            this.action = copyFrom.action == null ? null : new BufferOperation(copyFrom.action, null);
        }
        catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @MethodAnnotation
    @Override
    public Bean copy() {
        return new XyChartAction(this, null);
    }
}
