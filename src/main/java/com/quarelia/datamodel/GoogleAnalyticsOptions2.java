/*
 * Holds the options for a data block that reads from an analytics connection: a nested connection
 * options bean, a confirmation flag, lists of chosen dimension and metric names, and a nested date
 * range. The annotations describe these fields as form columns and API parameters, and tie the
 * dimensions, metrics and date range to the confirmation flag. matchesNested, equalsContent and
 * hashCode each defer to BlockOptions first and then walk the same five fields in declaration
 * order. copy() goes through the copy constructor, which, like copyFields, builds new nested
 * option objects instead of sharing the source's.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.DependsOn;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import java.util.ArrayList;

/**
 * The five type docs follow the field order; dimensions and metrics are the two entries marked
 * with Cardinality.TWO.
 */
@RestApiSpec(@ApiInfo({
		@RestApiTypeDoc(summary="connectionOptions"),
		@RestApiTypeDoc(params=@RestMethodOptions("confirmConnection")),
		@RestApiTypeDoc(params=@RestMethodOptions(value="dimensions", cardinality=Cardinality.TWO)),
		@RestApiTypeDoc(params=@RestMethodOptions(value="metrics", cardinality=Cardinality.TWO)),
		@RestApiTypeDoc(summary="dateRangeOptions")
}))
@TypeInfo(group="DataManagerApi", value="GAOptions")

public class GoogleAnalyticsOptions2 extends BlockOptions {

	public GoogleAnalyticsConnectionOptions connectionOptions;

	// confirmConnection names connectionOptions as its owner and dependency, and it is the flag
	// that the three columns below name in their visibleWhen conditions.
	@ColumnSpec(owner = "connectionOptions", type = FieldType2.CONFIRM, manager="GA_CONFIRM_MANAGER", dependsOn=@DependsOn("connectionOptions"))
	public boolean confirmConnection;

    // The choice column is flagged multiple, which matches the list type of the field, and
    // allowOther, with its choices drawn from the named source GADimensions; metrics below repeats
    // this with GAMetrics.
    @ColumnSpec(   label="Dimensions", 
            type=FieldType2.CHOICE, 
            multiple=true, 
            source="GADimensions", 
            allowOther=true, 
            dependsOn=@DependsOn("connectionOptions"),
            visibleWhen=@RestParameter(name="confirmConnection", matchMode=ConditionOperator.IS_TRUE)
            )
	public ArrayList<String> dimensions; 

	@ColumnSpec(   label="Metrics", 
	        type=FieldType2.CHOICE, 
	        multiple=true, 
	        source="GAMetrics", 
	        allowOther=true, 
	        dependsOn=@DependsOn("connectionOptions"),
	        visibleWhen=@RestParameter(name="confirmConnection", matchMode=ConditionOperator.IS_TRUE)
	        )
	public ArrayList<String> metrics;

	@ColumnSpec(	label="Date range", 
			visibleWhen=@RestParameter(name="confirmConnection", matchMode=ConditionOperator.IS_TRUE)
			)
	public DateRangeOptions dateRangeOptions;

	// Every field starts non-null except the boolean, which stays false, so a fresh instance has
	// empty dimension and metric lists and default nested options rather than nulls.
	public GoogleAnalyticsOptions2() {
		this.connectionOptions = new GoogleAnalyticsConnectionOptions();
		this.dimensions = new ArrayList<String>();
		this.metrics = new ArrayList<String>();
		this.dateRangeOptions = new DateRangeOptions();
	}

