/*
 * Carries one string, a model's thought signature, with value semantics over that single field.
 * hashCode, matches and matchesNested look only at that string, and every copy path shares its
 * reference. Unlike the other beans here, the class has no BeanOptions annotation.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.AbstractEmptyBean;

/**
 * Carries a model's thought signature.
 */
public class ThoughtSignature extends AbstractEmptyBean {
  /**
   * May be null. A null signature hashes to 31 and matches only another null signature.
   */
  public String thought_signature;

@Override
@MethodAnnotation
public int hashCode() {
  final int prime = 31;
  int result = 1;
  final Object thethought_signatureid = this.thought_signature;
  result = prime * result + ((thethought_signatureid == null) ? 0 : thethought_signatureid.hashCode());
  return result;
}

@Override
@MethodAnnotation
public boolean matches(final Bean obj) {
  // The unchecked cast requires obj to be a ThoughtSignature. The signatures are then compared
  // with String.equals, which is case-sensitive.
  final ThoughtSignature other = (ThoughtSignature) obj;
  final Object thethought_signatureid = this.thought_signature;
  if (thethought_signatureid != other.thought_signature && (thethought_signatureid == null || other.thought_signature == null || !thethought_signatureid.equals(other.thought_signature))) return false;
  return true;
}

@Override
@MethodAnnotation
public boolean matchesNested(final Bean obj,final NullResultPolicy filterForNested) {
  // The policy argument is not used, so this always agrees with matches.
  final ThoughtSignature other = (ThoughtSignature) obj;
  final Object thethought_signatureid = this.thought_signature;
  if (thethought_signatureid != other.thought_signature && (thethought_signatureid == null || other.thought_signature == null || !thethought_signatureid.equals(other.thought_signature))) return false;
  return true;
}

/**
 * Constructor.
 */
public ThoughtSignature() {
}

/**
 * Constructor.
 */
public ThoughtSignature(final ThoughtSignature copyFrom,final@SuppressWarnings(value={"unused"}) ArgumentHolder marker) {
  // Copies the superclass state with a null marker, then shares the immutable string.
  super(copyFrom,((ArgumentHolder)null));
  this.thought_signature = copyFrom.thought_signature;
}

/**
 * Copy the fields in this bean from copyFrom.
 */
@MethodAnnotation
protected void copyFieldsFrom(final ThoughtSignature copyFrom) {
  // Chains to the superclass copyFieldsFrom before overwriting the signature.
  super.copyFieldsFrom(copyFrom);
  this.thought_signature = copyFrom.thought_signature;
}

/**
 * Return a deep copy of this bean.
 */
@Override
@MethodAnnotation
public Bean copy() {
  // Returns a new ThoughtSignature typed as Bean, built by the copy constructor.
  return new ThoughtSignature(this,((ArgumentHolder)null));
}

}
