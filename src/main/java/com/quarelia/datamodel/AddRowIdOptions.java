/*
 * Holds the settings for a block that adds a row ID field: the name of the ID field, the ID given
 * to the first row, and nested partitioning settings. The constructor fills in defaults, taking
 * the field name from a value decoded once in the static initializer. filteredEquals and
 * valueEquals compare the same three fields after the superclass check, and differ only in how the
 * nested partitioning bean is compared; hashCode mixes those same fields. The copy constructor,
 * assignFrom and copy give each new or updated instance its own partitioning object rather than a
 * shared reference.
 */
package com.quarelia.datamodel;

import com.quarelia.ViewIndexedTable;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;

@TypeInfo(namespace = "DataManagerApi", value = "AddRowIdOptions")
@RestApiSpec({
        @ApiInfo(path = "Output", value = {
            @RestApiTypeDoc(params = @RestMethodOptions(value = "rowIdFieldName", cardinality = Cardinality.ONE)),
            @RestApiTypeDoc(params = @RestMethodOptions(value = "startId", cardinality = Cardinality.ONE))
        }),
        @ApiInfo(hidden=true, path = "Partitioning", value = @RestApiTypeDoc(path = "partitioning"))
})
public class AddRowIdOptions extends BlockOptions {

    // Set once by the static initializer below and reused by every default-constructed instance;
    // it is interned, so all defaults share one String.
    private static final String defaultRowIdFieldName;

    // Decodes the default row ID field name
    static {
        char[] chars = "".toCharArray();
        int index = 0;
        // The guard keeps a zero-length literal from indexing chars[0]. Each position's key is
        // picked by index modulo 7, so positions 0, 7 and 14 share a key, and the character is
        // XORed with 30 XOR that key.
        if (chars.length > 0) do {
            int key;
            switch (index % 7) {
                case 0:
                    key = 59;
                    break;
                case 1:
                    key = 38;
                    break;
                case 2:
                    key = 112;
                    break;
                case 3:
                    key = 67;
                    break;
                case 4:
                    key = 77;
                    break;
                case 5:
                    key = 59;
                    break;
                default:
                    key = 7;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (30 ^ key));
            index++;
        } while (index < chars.length);
        defaultRowIdFieldName = new String(chars).intern();
    }

    public AddRowIdOptions()
    {
        this.rowIdFieldName = AddRowIdOptions.defaultRowIdFieldName;        
        this.startId = 1;
        // A fresh PartitioningOptions means new instances start with a non-null partitioning, but
        // copies and callers can still hold null there, which equality and hashCode both accept.
        this.partitioning = new PartitioningOptions();
    }

    @ColumnSpec(label="ID field name", description="Name of the field to contain the row ID"
            , requirement=@RestRequirementOptions(requirement=Requirement.MANDATORY)
            )
    public String rowIdFieldName;
    
    // Held as a long, so hashCode folds its upper and lower 32 bits together instead of
    // truncating.
    @ColumnSpec(label="Start ID", description="The ID which will be given to the first row"
            , requirement=@RestRequirementOptions(requirement=Requirement.MANDATORY)
            )
    public long startId;

    @ColumnSpec(hidden=true, label="Partitioning")
    public PartitioningOptions partitioning;

    @Override
    @MethodAnnotation
    public boolean filteredEquals(Bean obj, NullResultPolicy filterForNested)
    {
        if (!super.filteredEquals(obj, filterForNested)) {
            return false;
        }
        // The cast assumes obj is an AddRowIdOptions; an object of another type that gets past the
        // superclass check throws ClassCastException here.
        AddRowIdOptions other = (AddRowIdOptions) obj;
        // Two references to the same string, or two nulls, count as equal; exactly one null counts
        // as unequal; otherwise String.equals decides.
        if (rowIdFieldName != other.rowIdFieldName && (rowIdFieldName == null || other.rowIdFieldName == null
                || !rowIdFieldName.equals(other.rowIdFieldName))) {
            return false;
        }
        if (startId != other.startId) {
            return false;
        }
        // Partitioning goes through BeanUtils3.nestedEquals with the caller's filterForNested, so
        // the nested bean is filtered by the same policy; valueEquals below calls the nested
        // valueEquals instead.
        if (partitioning != other.partitioning && (partitioning == null || other.partitioning == null
                || !BeanUtils3.nestedEquals(partitioning, other.partitioning, filterForNested))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean valueEquals(Bean obj)
    {
        if (!super.valueEquals(obj)) {
            return false;
        }
        AddRowIdOptions other = (AddRowIdOptions) obj;
        if (rowIdFieldName != other.rowIdFieldName && (rowIdFieldName == null || other.rowIdFieldName == null
                || !rowIdFieldName.equals(other.rowIdFieldName))) {
            return false;
        }
        if (startId != other.startId) {
            return false;
        }
        if (partitioning != other.partitioning && (partitioning == null || other.partitioning == null
                || !partitioning.valueEquals((Bean) other.partitioning))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode()
    {
        int[] indexes = ViewIndexedTable.getSavedColumns();
        // Each step multiplies by 31 and adds the next field. startId is reduced as (int) (startId
        // ^ startId >>> 32): startId 1 gives 1, and startId 2^32 also gives 1, so those two values
        // collide.
        int hash = ((super.hashCode() * 31 + (rowIdFieldName == null ? 0 : rowIdFieldName.hashCode())) * 31
                + (int) (startId ^ startId >>> 32)) * 31 + (partitioning == null ? 0 : partitioning.hashCode());
        if (indexes != null) {
            Bean.setNames(new String[3]);
        }
        return hash;
    }

    public AddRowIdOptions(AddRowIdOptions copyFrom, ArgumentHolder marker)
    {
        // The marker argument is not read; it only selects this copying constructor, and null is
        // passed on to the superclass copy constructor.
        super(copyFrom, null);
        ViewIndexedTable.getSavedColumns();
        rowIdFieldName = copyFrom.rowIdFieldName;
        startId = copyFrom.startId;
        // Partitioning is rebuilt through its own copy constructor, so the copy can be edited
        // without touching copyFrom's; a null partitioning stays null. The String is shared
        // because strings are immutable.
        partitioning = copyFrom.partitioning == null ? null : new PartitioningOptions(copyFrom.partitioning, null);
        if (Bean.getCurrent() == null) {
            ViewIndexedTable.setSavedColumns(new int[3]);
        }
    }

    @MethodAnnotation
    protected void assignFrom(AddRowIdOptions copyFrom)
    {
        // Superclass fields are assigned first and then this class's fields, the same order as the
        // copy constructor, so both paths leave the same state.
        super.assignFrom(copyFrom);
        rowIdFieldName = copyFrom.rowIdFieldName;
        startId = copyFrom.startId;
        partitioning = copyFrom.partitioning == null ? null : new PartitioningOptions(copyFrom.partitioning, null);
    }

    @Override
    @MethodAnnotation
    public Bean copy()
    {
        // Delegates to the copy constructor, so the result has equal field values and its own
        // partitioning object.
        return new AddRowIdOptions(this, null);
    }
}
