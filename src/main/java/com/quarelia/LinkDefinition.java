/*
 * Holds a web link definition as a name plus an ordered list of link elements, with value
 * equality, hashing and copying over both fields. Equality compares the name first and then the
 * list element by element. Copying gives the new object a list produced by BeanCopies.copyList
 * instead of the source's list reference.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.Objects;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanCollections;
import com.quarelia.bean.BeanCopies;
import com.quarelia.bean.CollectionField;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.ElementField;
import com.quarelia.bean.FieldFilter;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.DeprecatedField;
import com.quarelia.bean.restapi.ReflectiveBean;

/**
 * A data-driven web link, built from a sequence of
 * {@link LinkElement}s in the order in which the URL is assembled.
 */
@TypeInfo(group = "CustomViewApi", value = "LinkDefinition")
@ApiNameAnnotation("A data-driven web link (a URL building formula)")
public class LinkDefinition extends ReflectiveBean {
  
  @CollectionField
  @ElementField
  @ApiNameAnnotation("The elements that are used to build up the link. The elements are ordered in the sequence in which the URL should be built.")
  public ArrayList<LinkElement> elements;
  
  @DeprecatedField
  @ApiNameAnnotation("The unique name of this link definition")
  public String name;

  
  public LinkDefinition() {
    // Starts with an empty list rather than null, though the public field can still be set to null
    // later.
    elements = new ArrayList<>();
  }

  @Override
  @MethodAnnotation
  public boolean fieldsEqualFiltered(Bean obj, FieldFilter filterForNested) {
    LinkDefinition other = (LinkDefinition) obj;
    if (!Objects.equals(name, other.name))
      return false;
    // The lists match when they are the same reference. Otherwise both must be non-null, of the
    // same list class and equal element by element under the nested filter. A null list and an
    // empty list therefore compare unequal.
    if (elements != other.elements && (elements == null || other.elements == null
        || elements.getClass() != other.elements.getClass()
        || !BeanCollections.listsEqualFiltered(elements, other.elements, filterForNested)))
      return false;
    return true;
  }

  @Override
  @MethodAnnotation
  public boolean fieldsEqual(Bean obj) {
    LinkDefinition other = (LinkDefinition) obj;
    if (!Objects.equals(name, other.name))
      return false;
    if (elements != other.elements && (elements == null || other.elements == null
        || elements.getClass() != other.elements.getClass()
        || !BeanCollections.listsEqual(elements, other.elements)))
      return false;
    return true;
  }

  @Override
  @MethodAnnotation
  public int hashCode() {
    // Combines the two fields as (31 + nameHash) * 31 + listHash. The list hash depends on element
    // order, which matches the ordered comparison in the equality methods.
    return (31 + (name == null ? 0 : name.hashCode())) * 31 + (elements == null ? 0 : elements.hashCode());
  }

  public LinkDefinition(LinkDefinition copyFrom, CopyMarker marker) {
    name = copyFrom.name;
    // A null list stays null; otherwise the elements go through BeanCopies.copyList instead of
    // being assigned directly.
    elements = copyFrom.elements == null ? null : BeanCopies.copyList(copyFrom.elements);
  }

  @MethodAnnotation
  protected void copyFieldsFrom(LinkDefinition copyFrom) {
    name = copyFrom.name;
    elements = copyFrom.elements == null ? null : BeanCopies.copyList(copyFrom.elements);
  }

  @Override
  @MethodAnnotation
  public Bean copy() {
    return new LinkDefinition(this, null);
  }

}
