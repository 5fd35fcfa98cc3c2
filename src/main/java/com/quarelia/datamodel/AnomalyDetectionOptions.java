/*
 * Holds the settings of an anomaly-detection block: a list of field names, limited by its column
 * spec to two long or double fields, and a nested PartitioningOptions bean. Comparison, hashing
 * and copying all build on BlockOptions. Each comparison method asks the superclass first and
 * returns false at once if it fails. It then checks the fields in declaration order, treating the
 * same reference, including two nulls, as equal. copy() goes through the copy constructor, which
 * duplicates the list and builds a fresh PartitioningOptions, so the new object shares neither
 * with its source.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;

import java.util.ArrayList;

@RestApiSpec({
		@ApiInfo(path = "Input", value = @RestApiTypeDoc(params = 
			@RestMethodOptions(value = "fieldsToUse", cardinality = Cardinality.TWO)
		)),
		@ApiInfo(path = "Partitioning", hidden = true, value = @RestApiTypeDoc(path = "partitioning"))
})
@TypeInfo(group = "DataManagerApi", value = "AnomalyDetectionOptions")
public class AnomalyDetectionOptions extends BlockOptions
{
	@ColumnSpec( displayName="Fields to Use", type = FieldType2.FIELD_CHOICE, dataTypes = { DataType2.LONG, DataType2.DOUBLE }, cardinality = Cardinality.TWO)
	public ArrayList<String> fieldsToUse;
	
	@ColumnSpec(displayName="Partitioning", required = true)
	public PartitioningOptions partitioning;

    // A fresh object starts with an empty list and default partitioning, so neither field is null
    // until a caller sets it so.
    public AnomalyDetectionOptions() {
        fieldsToUse = new ArrayList<String>();
        partitioning = new PartitioningOptions();
    }


    
@Override
@MethodAnnotation
public boolean matchesNested(Bean obj, NullResultPolicy filterForNested) {
		if (!super.matchesNested(obj, filterForNested)) return false;
		// The cast throws ClassCastException if obj is some other Bean type that passed the
		// superclass check.
		AnomalyDetectionOptions other = (AnomalyDetectionOptions) obj;
		// The lists must be of the same runtime class before their contents are compared under the
		// given null policy, so two lists with equal elements but different list classes do not
		// match.
		if (!(fieldsToUse==other.fieldsToUse || (fieldsToUse!=null && other.fieldsToUse!=null && fieldsToUse.getClass()==other.fieldsToUse.getClass() && com.quarelia.bean.BeanUtils .getField(fieldsToUse,other.fieldsToUse, filterForNested)))) return false;
		if (!(partitioning==other.partitioning || (partitioning!=null && other.partitioning!=null && com.quarelia.bean.BeanUtils .equalsNestedField(partitioning,other.partitioning, filterForNested)))) return false;
		return true;
	}

@Override
@MethodAnnotation
public boolean equalsContent(Bean obj) {
		if (!super.equalsContent(obj)) return false;
		AnomalyDetectionOptions other = (AnomalyDetectionOptions) obj;
		if (!(fieldsToUse==other.fieldsToUse || (fieldsToUse!=null && other.fieldsToUse!=null && fieldsToUse.getClass()==other.fieldsToUse.getClass() && com.quarelia.bean.BeanUtils .getField(fieldsToUse,other.fieldsToUse)))) return false;
		// Partitioning is compared through its own equalsContent, so nested content is checked,
		// not identity.
		if (!(partitioning==other.partitioning || (partitioning!=null && other.partitioning!=null && partitioning.equalsContent((Bean) other.partitioning)))) return false;
		return true;
	}

@Override
@MethodAnnotation
public int hashCode() {
		// Each level multiplies by 31 and adds the next field, and a null field adds 0.
		return 
			(super.hashCode() * 31+(fieldsToUse==null?0:fieldsToUse.hashCode()))* 31+(partitioning==null?0:partitioning.hashCode());
	}

public AnomalyDetectionOptions(final com.quarelia.datamodel.AnomalyDetectionOptions copyFrom, com.quarelia.bean.ArgumentHolder $workaroundForOverloadIssue) {
        super(copyFrom, null);
        // The depth is read before the nested objects are copied and is written back as that value
        // plus one afterwards.
        int DEPTH = com.quarelia.datamodel.QuerySource .getDepth() +1;

{
{
fieldsToUse = (copyFrom.fieldsToUse==null? null : com.quarelia.bean.ListCopier.copyList(copyFrom.fieldsToUse));


			}
{
partitioning = (copyFrom.partitioning==null? null : new PartitioningOptions(copyFrom.partitioning, null));


			}

}
// Written back only when no registry instance exists.
if (Bean .getRegistryInstance() == null) com.quarelia.datamodel.QuerySource .setDepth(DEPTH);
    }

@MethodAnnotation
protected void copyFieldsFrom(final com.quarelia.datamodel.AnomalyDetectionOptions copyFrom) {
        		super.copyFieldsFrom(copyFrom);

{
{
fieldsToUse = (copyFrom.fieldsToUse==null? null : com.quarelia.bean.ListCopier.copyList(copyFrom.fieldsToUse));


			}
{
partitioning = (copyFrom.partitioning==null? null : new PartitioningOptions(copyFrom.partitioning, null));


			}
}
    }

@Override
@MethodAnnotation
public Bean copy() {
    	return new AnomalyDetectionOptions(this, null);
    }
}
