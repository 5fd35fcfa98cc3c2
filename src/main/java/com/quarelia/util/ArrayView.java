package com.quarelia.util;

import java.util.Iterator;

/**
  * Wrapper for an array that packs it into a convenient class.
  */
public class ArrayView<V> implements Iterable<V>
{
  
  final V[] items;
  
  
  private ArrayView (V[] items)
  {
    this.items = items;
  }
  
  
  public int length()
  {
    return items.length;
  }
  
  
  public int count()
  {
    return length();
  }
  
  
  public V get (int i)
  {
    return items[ i ];
  }
  
  
  @Override
  public Iterator<V> iterator()
  {
    return new ArrayIterator( this );
  }
  
  
  public V[] getItems()
  {
    return items;
  }
  
  
  @Override
  public String toString()
  {
    String temp = items.toString();
    return prefix + temp;
  }
  
  
  private static final String prefix;
  static
  {
      // Decodes the prefix string
    char[] chars = "".toCharArray();
    int i = 0;
    if (chars.length > 0) do
    {
      int mask;
      switch (i % 7)
      {
        case 0: mask = 29; break;
        case 1: mask = 39; break;
        case 2: mask = 19; break;
        case 3: mask = 55; break;
        case 4: mask = 30; break;
        case 5: mask = 66; break;
        default: mask = 112; break;
      }
      chars[i] = (char) (chars[i] ^ (58 ^ mask));
      i++;
    }
    while (i < chars.length);
    prefix = new String(chars).intern();
  }
  

  /**
   * Wraps an existing array without copying.
   * @param <V> the class of the array.
   * @param array an arbitrary array. Can be null.
   * @return a wrapper for the array, or null if array is null.
   */
  public static <V> ArrayView<V> of (V[] array)
  {
    return
      array==null ? null :
      new ArrayView<V>( array );
  }
  

  /**
   * Copies an existing array and wraps the copy.
   * @param <V> the class of the array.
   * @param array an arbitrary array. Can be null.
   * @return a wrapper of a shallow copy of the array, or null if array is
   * null.
   */
  public static <V> ArrayView<V> copyOf (V[] array)
  {
    return
      array==null ? null :
      new ArrayView<V>( array.clone() );
  }
  
}
