/*
 * Holds the results of a batched query API call as a map from string keys to result beans, plus an
 * optional diagnostics object. It gives the bean framework value comparison, hashing and copying
 * over exactly those two fields, and each method accepts null for either field.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.RestFieldOptions;

import java.util.HashMap;

@TypeInfo(group = "QueryApi", value = "BatchQueryOutput")
public class BatchQueryOutput extends QueryApiBean
   {

  @ApiNameAnnotation("The batched results")
  // lists the query response structures that a batched result can hold
  @RestFieldOptions({TableQueryOutput.class, BatchQueryOutput.class, QueryResult2.class, FormulaResponse.class})
  public HashMap<String,QueryApiBean> batchOutput = new HashMap<>();
  
  
@BeanOptions(exposure = Visibility.EXCLUDE)
public BatchApiDiagnostics diagnostics = null;


  @Override
  @MethodAnnotation
public boolean equalsWithNested(Bean obj, NullResultPolicy filterForNested) {
		// The unchecked cast throws ClassCastException when obj is not a BatchQueryOutput, so
		// callers must pass a matching type.
		BatchQueryOutput other = (BatchQueryOutput) obj;

		// Identical references, including both null, skip the deeper check; a single null side or
		// differing map classes make the objects unequal before any nested comparison runs.
		if ( batchOutput != other.batchOutput ) 
			if ( batchOutput == null || other.batchOutput == null 
			|| batchOutput.getClass() != other.batchOutput.getClass() || !BeanUtils3.getField(batchOutput,other.batchOutput,filterForNested) )
				return false;
		if ( diagnostics != other.diagnostics ) 
			if (diagnostics == null || other.diagnostics == null 
			|| !BeanUtils3.equalsField(diagnostics,other.diagnostics,filterForNested) )
				return false;
		return true;

	}
  
  
  @Override
  @MethodAnnotation
  public boolean equalsValue(Bean other) {
      BatchQueryOutput o = (BatchQueryOutput)other;
      
      if ( batchOutput != o.batchOutput )
          if ( batchOutput == null || o.batchOutput == null || batchOutput.getClass() != o.batchOutput.getClass() || !BeanUtils3.equalsField(batchOutput, o.batchOutput)  )
  					return false;
          
      // Diagnostics is compared through its own equalsValue, while the map goes through
      // BeanUtils3.
      if ( diagnostics != o.diagnostics )
          if ( diagnostics == null || o.diagnostics == null || !diagnostics.equalsValue(o.diagnostics) )
              return false;
      return true;
      
  }

  @Override
  @MethodAnnotation
  public int hashCode() {
    // Standard 31-multiplier combination with null counted as 0: with both fields null the result
    // is 31 * (31 * 1 + 0) + 0 = 961.
    final int prime = 31;
    int result = 1;
    result = prime * result + ((batchOutput == null) ? 0 : batchOutput.hashCode());
    result = prime * result + ((diagnostics == null) ? 0 : diagnostics.hashCode());
    return result;
}

/**
 * Pattern CopyConstructor
 * 
 * @param copyFrom the copy source
 * @param autoboxInvoked unused marker argument
 */
public BatchQueryOutput(BatchQueryOutput copyFrom, ArgumentHolder autoboxInvoked) {
  // The superclass copy runs first, then both fields are set; a null source field stays null
  // instead of becoming an empty map or a new object.
  super(copyFrom, null);
  this.batchOutput = copyFrom.batchOutput == null ? null : ListCopier.copy(copyFrom.batchOutput);
  this.diagnostics = copyFrom.diagnostics == null ? null : new BatchApiDiagnostics(copyFrom.diagnostics, null);
}

/**
 * Field copier: copies the fields of this class and of its superclasses
 * from the source into this instance.
 * 
 * @param copyFrom the copy source
 */
@MethodAnnotation
protected void copyFields(BatchQueryOutput copyFrom) {
// Same field handling as the copy constructor, but on an existing instance, whose previous map and
// diagnostics references are replaced.
super.copyFrom(copyFrom);
this.batchOutput = copyFrom.batchOutput == null ? null : ListCopier.copy(copyFrom.batchOutput);
this.diagnostics = copyFrom.diagnostics == null ? null : new BatchApiDiagnostics(copyFrom.diagnostics, null);
}

/** 
 * @see com.quarelia.bean.Bean#copy()
 */
@Override
@MethodAnnotation
public Bean copy() {
  // The null argument fills the marker parameter of the copy constructor.
  return new BatchQueryOutput(this, null);
}

/** The default constructor */
public BatchQueryOutput() { super(); }
}
