/*
 * ValueBase2 value that reports itself as both less than and greater than any other value, and
 * absorbs anything it is combined with, so it acts as an unrestricted match. A shared MATCH_ALL
 * instance exists, but copy still builds a new instance.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;

public final class MatchAllFilter extends ValueBase2
{
  public static final MatchAllFilter MATCH_ALL = new MatchAllFilter();

  public MatchAllFilter()
  {
  }

  @Override
  public boolean isLessThan(ValueBase2 other)
  {
    return true;
  }

  @Override
  public boolean isGreaterThan(ValueBase2 other)
  {
    return true;
  }

  @Override
  public ValueBase2 combine(ValueBase2 other)
  {
    // Returns this unchanged, whatever other is.
    return this;
  }

  // ARGUMENT CONSTRUCTOR COPIES THE FIELDS
  public MatchAllFilter(MatchAllFilter copyFrom, ArgumentHolder marker)
  {
    super(copyFrom, null);
  }

  @MethodAnnotation
  protected void copyFields(MatchAllFilter copyFrom)
  {
    super.copyFields(copyFrom);
  }

  @MethodAnnotation
  @Override
  public Bean copy()
  {
    return new MatchAllFilter(this, null);
  }
}
