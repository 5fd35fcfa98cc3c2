package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

/**
 * A reference to a field of a data table by its name, as the view and
 * measure settings store it; a CacheKey (the field name it holds), as the breakdowns keep their field.
 */
public class FieldRef extends CacheKey
{
  public FieldRef()
  {
  }

  public FieldRef(String fieldName)
  {
    this.fieldName=fieldName;
  }

  /** A reference to the given field of a table, by its name (AbstractLineChart groups its lines by a column so). */
  public FieldRef(AbstractNode field)
  {
    this(field.getName());
  }

  public String getName()
  {
    return this.fieldName;
  }

  /** The index of the field in the table, or -1 where the table has no field of that name. */
  public int indexOfField(DataTable2 table)
  {
    return table.indexOf(this.fieldName);
  }

  public int getIndex(DataTable2 table)
  {
    return indexOfField(table);
  }

  public int indexIn(DataTable2 table)
  {
    return indexOfField(table);
  }

  /** The index of the field in the table (as {@link #indexOfField}); the measure menus read their field's options so. */
  public int resolve(DataTable2 table)
  {
    return indexOfField(table);
  }

  public boolean hasFieldIn(DataTable2 table)
  {
    return indexOfField(table)>=0;
  }

  /** Whether the field holds for the table (RelationalLink's check): the table has it. */
  public boolean accepts(DataTable2 table, ValidationContext context)
  {
    return hasFieldIn(table);
  }

  /** Whether the change concerns the field (a field that the change's table does not know counts as concerned). */
  public boolean accepts(ChangeEvent2 e)
  {
    return e.hasName(this.fieldName);
  }

  /**
   * Follows a renaming that the resolver stands for (a field renamed in the table); true where the name changed.
   */
  public boolean applyChange(ResolverBase resolver) throws FilterException
  {
    final String name=ResolverBase.lookupName(resolver,this.fieldName);
    if(name==null || name.equals(this.fieldName))
      return false;
    this.fieldName=name;
    return true;
  }

  /** The index of the field in the table; throws IndexOutOfBoundsException where it has none. */
  public int indexOfFieldOrThrow(DataTable2 table)
  {
    final int index=indexOfField(table);
    if(index<0)
      throw new IndexOutOfBoundsException(this.fieldName);
    return index;
  }

  @MethodAnnotation
  @Override
  public boolean equalsNested(Bean aThat, NullResultPolicy filterForNested)
  {
    final FieldRef that=((FieldRef)aThat);
    return this.fieldName==that.fieldName || (this.fieldName!=null && this.fieldName.equals(that.fieldName));
  }

  @MethodAnnotation
  @Override
  public boolean equalsContent(Bean aThat)
  {
    final FieldRef that=((FieldRef)aThat);
    return this.fieldName==that.fieldName || (this.fieldName!=null && this.fieldName.equals(that.fieldName));
  }

  @MethodAnnotation
  @Override
  public int hashCode()
  {
    return 31+(this.fieldName==null ? 0 : this.fieldName.hashCode());
  }

  public FieldRef(FieldRef copyFrom, ArgumentHolder argumentHolder)
  {
    super(copyFrom,null);
    this.fieldName=copyFrom.fieldName;
  }

  @MethodAnnotation
  @Override
  public Bean copy()
  {
    return new FieldRef(this,null);
  }

  @Override
  public String toString()
  {
    return this.fieldName;
  }
}
