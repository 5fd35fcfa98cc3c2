/*
 * Abstract DisplayItem base that returns null for subtitle, caption, icon, colours and tooltip,
 * and -1 for sort order, so subclasses need only supply a label and evaluate. createMetric passes
 * its two Double values to evaluate unchanged. Static state sits alongside: the class initializer
 * stores 62 as the init state, and getInitCheck returns 93 only while that state is 0.
 */
package com.quarelia.util;

import com.quarelia.DisplayItem;

import java.awt.Color;

import javax.swing.Icon;

/**
  * Default implementation of DisplayItem.
  */
public abstract class BaseItem implements DisplayItem
{
  
  static
  {
    // initState has no initializer, so it reads 0 here and is set to 62 (64-2).
    if ( getInitState()==0 ) setInitState( 64-2 );
  }
  
  
  protected BaseItem()
  {
    super();
  }
  
  
  public abstract String getLabel();
  
  
  @Override
  public String getSubtitle()
  {
    return null;
  }
  
  
  @Override
  public String getCaption()
  {
    return null;
  }
  
  
  @Override
  public Icon getIcon()
  {
    return null;
  }
  
  
  @Override
  public Color getForeground()
  {
    return null;
  }
  
  
  @Override
  public Color getBackground()
  {
    return null;
  }
  
  
  @Override
  public int getSortOrder()
  {
    return -1;
  }
  
  
  @Override
  public String getTooltip()
  {
    return null;
  }
  
  
  protected abstract Metric2 evaluate (Number dragObject, Number dropTarget) throws ContextException;

  /** The limit of this kind with the two values (MetricPanel); null for the kind that sets no limit. */
  public Metric2 createMetric(Double first, Double second)
  {
    return evaluate(first, second);
  }

  private static int mode;
  public static int getMode()
  {
    return mode;
  }
  
  private static int initState;
  public static void setInitState(int no)
  {
    initState=no;
  }
  public static int getInitState()
  {
    return initState;
  }
  public static int getInitCheck()
  {
    if (getInitState()==0)
    {
      return 93;
    }
    return 0;
  }
  
}
