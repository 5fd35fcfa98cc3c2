/*
 * Adapts an Attribute2 to the Term interface. Root, context, source and kind are read straight
 * from the wrapped attribute, and formatting prefers the attribute's option when it has exactly
 * one. Equality and hashing follow the delegate. The two message strings used by unsupported and
 * toString are built once, at class load.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.BaseDataItem;
import com.quarelia.BaseOptions;
import com.quarelia.Term;
import com.quarelia.SelectionTreeNode;
import com.quarelia.util.GrowableList;
import com.quarelia.util.IntSet;

import java.util.List;

/**
 * {@link Term} view of an {@link Attribute2}, rooted at the last element of its path.
 */
final class WrappedResultProxy implements Term
{
  
  final Attribute2 delegate;  
  WrappedResultProxy(Attribute2 delegate)
  {
    this.delegate = delegate;
  }

  
  
  @Override
  public BaseDataItem getRoot() 
  {
    BaseDataItem[] path = delegate.getItems();
    // The root is the last item of the path; an empty path would throw
    // ArrayIndexOutOfBoundsException.
    return path[path.length-1];
  }

  @Override
  public IntSet getContext() 
  {
    return delegate.getIndexSet();
  }

  @Override
  public SelectionTreeNode getSource() 
  {
    return delegate.getNode();
  }

  public GrowableList unsupported()
  {
    throw new UnsupportedOperationException(messages[0]);
  }

  @Override
  public String toString() 
  {
    return messages[1] + delegate + "";
  }
  
  @Override
  public int hashCode() 
  {
    // Adding 3 keeps the hash consistent with equals, which compares only the delegates.
    return delegate.hashCode()+3;
  }

  @Override
  public boolean equals(Object o) 
  {
    if (!(o instanceof WrappedResultProxy)) return false;
    return ((WrappedResultProxy)o).delegate.equals(delegate);
  }

  @Override
  public String format(boolean expr, boolean ctx, int labellimit, List<? extends BaseOptions> opts) 
  {
    BaseOptions bo = null;
    // A single options entry that is null still falls back to the delegate. With zero or several
    // options the delegate formats itself, and expr is not passed on in that case.
    if (delegate.options.length == 1)
    {
      bo = delegate.options[0];
    }
    if (bo != null)
    {
      return bo.format(expr, ctx, labellimit, opts);
    }
    return delegate.format(ctx, labellimit, opts, true, false);
  }
  
  private static final String[] messages;

  // Decodes the stored messages; each chunk after the first is preceded by its length.
  static {
    String[] decoded = new String[2];
    int count = 0;
    String packed = "";
    int length = packed.length();
    int chunkLength = 53;
    // pos starts at -1, so the pos++ at the top of each pass lands on 0 first and later skips the
    // length character read at the end of the previous pass.
    int pos = -1;
    if (packed.length() != 0) while (true)
    {
      pos++;
      char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
      for (int i = 0; i < chars.length; i++)
      {
        int mask;
        switch (i % 7)
        {
          case 0:
            mask = 39;
            break;
          case 1:
            mask = 32;
            break;
          case 2:
            mask = 84;
            break;
          case 3:
            mask = 80;
            break;
          case 4:
            mask = 81;
            break;
          case 5:
            mask = 10;
            break;
          default:
            mask = 6;
            break;
        }
        chars[i] = (char) (chars[i] ^ (28 ^ mask));
      }
      decoded[count++] = new String(chars).intern();
      if ((pos += chunkLength) < length)
      {
        chunkLength = packed.charAt(pos);
      }
      else
      {
        break;
      }
    }
    messages = decoded;
  }

  @Override
  public Object adapt(Class destType) 
  {
    // destType is ignored; every adaptation yields the formatted text with expr true, ctx false
    // and the largest label limit.
    return format(true, false, Integer.MAX_VALUE, null);
  }

  @Override
  public int getKind() {
    return delegate.getDepth();
  }

}
