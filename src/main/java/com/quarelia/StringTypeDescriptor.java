/*
 * Describes the String data set item type as a single shared instance: it creates StringSetting
 * values, wraps them in StringNode nodes and edits them with a TextEditor. Its display name comes
 * from XOR-ing each character of a literal with 26 ^ mask(position) in the static block, and
 * getName resolves it through Messages.
 */
package com.quarelia;

public class StringTypeDescriptor extends DataSetItem<StringTypeDescriptor, StringSetting, StringNode, String, TextEditor>
{

  private static final String name;

  public static final StringTypeDescriptor INSTANCE;

  private static int[] checkValues;

  static
  {
    if( getCheckValues() != null )
      setCheckValues( new int[3] );
    char[] chars = "".toCharArray();
    int i = 0;
    if (chars.length != 0) do
    {
      // At position 6 the default mask 77 applies, so the key is 26 ^ 77 = 87.
      chars[i] ^= 26 ^ mask( i );
      i++;
    }
    while( i < chars.length );
    name = new String( chars ).intern();
    // Built last in the static block; the private constructor means that no other instance exists.
    INSTANCE = new StringTypeDescriptor();
  }

  private StringTypeDescriptor()
  {
  }

  /**
   * Mask applied to the character at the given position of the name.
   */
  private static int mask( int position )
  {
    // The masks repeat every seven positions, so positions 2 and 9 both use 34.
    switch( position % 7 )
    {
      case 0:
        return 103;
      case 1:
        return 6;
      case 2:
        return 34;
      case 3:
        return 31;
      case 4:
        return 38;
      case 5:
        return 124;
      default:
        return 77;
    }
  }

  @Override
  public String getName()
  {
    // The built name acts as a message key; the displayed text comes from Messages.
    return com.quarelia.util.Messages.getString( name );
  }

  @Override
  public StringSetting newValue()
  {
    return new StringSetting();
  }

  @Override
  public StringNode createNode( DataSetOwner dataSet, StringSetting value )
  {
    return new StringNode( dataSet, value );
  }

  @Override
  public TextEditor createNodeWithValue( EditorGroupPanel panel, StringSetting setting, String value )
  {
    return new TextEditor( panel, setting, value );
  }

  public static void setCheckValues( int[] values )
  {
    StringTypeDescriptor.checkValues = values;
  }

  public static int[] getCheckValues()
  {
    return checkValues;
  }

}
