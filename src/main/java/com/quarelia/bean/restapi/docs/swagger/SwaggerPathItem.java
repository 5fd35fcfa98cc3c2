/*
 * Holds the operations for one API path, one slot each for the get, put, post, delete and head
 * methods, and any slot may be null. Both equality checks walk the five slots in a fixed order and
 * return false at the first mismatch. One check hands each pair of operations to
 * BeanUtils3.equalsFiltered with the caller's filter, and the other uses each operation's own
 * equalsDeep. hashCode folds the same five slots, and both copy paths build a fresh
 * SwaggerOperation for each non-null slot.
 */
package com.quarelia.bean.restapi.docs.swagger;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanInfo;
import com.quarelia.bean.BeanMarker;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(group = "SwaggerSpec", value = "Path")
public class SwaggerPathItem extends ReflectiveBean
{

  public SwaggerOperation get;

  public SwaggerOperation put;

  public SwaggerOperation post;

  public SwaggerOperation delete;

  public SwaggerOperation head;

  @BeanMarker
  @Override
  public boolean equalsWithFilter(BeanInfo obj, BeanFilter filter)
  {
    // The argument must be a SwaggerPathItem, since any other BeanInfo makes this cast throw
    // ClassCastException; a null argument throws NullPointerException at the first field read.
    final SwaggerPathItem other = (SwaggerPathItem) obj;
    // A slot matches when both references are identical, which covers both being null. If exactly
    // one side is null the items differ; otherwise the filtered comparison decides. The same rule
    // repeats for each later slot.
    if ( this.get != other.get && (this.get == null || other.get == null || !BeanUtils3.equalsFiltered(this.get, other.get, filter)) )
    {
      return false;
    }
      if ( this.put != other.put && (this.put == null || other.put == null || !BeanUtils3.equalsFiltered(this.put, other.put, filter)) )
      {
        return false;
      }
      if ( this.post != other.post && (this.post == null || other.post == null || !BeanUtils3.equalsFiltered(this.post, other.post, filter)) )
      {
        return false;
      }
      if ( this.delete != other.delete && (this.delete == null || other.delete == null || !BeanUtils3.equalsFiltered(this.delete, other.delete, filter)) )
      {
        return false;
      }
      if ( this.head != other.head && (this.head == null || other.head == null || !BeanUtils3.equalsFiltered(this.head, other.head, filter)) )
      {
        return false;
      }
    return true;
  }

  @BeanMarker
  @Override
  public boolean equalsDeep(BeanInfo obj)
  {
    final SwaggerPathItem other = (SwaggerPathItem) obj;
    // Same null handling as the filtered check, but no filter is passed on, because the operations
    // compare through their own equalsDeep.
    if ( this.get != other.get && (this.get == null || other.get == null || !this.get.equalsDeep(other.get)) )
    {
      return false;
    }
    if ( this.put != other.put && (this.put == null || other.put == null || !this.put.equalsDeep(other.put)) )
    {
      return false;
    }
    if ( this.post != other.post && (this.post == null || other.post == null || !this.post.equalsDeep(other.post)) )
    {
      return false;
    }
    if ( this.delete != other.delete && (this.delete == null || other.delete == null || !this.delete.equalsDeep(other.delete)) )
    {
      return false;
    }
    if ( this.head != other.head && (this.head == null || other.head == null || !this.head.equalsDeep(other.head)) )
    {
      return false;
    }
    return true;
  }

  @BeanMarker
  @Override
  public int hashCode()
  {
    // A 31-multiplier fold seeded with 1, in which a null slot adds 0; with all five slots null
    // the result is 31^5 = 28629151. It reads the same five slots that the equality checks
    // compare.
    int hash = 1;
    hash = (31 * hash + (this.get == null ? 0 : this.get.hashCode()));
    hash = (31 * hash + (this.put == null ? 0 : this.put.hashCode()));
    hash = (31 * hash + (this.post == null ? 0 : this.post.hashCode()));
    hash = (31 * hash + (this.delete == null ? 0 : this.delete.hashCode()));
    hash = (31 * hash + (this.head == null ? 0 : this.head.hashCode()));
    return hash;
  }

  // copy constructor
  public SwaggerPathItem(SwaggerPathItem copyFrom, ArgumentHolder marker)
  {
    // Each non-null operation is replaced by a new SwaggerOperation built through its two-argument
    // constructor, so the copy holds its own operation instances; null slots stay null.
    this.get = (copyFrom.get == null ? null : new SwaggerOperation(copyFrom.get, null));
    this.put = (copyFrom.put == null ? null : new SwaggerOperation(copyFrom.put, null));
    this.post = (copyFrom.post == null ? null : new SwaggerOperation(copyFrom.post, null));
    this.delete = (copyFrom.delete == null ? null : new SwaggerOperation(copyFrom.delete, null));
    this.head = (copyFrom.head == null ? null : new SwaggerOperation(copyFrom.head, null));
  }

  // standard constructor
  public SwaggerPathItem()
  {
  }

  // bean specific copy method
  @BeanMarker
  protected void copyFields(SwaggerPathItem copyFrom)
  {
    // Copies slot by slot just like the copy constructor, but into an existing instance,
    // overwriting all five slots and setting a slot to null wherever the source's slot is null.
    this.get = (copyFrom.get == null ? null : new SwaggerOperation(copyFrom.get, null));
    this.put = (copyFrom.put == null ? null : new SwaggerOperation(copyFrom.put, null));
    this.post = (copyFrom.post == null ? null : new SwaggerOperation(copyFrom.post, null));
    this.delete = (copyFrom.delete == null ? null : new SwaggerOperation(copyFrom.delete, null));
    this.head = (copyFrom.head == null ? null : new SwaggerOperation(copyFrom.head, null));
  }

  // copy method
  @BeanMarker
  @Override
  public BeanInfo copy()
  {
    // Delegates to the copy constructor, passing null as the marker argument.
    return new SwaggerPathItem(this, null);
  }
}
