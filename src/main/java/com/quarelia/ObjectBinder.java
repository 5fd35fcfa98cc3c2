/*
 * Hands a source and target object to ObjectWalker together with a new FieldValueComparer.
 */
package com.quarelia;

import com.quarelia.bean.ObjectWalker;

public class ObjectBinder
{
  public static void bind(final Object source, final Object target)  
  {
    ObjectWalker.walk(source, target, new FieldValueComparer(), false);
  }
}
