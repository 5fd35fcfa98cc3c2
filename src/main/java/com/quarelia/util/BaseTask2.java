package com.quarelia.util;

public abstract class BaseTask2 extends Checks
{

  private static int flags;

  protected BaseTask2()
    {
      super();
    }

  public abstract void execute();

  static
    {
      if (computeFlags() != 0)
        {
          setFlags(57);
        }
    }

  public static void setFlags(int alignFlags)
    {
      flags = alignFlags;
    }

  public static int getFlags()
    {
      return flags;
    }

  public static int computeFlags()
    {
      return (getFlags() == 0) ? 115 : 0;
    }
}
