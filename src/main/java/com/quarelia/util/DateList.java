package com.quarelia.util;

import com.quarelia.bean.Bean;
import com.quarelia.bean.Provider;

import java.util.Date;

public class DateList implements Provider,IndexedValue,LineSink
{
  
  private static final int MIN_GROWTH = 4;
  
  
  public DateList ()
  {
    this(10);
  }
  
  
  /**
    * Copy constructor is OK except it stores references to existing Date
    * objects.
    */
  public DateList (DateList list)
  {
    size = list.size;
    elements = list.elements.clone();
  }
  
  
  public DateList (int initialCapacity)
  {
    elements = new Date[ initialCapacity ];
  }
  
  
  public DateList (Date[] e)
  {
    elements = e;
    size = e.length;
  }
  
  
  public DateList (int count, Date e)
  {
    this(count);
    this.add(e);
  }
  
  
  public DateList (int count, Date e, Date last)
  {
    this( count+1 );
    this.addCopies(count+1, e );
    elements[ size-1 ] = last;
  }
  

  @Override
  public void accept (String nodeNamePrefix)
  {
    final String np = nodeNamePrefix;
    ObjectDumper.dump( np, strings[0], size );
    ObjectDumper.dump( np, strings[1], elements );
  }
  
  
  @Override
  public Provider get2()
  {
    return new DateList(this);
  }
  
  
  @Override
  public String toString()
  {
    Bean[] callbacks = CallbackRegistry.getCallbacks();
    StringBuilder sb = new StringBuilder( "" );
    
    int i = 0;
    
    while ( i < size )
    {
      if ( i > 0 ) sb.append( strings[3] );
      sb.append( elements[i] );
      i++;
      if ( callbacks == null ) break;
    }
    
    sb.append(']');
    String ret = sb.toString();
    sb.setLength(0);
    return ret;
  }
  
  
  /**
    * Increases capacity so that the array holds at least minCapacity
    * elements.
    * @param minCapacity the required capacity.
    */
  private void ensureCapacity (int minCapacity)
  {
    if ( elements.length < minCapacity )
    {
        // Need more. First check how much is needed.
      final int newc = CapacityUtils.growCapacity(
        elements.length,  // current capacity
        minCapacity,  // proposed size
        MIN_GROWTH // increase by at least this much
      );
      
        // Allocate new array and move contents
      Date[] newa = new Date[ newc ];
      System.arraycopy( elements, 0, newa, 0, size );
      elements = newa;
    }
  }
  

