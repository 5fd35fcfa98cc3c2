package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.Marker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import java.util.Set;

@Marker public class FieldFilter extends AbstractFilter<FieldFilter> {


  public FieldFilter() {}

  /** The fields of the types in {@link SelectorGroup#GROUP_THREE}: those whose values a hover plot can show. */
  public static final FieldFilter GROUP_THREE = new TypeGroup(SelectorGroup.GROUP_THREE);

  /** The fields of the types in {@link SelectorGroup#GROUP_TWO}: those a hover plot can split by. */
  public static final FieldFilter GROUP_TWO = new TypeGroup(SelectorGroup.GROUP_TWO);

  /** @return true if the filter applies to the given field: the field that it names. */
  public boolean matches(AbstractNode field) {
    return field != null && fieldName != null && fieldName.equals(field.getName());
  }

  /** A filter of the fields of a group of types rather than of one named field. */
  private static final class TypeGroup extends FieldFilter {

    private final TypeFilter types;

    TypeGroup(TypeFilter types) {
      this.types = types;
    }

    @Override
    public boolean matches(AbstractNode field) {
      return field != null && types.matches(field);
    }
  }

  /** Constructor. */
  public FieldFilter(String fieldName) {
    this.fieldName = fieldName;
  }

  /** @return true if the filter is applied to a field that exists in the given layout. */
  public boolean hasFieldIn(DataTable2 layout) {
    return (indexOfField(layout) >= 0);
  }
  
  /** @return The 0-based index of the field to which the filter applies in the given layout. */
  public int indexOfField(DataTable2 layout) {
    return layout.indexOf(fieldName); 
  }

  /** @return The 0-based index of the field to which the filter applies in the given layout, or throws IndexOutOfBoundsException if not present. */
  public int indexOfFieldOrThrow(DataTable2 layout) {
    int i = indexOfField(layout);
    if (i < 0) throw new IndexOutOfBoundsException(lookupStrings + fieldName);
    return i;
  }
  
  
  
    
    
  @Override
  public boolean applyChange(BlockVisitor formulaToName) throws FilterException {
    boolean changed = super.applyChange(formulaToName);
    
    String name = BlockVisitor.lookupName(formulaToName, fieldName);
    if (name != null) {
      fieldName = name;
      changed = true;
    }
    
    return changed;
  }

  
  @Override
  public boolean accepts(ChangeEvent2 ce) {
    
    final int fi = indexOfField(ce.getLayout());
    if (fi < 0) {
      // field doesn't exist in the new layout
      return true;
    } else {
    
      if (!ce.isFieldActive(fi)) {
        // if field isn't active
        return false;
        
      } else if (ce.isFieldAdded(fi)) {
        // if field is added
        return true;
        
      } else if (ce.isTypeChanged()) {
        // if field type has changed
        return true;
        
      } else {
        // otherwise
        return false;
      }
      
    }
  }
  
  
  @Override
  public boolean visitNode(DataTable2 layout, NodeVisitor selectedRow) {
    return hasFieldIn(layout);
  }

  
  @Override public void collectStrings(Set<String> vs) throws SettingsException {

    if (fieldName!=null) {
      vs.add(fieldName);
    }
    
  }
  


public String fieldName;

public static void setCacheKey(String k){
  cacheKey = k;
}

public static String getCacheKey(){
  return cacheKey;
}

@Override
@MethodAnnotation
public boolean equalsWithFilter(final Bean _o_, final NullResultPolicy prp) {
  final FieldFilter _o = (FieldFilter)_o_;
  if (this.fieldName == _o.fieldName) return true;
  if (this.fieldName == null) return false;
  if (_o.fieldName == null) return false;

  if (this.fieldName.equals(_o.fieldName)) return true;
  return false;
}

@Override
@MethodAnnotation
public boolean isEqualTo(final Bean _o_) {
  final FieldFilter _o = (FieldFilter)_o_;
  if (this.fieldName == _o.fieldName) return true;
  if (this.fieldName == null) return false;
  if (_o.fieldName == null) return false;

  if (this.fieldName.equals(_o.fieldName)) return true;
  return false;
}

@Override
@MethodAnnotation
public int hashCode() {
  final int prime = 31;
  int result = 1;
  result = prime * result + ((this.fieldName == null) ? 0 : this.fieldName.hashCode());
  return result;
}

  
  
  
  
  private static String cacheKey;  private static final String lookupStrings;
  static {
if(getCacheKey()!=null)
{
setCacheKey("");
}
{
char[] chars = "".toCharArray();
int count=chars.length;
int i=0;
// each char is XORed with 28 and a key cycling over seven values
if (chars.length != 0) do {
int key;
switch (i % 7) {
case 0: key = 96; break;
case 1: key = 95; break;
case 2: key = 70; break;
case 3: key = 105; break;
case 4: key = 14; break;
case 5: key = 98; break;
default: key = 98; break;
}
chars[i] = (char) (chars[i] ^ (28 ^ key));
i++;
} while (i < count);
lookupStrings = (new String(chars)).intern();
}

  }
  


}
