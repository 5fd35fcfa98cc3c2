/*
 * Holds the list of field-name suggestions that a model submits under the tool name
 * SUBMIT_TOOL_NAME, with value semantics over that single list. hashCode and both match methods
 * look only at the list, and both copy paths duplicate it through ListCopier. Its API descriptions
 * tell the model to supply one entry per internal field name in any order; nothing in this class
 * checks the count or the order.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.AbstractEmptyBean;
import java.util.ArrayList;

/**
 * Public names submitted through the SUBMIT_TOOL_NAME tool, one entry per internal field name.
 */
@ApiNameAnnotation(value="Public-DSL identifiers, one entry per internal field name listed in the bean.")
@BeanOptions(naming=Visibility.INCLUDE,serialization=Visibility.EXCLUDE,deserialization=Visibility.EXCLUDE)
  public class PublicNameMap extends AbstractEmptyBean {
  /**
 * Tool name the LLM calls to submit a PublicNameMap.
 */
  public static final String SUBMIT_TOOL_NAME = "submit_public_names";
  
  /**
   * A null list and an empty list differ: they hash to 31 and 32, and matches rejects one against
   * the other.
   */
  @ApiNameAnnotation(value="One entry for every internal field name listed in the bean above, in any order.")
  @FieldTagThree
  @FieldMarkerF
  public ArrayList<FieldNameSuggestion> fields;

@Override
@MethodAnnotation
public int hashCode() {
  final int prime = 31;
  int result = 1;
  final Object thefieldsid = this.fields;
  result = prime * result + ((thefieldsid == null) ? 0 : thefieldsid.hashCode());
  return result;
}

@Override
@MethodAnnotation
public boolean matches(final Bean obj) {
  final PublicNameMap other = (PublicNameMap) obj;
  final ArrayList<FieldNameSuggestion> thefieldsid = this.fields;
  // The unchecked cast requires obj to be a PublicNameMap. The lists must share a runtime class
  // before BeanUtils3.getField compares their contents, so any order-insensitivity would have to
  // come from there.
  if (thefieldsid != other.fields && (thefieldsid == null || other.fields == null || thefieldsid.getClass() != other.fields.getClass() || !BeanUtils3.getField(thefieldsid, other.fields))) return false;
  return true;
}

@Override
@MethodAnnotation
public boolean matchesNested(final Bean obj,final NullResultPolicy filterForNested) {
  final PublicNameMap other = (PublicNameMap) obj;
  final ArrayList<FieldNameSuggestion> thefieldsid = this.fields;
  // Same check as matches, but list contents go to BeanUtils3.getFieldNested with the given
  // policy.
  if (thefieldsid != other.fields && (thefieldsid == null || other.fields == null || thefieldsid.getClass() != other.fields.getClass() || !BeanUtils3.getFieldNested(thefieldsid, other.fields,filterForNested))) return false;
  return true;
}

/**
 * Constructor.
 */
public PublicNameMap() {
}

/**
 * Constructor.
 */
public PublicNameMap(final PublicNameMap copyFrom,final@SuppressWarnings(value={"unused"}) ArgumentHolder marker) {
  super(copyFrom,((ArgumentHolder)null));
  this.fields = copyFrom.fields==null ? null : ListCopier.copy(copyFrom.fields);
}

/**
 * Copy the fields in this bean from copyFrom.
 */
@MethodAnnotation
protected void copyFieldsFrom(final PublicNameMap copyFrom) {
  // Unlike Block2, this chains to the superclass copyFieldsFrom, not assignFrom, before copying
  // its own list.
  super.copyFieldsFrom(copyFrom);
  this.fields = copyFrom.fields==null ? null : ListCopier.copy(copyFrom.fields);
}

/**
 * Return a deep copy of this bean.
 */
@Override
@MethodAnnotation
public Bean copy() {
  // Returns a new PublicNameMap typed as Bean, built by the copy constructor.
  return new PublicNameMap(this,((ArgumentHolder)null));
}

}
