/*
 * A query source node whose data arrives inline as a table output rather than from a stored
 * source. Beyond what SourceNode holds, it owns one table, which copying rebuilds, equality
 * compares and the hash mixes in. setStrictMode refuses a node without a table, after the
 * superclass has applied strict mode to itself.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyByConstructorMarker;
import com.quarelia.bean.FieldFilter;
import com.quarelia.bean.MethodInfo;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.AbstractApiName;
import com.quarelia.bean.restapi.BeanApiMarker;
import com.quarelia.bean.restapi.ValidatingRestException;

/** Describes the innermost layer within a query representing a literal json-supplied source data table. */
@AbstractApiName(value="Describes the innermost layer within a query representing a literal json-supplied source data table.")
@TypeInfo(group = "QueryApi", value = "InlineDataSource", tags = "InlineDataQuerySource")
@BeanApiMarker
@BeanOptions(exposure = Visibility.EXCLUDE)
public class InlineDataQuerySource extends SourceNode {

    private static final String validationMessage;

    // Decodes the message text at class load.
    static {
        // The message is built once per class load: each character is XORed with 101 XOR a mask
        // picked by its position modulo 7, and the resulting string is interned.
        char[] chars = "".toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 39;
                    break;
                case 1:
                    mask = 68;
                    break;
                case 2:
                    mask = 60;
                    break;
                case 3:
                    mask = 113;
                    break;
                case 4:
                    mask = 33;
                    break;
                case 5:
                    mask = 28;
                    break;
                default:
                    mask = 9;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (101 ^ mask));
            index++;
        } while (index < chars.length);
        validationMessage = new String(chars).intern();
    }

    /**
     * May be null on a freshly built bean, but setStrictMode then fails with validationMessage.
     */
    public TableQueryOutput table;

    public InlineDataQuerySource() {
        super();
    }

    @Override
    public QueryTypeDescriptor<? extends QueryNode> getNodeType() {
        return SourceElement.INSTANCE;
    }

	public InlineDataQuerySource(TableQueryOutput aTable) {
		super();
		this.table = aTable;
	}

    @MethodInfo
	protected void copyFieldsFrom(InlineDataQuerySource src) {
		super.copyFieldsFrom(src);
		// Builds a new TableQueryOutput from the source's table instead of sharing the reference.
		table = (src.table == null) ? null : new TableQueryOutput(src.table, null);
	}

    @Override
    public void setStrictMode(boolean strictMode) throws ValidatingRestException {
        super.setStrictMode(strictMode);
        // The superclass has already switched modes when this check throws, so a failure leaves
        // that part applied.
        if (table == null) {
            throw new ValidatingRestException(validationMessage);
        }
        table.setStrictMode(strictMode);
        // Diagnostics are cleared each time strict mode is set, after the table has taken the new
        // mode.
        table.diagnostics = null;
    }

    @Override
    @MethodInfo
    public boolean equalsFiltered(Bean obj, FieldFilter filterForNested) {
        if (!super.equalsFiltered(obj, filterForNested)) {
            return false;
        }
        // The cast is reached only after the superclass comparison returned true.
        InlineDataQuerySource other = (InlineDataQuerySource) obj;
        // The tables match when they are the same reference, both null included; otherwise both
        // must be non-null and beanEquals under the nested filter.
        if (table != other.table
                && (table == null || other.table == null || !BeanUtils3.beanEquals(table, other.table, filterForNested))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodInfo
    public boolean equalsBean(Bean obj) {
        if (!super.equalsBean(obj)) {
            return false;
        }
        InlineDataQuerySource other = (InlineDataQuerySource) obj;
        if (table != other.table && (table == null || other.table == null || !table.equalsBean(other.table))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodInfo
    public int hashCode() {
        // A null table adds 0, in step with equalsBean treating two null tables as equal.
        return super.hashCode() * 31 + (table == null ? 0 : table.hashCode());
    }

    public InlineDataQuerySource(InlineDataQuerySource copyFrom, CopyByConstructorMarker marker) {
        // The marker is not read; null is passed on to the superclass copy constructor.
        super(copyFrom, null);
        table = copyFrom.table == null ? null : new TableQueryOutput(copyFrom.table, null);
    }

    @Override
    @MethodInfo
    public Bean deepCopy() {
        // Goes through the copy constructor, so the table is rebuilt just as in copyFieldsFrom.
        return new InlineDataQuerySource(this, null);
    }
}
