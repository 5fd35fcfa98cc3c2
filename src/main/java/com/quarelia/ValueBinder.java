package com.quarelia;

import com.quarelia.bean.ObjectWalker;

/**
 * Binds a changed value to the value that a fragment holds (ProjectSubtreeHandler, beside {@link ObjectBinder}):
 * fields that the target doesn't track are left, excluded fields are reset to the fragment's value
 * ({@link FieldChangeFilter}).
 */
public class ValueBinder
{
  public static void bind(final Object source, final Object target)
  {
    ObjectWalker.walk(source, target, new FieldChangeFilter(false), false);
  }
}
