/*
 * Produces its output by loading an area table from filterAreasSource and passing it, with the
 * input table, to a ReportFilterBuilder built from this transform, while reporting each phase as a
 * node in a task tree. The fields hold the coordinate columns, overlay id columns, filter type and
 * the addAreasCol flag. configureColumns fills them from two tables. The equality, hash and copy
 * members all cover the same nine fields. Display text comes from message keys held in a static
 * table that is filled once at class load.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ActionMetadata;
import com.quarelia.GeoUtils;
import com.quarelia.DataTable2;
import com.quarelia.FieldValue;
import com.quarelia.TransformBase;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.Errors;
import com.quarelia.util.Messages;
import com.quarelia.util.ProcessingException;
import com.quarelia.util.TaskNode;

import java.awt.Component;

@SuppressWarnings("serial")
public class AreaFilterTransform extends TransformBase<AreaFilterTransform> {

    /**
     * Read at indices 0 to 3 by getDescription and execute, so the array must hold at least four
     * entries.
     */
    private final static String[] lookupStrings;

    static {
        String[] decoded = new String[4];
        // The first call writes from slot 0 and returns the next free slot. The second call, with
        // a different seed, appends from that slot into the same array.
        int count = decodeStrings("", '\u0010', 7, decoded, 0);
        decodeStrings("", '\u0010', 84, decoded, count);
        lookupStrings = decoded;
    }

    /**
     * The value configureColumns assigns to filterType.
     */
    public static final AreaFilterType defaultFilterType = AreaFilterType.INSIDE;

    /**
     * Equality compares this by identity, and hashCode uses its ordinal, so the hash does not
     * depend on the enum constant's identity hash.
     */
    public AreaFilterType filterType;

    public String sourceXCol;
    public String sourceYCol;

    public String filterXCol;
    public String filterYCol;

    public String filterOverlayIdCol;
    public String filterSubOverlayIdCol;

    public boolean addAreasCol;

    /**
     * Resolved again on every execute call. Copies take it through duplicate() rather than taking
     * the reference directly.
     */
    public FieldValue filterAreasSource;

    public AreaFilterTransform() {
    }

    @Override
    protected DataTable2 execute(DataTable2 input, boolean replacingFinalTransform,
            boolean isPreview, TaskNode parentTask, Component parentComponent, ActionMetadata actionMetadata)
            throws ProcessingException {
        // Anything thrown inside, checked or not, reaches the outer catch and leaves through
        // rethrow unchanged, so callers can receive throwables other than ProcessingException.
        try {
            TaskNode filterOrGenerateTask = null;
            try {
                // Create group head for this block of steps
                if (parentTask != null) {
                    // The returned node is not kept, and the later tasks are created on parentTask
                    // as well.
                    parentTask.startChild(Messages.getString(lookupStrings[1]));
                }
            } catch (Exception e) {
                throw checkedException(e);
            }

            // Created before the area table is loaded, but used only at the final step.
            ReportFilterBuilder extraInfoTransform = new ReportFilterBuilder(this);

            try {
                // Null when there is no parent task; resolve below is handed this node either way.
                filterOrGenerateTask = parentTask != null ? parentTask.startChild(Messages.getString(lookupStrings[3])) : null;
            } catch (Exception e) {
                throw checkedException(e);
            }

            TaskNode parseFilter;
            try {
                // Added but not started here. It is started only after the area table has been
                // loaded.
                parseFilter = parentTask != null ? parentTask.addChild(Messages.getString(lookupStrings[2])) : null;
            } catch (Exception e) {
                throw checkedException(e);
            }
            TaskNode extractFilterCoordsTask = parseFilter;
            Errors.enforceNoStall();

            // Load the filter areas
            DataTable2 data;
            try {
                // Failures here go through wrapException, unlike the task-setup steps, which pass
                // exceptions through checkedException.
                data = EditorFactory.resolve(null, filterAreasSource, filterOrGenerateTask, false).getContext();
            } catch (Exception e) {
                throw wrapException(e);
            }

            try {
                Errors.enforceNoStall();
                if (extractFilterCoordsTask != null) {
                    extractFilterCoordsTask.start();
                }
            } catch (Exception e) {
                throw checkedException(e);
            }
            // The final argument is always true on this path.
            return extraInfoTransform.buildFilter(parentComponent, input, data, true);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public String getDescription() {
        return Messages.getString(lookupStrings[0]);
    }

    @Override
    public boolean isSingleSource() {
        return true;
    }

    @Override
    public boolean isCompressible() {
        return false;
    }

    /**
     * Sets the source coordinate columns from filterData, and the filter coordinate and overlay id
     * columns from filterExtensionData. It also resets filterType to the default and addAreasCol
     * to true, and leaves filterAreasSource as it is.
     */
    public void configureColumns(DataTable2 filterData, DataTable2 filterExtensionData) {

        sourceXCol = GeoUtils.lookupWithFallback(true, filterData);
        sourceYCol = GeoUtils.lookupSecondary(true, filterData);

        filterType = defaultFilterType;
        addAreasCol = true;

        filterOverlayIdCol = GeoUtils.getLabel(filterExtensionData);
        filterSubOverlayIdCol = GeoUtils.findIdentifier(filterExtensionData);

        filterXCol = GeoUtils.lookupWithFallback(true, filterExtensionData);
        filterYCol = GeoUtils.lookupSecondary(true, filterExtensionData);
    }

    @MethodAnnotation
	@Override
    public boolean equalsNested(Bean obj, NullResultPolicy filterForNested) {
		// The cast throws ClassCastException when obj is some other type. Only this class's fields
		// are compared. Two strings match when both are null or equals holds, and
		// filterAreasSource is compared through BeanUtils3 with the same nested policy.
		AreaFilterTransform other = (AreaFilterTransform) obj;
		if (this.filterType != other.filterType) {
			return false;
		}
		if (this.addAreasCol != other.addAreasCol) {
			return false;
		}
		if (this.sourceXCol != other.sourceXCol && (this.sourceXCol == null || other.sourceXCol == null || !this.sourceXCol.equals(other.sourceXCol))) {
			return false;
		}
		if (this.sourceYCol != other.sourceYCol && (this.sourceYCol == null || other.sourceYCol == null || !this.sourceYCol.equals(other.sourceYCol))) {
			return false;
		}
		if (this.filterXCol != other.filterXCol && (this.filterXCol == null || other.filterXCol == null || !this.filterXCol.equals(other.filterXCol))) {
			return false;
		}
		if (this.filterYCol != other.filterYCol && (this.filterYCol == null || other.filterYCol == null || !this.filterYCol.equals(other.filterYCol))) {
			return false;
		}
		if (this.filterOverlayIdCol != other.filterOverlayIdCol && (this.filterOverlayIdCol == null || other.filterOverlayIdCol == null || !this.filterOverlayIdCol.equals(other.filterOverlayIdCol))) {
			return false;
		}
		if (this.filterSubOverlayIdCol != other.filterSubOverlayIdCol && (this.filterSubOverlayIdCol == null || other.filterSubOverlayIdCol == null || !this.filterSubOverlayIdCol.equals(other.filterSubOverlayIdCol))) {
			return false;
		}
		if (this.filterAreasSource != other.filterAreasSource && (this.filterAreasSource == null || other.filterAreasSource == null || !BeanUtils3.equalsNested(this.filterAreasSource, other.filterAreasSource, filterForNested))) {
			return false;
		}
		return true;
	}

    @MethodAnnotation
	@Override
    public boolean equalsBean(Bean obj) {
		// Same checks as equalsNested, except that filterAreasSource goes through
		// BeanUtils3.equalsBean, which takes no policy.
		AreaFilterTransform other = (AreaFilterTransform) obj;
		if (this.filterType != other.filterType) {
			return false;
		}
		if (this.addAreasCol != other.addAreasCol) {
			return false;
		}
		if (this.sourceXCol != other.sourceXCol && (this.sourceXCol == null || other.sourceXCol == null || !this.sourceXCol.equals(other.sourceXCol))) {
			return false;
		}
		if (this.sourceYCol != other.sourceYCol && (this.sourceYCol == null || other.sourceYCol == null || !this.sourceYCol.equals(other.sourceYCol))) {
			return false;
		}
		if (this.filterXCol != other.filterXCol && (this.filterXCol == null || other.filterXCol == null || !this.filterXCol.equals(other.filterXCol))) {
			return false;
		}
		if (this.filterYCol != other.filterYCol && (this.filterYCol == null || other.filterYCol == null || !this.filterYCol.equals(other.filterYCol))) {
			return false;
		}
		if (this.filterOverlayIdCol != other.filterOverlayIdCol && (this.filterOverlayIdCol == null || other.filterOverlayIdCol == null || !this.filterOverlayIdCol.equals(other.filterOverlayIdCol))) {
			return false;
		}
		if (this.filterSubOverlayIdCol != other.filterSubOverlayIdCol && (this.filterSubOverlayIdCol == null || other.filterSubOverlayIdCol == null || !this.filterSubOverlayIdCol.equals(other.filterSubOverlayIdCol))) {
			return false;
		}
		if (this.filterAreasSource != other.filterAreasSource && (this.filterAreasSource == null || other.filterAreasSource == null || !BeanUtils3.equalsBean(this.filterAreasSource, other.filterAreasSource))) {
			return false;
		}
		return true;
	}

    @MethodAnnotation
	@Override
    public int hashCode() {
		// A 31-multiplier fold over the fields that equality checks, with null as 0 and the
		// boolean as 1231 or 1237. With filterType null and addAreasCol false, the first two steps
		// give 31, then 31*31+1237 = 2198.
		int hash = 1;
		hash = 31 * hash + (this.filterType == null ? 0 : this.filterType.ordinal());
		hash = 31 * hash + (this.addAreasCol?1231:1237);
		hash = 31 * hash + (this.sourceXCol == null ? 0 : this.sourceXCol.hashCode());
		hash = 31 * hash + (this.sourceYCol == null ? 0 : this.sourceYCol.hashCode());
		hash = 31 * hash + (this.filterXCol == null ? 0 : this.filterXCol.hashCode());
		hash = 31 * hash + (this.filterYCol == null ? 0 : this.filterYCol.hashCode());
		hash = 31 * hash + (this.filterOverlayIdCol == null ? 0 : this.filterOverlayIdCol.hashCode());
		hash = 31 * hash + (this.filterSubOverlayIdCol == null ? 0 : this.filterSubOverlayIdCol.hashCode());
		hash = 31 * hash + (this.filterAreasSource == null ? 0 : this.filterAreasSource.hashCode());
		return hash;
	}

    public AreaFilterTransform(AreaFilterTransform copyFrom, ArgumentHolder marker) {
		// The superclass copy constructor also gets a null marker. Strings and the enum are
		// immutable, so sharing them is harmless.
		super(copyFrom, null);
		this.filterType = copyFrom.filterType;
		this.addAreasCol = copyFrom.addAreasCol;
		this.sourceXCol = copyFrom.sourceXCol;
		this.sourceYCol = copyFrom.sourceYCol;
		this.filterXCol = copyFrom.filterXCol;
		this.filterYCol = copyFrom.filterYCol;
		this.filterOverlayIdCol = copyFrom.filterOverlayIdCol;
		this.filterSubOverlayIdCol = copyFrom.filterSubOverlayIdCol;
		this.filterAreasSource = (FieldValue) (copyFrom.filterAreasSource == null?null:copyFrom.filterAreasSource.duplicate());
	}

    @MethodAnnotation
	protected void copyFieldsFrom(AreaFilterTransform copyFrom) {
		super.copyFieldsFrom(copyFrom);
		this.filterType = copyFrom.filterType;
		this.addAreasCol = copyFrom.addAreasCol;
		this.sourceXCol = copyFrom.sourceXCol;
		this.sourceYCol = copyFrom.sourceYCol;
		this.filterXCol = copyFrom.filterXCol;
		this.filterYCol = copyFrom.filterYCol;
		this.filterOverlayIdCol = copyFrom.filterOverlayIdCol;
		this.filterSubOverlayIdCol = copyFrom.filterSubOverlayIdCol;
		this.filterAreasSource = (FieldValue) (copyFrom.filterAreasSource == null?null:copyFrom.filterAreasSource.duplicate());
	}

    @MethodAnnotation
	@Override
    public Bean copy() {
		// The copy constructor does not read its marker, so null is passed.
		return new AreaFilterTransform(this, null);
	}
    private static Exception checkedException(Exception e) {
        // Returns its argument unchanged. Each throw through it in execute lands in the outer
        // catch and leaves through rethrow.
        return e;
    }

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased and never fails, so the original throwable is thrown as it is.
        // Callers write throw rethrow(x) so the compiler sees the path end, although this method
        // never returns.
        throw (T) thrown;
    }

    // Splits the obscured table into length-prefixed chunks and unmasks each one with the given seed
    private static int decodeStrings(String encoded, int firstLength, int seed, String[] target, int index) {
        int pos = 0;
        int chunkLength = firstLength;
        // Empty input writes nothing and returns index unchanged, so a following call starts at
        // the same slot.
        if (encoded.length() == 0) return index;
        // Each chunk after the first is preceded by one character holding its length. For example,
        // firstLength 3 on a 7-character input decodes characters 0 to 2, reads the next length at
        // 3, decodes 4 to 6 and returns index + 2.
        while (true) {
            char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                // The key combines the seed with a seven-slot cycle of mask values, and j restarts
                // at 0 in every chunk.
                chars[j] = (char) (chars[j] ^ (seed ^ mask(j % 7)));
            }
            // target must have room for every chunk; the index returned is the next free slot.
            target[index++] = new String(chars).intern();
            pos += chunkLength;
            if (pos >= encoded.length()) {
                return index;
            }
            chunkLength = encoded.charAt(pos++);
        }
    }

    /**
     * One fixed value per slot; slot 6 and any other input take the default.
     */
    private static int mask(int slot) {
        switch (slot) {
            case 0:
                return 38;
            case 1:
                return 115;
            case 2:
                return 1;
            case 3:
                return 55;
            case 4:
                return 16;
            case 5:
                return 87;
            default:
                return 63;
        }
    }

}
