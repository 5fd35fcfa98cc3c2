package com.quarelia;

import java.util.ArrayList;
import java.util.HashMap;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanProperty;
import com.quarelia.bean.ComponentTypeAnnotation;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.queryapi.TableQueryOutput;

// @formatter:off
/**
 * The output of a autoQuery run. It includes two query results (data and 
 * shadowData) as well as some metadata, that connects the query results to the
 * manifest configurations.
 *
 * @quarelia.type.group=CustomViewApi
 * @quarelia.type.name=AutoQueryResult
 * @quarelia.type.summary=The output of an auto-query operation.
 * @quarelia.type.componentType
 */
// @formatter:on
@ApiNameAnnotation("Contains the result of the auto-query.")
@TypeInfo(group = "CustomViewApi", value = "AutoQueryResult")
@ComponentTypeAnnotation
public class AutoQueryResult extends ReflectiveBean {

    // @formatter:off
    /**
     * @quarelia.field.doc=The table query api output.
     */
    // @formatter:on
    @ApiNameAnnotation("The table query api output.")
    public TableQueryOutput data;

    // @formatter:off
    /**
     * @quarelia.field.doc=The table query api output for the brushed out data.
     *                    Can be null/undefined.
     */
    // @formatter:on
    @ApiNameAnnotation("The table query api output for the brushed out data. Can be null/undefined.")
    public TableQueryOutput shadowData;

    // @formatter:off
    /**
     * @quarelia.field.doc=
     * Maps the option key to the column index in the query output (#data and
     * #shadowData). If the option is defined as a 'list' in the manifest, this
     * will be an array of column indexes respective to the list of options
     * configured.
     */
    // @formatter:on
    @ApiNameAnnotation("Maps the option key to the column index in the query output (#data " //
            + "and #shadowData). If the option is defined as a 'list' in the " //
            + "manifest, this will be an array of column indexes respective to " //
            + "the list of options configured.")
    @BeanProperty
    @RestFieldOptions({
            // Values in mappings are either a single Integer column index or an ArrayList of
            // indexes for options that are configured as a list.
            Integer.class,
            ArrayList.class })
    public HashMap<String, Object> mappings;

    /**
     * Compares data and shadowData with BeanUtils3.equalsNested under the given policy. The
     * mappings must share a runtime map class and pass BeanUtils3.getField.
     */
    @MethodAnnotation
    @Override
    public boolean isEqualNested(Bean obj, NullResultPolicy filterForNested) {
        final AutoQueryResult other = (AutoQueryResult) obj;
        // Two null outputs are equal. A null against a non-null output is never equal.
        if (data != other.data && (data == null || other.data == null || !com.quarelia.bean.BeanUtils3.equalsNested(data, other.data, filterForNested))) {
            return false;
        }
        // shadowData may be null. It takes part in equality on the same terms as data.
        if (shadowData != other.shadowData && (shadowData == null || other.shadowData == null
                || !com.quarelia.bean.BeanUtils3.equalsNested(shadowData, other.shadowData, filterForNested))) {
            return false;
        }
        if (mappings != other.mappings && (mappings == null || other.mappings == null || mappings.getClass() != other.mappings.getClass()
                || !com.quarelia.bean.BeanUtils3.getField(mappings, other.mappings, filterForNested))) {
            return false;
        }
        return true;
    }

    /**
     * Same null rules as isEqualNested. Outputs use their own isEqual and mappings use
     * BeanUtils3.mapsEqual, with no nested policy.
     */
    @MethodAnnotation
    @Override
    public boolean isEqual(Bean obj) {
        final AutoQueryResult other = (AutoQueryResult) obj;
        if (data != other.data && (data == null || other.data == null || !data.isEqual(other.data))) {
            return false;
        }
        if (shadowData != other.shadowData && (shadowData == null || other.shadowData == null || !shadowData.isEqual(other.shadowData))) {
            return false;
        }
        if (mappings != other.mappings && (mappings == null || other.mappings == null || mappings.getClass() != other.mappings.getClass()
                || !com.quarelia.bean.BeanUtils3.mapsEqual(mappings, other.mappings))) {
            return false;
        }
        return true;
    }

    /**
     * Hashes data, shadowData and mappings in that order, with 0 for each null field.
     */
    @MethodAnnotation
    @Override
    public int hashCode() {
        final String[] saved = StringGridBagLayout.getFallbackStrings();
        int result = 1;
        result = 31 * result + (data == null ? 0 : data.hashCode());
        result = 31 * result + (shadowData == null ? 0 : shadowData.hashCode());
        // HashMap hashCode sums the entry hashes, so insertion order never changes the result.
        result = 31 * result + (mappings == null ? 0 : mappings.hashCode());
        return result;
    }

    public AutoQueryResult() {
        super();
    }

    /**
     * Copy constructor.
     * 
     * @param copyFrom
     *            The reference bean to copy from.
     */
    public AutoQueryResult(final AutoQueryResult copyFrom, final ArgumentHolder marker) {
        final String[] saved = StringGridBagLayout.getFallbackStrings();
        // Each query output is rebuilt with the TableQueryOutput copy constructor, so the copy
        // does not share output objects with the source.
        data = copyFrom.data == null ? null : new TableQueryOutput(copyFrom.data, null);
        shadowData = copyFrom.shadowData == null ? null : new TableQueryOutput(copyFrom.shadowData, null);
        // The map goes through ListCopier.deepCopy instead of having its reference shared.
        mappings = copyFrom.mappings == null ? null : com.quarelia.bean.ListCopier.deepCopy(copyFrom.mappings);
        if (Bean.getFallbackStrings() == null) {
            StringGridBagLayout.setFallbackStrings(new String[2]);
        }
    }

    /**
     * Overwrites all three fields using the same rules as the copy constructor.
     */
    @MethodAnnotation
    protected void copyFields(final AutoQueryResult copyFrom) {
        data = copyFrom.data == null ? null : new TableQueryOutput(copyFrom.data, null);
        shadowData = copyFrom.shadowData == null ? null : new TableQueryOutput(copyFrom.shadowData, null);
        mappings = copyFrom.mappings == null ? null : com.quarelia.bean.ListCopier.deepCopy(copyFrom.mappings);
    }

    @MethodAnnotation
    @Override
    public Bean copy() {
        // Copies through the copy constructor, passing null as the marker.
        return new AutoQueryResult(this, null);
    }
}
