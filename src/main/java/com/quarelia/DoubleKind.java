package com.quarelia;

import com.quarelia.bean.Bean;

/**
 * The kind of a decimal-number parameter: it makes the parameter's settings
 * ({@link DoubleSetting}), their panel and the editor of its value.
 */
public class DoubleKind extends DataSetItem<DoubleKind, DoubleSetting, DoubleValueModel, Double, DoubleEditor>
{

  public static final DoubleKind INSTANCE = new DoubleKind();

  private static Bean[] cachedItems;

  private DoubleKind()
  {
  }

  @Override
  public String getName()
  {
    return DoubleType.INSTANCE.getTypeName();
  }

  @Override
  public DoubleSetting newValue()
  {
    return new DoubleSetting();
  }

  @Override
  public DoubleValueModel createNode( DataSetOwner dataSet, DoubleSetting value )
  {
    return new DoubleValueModel( dataSet, value );
  }

  @Override
  public DoubleEditor createNodeWithValue( EditorGroupPanel panel, DoubleSetting setting, Double value )
  {
    return new DoubleEditor( panel, setting, value );
  }

  public static Bean[] getCachedItems()
  {
    return cachedItems;
  }

  public static void setCachedItems( Bean[] items )
  {
    DoubleKind.cachedItems = items;
  }

}
