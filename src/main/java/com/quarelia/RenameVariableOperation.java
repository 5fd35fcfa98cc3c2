/*
 * Adds, removes or replaces a named variable in a data table as an undoable action. The
 * constructors store the old name and a reset form of the new descriptor. execute asks
 * resolveVariable for the final descriptor, which takes its value and query state from what the
 * table currently holds. It then picks removal, addition or replacement by comparing that
 * descriptor with the variable found under oldName. When testExecution is true, execute also
 * records an inverse RenameVariableOperation, so undoing runs the same logic in the other
 * direction.
 */
package com.quarelia;

import java.awt.Component;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.Messages;
import com.quarelia.util.OperationException;
import com.quarelia.util.TaskNode;
import com.quarelia.util.ValueUtils;

public class RenameVariableOperation extends ActionExecutor<RenameVariableOperation>
{
  public String oldName;
  public QueryItem variable;
  /**
   * Message keys are filled once by the static initializer; getDisplayName and writeTo index them
   * 0 to 4.
   */
  private static final String[] messages;
  
  // Each packed block holds segments, each preceded by its length
  static
  {
    // The loop decodes a segment whose length comes from segmentLength using the current key, then
    // reads the next char as the length of the following segment. When a block is used up, it
    // switches once to the second block and stops after finishing that one.
    String[] decoded = new String[5];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char segmentLength = '\u001f';
    int pos = -1;
    int key = 124;
    boolean secondBlock = false;
    if (packedLength > 0) for (;;)
    {
      pos++;
      decoded[count++] = decode(packed.substring(pos, pos + segmentLength), key);
      if ((pos += segmentLength) < packedLength)
      {
        segmentLength = packed.charAt(pos);
        continue;
      }
      if (secondBlock) break;
      // The second block uses another key
      packed = "";
      packedLength = packed.length();
      segmentLength = '\r';
      pos = -1;
      key = 126;
      secondBlock = true;
    }
    messages = decoded;
  }
  
  // Reverses the XOR encoding of one message key
  private static String decode( String text, int key )
  {
    // Each char is XORed with the key combined with a mask that cycles through seven fixed values
    // by position, so char 7 reuses the mask of char 0; the result is interned.
    char[] chars = text.toCharArray();
    int i = 0;
    do
    {
      int mask;
      switch (i % 7)
      {
        case 0: mask = 77; break;
        case 1: mask = 124; break;
        case 2: mask = 96; break;
        case 3: mask = 81; break;
        case 4: mask = 91; break;
        case 5: mask = 69; break;
        default: mask = 9; break;
      }
      chars[i] = (char)(chars[i] ^ (key ^ mask));
      i++;
    }
    while (i < chars.length);
    return new String(chars).intern();
  }
  
  public RenameVariableOperation() {}
  
  public RenameVariableOperation(String oldName)
  {
    this.oldName = oldName;
  }
  
  public RenameVariableOperation(QueryItem variable)
  {
    this(variable.name, variable);
  }
  
  /**
   * The descriptor comes from variable.get2() and is stripped of its query state and value, so the
   * stored variable carries only the definition; resolveVariable supplies the value and query
   * state from the table at execution time.
   */
  public RenameVariableOperation(String oldName, QueryItem variable)
  {
    this.oldName = oldName;
    this.variable = variable.get2();
    this.variable.resetQueryState();
    this.variable.resetToDefault();
  }
  
  @Override
  protected void execute(final DataTable changeSet, boolean testExecution, boolean recursive, final DataTable2 contexIn, OrderedName orderedName, TaskNode taskNode, Component ownerComponent, ItemHolder2 action)
    throws OperationException
  {
    DataTable dataTable = changeSet.getDataTable();
    final QueryItem existingVariable = dataTable.getVariable(oldName);
    final QueryItem finalVariable = resolveVariable(dataTable);
    
    // Nothing to change if the descriptor stays the same
    if (ValueUtils.equalObjects(existingVariable, finalVariable))
    {
      if ( ! testExecution) return;
      // With no change, the recorded inverse is an empty ActionList, so undo does nothing.
      setInverseAction(new ActionList());
      return;
    }
    
    if (finalVariable == null)
    {
      // Remove this variable
      dataTable.removeVariable(oldName, (OrderedName)null );
    }
    else if (existingVariable == null)
    {
      // Add as a new variable
      dataTable.addVariable(finalVariable, null, true);
    }
    else
    {
      // Replace the existing variable
      dataTable.replaceVariable(existingVariable, finalVariable, null, true);
    }
    
    // Record the action that restores the previous state
    if ( ! testExecution ) return;
    // Undoing a replace or a remove re-creates the old descriptor under its own name. Undoing an
    // add builds an operation with a name and no variable, which resolves to null and therefore
    // removes it. For example, adding x records RenameVariableOperation("x"), whose execute calls
    // removeVariable("x").
    if (existingVariable != null)
    {
      setInverseAction(new RenameVariableOperation( existingVariable ));
      return;
    }
    setInverseAction(new RenameVariableOperation( finalVariable.name ));
  }
  
