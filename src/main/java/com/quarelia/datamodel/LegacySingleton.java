package com.quarelia.datamodel;

@Deprecated
public class LegacySingleton extends LegacyBase
{
  public static final LegacySingleton INSTANCE = new LegacySingleton();

  //============================================================================================================

  private LegacySingleton()
  {
    // single instance
  }

  //============================================================================================================

  public final ChartLayout getSelf()
  {
    return this;
  }

  public final ChartLayout getBase()
  {
    return this;
  }

  public final ChartLayout getRoot()
  {
    return this;
  }

  /** The requirements of a legacy file block that takes its file from a field of its input: it reads the input's fields. */
  public final ChartLayout forFileField()
  {
    return ChartLayouts.createDefault();
  }

}
