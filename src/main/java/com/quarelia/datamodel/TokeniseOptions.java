/*
 * Holds settings for splitting one chosen field's text on a separator, plus a case-sensitivity
 * flag, on top of the inherited block options. After the superclass check, matching and content
 * equality compare field and separator null-safely and compare caseSensitive directly. hashCode
 * mixes the same three values. The copy constructor and copyFieldsFrom assign the same three
 * fields, so adding a setting means updating all five methods.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.RestRequirementOptions;

@TypeInfo(group = "DataManagerApi", value = "TokeniseOptions")
public class TokeniseOptions extends BlockOptions {
  @ColumnSpec(label="Field", fieldType=FieldType2.FIELD_CHOICE, dataType=DataType2.STRING, requirement=@RestRequirementOptions(example="Select a field."))
  public String field = null;
  @ColumnSpec(fieldType = FieldType2.TEXT, label = "Separator", description = "Use '\\n' for a newline, '\\r' for a carriage return, '\\f' for a form feed, '\\t' for a tab.", required = true, allowEmpty = false, requirement = @RestRequirementOptions(example = "Enter a separator.", hint = "Enter a separator"))
  public String separator = ",";
  @ColumnSpec(label = "Case sensitive", description = "If ticked, case-only differences between values in fields other than [Field] are deemed important, when deciding which records to combine.")
  public boolean caseSensitive = false;

  @MethodAnnotation
  @Override
  public boolean matchesNested(Bean obj, NullResultPolicy filterForNested) {
  	  
  		if (!super.matchesNested(obj, filterForNested)) {
  			return false;
  		}
  
  		// The cast throws ClassCastException if obj is not a TokeniseOptions.
  		TokeniseOptions other = (TokeniseOptions) obj;
  		// Two nulls match, a null against a non-null fails, and otherwise String.equals decides.
  		// The separator check below works the same way.
  		if (!(((this.field == other.field) || (((null != this.field) && (null != other.field)) && this.field.equals(other.field))))) {
  			return false;
  		}
  		if (!(((this.separator == other.separator) || (((null != this.separator) && (null != other.separator)) && this.separator.equals(other.separator))))) {
  			return false;
  		}
  		if (!(this.caseSensitive == other.caseSensitive)) {
  			return false;
  		}
  		return true;
  }

  @MethodAnnotation
  @Override
  public boolean equalsContent(Bean obj) {
	  	  
  		if (!super.equalsContent(obj)) {
  			return false;
  		}
  		TokeniseOptions other = (TokeniseOptions) obj;
  		// These are the same three checks as matchesNested, which keeps the two methods in step.
  		if (!(((this.field == other.field) || (((null != this.field) && (null != other.field)) && this.field.equals(other.field))))) {
  			return false;
  		}
  		if (!(((this.separator == other.separator) || (((null != this.separator) && (null != other.separator)) && this.separator.equals(other.separator))))) {
  			return false;
  		}
  		if (!(this.caseSensitive == other.caseSensitive)) {
  			return false;
  		}
  		return true;
  }

  @MethodAnnotation
  @Override
  public int hashCode() {
  		int mode = DmState.getMode();
  		int result = super.hashCode();
  		result = result * 31;
  		// Null strings add 0 and the flag adds 1231 or 1237, so objects that equalsContent accepts
  		// also get equal contributions here.
  		result = result + ((null == this.field) ? 0 : this.field.hashCode());
  		result = result * 31;
  		result = result + ((null == this.separator) ? 0 : this.separator.hashCode());
  		result = result * 31;
  		result = result + (this.caseSensitive?1231:1237);
  		if (mode == 0) {
  			Bean.setArgs(new String[3]);
  		}
  	
  		return result;
  	
  }

  public TokeniseOptions() {
  }

  /**
   * The references are copied as they are. Both strings are immutable, so sharing them with the
   * original is harmless.
   */
  public TokeniseOptions(TokeniseOptions original, ArgumentHolder ignored) {
		super(original, null);
		field = original.field;
		separator = original.separator;
		caseSensitive = original.caseSensitive;
  }

  @MethodAnnotation
  protected void copyFieldsFrom(TokeniseOptions original) {
		super.copyFieldsFrom(original);
  		field = original.field;
  		separator = original.separator;
  		caseSensitive = original.caseSensitive;
  }

  @MethodAnnotation
  @Override
  public Bean copy() {
  	// The copy is made through the copy constructor, so the field list there must match
  	// copyFieldsFrom.
  	Bean copy = new TokeniseOptions(this, null);
  	return copy;
  }

}
