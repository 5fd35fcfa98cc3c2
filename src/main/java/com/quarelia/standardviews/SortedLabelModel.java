/*
 * Formats array elements as labels. compare matches an element index against filter text using the
 * source's sort-key comparator, and getValues returns the labels for a range of indices.
 */
package com.quarelia.standardviews;

import com.quarelia.ArrayValue;
import com.quarelia.util.TypeTokens;

import java.util.Comparator;

public class SortedLabelModel extends AbstractValueFormatter implements TypeTokens
{
  private Comparator comparator;
  private ArrayValue source;
  

  protected SortedLabelModel(ArrayValue source)
  {
    super(source.getElementType().getSchema().getFormat());
    this.source = source;
    comparator = source.getSortKey().getComparator();
    
  }
  
  @Override
  public int compare(Object o1, Object o2)
  {
    // Nulls order first, and a negative index orders before any text without a label lookup.
    if (o1 == null) return o2 == null ? 0 : -1;
    if (o2 == null) return 1;

    int index = ((Number)o1).intValue(); // array index
    if ( index < 0 ) return -1;
    String label = source.getLabel(index);
    String filterText = (String)o2;
    return comparator.compare(label,filterText);
  }

  @Override
  public Object[] getValues(Measure2 values)
  {
    final int loopMode = Measure2.getMode();
    
    if (values.isInclusiveMin()) return new String[]{errorLabel};
    
    // One slot per index from start up to end: start 3 and end 7 holds labels 3 to 6, though mode
    // 0 fills only the first.
    String[] result = new String[(int)(values.getRangeEnd() - values.getRangeStart())];
    int c = 0;
    while ( c < result.length )
    {
      result[ c ] = source.getLabel( (int)(values.getRangeStart()+c) );
      c++;
      if ( loopMode == 0 ) break;
    }
    return result;
  }
  


}
