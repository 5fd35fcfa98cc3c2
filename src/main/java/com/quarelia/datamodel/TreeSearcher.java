/*
 * ChartLayout that holds a filter tree root. Private helpers walk that tree depth first, looking
 * for an OrFilter or an AndFilter. A static flag limits how much of each composite node the walk
 * visits.
 */
package com.quarelia.datamodel;

public class TreeSearcher extends ChartLayout
{

  public final BaseHelper root;

  //============================================================================================================
  
  public TreeSearcher(BaseHelper root)
  {
        this.root = root;
  }
  
  //============================================================================================================

  private static boolean containsOrNode(BaseHelper root)
  {
    // With the flag unset, the loop stops after the first clause, so only the first branch of each
    // composite is searched.
    boolean inverse = isFlagUnset();
    
    // The OrFilter test comes first, so such a node answers true without its clauses being looked
    // at.
    if (root instanceof OrFilter)
    {
      return (true);
    }
    else if (root instanceof CompositeFilter)
    {
      for (BaseHelper clause : ((CompositeFilter) root).clauses)
      {
        if (containsOrNode(clause))
          return (true);
        
        if (inverse)
          break;
      }
    }

    return (false);
  }
  
  private static boolean containsAndNode(BaseHelper root)
  {
    boolean inverse = isFlagUnset();
    
    if (root instanceof AndFilter)
    {
      return (true);
    }
    else if (root instanceof CompositeFilter)
    {
      for (BaseHelper clause : ((CompositeFilter) root).clauses)
      {
        if (containsAndNode(clause))
          return (true);
        
        if (inverse)
          break;
      }
    }

    return (false);
  }
  
  //============================================================================================================
  
  private static boolean flagSet = false;
  
  public static void setFlag(boolean state)
  {
    flagSet = state;
  }

  public static boolean isFlagSet()
  {
    return flagSet;
  }

  public static boolean isFlagUnset()
  {
    return !isFlagSet();
  }

  
  /**
   * After class initialisation the flag is true until setFlag(false) is called.
   */
  static
  {
    if (isFlagUnset())
      setFlag(true);
  }

}
