package com.quarelia.queryapi;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ApiMarker;
import com.quarelia.bean.restapi.ApiNameAnnotation;

/**
 * Stores a difference cell containing the difference result for two adjacent value cells.
 */
@ApiNameAnnotation("Stores a difference cell containing the difference result for two adjacent value cells.")
@TypeInfo(group="QueryApi",value="DifferenceCell")
@BeanOptions(exposure=Visibility.EXCLUDE)
@ApiMarker
public class DifferenceCell extends QueryApiBean  {
	
	  public Double value; 
	  
	  public Double proportion;
	
	  public DifferenceCell() {
	  }
	  
	  public DifferenceCell(Double value_, Double proportion_) {
		  value = value_;
		  proportion = proportion_;
	  }
	  
	  @Override
	  public String toString() {
		  if (value==null) {
			  return lookupStrings[1];
		  }
		  String value_str = (value>0) ? "" : "";
		  value_str += value;
		  String proportion_str = (proportion==null) ? "" : lookupStrings[2] + proportion; 
		  return lookupStrings[0]+value_str+proportion_str+"";
	  }

@Override
@MethodAnnotation public boolean equalsWithNested(Bean obj, NullResultPolicy filterForNested) {
    DifferenceCell other = (DifferenceCell)obj;
    if (false
        || !(value==other.value || (value!=null && other.value!=null && value.equals(other.value)))
        || !(proportion==other.proportion || (proportion!=null && other.proportion!=null && proportion.equals(other.proportion)))
       ) return false;
    return true;
}

@Override
@MethodAnnotation public boolean equalsValue(Bean obj) {
    DifferenceCell other = (DifferenceCell)obj;
    if (false
        || !(value==other.value || (value!=null && other.value!=null && value.equals(other.value)))
        || !(proportion==other.proportion || (proportion!=null && other.proportion!=null && proportion.equals(other.proportion)))
       ) return false;
    return true;
}

@Override
@MethodAnnotation public int hashCode() {
    int hash = 1;
    hash = hash * 31 + (value==null ? 0 : value.hashCode() );
    hash = hash * 31 + (proportion==null ? 0 : proportion.hashCode() );
    return hash;
}

public DifferenceCell(DifferenceCell copyFrom, ArgumentHolder marker) {
    super(copyFrom, null);
    value = copyFrom.value;
    proportion = copyFrom.proportion;
}

@MethodAnnotation protected void copyFields(DifferenceCell copyFrom) {
    super.copyFields(copyFrom);
    value = copyFrom.value;
    proportion = copyFrom.proportion;
}

@Override
@MethodAnnotation public Bean copy() {
    return new DifferenceCell(this, null);
}

private static final String[] lookupStrings;

// Decodes the string table: each chunk is XOR-ed with a fixed key and a seven-entry mask.
static {
	String[] decoded = new String[3];
	int count = 0;
	String encoded = "";
	int encodedLength = "".length();
	char chunkLength = '\u0005';
	int pos = -1;
	if (encodedLength > 0) while (true) {
		pos++;
		char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
		int charIndex = 0;
		do {
			int mask;
			switch (charIndex % 7) {
				case 0:
					mask = 66;
					break;
				case 1:
					mask = 77;
					break;
				case 2:
					mask = 76;
					break;
				case 3:
					mask = 2;
					break;
				case 4:
					mask = 106;
					break;
				case 5:
					mask = 29;
					break;
				default:
					mask = 66;
					break;
			}
			chars[charIndex] = (char) (chars[charIndex] ^ (52 ^ mask));
			charIndex++;
		} while (charIndex < chars.length);
		decoded[count++] = new String(chars).intern();
		if ((pos += chunkLength) >= encodedLength) {
			break;
		}
		chunkLength = encoded.charAt(pos);
	}
	lookupStrings = decoded;
}

}
