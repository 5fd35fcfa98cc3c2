package com.quarelia;

import com.quarelia.bean.Bean;

/**
 * The kind of a file parameter, whose value names a file that can be opened once the calculation has run: it makes
 * the parameter's settings ({@link OpenAfterExecuteSettings}), their panel and the editor of its value.
 */
public class DefinitionKind extends DataSetItem<DefinitionKind, OpenAfterExecuteSettings, OpenAfterExecuteEditor, FileNameValue, NameEditor2>
{

  public static final DefinitionKind FILE = new DefinitionKind( "FILE" );

  private static Bean[] defaults;

  private final String name;

  private DefinitionKind( String name )
  {
    this.name = name;
  }

  @Override
  public String getName()
  {
    return name;
  }

  @Override
  public OpenAfterExecuteSettings newValue()
  {
    return new OpenAfterExecuteSettings();
  }

  @Override
  public OpenAfterExecuteEditor createNode( DataSetOwner dataSet, OpenAfterExecuteSettings value )
  {
    return new OpenAfterExecuteEditor( dataSet, value );
  }

  @Override
  public NameEditor2 createNodeWithValue( EditorGroupPanel panel, OpenAfterExecuteSettings setting, FileNameValue value )
  {
    return new NameEditor2( panel, setting, value );
  }

  public static Bean[] getDefaults()
  {
    return defaults;
  }

  public static void setDefaults( Bean[] values )
  {
    DefinitionKind.defaults = values;
  }

  /** As {@link #getDefaults()}. */
  public static Bean[] getBeans()
  {
    return defaults;
  }

}
