/*
 * Stands for a field value that has no content. It reports ReportPlugin as its data type, is
 * editable, visible and nullable but not required, and validation accepts it unconditionally.
 * Editing is handed to FieldEditors with this instance. Every instance is equal to and matches
 * every other and hashes to 1, and copying yields a fresh empty instance. The label also serves as
 * the field name and comes from a static string built when the class loads.
 */
package com.quarelia.dm._legacy;

import com.quarelia.pub.FieldEditors;
import com.quarelia.Executable;
import com.quarelia.Node3;
import com.quarelia.FieldValue;
import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.ValidationException;
import com.quarelia.util.res.Resource;

import java.awt.Component;

import javax.swing.Action;

public class NullTarget extends Bean implements FieldValue {

  private static final String title;
  static {
    // Each character is XORed with 60 combined with a key that cycles every seven positions, and
    // the result is interned.
    char[] chars = "".toCharArray();
    int k = 0;
    // The guard is needed because a do-while body runs once before testing, which would index past
    // the end of a zero-length array.
    if (chars.length > 0) do {
      int mask;
      switch (k % 7) {
        case 0:
          mask = 47;
          break;
        case 1:
          mask = 30;
          break;
        case 2:
          mask = 60;
          break;
        case 3:
          mask = 127;
          break;
        case 4:
          mask = 127;
          break;
        case 5:
          mask = 70;
          break;
        default:
          mask = 38;
          break;
      }
      chars[k] = (char) (chars[k] ^ (60 ^ mask));
      k++;
    } while (k < chars.length);
    title = new String(chars).intern();
  }

  public NullTarget() {
    super();
  }
  
  @Override
  public Node3 getDataType() {
    // Returns a new ReportPlugin on every call.
    return new ReportPlugin();
  }
  
  @Override
  public Executable derive(boolean refresh) {
    // Returns null regardless of refresh; callers must handle a null result.
    return null;
  }
  
  @Override
  public boolean isEditable() {
    return true;
  }
  
  @Override
  public boolean isVisible() {
    return true;
  }
  
  @Override
  public boolean isRequired() {
    return false;
  }
  
  @Override
  public String getLabel() {
    return title;
  }

  @Override
  public String getFieldName() {
    return getLabel();
  }
  
  @Override
  public void validate() throws ValidationException {
  }
  
  @Override
  public Resource getPath() {
    return null;
  }
  
  @Override
  public boolean isNullable() {
    return true;
  }
  
  @Override
  public FieldValue editIn(Component parent) throws ValidationException {
    return FieldEditors.edit(this, parent);
  }

  @Override
  public Action[] createActions(Component parent) {
    // Returns null rather than an empty array, so callers must check before iterating.
    return null;
  }
  
  @Override @MethodAnnotation
  public boolean equals(Bean obj, NullResultPolicy filterForNested) {
    // The cast throws ClassCastException for a non-NullTarget argument; otherwise any two
    // instances are equal.
    NullTarget other = (NullTarget) obj;
    return true;
  }
  
  @Override @MethodAnnotation
  public boolean matches(Bean obj) {
    NullTarget other = (NullTarget) obj;
    return true;
  }
  
  @Override @MethodAnnotation
  public int hashCode() {
    // A constant hash is required because equals treats all instances as equal.
    int hash = 1;
    return hash;
  }
  
  public NullTarget(NullTarget copyFrom, CopyMarker marker) {
  }
  
  @MethodAnnotation
  protected void copyFields(NullTarget copyFrom) {
  }
  
  @Override @MethodAnnotation
  public Bean copyMe() {
    return new NullTarget(this, null);
  }
 
}
