/*
 * Declares a contract for checking text, giving a label and formatting through a decorator, and
 * adds serialization, comparison and matching.
 */
package com.quarelia;

import com.quarelia.bean.BeanSerializer;
import com.quarelia.bean.Matcher2;

public
  interface RangeFormatter
              extends BeanSerializer, Comparable, Matcher2
{
  boolean isValid(String text);
  
  /**
     Return the label.
   **/
  String getLabel();
  
  String format(TextDecorator decorator);
}
