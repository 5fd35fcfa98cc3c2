/*
 * Cleans up, checks and completes the sort specifications of table queries. normalizeSorts removes
 * repeated sorts from a list, validateOrder checks one sort's field and its explicit value order
 * and fills in a missing direction, and resolveOrder converts that order to the column's type and
 * merges in the column's custom order.
 */
package com.quarelia.queryapi;

import com.quarelia.FieldCustomOrder;
import com.quarelia.bean.restapi.ValidatingRestException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class QuerySortUtils {
  public static void normalizeSorts(ArrayList<TableSort> sorts) {
    HashSet<TableSort> fields = new HashSet<>();
    Iterator<TableSort> it = sorts.iterator();
    while (it.hasNext()) {
      // The copy is forced to ascending so that sorts differing only in direction compare equal,
      // while the list keeps its originals. The first occurrence stays and later ones are removed.
      TableSort sort = (TableSort)it.next().copy();
      sort.direction = SortDirection.ASCENDING;
      if (!fields.add(sort))
        it.remove(); 
    } 
  }
  
  public static void validateOrder(TableSort sort, List<String> allowedValues) throws ValidatingRestException {
    if (sort.inputField == null)
      throw new ValidatingRestException(messages[0]); 
    if (sort.inputField == null)
      throw new ValidatingRestException(messages[2]); 
    // Repeated values are rejected: [a, b, a] has three entries but only two distinct values.
    if (sort.order != null && sort.order
      .size() != (new HashSet(sort.order)).size())
      throw new ValidatingRestException(messages[1] + sort.order); 
    if (sort.direction == null)
      sort.direction = SortDirection.ASCENDING; 
  }
  
  public static void resolveOrder(TableSort sort, FieldList sourceFields) throws ValidatingRestException {
    Column2 column = sourceFields.require(sort.inputField);
    FieldType2 type = column.getType(); 
    // Hidden columns discard any explicit order.
    if (column.isHiddenFlag()) {
      sort.order = null;
      return;
    } 
    ArrayList<Object> allowedValues = new ArrayList();
    ArrayList<Object> specifiedOrder = new ArrayList();
    if (sort.order != null)
      for (Object old : sort.order)
        allowedValues.add(FieldType2.convert(old, type));  
    if (column.getCustomOrder().isPresent())
      for (Object old : column.getCustomOrder().get().getOrder())
        specifiedOrder.add(FieldType2.convert(old, type)); 
    // An explicitly empty order clears the order and skips the column's custom order.
    if (sort.order != null && sort.order.isEmpty()) {
      sort.order = null;
      return;
    } 
    if (sort.order == null && specifiedOrder.isEmpty()) {
      sort.order = null;
      return;
    } 
    ArrayList<Object> resolved = new ArrayList();
    resolved.addAll(allowedValues);
    // Append the column's custom order values that are not listed yet.
    specifiedOrder.stream().filter(o -> !resolved.contains(o)).forEach(resolved::add);
    sort.order = resolved;
  }

  private static final String[] messages = new String[] { "(889-c26f)c2-9cw9o5" , "(889-ca6c&c2d,'Cx*/c$" , "(889-c-.@c2" };
}