  private QueryItem resolveVariable(DataTable dataTable)
  {
    // If no original variable was even provided, nothing
    if (variable==null) return null;
    
    final QueryItem results = variable.get2();
    
    // Initialize value of renamed variable in the following order:
    
    // 1. Value under the new name in the data table (if any)
    QueryItem existingVar = dataTable.getVariable(oldName);
    // existingVar is the entry under oldName. The first lookup uses the new descriptor's name, so
    // after renaming a to b, a query parameter already named b wins over one named a.
    Object initialValue = null;
    
    QueryParameter qp = null;
        
    if (initialValue==null)
    {
      qp = dataTable.getQueryParameter(results.name);
      if (qp!=null) initialValue = qp.value;
    }
        
    // 2. Value under the old name in the data table (if any)
    if (initialValue==null && existingVar!=null)
    {
      qp = dataTable.getQueryParameter(existingVar.name);
      if (qp!=null) initialValue = qp.value;
    }      

    // 3. Current value of the existing variable
    if (initialValue==null && existingVar!=null)
      initialValue = existingVar.getValue();
    
    // Take over the query settings of the existing variable
    if (existingVar!=null)
      results.copyQueryState(existingVar);
    
    // Apply initial value, falling back to the default
    if (initialValue==null || ! results.setValue(initialValue)) 
      results.resetToDefault();

    
    // A null initial value, or one that setValue refuses by returning false, makes the result fall
    // back to its default, so a rejected value is not kept.
    return results;
  }
  
  @Override
  public String getDisplayName()
  {
    // A removal (no variable) shows oldName. A rename that differs only in letter case, such as
    // "Region" to "region", shows one name via messages[2]. Any other rename shows both the old
    // and the new name.
    if (variable==null)
      return Messages.format(messages[4], "" + ( oldName ) + "");
    
    if (variable.name.equalsIgnoreCase(oldName))
      return Messages.format(messages[2], "" + ( variable.name ) + "");
    
    return Messages.format(messages[0], "" + ( oldName ) + "", "" + ( variable.name ) + "");
  }
  
  @Override
  public boolean isEditable()
  {
    return true;
  }
  
  @Override
  protected void writeTo(DetailsWriter out)
  {
    // A removal has no descriptor, so no details are written.
    if (variable==null) return;
    out.addEntry(Messages.getString(messages[3]) + "", out.formatValue(variable.name));
    out.addEntry(Messages.getString(messages[1]) + "", out.formatValue(variable.getDescriptor().toText()));
  }
  
  /**
   * Both overloads compare oldName by reference and then by equals, and compare variable by
   * reference, then by class, then by content. This overload delegates the nested check to
   * BeanUtils3 with the given policy; the other calls variable.isEqualTo directly.
   */
  @Override @MethodAnnotation public boolean isEqualTo( final Bean o_, NullResultPolicy nestedEqualsPolicy )
  {
    final RenameVariableOperation x_ = (RenameVariableOperation)o_;
    if ( this.oldName != x_.oldName ) { if ( this.oldName == null || x_.oldName == null ) return false; if ( ! this.oldName.equals( x_.oldName ) ) return false; }
    if ( this.variable != x_.variable ) { if ( this.variable == null || x_.variable == null || this.variable.getClass() != x_.variable.getClass() ) return false; if ( ! BeanUtils3.nestedEquals( this.variable, x_.variable, nestedEqualsPolicy ) ) return false; }
    return true;
  }
  @Override @MethodAnnotation public boolean isEqualTo( final Bean o_ )
  {
    final RenameVariableOperation x_ = (RenameVariableOperation)o_;
    if ( this.oldName != x_.oldName ) { if ( this.oldName == null || x_.oldName == null ) return false; if ( ! this.oldName.equals( x_.oldName ) ) return false; }
    if ( this.variable != x_.variable ) { if ( this.variable == null || x_.variable == null || this.variable.getClass() != x_.variable.getClass() ) return false; if ( ! this.variable.isEqualTo( (Bean)x_.variable ) ) return false; }
    return true;
  }
  @Override @MethodAnnotation public int hashCode()
  {
    int result = 1;
    result = result*31 + ( this.oldName == null ? 0 : this.oldName.hashCode() );
    result = result*31 + ( this.variable == null ? 0 : this.variable.hashCode() );
    return result;
  }
  public RenameVariableOperation( final RenameVariableOperation x_, final ArgumentHolder tag_ )
  {
    super( x_, (ArgumentHolder)null );
    this.oldName = x_.oldName;
    // The descriptor is duplicated through its own copy() rather than assigned; tag_ is not used.
    this.variable = (QueryItem)( null == x_.variable ? null : ((Bean)x_.variable).copy() );
  }
  @MethodAnnotation protected void copyFrom( final RenameVariableOperation x_ )
  {
    super.copyFrom( x_ );
    this.oldName = x_.oldName;
    this.variable = (QueryItem)( null == x_.variable ? null : ((Bean)x_.variable).copy() );
  }
  @Override @MethodAnnotation public Bean copy()
  {
    return new RenameVariableOperation( this, (ArgumentHolder)null );
  }
}