	@Override
	@MethodAnnotation
	public boolean matchesNested(
			Bean otherGeneric, NullResultPolicy filterForNested) {
		// The superclass fields are compared first, and a mismatch there returns before the cast,
		// so the cast below only runs on arguments that BlockOptions accepted.
		if (!super.matchesNested(otherGeneric, filterForNested)) return false;
		com.quarelia.datamodel.GoogleAnalyticsOptions2 other = (com.quarelia.datamodel.GoogleAnalyticsOptions2) otherGeneric;

		// FIELD1: com.quarelia.datamodel.GoogleAnalyticsConnectionOptions connectionOptions
		{
			// The identity test covers the both-null and same-instance cases, which count as
			// equal. Past it, a null on just one side is a mismatch, and only two non-null values
			// reach the nested comparison with filterForNested.
			if (this.connectionOptions != other.connectionOptions) {
				if (this.connectionOptions == null) return false;
				if (other.connectionOptions == null) return false;
				
				if (BeanUtils3.equalBeans(this.connectionOptions, other.connectionOptions, filterForNested) == false) return false;
				
			}
		}
		// FIELD2: boolean confirmConnection
		{
			if (this.confirmConnection != other.confirmConnection) return false;
		}
		// FIELD3: java.util.ArrayList<java.lang.String> dimensions
		{
			if (this.dimensions != other.dimensions) {
				if (this.dimensions == null) return false;
				if (other.dimensions == null) return false;
				// Lists of different runtime classes are unequal even when they hold the same
				// elements, for example an ArrayList compared against a subclass of it.
				if (this.dimensions.getClass() != other.dimensions.getClass()) return false;
				if (BeanUtils3.equalLists(this.dimensions, other.dimensions, filterForNested) == false) return false;
			}
		}
		// FIELD4: java.util.ArrayList<java.lang.String> metrics
		{
			if (this.metrics != other.metrics) {
				if (this.metrics == null) return false;
				if (other.metrics == null) return false;
				if (this.metrics.getClass() != other.metrics.getClass()) return false;
				if (BeanUtils3.equalLists(this.metrics, other.metrics, filterForNested) == false) return false;
			}
		}
		// FIELD5: com.quarelia.datamodel.DateRangeOptions dateRangeOptions
		{
			if (this.dateRangeOptions != other.dateRangeOptions) {
				if (this.dateRangeOptions == null) return false;
				if (other.dateRangeOptions == null) return false;
				
				if (BeanUtils3.equalBeans(this.dateRangeOptions, other.dateRangeOptions, filterForNested) == false) return false;
				
			}
		}

		// Reached only when every field has passed, in the order connectionOptions,
		// confirmConnection, dimensions, metrics, dateRangeOptions; the first differing field ends
		// the walk early.
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsContent(Bean rhsGeneric) {
		if (!super.equalsContent(rhsGeneric)) return false;
		com.quarelia.datamodel.GoogleAnalyticsOptions2 rhs = (com.quarelia.datamodel.GoogleAnalyticsOptions2) rhsGeneric;

		// FIELD1: com.quarelia.datamodel.GoogleAnalyticsConnectionOptions connectionOptions
		{
			if (this.connectionOptions != rhs.connectionOptions) {
				if (this.connectionOptions == null) return false;
				if (rhs.connectionOptions == null) return false;
				
				// Unlike matchesNested, nested beans here compare through their own equalsContent
				// and the lists through the two-argument equalLists, with no NullResultPolicy
				// involved.
				if (this.connectionOptions.equalsContent(rhs.connectionOptions) == false) return false;
				
			}
		}
		// FIELD2: boolean confirmConnection
		{
			if (this.confirmConnection != rhs.confirmConnection) return false;
		}
		// FIELD3: java.util.ArrayList<java.lang.String> dimensions
		{
			if (this.dimensions != rhs.dimensions) {
				if (this.dimensions == null) return false;
				if (rhs.dimensions == null) return false;
				if (this.dimensions.getClass() != rhs.dimensions.getClass()) return false;

				if (BeanUtils3.equalLists(this.dimensions, rhs.dimensions) == false) return false;
			}
		}
		// FIELD4: java.util.ArrayList<java.lang.String> metrics
		{
			if (this.metrics != rhs.metrics) {
				if (this.metrics == null) return false;
				if (rhs.metrics == null) return false;
				if (this.metrics.getClass() != rhs.metrics.getClass()) return false;

				if (BeanUtils3.equalLists(this.metrics, rhs.metrics) == false) return false;
			}
		}
		// FIELD5: com.quarelia.datamodel.DateRangeOptions dateRangeOptions
		{
			if (this.dateRangeOptions != rhs.dateRangeOptions) {
				if (this.dateRangeOptions == null) return false;
				if (rhs.dateRangeOptions == null) return false;
				
				if (this.dateRangeOptions.equalsContent(rhs.dateRangeOptions) == false) return false;
				
			}
		}

		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// Each field is folded into the superclass hash with a multiply-by-31 step; null
		// contributes 0, and a boolean contributes 1231 for true or 1237 for false. For example,
		// from a superclass hash of 1 with a null connectionOptions, the first two steps give
		// 31*1+0 = 31 and then 31*31+1231 = 2192 when confirmConnection is true.
		int result = super.hashCode();
		 
		// FIELD1: com.quarelia.datamodel.GoogleAnalyticsConnectionOptions connectionOptions
		{
			Object value = connectionOptions;
            result = 31 * result  + (value == null ? 0 : value.hashCode());
		}
		 
		// FIELD2: boolean confirmConnection
		{
			boolean value = confirmConnection;
            result = 31 * result + (value ? 1231 : 1237);
		}
		 
		// FIELD3: java.util.ArrayList<java.lang.String> dimensions
		{
			// The lists hash through ArrayList.hashCode, which depends on the elements and their
			// order, so reordering the chosen dimensions changes the result.
			Object value = dimensions;
            result = 31 * result  + (value == null ? 0 : value.hashCode());
		}
		 
		// FIELD4: java.util.ArrayList<java.lang.String> metrics
		{
			Object value = metrics;
            result = 31 * result  + (value == null ? 0 : value.hashCode());
		}
		 
		// FIELD5: com.quarelia.datamodel.DateRangeOptions dateRangeOptions
		{
			Object value = dateRangeOptions;
            result = 31 * result  + (value == null ? 0 : value.hashCode());
		}
		 
		return result;
	}

	// The superclass copies its own state first. Then each nested bean is rebuilt through its own
	// copy constructor and each list through ListCopier.copyOf, while a null source field stays
	// null.
	public GoogleAnalyticsOptions2(GoogleAnalyticsOptions2 copyFrom, ArgumentHolder argumentmarker_copyFullDepth) {
		super(copyFrom, null);

		// FIELD1: com.quarelia.datamodel.GoogleAnalyticsConnectionOptions connectionOptions
		this.connectionOptions = copyFrom.connectionOptions == null
		 ? null
		 : new com.quarelia.datamodel.GoogleAnalyticsConnectionOptions(copyFrom.connectionOptions, /* copyFullDepth= */ null);
		
		// FIELD2: boolean confirmConnection
		this.confirmConnection = copyFrom.confirmConnection;
		
		// FIELD3: java.util.ArrayList<java.lang.String> dimensions
		this.dimensions = copyFrom.dimensions == null
		 ? null
		 : ListCopier.copyOf(copyFrom.dimensions);
		
		// FIELD4: java.util.ArrayList<java.lang.String> metrics
		this.metrics = copyFrom.metrics == null
		 ? null
		 : ListCopier.copyOf(copyFrom.metrics);
		
		// FIELD5: com.quarelia.datamodel.DateRangeOptions dateRangeOptions
		this.dateRangeOptions = copyFrom.dateRangeOptions == null
		 ? null
		 : new com.quarelia.datamodel.DateRangeOptions(copyFrom.dateRangeOptions, /* copyFullDepth= */ null);
		
	}

	// Overwrites this instance from copyFrom with the same per-field rules as the copy
	// constructor, superclass fields first. The existing nested objects and lists on this instance
	// are replaced, not updated in place.
	@MethodAnnotation
	protected void copyFields(GoogleAnalyticsOptions2 copyFrom) {
		super.copyFieldsFrom(copyFrom);

		// FIELD1: com.quarelia.datamodel.GoogleAnalyticsConnectionOptions connectionOptions
		this.connectionOptions = copyFrom.connectionOptions == null
		 ? null
		 : new com.quarelia.datamodel.GoogleAnalyticsConnectionOptions(copyFrom.connectionOptions, /* copyFullDepth= */ null);
		
		// FIELD2: boolean confirmConnection
		this.confirmConnection = copyFrom.confirmConnection;
		
		// FIELD3: java.util.ArrayList<java.lang.String> dimensions
		this.dimensions = copyFrom.dimensions == null
		 ? null
		 : ListCopier.copyOf(copyFrom.dimensions);
		
		// FIELD4: java.util.ArrayList<java.lang.String> metrics
		this.metrics = copyFrom.metrics == null
		 ? null
		 : ListCopier.copyOf(copyFrom.metrics);
		
		// FIELD5: com.quarelia.datamodel.DateRangeOptions dateRangeOptions
		this.dateRangeOptions = copyFrom.dateRangeOptions == null
		 ? null
		 : new com.quarelia.datamodel.DateRangeOptions(copyFrom.dateRangeOptions, /* copyFullDepth= */ null);
		
	}

	@Override
	@MethodAnnotation
	public Bean copy()
	{
		// Returns a new instance built by the copy constructor; the result is typed as Bean, so
		// callers must cast it back.
		return /* copyFullDepth= */ new GoogleAnalyticsOptions2(this, null);
	}
}
