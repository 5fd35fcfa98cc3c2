/*
 * Applies a breakdown spec to a data table as a context operation and returns a filter table built
 * over the source. Data older than version 2.8 could leave the spec unset to mean the context's
 * own breakdown. readXml marks that case with _LEGACY_was27, and initTransformation later turns it
 * into a spec derived from the given table and clears the flag. applyTo calls initTransformation
 * on the operation returned by copyOperation before adding the spec, so the flag is resolved
 * against each source table.
 */
package com.quarelia;

import java.awt.Component;

import org.jdom2.Element;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.util.Messages;
import com.quarelia.util.OperationException;
import com.quarelia.util.TaskNode;

public class TransformOperation extends ContextOperation<TransformOperation>
{
  public BreakdownSpec transformation = null;
  
  /**
   * Set to true by readXml for pre-2.8 data that has no transformation, and reset to null by
   * initTransformation; it is compared, hashed and copied like the spec.
   */
  public Boolean _LEGACY_was27 = null;
  
  private static final String displayKey;
  
  static
  {
    displayKey = decode("");
  }
  
  // Reverses the XOR encoding of the message key
  private static String decode( String text )
  {
    // Each char is XORed with a fixed key combined with a mask that cycles through seven values by
    // position; the length check lets empty input pass through without entering the loop.
    char[] chars = text.toCharArray();
    int i = 0;
    if (chars.length != 0) do
    {
      int mask;
      switch (i % 7)
      {
        case 0: mask = 10; break;
        case 1: mask = 107; break;
        case 2: mask = 45; break;
        case 3: mask = 113; break;
        case 4: mask = 47; break;
        case 5: mask = 113; break;
        default: mask = 107; break;
      }
      chars[i] = (char)(chars[i] ^ (37 ^ mask));
      i++;
    }
    while (i < chars.length);
    return new String(chars).intern();
  }
  
  public TransformOperation()
  {
  }
  
  public TransformOperation(BreakdownSpec transformation)
  {
    this.transformation = transformation;
  }
  
  @Override
  public void readXml( SerializerOptions format, Element e ) throws ClassNotFoundException, IllegalAccessException, InstantiationException
  {
    // The order of checks matters: without a strategy the data is treated as current, and only
    // older strategies with no transformation set the flag. For example, 2.7 data without a spec
    // gets the flag, while 2.8 data never does.
    super.readXml(format,e);
    
    // No version info to infer previous version, so assume latest
    if (format.strategy==null) return;
    
    // Nothing to convert from version 2.8 on
    if (format.strategy.isAtLeast(2,8)) return;
    
    // Mark old versions for later initialization with context2
    if (transformation==null) _LEGACY_was27 = true;
  }

  public void initTransformation( DataTable2 context2 )
  {
    // In old versions, this indicated to use context2's transformation
    if (transformation==null)
    {
      // Checking for null first avoids unboxing a null Boolean; a transformation that is already
      // set is kept even when the flag is true.
      if (_LEGACY_was27!=null && _LEGACY_was27)
        transformation = BreakdownSpec.fromView(context2);
    }
    // The flag is cleared on every call, so a later call cannot derive the spec again.
    _LEGACY_was27 = null;
  }

  /** Binds the operation to the table of the given item (see initTransformation). */
  public void bind( TransformSpec item )
  {
    initTransformation(item.load());
  }

  @Override
  protected DataTable2 applyTo(DataTable2 sourceContext2, boolean alsoConvertColumnTransforms, boolean alsoConvertTableTransforms, TaskNode parentTask, Component ownerComponent, ActionMetadata action) throws OperationException
  {

    // The filter table is created before the spec is resolved; when no spec results, it is
    // returned without any transformation or rebuild.
    AbstractFilterTable filterTable = new AbstractFilterTable(sourceContext2);
    
    // Work on a copy of this operation
    TransformOperation xforms = copyOperation();
    xforms.initTransformation(sourceContext2);
    if (xforms.transformation!=null)
    {
      // rebuild follows addTransformation so the table reflects the added spec.
      filterTable.addTransformation(xforms.transformation,false);
      filterTable.rebuild();
    }
    
    return filterTable;
  }

  @Override
  public String getDisplayName()
  {
    return Messages.getString(displayKey);
  }

  @Override
  public boolean isEditable()
  {
    return true;
  }

  @Override
  public boolean isNested()
  {
    return false;
  }

  @Override @MethodAnnotation public boolean isEqualTo( final Bean o_, NullResultPolicy nestedEqualsPolicy )
  {
    final TransformOperation x_ = (TransformOperation)o_;
    if ( this.transformation != x_.transformation ) { if ( this.transformation == null || x_.transformation == null ) return false; if ( ! BeanUtils3.nestedEquals( this.transformation, x_.transformation, nestedEqualsPolicy ) ) return false; }
    // The flag takes part in equality, so an operation still awaiting legacy initialization
    // differs from an otherwise identical one.
    if ( this._LEGACY_was27 != x_._LEGACY_was27 ) { if ( this._LEGACY_was27 == null || x_._LEGACY_was27 == null ) return false; if ( ! this._LEGACY_was27.equals( x_._LEGACY_was27 ) ) return false; }
    return true;
  }
  @Override @MethodAnnotation public boolean isEqualTo( final Bean o_ )
  {
    final TransformOperation x_ = (TransformOperation)o_;
    if ( this.transformation != x_.transformation ) { if ( this.transformation == null || x_.transformation == null ) return false; if ( ! this.transformation.isEqualTo( x_.transformation ) ) return false; }
    if ( this._LEGACY_was27 != x_._LEGACY_was27 ) { if ( this._LEGACY_was27 == null || x_._LEGACY_was27 == null ) return false; if ( ! this._LEGACY_was27.equals( x_._LEGACY_was27 ) ) return false; }
    return true;
  }
  @Override @MethodAnnotation public int hashCode()
  {
    int result = 1;
    result = result*31 + ( this.transformation == null ? 0 : this.transformation.hashCode() );
    result = result*31 + ( this._LEGACY_was27 == null ? 0 : this._LEGACY_was27.hashCode() );
    return result;
  }
  public TransformOperation( final TransformOperation x_, final ArgumentHolder tag_ )
  {
    super( x_, (ArgumentHolder)null );
    // The spec is duplicated through its own copy(), while the Boolean flag is immutable and can
    // be shared.
    this.transformation = (BreakdownSpec)( null == x_.transformation ? null : ((Bean)x_.transformation).copy() );
    this._LEGACY_was27 = x_._LEGACY_was27;
  }
  @MethodAnnotation protected void copyFrom( final TransformOperation x_ )
  {
    super.copyFrom( x_ );
    this.transformation = (BreakdownSpec)( null == x_.transformation ? null : ((Bean)x_.transformation).copy() );
    this._LEGACY_was27 = x_._LEGACY_was27;
  }
  @Override @MethodAnnotation public Bean copy()
  {
    return new TransformOperation( this, (ArgumentHolder)null );
  }
}
