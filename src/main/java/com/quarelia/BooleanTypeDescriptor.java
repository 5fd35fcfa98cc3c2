/*
 * Describes the boolean data set item type as a single shared instance: it creates BooleanField
 * values, wraps them in BooleanNode nodes and edits them with a CheckBoxEditor. Its display name
 * is built once in the static block by XOR-ing each character of a literal with a position-based
 * mask, then resolved through Messages on every getName call.
 */
package com.quarelia;

public class BooleanTypeDescriptor extends DataSetItem<BooleanTypeDescriptor, BooleanField, BooleanNode, Boolean, CheckBoxEditor>
{

  private static final String name;

  public static final BooleanTypeDescriptor INSTANCE;

  private static int[] checkValues;

  static
  {
    if( getCheckValues() != null )
      setCheckValues( new int[1] );
    char[] chars = "".toCharArray();
    int i = 0;
    if (chars.length > 0) do
    {
      // Each character is XORed with 28 ^ mask(i); at position 9, 9 % 7 = 2 gives mask 36, so the
      // key is 28 ^ 36 = 56.
      chars[i] ^= 28 ^ mask( i );
      i++;
    }
    while( i < chars.length );
    // Interned so all uses of the name share one String instance.
    name = new String( chars ).intern();
    // Created at the end of the static block; the private constructor keeps this the only
    // instance.
    INSTANCE = new BooleanTypeDescriptor();
  }

  private BooleanTypeDescriptor()
  {
  }

  /**
   * Mask applied to the character at the given position of the name.
   */
  private static int mask( int position )
  {
    // The mask repeats every seven positions, so positions 0 and 7 both get 28.
    switch( position % 7 )
    {
      case 0:
        return 28;
      case 1:
        return 96;
      case 2:
        return 36;
      case 3:
        return 84;
      case 4:
        return 63;
      case 5:
        return 34;
      default:
        return 6;
    }
  }

  @Override
  public String getName()
  {
    // The built name serves as a message key, and the text shown comes from Messages.
    return com.quarelia.util.Messages.getString( name );
  }

  @Override
  public BooleanField newValue()
  {
    return new BooleanField();
  }

  @Override
  public BooleanNode createNode( DataSetOwner dataSet, BooleanField value )
  {
    return new BooleanNode( dataSet, value );
  }

  @Override
  public CheckBoxEditor createNodeWithValue( EditorGroupPanel panel, BooleanField setting, Boolean value )
  {
    return new CheckBoxEditor( panel, setting, value );
  }

  public static void setCheckValues( int[] values )
  {
    BooleanTypeDescriptor.checkValues = values;
  }

  public static int[] getCheckValues()
  {
    return checkValues;
  }

}
