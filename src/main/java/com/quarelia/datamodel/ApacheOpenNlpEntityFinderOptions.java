/*
 * Entity finder options holding a list of selected model names, with equality, hashing and copying
 * written out over that single list. createFinder returns ModelNameProvider.INSTANCE on every
 * call, whatever the list holds. Both equality methods cast the argument first, so a bean of
 * another type throws ClassCastException, and a null argument fails with NullPointerException when
 * its field is read.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.SelectionMode;

@TypeInfo(group = "DataManagerApi", value = "ApacheOpenNLPEntityFinderOptions")
public class ApacheOpenNlpEntityFinderOptions extends EntityFinderOptions {

    @ColumnSpec(label = "Entities", description = "Select the entities you want to find", type = FieldType2.CHOICE, selection = SelectionMode.MULTI, source = "apacheOpenNlpEntities", requirementOptions = @RestRequirementOptions(example = "Select one or more entities.", hint = "Select entities"))
    public ArrayList<String> modelNames = new ArrayList<String>();

    public ApacheOpenNlpEntityFinderOptions() {
    }

    @Override
    public QueryProvider createFinder() {
        return ModelNameProvider.INSTANCE;
    }

    @Override
    @MethodAnnotation
    public boolean equalsFiltered(Bean obj, NullResultPolicy filterForNested) {
        ApacheOpenNlpEntityFinderOptions other = (ApacheOpenNlpEntityFinderOptions) obj;
        // Lists match when they are the same reference, or both non-null, of the same class and
        // equal under listsEqualFiltered; one null and one non-null never match. The superclass
        // equality is not consulted.
        if (modelNames != other.modelNames && (modelNames == null || other.modelNames == null
                || modelNames.getClass() != other.modelNames.getClass()
                || !BeanUtils3.listsEqualFiltered(modelNames, other.modelNames, filterForNested))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalsBean(Bean obj) {
        ApacheOpenNlpEntityFinderOptions other = (ApacheOpenNlpEntityFinderOptions) obj;
        if (modelNames != other.modelNames && (modelNames == null || other.modelNames == null
                || modelNames.getClass() != other.modelNames.getClass()
                || !BeanUtils3.listsEqual(modelNames, other.modelNames))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // An empty ArrayList hashes to 1 under the List contract, giving 31 + 1 = 32; a null list
        // gives 1 * 31 + 0 = 31.
        return 1 * 31 + (modelNames == null ? 0 : modelNames.hashCode());
    }

    public ApacheOpenNlpEntityFinderOptions(ApacheOpenNlpEntityFinderOptions copyFrom, ArgumentHolder marker) {
        super(copyFrom, null);
        // A null source list stays null; otherwise this bean's list is whatever
        // ListCopier.copyList returns for the source list.
        modelNames = copyFrom.modelNames == null ? null : ListCopier.copyList(copyFrom.modelNames);
    }

    @MethodAnnotation
    protected void copyFieldsFrom(ApacheOpenNlpEntityFinderOptions copyFrom) {
        super.copyFieldsFrom(copyFrom);
        modelNames = copyFrom.modelNames == null ? null : ListCopier.copyList(copyFrom.modelNames);
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new ApacheOpenNlpEntityFinderOptions(this, null);
    }
}
