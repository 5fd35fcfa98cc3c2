/*
 * Undoable action that renames a column in a DataTable from oldName to newName. execute wraps
 * performRename and turns its ValidationException into a ContextException. performRename rejects a
 * target name already used by another column and a source name that cannot be found. It then
 * renames the column and, when isNew is true, registers the reverse rename as the inverse action.
 * Messages use the messageFormats array filled by the static initializer at indexes 0 to 2, while
 * equality, hashing and copying cover only the two name fields.
 */
package com.quarelia;

import java.awt.Component;

import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;
import com.quarelia.util.ValidationException;

public class RenameOperation extends ActionExecutor<RenameOperation> {

  public String oldName;
  public String newName;
  /**
   * Filled once at class load, before any instance exists. It is read by index in performRename
   * and describe.
   */
  private static final String[] messageFormats;

  @Override
  protected void execute(DataTable changeSet, boolean isNew, boolean isUndo, DataTable2 context, OrderedName name, TaskNode task, Component window,
      ItemHolder2 metadata) {
    try {
      // Only ValidationException is converted. Other runtime exceptions from the rename pass
      // through unchanged.
      performRename(changeSet, isNew, isUndo, context, name, task, window, metadata);
    } catch (ValidationException e) {
      throw new com.quarelia.util.ContextException(e.getMessage(), e);
    }
  }

  private void performRename(DataTable changeSet, boolean isNew, boolean isUndo, DataTable2 context, OrderedName name, TaskNode task, Component window,
      ItemHolder2 metadata) throws ValidationException {
    // A rename that changes only letter case skips the duplicate check, since indexOf(newName) may
    // find the column being renamed. For example, oldName Price with newName price skips it. Any
    // other target name found in the table is rejected.
    if (!newName.equalsIgnoreCase(oldName) && changeSet.indexOf(newName) >= 0)
      throw new ValidationException(Messages.format(messageFormats[0], new Object[] {newName}));

    // This check comes after the duplicate check, so when both would fail, the duplicate message
    // is the one reported.
    int colIndex = changeSet.indexOf(oldName);
    if (colIndex < 0)
      throw new ValidationException(Messages.format(messageFormats[2], oldName, newName));

    // The table is changed only after both checks pass, so a rejected rename never reaches
    // renameColumn.
    changeSet.renameColumn(colIndex, newName, name);

    // The inverse swaps the names, so undoing Price to Cost runs a rename from Cost to Price. It
    // is set only when isNew is true.
    if (isNew)
      setInverseAction(new RenameOperation(newName, oldName));
  }

  @Override
  public String describe() {
    return Messages.format(messageFormats[1], new Object[] {newName});
  }

  // Decodes the packed message format strings.
  static {
    String[] decoded = new String[3];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char segmentLength = '4';
    int start = -1;
    // Each pass reads one segment of segmentLength chars starting after the current position,
    // transforms each char and stores the result. It then takes the next segment's length from the
    // char that follows, until the end of the string is reached.
    if (packedLength > 0) while (true) {
      start++;
      char[] chars = packed.substring(start, start + segmentLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 95;
            break;
          case 1:
            mask = 36;
            break;
          case 2:
            mask = 96;
            break;
          case 3:
            mask = 91;
            break;
          case 4:
            mask = 16;
            break;
          case 5:
            mask = 41;
            break;
          default:
            mask = 53;
            break;
        }
        chars[index] = (char) (chars[index] ^ (105 ^ mask));
        index++;
      } while (index < chars.length);
      // Results are stored in order, so a segment's position decides which index of messageFormats
      // it fills.
      decoded[count++] = new String(chars).intern();
      if ((start += segmentLength) < packedLength) {
        segmentLength = packed.charAt(start);
        continue;
      }
      break;
    }
    messageFormats = decoded;
  }

  /**
   * Sets both names directly with no checks. performRename uses this constructor to build the
   * inverse action.
   */
  public RenameOperation(String oldName, String newName) {
    super();
    this.oldName = oldName;
    this.newName = newName;
  }

  @Override
  public boolean isUndoable() {
    // Always true, which matches performRename registering an inverse when isNew is set.
    return true;
  }

  public RenameOperation() {
  }

  @Override
  @com.quarelia.bean.MethodAnnotation
  public boolean valuesEqual(com.quarelia.bean.Bean bean, com.quarelia.bean.NullResultPolicy policy) {
    // Compares only the two names. Neither valuesEqual overload calls a super check, although the
    // copy paths do chain to ActionExecutor.
    final RenameOperation other = (RenameOperation) bean;
    if (this.oldName != other.oldName && (this.oldName == null
        || other.oldName == null || !this.oldName.equals(other.oldName)))
      return false;
    if (this.newName != other.newName && (this.newName == null
        || other.newName == null || !this.newName.equals(other.newName)))
      return false;
    return true;
  }

  @Override
  @com.quarelia.bean.MethodAnnotation
  public boolean valuesEqual(com.quarelia.bean.Bean bean) {
    final RenameOperation other = (RenameOperation) bean;
    if (this.oldName != other.oldName && (this.oldName == null
        || other.oldName == null || !this.oldName.equals(other.oldName)))
      return false;
    if (this.newName != other.newName && (this.newName == null
        || other.newName == null || !this.newName.equals(other.newName)))
      return false;
    return true;
  }

  @Override
  @com.quarelia.bean.MethodAnnotation
  public int hashCode() {
    int hashCode = 1;
    hashCode = 31 * hashCode + (oldName == null ? 0 : oldName.hashCode());
    hashCode = 31 * hashCode + (newName == null ? 0 : newName.hashCode());
    return hashCode;
  }

  public RenameOperation(RenameOperation copyFrom, com.quarelia.bean.ArgumentHolder marker) {
    // Base state is copied through the ActionExecutor copy constructor before the names are
    // assigned.
    super(copyFrom, null);
    oldName = copyFrom.oldName;
    newName = copyFrom.newName;
  }

  @com.quarelia.bean.MethodAnnotation
  protected void copyValuesFrom(RenameOperation copyFrom) {
    super.copyValuesFrom(copyFrom);
    this.oldName = copyFrom.oldName;
    this.newName = copyFrom.newName;
  }

  @Override
  @com.quarelia.bean.MethodAnnotation
  public com.quarelia.bean.Bean copy() {
    return new RenameOperation(this, null);
  }

}
