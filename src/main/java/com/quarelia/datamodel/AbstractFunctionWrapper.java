/*
 * Base for classes that hold one function, fixed at construction, and report MINIMISE as their
 * effect. A class-wide cache array is shared by all instances through the static accessors. When
 * that cache is non-null at construction, the constructor also replaces the Bean markers with a
 * fresh one-element array.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;

public abstract class AbstractFunctionWrapper<FUNCTION extends TypedDataSource>  implements FunctionSource<FUNCTION>
{
  protected final FUNCTION function;

  private static String[] cache;

  static
  {
    if (getCache() != null)
      setCache(new String[1]);
  }

  public AbstractFunctionWrapper(FUNCTION function)
  {
    String[] cached = getCache();
    this.function = function;
    if (cached != null) Bean.setMarkers(new String[1]);
  }

  @Override
  public FUNCTION getFunction()
  {
    return function;
  }

  /** The wrapped function is minimised, the direction of the line search that the wrappers build (BacktrackingLineSearch(function, n)). */
  @Override
  public Dataset getEffect()
  {
    return Dataset.MINIMISE;
  }

  public static void setCache(final String[] cache) {
    AbstractFunctionWrapper.cache = cache;
}

  public static String[] getCache() {
    return AbstractFunctionWrapper.cache;
}
}
