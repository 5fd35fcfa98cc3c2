/*
 * Carries the results of a formula request as a list of mixed values, plus a diagnostics object
 * excluded from exposure. The field options allow each value to be a String, number, Date, boolean
 * or FormulaError. isSimpleValue tells plain values apart from everything else. The equality,
 * hashing and copy methods cover both fields, giving a copy its own results list and its own
 * Diagnostics.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ApiMarker;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.RestFieldOptions;

import java.util.ArrayList;
import java.util.Date;

@ApiNameAnnotation("Response body for the /formula endpoint. Contains the formula result or parse/validate/evaluation error.")
@TypeInfo(group="QueryApi", value="FormulaQueryOutput")
@ApiMarker
public class FormulaResponse extends QueryApiBean {
  
  @ApiNameAnnotation("The formula result. Can be a String, number, Date or boolean.")
  @FieldTagThree
  @RestFieldOptions({String.class, Number.class, Date.class, Boolean.class, FormulaError.class})
  public ArrayList<Object> results;
  
  @BeanOptions(exposure=Visibility.EXCLUDE)
  public Diagnostics diagnostics;


  public FormulaResponse() {
    // An empty list lets results be appended at once without a null check.
    this.results = new ArrayList<Object>();
    
  }
  
  public static boolean isSimpleValue(Object value){
    // Returns true for null and the four plain kinds; a FormulaError returns false even though
    // results may hold it, as does any other object.
    return value==null || value instanceof String || value instanceof Number || value instanceof Date || value instanceof Boolean;
  }
  
  
	@Override
	@MethodAnnotation
	public boolean equalsWithNested(Bean o, NullResultPolicy filterForNested) {
		FormulaResponse other = (FormulaResponse) o;
		if (this.results != other.results
		    && (this.results == null
		        || other.results == null
		        || this.results.getClass() != other.results.getClass()
		        || !BeanUtils3.getField(this.results, other.results, filterForNested))) {
			return false;
		}
		// Unlike results, diagnostics get no runtime-class check before BeanUtils3.getFieldNested
		// compares them.
		if ((this.diagnostics != other.diagnostics)
		    && ((this.diagnostics ==null)
		        || other.diagnostics ==null
		        || !BeanUtils3.getFieldNested(this.diagnostics, other.diagnostics, filterForNested))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsValue(Bean o) {
		FormulaResponse other = (FormulaResponse) o;
		if (this.results != other.results
		    && (this.results == null
		        || other.results == null
		        || this.results.getClass() != other.results.getClass()
		        || !BeanUtils3.getField(this.results, other.results))) {
			return false;
		}
		if ((this.diagnostics != other.diagnostics)
		    && ((this.diagnostics ==null)
		        || other.diagnostics ==null
		        || !this.diagnostics.equalsValue(other.diagnostics))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((results ==null) ? 0 : results.hashCode());
		// diagnostics feed the hash even though they are excluded from exposure, so two responses
		// differing only in diagnostics can hash differently.
		result = prime * result + ((diagnostics ==null) ? 0 : diagnostics.hashCode());
		return (result);
	}

	public FormulaResponse(FormulaResponse copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		this.results = ((copyFrom.results == null) ? (null) : (ListCopier.copy(copyFrom.results)));
		// Diagnostics is rebuilt through its own copy constructor, so the copy does not share it
		// with the source; results get a new list from ListCopier.
		this.diagnostics = ((copyFrom.diagnostics == null) ? (null) : (new Diagnostics(copyFrom.diagnostics, null)));
	}
	
	/**
	 * Copies the field values of another instance into this one.
	 */
	@MethodAnnotation
	protected void copyValuesFrom(FormulaResponse copyFrom) {
		// Overwrites this instance; the parent copies its own fields first, then results and
		// diagnostics are replaced with fresh copies.
		super.copyFrom(copyFrom);
		this.results = ((copyFrom.results == null) ? (null) : (ListCopier.copy(copyFrom.results)));
		this.diagnostics = ((copyFrom.diagnostics == null) ? (null) : (new Diagnostics(copyFrom.diagnostics, null)));
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return (new FormulaResponse(this, null));
	}
}
