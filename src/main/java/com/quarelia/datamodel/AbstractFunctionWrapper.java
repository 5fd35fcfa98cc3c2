package com.quarelia.datamodel;

import com.quarelia.bean.Bean;

public abstract class AbstractFunctionWrapper<FUNCTION extends FunctionSpec>  implements FunctionSource<FUNCTION>, FunctionHolder<FUNCTION>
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

  public static void setCache(final String[] cache) {
    AbstractFunctionWrapper.cache = cache;
}

  public static String[] getCache() {
    return AbstractFunctionWrapper.cache;
}
}
