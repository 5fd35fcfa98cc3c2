/*
 * Describes the data set item type that holds DateParameter values for Long data, as a single
 * shared instance. It wraps those values in LongNode nodes and edits them with a
 * CalendarValueEditor. Its display name is built once in the static block by XOR-ing each
 * character with 32 ^ mask(position), and then looked up through Messages.
 */
package com.quarelia;

public class LongTypeDescriptor extends DataSetItem<LongTypeDescriptor, DateParameter, LongNode, Long, CalendarValueEditor>
{

  private static final String name;

  public static final LongTypeDescriptor INSTANCE;

  private static com.quarelia.bean.Bean[] beans;

  static
  {
    // beans is still null at this point in class initialisation, so a one-slot array is put in
    // place before the instance is built; setBeans can replace it later.
    if( getBeans() == null )
      setBeans( new com.quarelia.bean.Bean[1] );
    char[] chars = "".toCharArray();
    int i = 0;
    if (chars.length != 0) do
    {
      // At position 3 the mask is 36, so the character is XORed with 32 ^ 36 = 4.
      chars[i] ^= 32 ^ mask( i );
      i++;
    }
    while( i < chars.length );
    name = new String( chars ).intern();
    // The private constructor means that this is the only instance.
    INSTANCE = new LongTypeDescriptor();
  }

  private LongTypeDescriptor()
  {
  }

  /**
   * Mask applied to the character at the given position of the name.
   */
  private static int mask( int position )
  {
    // The seven mask values cycle by position, so positions 1 and 8 both use 79.
    switch( position % 7 )
    {
      case 0:
        return 11;
      case 1:
        return 79;
      case 2:
        return 28;
      case 3:
        return 36;
      case 4:
        return 35;
      case 5:
        return 88;
      default:
        return 42;
    }
  }

  @Override
  public String getName()
  {
    // The built name is a key; the returned text comes from Messages.
    return com.quarelia.util.Messages.getString( name );
  }

  @Override
  public DateParameter newValue()
  {
    return new DateParameter();
  }

  @Override
  public LongNode createNode( DataSetOwner dataSet, DateParameter value )
  {
    return new LongNode( dataSet, value );
  }

  @Override
  public CalendarValueEditor createNodeWithValue( EditorGroupPanel panel, DateParameter setting, Long value )
  {
    return new CalendarValueEditor( panel, setting, value );
  }

  public static void setBeans( com.quarelia.bean.Bean[] values )
  {
    LongTypeDescriptor.beans = values;
  }

  public static com.quarelia.bean.Bean[] getBeans()
  {
    return beans;
  }

}
