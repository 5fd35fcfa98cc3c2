/*
 * Query settings for reading a database table: the table name, a nested filter set, and either all
 * fields or an explicit list of selected fields. The REST annotations tie the table choices to the
 * sibling vendorConnectionOptions and the field choices to this bean, so the field list follows
 * the table chosen. The no-argument constructor starts with an empty filter set, allFields on and
 * an empty selection. Equality, hashing and copying cover all four fields; on copy, the filter set
 * is rebuilt through its copy constructor and the list goes through ListCopier.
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
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.DependsOn;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.SelectionMode;
import com.quarelia.bean.restapi.Visibility;

@TypeInfo(group = "DataManagerApi", value = "TableQueryOptions")
public class TableQueryOptions extends ReflectiveBean {
	
	/**
	 * Choices come from the databaseTableChoices source, and dependsOn links them to
	 * vendorConnectionOptions one level up, which supplies the tables.
	 */
	@ColumnSpec(label = "Table", 
            fieldType = FieldType2.CHOICE, 
            dependsOn = { @DependsOn(value = "../vendorConnectionOptions")},
            choicesSource = "databaseTableChoices", searchable = true, sortable = true)
	public String table;

	@ColumnSpec(label = "Filters")
	public TableFilterOptions filterOptions;

	/**
	 * selectedFields has a condition on this flag being false, so a selection applies only when
	 * not all fields are wanted.
	 */
	@ColumnSpec(label = "All fields")
	public boolean allFields;

	/**
	 * Multi-select of field names from databaseTableFieldChoices; dependsOn ".." links the choices
	 * to this bean, which holds the chosen table.
	 */
	@ColumnSpec(label = "Fields",
			fieldType = FieldType2.CHOICE,
			requirementOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
			condition = @RestParameter(name = "allFields", matchMode = ConditionOperator.IS_FALSE),
			selection = SelectionMode.MULTI,
			visibility = Visibility.ALL,
			dependsOn = { @DependsOn(value = "..")},
			choicesSource = "databaseTableFieldChoices", searchable = true)
	public ArrayList<String> selectedFields;

	public TableQueryOptions() {
		// A fresh instance gets an empty filter set and an empty selection rather than nulls, and
		// allFields starts true, so no selection is needed.
		this.filterOptions = new TableFilterOptions();
		this.allFields = true;

		this.selectedFields = new ArrayList<String>();
	}
	


	@Override
	@MethodAnnotation
	public boolean equalsNested(Bean obj, NullResultPolicy filterForNested) {
		TableQueryOptions that = (TableQueryOptions)obj;
		if(this.table != that.table && !(this.table != null && that.table != null && this.table.equals(that.table))) {
			return false;
		}
		// After an identity check, which also covers both sides being null, the filter sets are
		// compared through BeanUtils3.equalsNested with the same policy.
		if(this.filterOptions != that.filterOptions && !(this.filterOptions != null && that.filterOptions != null && BeanUtils3.equalsNested((Bean)this.filterOptions, (Bean)that.filterOptions, filterForNested))) {
			return false;
		}
		if(this.allFields != that.allFields) {
			return false;
		}
		// Both lists must have the same runtime class before BeanUtils3.getField is asked to
		// compare them under the policy.
		if(this.selectedFields != that.selectedFields && !(this.selectedFields != null && that.selectedFields != null && this.selectedFields.getClass() == that.selectedFields.getClass() && BeanUtils3.getField(this.selectedFields, that.selectedFields, filterForNested))) {
			return false;
		}
		return true;
	}


	@Override
	@MethodAnnotation
	public boolean equalsOther(Bean obj) {
		TableQueryOptions that = (TableQueryOptions)obj;
		if(this.table != that.table && !(this.table != null && that.table != null && this.table.equals(that.table))) {
			return false;
		}
		// This path uses the filter set's own equalsOther instead of the nested comparison.
		if(this.filterOptions != that.filterOptions && !(this.filterOptions != null && that.filterOptions != null && this.filterOptions.equalsOther((Bean)that.filterOptions))) {
			return false;
		}
		if(this.allFields != that.allFields) {
			return false;
		}
		if(this.selectedFields != that.selectedFields && !(this.selectedFields != null && that.selectedFields != null && this.selectedFields.getClass() == that.selectedFields.getClass() && BeanUtils3.getField(this.selectedFields, that.selectedFields))) {
			return false;
		}
		return true;
	}


	@Override
	@MethodAnnotation
	public int hashCode() {
		int prime = 31;
		int result = 1;
		result = prime * result + (this.table == null ? 0: this.table.hashCode());
		result = prime * result + (this.filterOptions == null ? 0: this.filterOptions.hashCode());
		result = prime * result + (this.allFields ? 1231: 1237);
		// ArrayList.hashCode depends on element order, so the same fields selected in a different
		// order hash differently.
		result = prime * result + (this.selectedFields == null ? 0: this.selectedFields.hashCode());
		return result;
	}
	


    public TableQueryOptions(TableQueryOptions copyFrom, ArgumentHolder marker) {
		super();
		this.table = copyFrom.table;
		// The filter set is rebuilt through its copy constructor, so the copy holds its own
		// TableFilterOptions; null stays null.
		this.filterOptions = (copyFrom.filterOptions == null? null: new TableFilterOptions(copyFrom.filterOptions, null));
		this.allFields = copyFrom.allFields;
		// The list goes through ListCopier.copy instead of having the source reference assigned;
		// null stays null.
		this.selectedFields = (copyFrom.selectedFields == null? null: ListCopier.copy(copyFrom.selectedFields));
	}

	@MethodAnnotation
	protected void copyValuesFrom(TableQueryOptions copyFrom) {
		// Same steps as the copy constructor, replacing whatever this instance held.
		this.table = copyFrom.table;
		this.filterOptions = (copyFrom.filterOptions == null? null: new TableFilterOptions(copyFrom.filterOptions, null));
		this.allFields = copyFrom.allFields;
		this.selectedFields = (copyFrom.selectedFields == null? null: ListCopier.copy(copyFrom.selectedFields));
	}


	@Override
	@MethodAnnotation
	public Bean copy() {		
		return new TableQueryOptions(this, null);
	}


}
