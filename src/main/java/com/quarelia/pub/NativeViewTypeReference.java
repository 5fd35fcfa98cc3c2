/*
 * Available view type entry that adds a native view type id to the view name and view type name
 * held by the superclass. Equality and the hash check the superclass part first and then the id,
 * compared null-safely, and copy goes through the copy constructor, which shares the id string
 * with the original.
 */
package com.quarelia.pub;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

/**
 * A reference to a native view type id
 */
@TypeInfo("NativeViewTypeRef")
public class NativeViewTypeReference extends AbstractAvailableViewType {
	public String nativeViewTypeId;

	public NativeViewTypeReference() {
    // The no-arg form leaves the name, type name and id all null.
    this(null, null, null);
  }

  public NativeViewTypeReference(String viewName, String viewTypeName, String nativeViewTypeId) {
    super(viewName, viewTypeName);
    this.nativeViewTypeId = nativeViewTypeId;
  }

  @Override
  @MethodAnnotation
  public boolean isEqualToFiltered(Bean o, NullResultPolicy filterForNested) {
    if (!super.isEqualToFiltered(o, filterForNested))
          return false;
    NativeViewTypeReference other = (NativeViewTypeReference)o;
    // Equal when the references match, including both null; if only one is null, or equals is
    // false, the beans differ.
    if ((this.nativeViewTypeId != other.nativeViewTypeId) && ((this.nativeViewTypeId == null) || (other.nativeViewTypeId == null)
            || (!this.nativeViewTypeId.equals(other.nativeViewTypeId))))
          return false;
    return true;
  }

  @Override
  @MethodAnnotation
  public boolean isEqualTo(Bean o) {
    if (!super.isEqualTo(o))
          return false;
    NativeViewTypeReference other = (NativeViewTypeReference)o;
    if ((this.nativeViewTypeId != other.nativeViewTypeId) && ((this.nativeViewTypeId == null) || (other.nativeViewTypeId == null)
            || (!this.nativeViewTypeId.equals(other.nativeViewTypeId))))
          return false;
    return true;
  }

  @Override
  @MethodAnnotation
  public int hashCode() {
    int hashCode = super.hashCode();
    // A null id adds 0, which agrees with the equality rule that two null ids match.
    hashCode = (31 * hashCode) + ((this.nativeViewTypeId == null) ? 0 : this.nativeViewTypeId.hashCode());
    return hashCode;
  }

  public NativeViewTypeReference(NativeViewTypeReference orig, ArgumentHolder arg) {
    super(orig, null);
    this.nativeViewTypeId = orig.nativeViewTypeId;
  }

  @MethodAnnotation
  protected void copyFieldsFrom(NativeViewTypeReference orig) {
    super.copyFieldsFrom(orig);
    this.nativeViewTypeId = orig.nativeViewTypeId;
  }

  @Override
  @MethodAnnotation
  public Bean copy() {
    return new NativeViewTypeReference(this, null);
  }
}
