/*
 * Holds the settings for a depivot block: the value fields to collapse, the output name of the
 * field that receives the original field names, and the output name of the field that receives
 * their cell values. Default output names come from a packed literal that is split and decoded
 * into two strings when the class is initialised. Equality compares the field choice as a nested
 * bean and the two names as strings, and hashCode covers the same three fields. The copy paths
 * give each copy its own MultiFieldChoice.
 */
package com.quarelia.datamodel;

import com.quarelia.RuntimeFlags;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;

@TypeInfo(namespace = "DataManagerApi", value = "DepivotOptions")
@RestApiSpec({
    @ApiInfo(value= {
    	@RestApiTypeDoc(params= {@RestMethodOptions("valueFieldChoice")}),
    	@RestApiTypeDoc(params= {@RestMethodOptions("seriesFieldName"), @RestMethodOptions("valuesFieldName")})
    })
})
public class DepivotOptions extends BlockOptions
{
	public DepivotOptions()
	{
		this.valueFieldChoice = new MultiFieldChoice();
		// defaultNames is filled by the static initializer during class initialisation, which
		// finishes before any instance is built, so this read sees the filled array even though
		// the field is declared further down.
		this.seriesFieldName = defaultNames[0];
		this.valuesFieldName = defaultNames[1];		
	}
	
	private static final String[] defaultNames;
	
	// Decodes the default names from a packed literal of length-prefixed chunks
	static { 
		// There is room for exactly two names; a literal with a third chunk would throw
		// ArrayIndexOutOfBoundsException at names[count++].
		String[] names = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		// The first chunk has a fixed length of 12 ('\f'), and after each chunk the character at
		// the next offset gives the following chunk's length. Trace: offset starts at -1, so the
		// first pass reads substring(0, 12); offset then becomes 12, the next length is read from
		// charAt(12), and the next pass moves to 13 and reads from there.
		char chunkLength = '\f';
		int offset = -1;
		if (packed.length() > 0) while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int index = 0;
			do {
				int key;
				// The key cycles with index modulo 7, and each character is XORed with 35 XOR that
				// key; index restarts at 0 for every chunk.
				switch (index % 7) {
					case 0:
						key = 110;
						break;
					case 1:
						key = 111;
						break;
					case 2:
						key = 92;
						break;
					case 3:
						key = 22;
						break;
					case 4:
						key = 117;
						break;
					case 5:
						key = 19;
						break;
					default:
						key = 117;
						break;
				}
				chars[index] = (char) (chars[index] ^ (35 ^ key));
				index++;
			} while (index < chars.length);
			names[count++] = new String(chars).intern();
			// The loop stops once offset reaches or passes the end of the literal, so the last
			// chunk has to end exactly at that point.
			if ((offset += chunkLength) >= packedLength) {
				break;
			}
			chunkLength = packed.charAt(offset);
		}
    	
    	defaultNames = names;   
	}
	
	@FieldTagThree
	@ColumnSpec(label="Value fields", description= "A series of typically numeric fields which will be collapsed into a single output field with additional records."
			, requirement= @RestRequirementOptions(example = "Select one or more fields")
	)
	@FieldChoiceBinding(value = "fields", alias = "allFields")
	public MultiFieldChoice valueFieldChoice;

	@ColumnSpec(label="Pivot series field name", description="The output name for the field which will contain field names from the value fields in the input.")
	public String seriesFieldName;

	@ColumnSpec(label="Pivot values field name", description="The output name for the field which will contain cell values from the value fields in the input.")
	public String valuesFieldName;

	@Override
	@MethodAnnotation
	public boolean filteredEquals(Bean obj, NullResultPolicy filterForNested)
	{
		if (!super.filteredEquals(obj, filterForNested)) {
			return false;
		}
		DepivotOptions other = (DepivotOptions) obj;
		// Two nulls or the same reference count as equal and exactly one null as unequal;
		// otherwise BeanUtils3.nestedEquals compares the MultiFieldChoice under the caller's
		// filter, where valueEquals uses the choice's own valueEquals.
		if (valueFieldChoice != other.valueFieldChoice && (valueFieldChoice == null || other.valueFieldChoice == null
				|| !BeanUtils3.nestedEquals(valueFieldChoice, other.valueFieldChoice, filterForNested))) {
			return false;
		}
		if (seriesFieldName != other.seriesFieldName && (seriesFieldName == null || other.seriesFieldName == null
				|| !seriesFieldName.equals(other.seriesFieldName))) {
			return false;
		}
		if (valuesFieldName != other.valuesFieldName && (valuesFieldName == null || other.valuesFieldName == null
				|| !valuesFieldName.equals(other.valuesFieldName))) {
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
		DepivotOptions other = (DepivotOptions) obj;
		if (valueFieldChoice != other.valueFieldChoice && (valueFieldChoice == null || other.valueFieldChoice == null
				|| !valueFieldChoice.valueEquals((Bean) other.valueFieldChoice))) {
			return false;
		}
		if (seriesFieldName != other.seriesFieldName && (seriesFieldName == null || other.seriesFieldName == null
				|| !seriesFieldName.equals(other.seriesFieldName))) {
			return false;
		}
		if (valuesFieldName != other.valuesFieldName && (valuesFieldName == null || other.valuesFieldName == null
				|| !valuesFieldName.equals(other.valuesFieldName))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode()
	{
		boolean enabled = RuntimeFlags.isEnabled();
		// Uses the same 31-multiplier chain over the three fields that equality compares, with a
		// null field adding 0.
		int hash = ((super.hashCode() * 31 + (valueFieldChoice == null ? 0 : valueFieldChoice.hashCode())) * 31
				+ (seriesFieldName == null ? 0 : seriesFieldName.hashCode())) * 31
				+ (valuesFieldName == null ? 0 : valuesFieldName.hashCode());
		if (Bean.getCurrent() == null) {
			RuntimeFlags.setEnabled(!enabled);
		}
		return hash;
	}

	public DepivotOptions(DepivotOptions copyFrom, ArgumentHolder marker)
	{
		super(copyFrom, null);
		// A new MultiFieldChoice is built from copyFrom's, so the copy's field selection can
		// change independently; the two names are shared immutable strings.
		valueFieldChoice = copyFrom.valueFieldChoice == null ? null : new MultiFieldChoice(copyFrom.valueFieldChoice, null);
		seriesFieldName = copyFrom.seriesFieldName;
		valuesFieldName = copyFrom.valuesFieldName;
	}

	@MethodAnnotation
	protected void assignFrom(DepivotOptions copyFrom)
	{
		super.assignFrom(copyFrom);
		// Applies the same copying as the copy constructor to an existing instance, after the
		// superclass fields.
		valueFieldChoice = copyFrom.valueFieldChoice == null ? null : new MultiFieldChoice(copyFrom.valueFieldChoice, null);
		seriesFieldName = copyFrom.seriesFieldName;
		valuesFieldName = copyFrom.valuesFieldName;
	}

	@Override
	@MethodAnnotation
	public Bean copy()
	{
		return new DepivotOptions(this, null);
	}

}