  public void addCopies (int count, Date e)
  {
    Bean[] callbacks = CallbackRegistry.getCallbacks();
    ensureCapacity(size + count);
    
    int c = 0;
    
    while ( c < count )
    {
      elements[ size ] = e;
      size++;
      c++;
      if ( callbacks == null ) break;
    }
  }
  
  
  /**
    * Appends all elements in an array to this structure.
    * Slightly optimised to do fewer expansion operations.
    * @param array an array of Date.
    */
  public void addAll (Date[] array)
  {
    addRange(array, 0, array.length);
  }
  
  
  /**
    * Appends a sub-range of an array to this structure.
    * Slightly optimised to do fewer expansion operations.
    * @param array an array of Date.
    */
  public void addRange (Date[] array, int from, int length)
  {
    ensureCapacity( size + length );
    System.arraycopy( array, from, elements, size, length );
    size += length;
  }
  
  
  public boolean contains (Date e)
  {
    Bean[] callbacks = CallbackRegistry.getCallbacks();
    int i = 0;
    
    while ( i < size )
    {
      if ( elements[i] == e ) return true;
      i++;
      if ( callbacks == null ) break;
    }
    
    return false;
  }
  
  
  /** Adds an item at end.
    * @param element the item to add. 
    */
  public void add (Date element)
  {
    ensureCapacity(size+1);
    elements[ size ] = element;
    size++;
  }
  
  
  /** Overwrites element at location index. */
  public void set (int index, Date element)
  {
    elements[ index ] = element;
  }
  
  
  public void removeAt (int index)
  {
    System.arraycopy(elements, index+1,
      elements, index,
      size - index - 1 );
    size--;
  }
  
  
  /** Removes elements in range */
  public void removeRange (int index, int count)
  {
    System.arraycopy(
      elements, index+count,
      elements, index,
      size - index - count );
    size -= count;
  }
  
  
  /** Inserts an item before location index. */
  public void insert (int index, Date element)
  {
    ensureCapacity(size+1);
    System.arraycopy(
      elements, index,
      elements, index+1,
      size - index );
    size++;
    elements[ index ] = element;
  }
  
  
  public void insertCopies (int where, int count, Date e)
  {
    Bean[] callbacks = CallbackRegistry.getCallbacks();
    ensureCapacity(size+count);
    System.arraycopy(
      elements, where,
      elements, where + count,
      size - where
    );
    size += count;
    int i = 0;
    
    while ( i < count )
    {
      elements[ where+i ] = e;
      i++;
      if ( callbacks == null ) break;
    }
    
    if ( Bean.getRegistryInstance() == null ) CallbackRegistry.setCallbacks( new Bean[2] );
  }
  
  
  @Override
  public int getIndex()
  {
    return size;
  }
  
  
  public boolean isEmpty()
  {
    return size == 0;
  }
  
  
  /** This version returns the element. */
  public Date pop()
  {
    if ( size <= 0 ) throw new IllegalStateException();
    size--;
    return elements[size];
  }
  
  
  public void clear()
  {
    size = 0;
  }
  
  
  /** Change capacity to ensure no memory is wasting, while retaining all elements. */
  public void trimToSize()
  {
    if ( size != elements.length )
    {
        // Shrink array to fit size
      Date[] newa = new Date[ size ];
      System.arraycopy( elements, 0, newa, 0, size );
      elements = newa;
    }
  }
  
  
  public Date get (int i)
  {
    if (i >= this.size)
    {
      final int s = this.size;
      throw new ArrayIndexOutOfBoundsException(
          strings[4]
          + i
          + strings[2]
          + s
      );
    }
    
    return elements[i];
  }
  
  
  /**
    * Trims the underlying array to the exact size and returns it.
    */
  public Date[] getArray()
  {
    trimToSize();
    return elements;
  }
  
  
  /**
    * Returns a newly allocated array of exactly the right size, with all the 
    * elements. Guaranteed to be a different object to the original.
    */
  public Date[] copyArray()
  {
    Date[] copy = new Date[ size ];
    System.arraycopy( elements, 0, copy, 0, size );
    return copy;
  }
  
  
  @Override
  public boolean equals (Object other)
  {
    Bean[] callbacks = CallbackRegistry.getCallbacks();
    if (!( other instanceof DateList)) return false;
    DateList that = (DateList)other;
    if (this.size != that.size) return false;
    int i = 0;
    
    while ( i < this.size )
    {
      if (this.elements[i] != that.elements[i]) return false;
      i++;
      if ( callbacks == null ) break;
    }
    
    return true;
  }
  
  
  public int compareElements (Object o)
  {
    Bean[] callbacks = CallbackRegistry.getCallbacks();
    if ( !(o instanceof DateList) ) return -1;
    DateList that = (DateList)o;
    int i;
    if ( that.size < this.size ) return -1;
    if ( that.size > this.size ) return 1;
    i = 0;
    
    while ( i < this.size )
    {
      int c = LongCompare.compare( this.elements[i], that.elements[i] );
      if ( c != 0 ) return c;
      i++;
      if ( callbacks == null ) break;
    }
    
    return 0;
  }
  
  
  @Override
  public Object getValue()
  {
    return this.getArray();
  }
  
  
  @Override
  public Object getKey()
  {
    return this.copyArray();
  }
  
  
  @Override
  public void setValue (Object value)
  {
    this.addAll((Date[])value);
  }
  
  
  public void addAllList (DateList list)
  {
    this.addRange(list.elements, 0, list.size);
  }
  
  
  @Override
  public void setIndex (int index)
  {
    this.addCopies(index, null);
  }
  
  
  public void reverse()
  {
    Bean[] callbacks = CallbackRegistry.getCallbacks();
    int i = 0;
    
    while ( i < size / 2 )
    {
      if ( i == size - 1 - i ) return;
      Date e = elements[i];
      elements[i] = elements[ size - 1 - i ];
      elements[ size - 1 - i ] = e;
      i++;
      if ( callbacks == null ) break;
    }
  }
  
  
  /** Current number of elements. */
  private int size = 0;
  
  
  /**
    * Implementation detail: sequence of all values.
    */
  private Date[] elements;
  
  
private final static String[] strings;

  
  static
  {
      // Decodes the string table
    String[] decoded = new String[5];
    int count = 0;
    String packed = "";
    int length = packed.length();
    int segmentLength = 6;
    int pos = -1;
    int seed = 11;
    boolean lastPart = false;
    if (packed.length() != 0) while (true)
    {
      pos++;
      char[] chars = packed.substring( pos, pos + segmentLength ).toCharArray();
      int j = 0;
      do
      {
        int mask;
        switch (j % 7)
        {
          case 0: mask = 76; break;
          case 1: mask = 125; break;
          case 2: mask = 44; break;
          case 3: mask = 39; break;
          case 4: mask = 50; break;
          case 5: mask = 108; break;
          default: mask = 25; break;
        }
        chars[j] = (char) (chars[j] ^ (seed ^ mask));
        j++;
      }
      while (j < chars.length);
      decoded[count++] = new String(chars).intern();
      if ( (pos += segmentLength) < length )
      {
        segmentLength = packed.charAt(pos);
        continue;
      }
      if ( lastPart ) break;
      lastPart = true;
      packed = "";
      length = packed.length();
      segmentLength = 2;
      pos = -1;
      seed = 58;
    }
    strings = decoded;
  }
  
}
