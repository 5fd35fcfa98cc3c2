/*
 * Holds a block as placed on a clipboard: its names, an x/y position, options, notes, data
 * options, free-form content and a list of inputs, as a reflective bean whose bean options mark
 * serialization and deserialization EXCLUDE. Both equality methods compare the ten fields in the
 * same order and stop at the first mismatch. The nested one routes object fields through
 * BeanUtils3 with the caller's filter, while the plain one uses each field's own isEqualTo or the
 * filterless BeanUtils3 helpers. Copying through copy(), the copy constructor or copyFields builds
 * new objects for options, data options, content and inputs, and shares the immutable strings.
 */
package com.quarelia.datamodel;

import com.quarelia.BinaryNode;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestFieldOptions;

import java.util.ArrayList;

@TypeInfo(value = "BlockOnClipboard", group = "DataManagerApi")
@BeanOptions(serialization = Visibility.EXCLUDE, deserialization = Visibility.EXCLUDE, naming = Visibility.EXCLUDE)
public class BlockOnClipboard extends ReflectiveBean {

  @FieldTagThree
  public String blockName;

  public String groupName;

  @FieldTagThree
  public String definitionName;

  /**
   * Both coordinates start at 0.0 and are compared by bit pattern, not by ==.
   */
  public double x, y;

  @FieldTagThree
  public BlockOptions options;

  public String notes;

  @FieldTagThree
  public DataOptions dataOptions;

  @RestFieldOptions(BlockContent.class)
  public Object content = null;

  @FieldTagThree
  public ArrayList<BlockInput> inputs;

  /**
   * A new block starts with an empty input list and null in every other reference field.
   */
  public BlockOnClipboard() {
    this.inputs = new ArrayList<BlockInput>();
  }

  @Override
  @MethodAnnotation
  public boolean isEqualToNested(final Bean obj, final NullResultPolicy filterForNested) {
    // The cast throws ClassCastException when obj is another bean type.
    final BlockOnClipboard other = (BlockOnClipboard) obj;
    // Each string follows one pattern: the same reference, including both null, is equal, a single
    // null is unequal, and otherwise String.equals decides.
    if (this.blockName != other.blockName && (this.blockName == null || other.blockName == null || !this.blockName
        .equals(other.blockName))) {
      return false;
    }
    if (this.groupName != other.groupName && (this.groupName == null || other.groupName == null || !this.groupName
        .equals(other.groupName))) {
      return false;
    }
    if (this.definitionName != other.definitionName && (this.definitionName == null || other.definitionName == null
        || !this.definitionName.equals(other.definitionName))) {
      return false;
    }
    if (Double.doubleToLongBits(this.x) != Double.doubleToLongBits(other.x)) {
      return false;
    }
    if (Double.doubleToLongBits(this.y) != Double.doubleToLongBits(other.y)) {
      return false;
    }
    // Options must share an exact runtime class, so two different BlockOptions subclasses never
    // compare equal, even when their fields match.
    if (this.options != other.options && (this.options == null || other.options == null || this.options
        .getClass() != other.options.getClass() || !BeanUtils3.deepEquals(this.options, other.options, filterForNested))) {
      return false;
    }
    if (this.notes != other.notes && (this.notes == null || other.notes == null || !this.notes.equals(other.notes))) {
      return false;
    }
    // Data options skip the class check and go straight to BeanUtils3.deepEquals once both are
    // non-null.
    if (this.dataOptions != other.dataOptions && (this.dataOptions == null || other.dataOptions == null || !BeanUtils3
        .deepEquals(this.dataOptions, other.dataOptions, filterForNested))) {
      return false;
    }
    // Content is typed as Object, so both values must have the same runtime class before their
    // contents are compared.
    if (this.content != other.content && (this.content == null || other.content == null || this.content.getClass() != other.content
        .getClass() || !BeanUtils3.deepEquals(this.content, other.content, filterForNested))) {
      return false;
    }
    // The input lists must be the same list class before BeanUtils3.getField compares them with
    // the filter, so an ArrayList and a subclass of it are unequal.
    if (this.inputs != other.inputs && (this.inputs == null || other.inputs == null || this.inputs
        .getClass() != other.inputs.getClass() || !BeanUtils3.getField(this.inputs, other.inputs, filterForNested))) {
      return false;
    }
    return true;
  }

  @Override
  @MethodAnnotation
  public boolean isEqualTo(final Bean obj) {
    final BlockOnClipboard other = (BlockOnClipboard) obj;
    if (this.blockName != other.blockName && (this.blockName == null || other.blockName == null || !this.blockName
        .equals(other.blockName))) {
      return false;
    }
    if (this.groupName != other.groupName && (this.groupName == null || other.groupName == null || !this.groupName
        .equals(other.groupName))) {
      return false;
    }
    if (this.definitionName != other.definitionName && (this.definitionName == null || other.definitionName == null
        || !this.definitionName.equals(other.definitionName))) {
      return false;
    }
    if (Double.doubleToLongBits(this.x) != Double.doubleToLongBits(other.x)) {
      return false;
    }
    if (Double.doubleToLongBits(this.y) != Double.doubleToLongBits(other.y)) {
      return false;
    }
    // Here nested objects decide through their own isEqualTo, so no filter takes part.
    if (this.options != other.options && (this.options == null || other.options == null || this.options
        .getClass() != other.options.getClass() || !this.options.isEqualTo((Bean) other.options))) {
      return false;
    }
    if (this.notes != other.notes && (this.notes == null || other.notes == null || !this.notes.equals(other.notes))) {
      return false;
    }
    if (this.dataOptions != other.dataOptions && (this.dataOptions == null || other.dataOptions == null || !this.dataOptions
        .isEqualTo((Bean) other.dataOptions))) {
      return false;
    }
    // Content goes to BeanUtils3.deepEqualsSimple, the filterless counterpart of the nested check.
    if (this.content != other.content && (this.content == null || other.content == null || this.content.getClass() != other.content
        .getClass() || !BeanUtils3.deepEqualsSimple(this.content, other.content))) {
      return false;
    }
    if (this.inputs != other.inputs && (this.inputs == null || other.inputs == null || this.inputs
        .getClass() != other.inputs.getClass() || !BeanUtils3.getField(this.inputs, other.inputs))) {
      return false;
    }
    return true;
  }

  @Override
  @MethodAnnotation
  public int hashCode() {
    final String tag = BinaryNode.getTag();
    // Folds the fields in the order equality checks them, as value*31 + next, with 0 for each null
    // reference and the Double.hashCode fold for x and y. For a fresh instance every term is 0
    // except the empty input list, whose List hash is 1, so the result is 31 to the tenth power,
    // wrapped to int, plus 1.
    int hash = ((1 * 31 + (this.blockName == null ? 0 : this.blockName.hashCode())) * 31
        + (this.groupName == null ? 0 : this.groupName.hashCode())) * 31;
    int definitionHash = this.definitionName == null ? 0 : this.definitionName.hashCode();
    long xBits = Double.doubleToLongBits(this.x);
    long yBits = Double.doubleToLongBits(this.y);
    int result = (((((((hash + definitionHash) * 31 + (int) (xBits ^ xBits >>> 32)) * 31
        + (int) (yBits ^ yBits >>> 32)) * 31
        + (this.options == null ? 0 : this.options.hashCode())) * 31 + (this.notes == null ? 0 : this.notes.hashCode())) * 31
        + (this.dataOptions == null ? 0 : this.dataOptions.hashCode())) * 31
        + (this.content == null ? 0 : this.content.hashCode()))
        * 31 + (this.inputs == null ? 0 : this.inputs.hashCode());
    // Registers the names when no tag is available
    if (tag == null) {
      Bean.setNames(new String[2]);
    }
    return result;
  }

  /**
   * The second parameter is not read; callers pass null.
   */
  public BlockOnClipboard(final BlockOnClipboard copyFrom, final ArgumentHolder dummy) {
    final String tag = BinaryNode.getTag();
    this.blockName = copyFrom.blockName;
    final String tagCopy = tag;
    this.groupName = copyFrom.groupName;
    this.definitionName = copyFrom.definitionName;
    this.x = copyFrom.x;
    this.y = copyFrom.y;
    // Options are copied through their own copy() and cast back, so the copy keeps whatever type
    // that copy() returns.
    this.options = (BlockOptions) (copyFrom.options == null ? null : copyFrom.options.copy());
    this.notes = copyFrom.notes;
    // Always produces an exact DataOptions via its copy constructor, whatever subclass the
    // source held.
    this.dataOptions = copyFrom.dataOptions == null ? null : new DataOptions(copyFrom.dataOptions, null);
    // Content and inputs are copied through ListCopier, and a null source stays null rather than
    // becoming an empty value.
    this.content = copyFrom.content == null ? null : ListCopier.copyValue(Object.class, copyFrom.content);
    this.inputs = copyFrom.inputs == null ? null : ListCopier.copy(copyFrom.inputs);
    if (Bean.getRegistryInstance() == null) {
      BinaryNode.setTag("nfAsJc");
    }
  }

  @MethodAnnotation
  protected void copyFields(final BlockOnClipboard copyFrom) {
    this.blockName = copyFrom.blockName;
    this.groupName = copyFrom.groupName;
    this.definitionName = copyFrom.definitionName;
    this.x = copyFrom.x;
    this.y = copyFrom.y;
    this.options = (BlockOptions) (copyFrom.options == null ? null : copyFrom.options.copy());
    this.notes = copyFrom.notes;
    this.dataOptions = copyFrom.dataOptions == null ? null : new DataOptions(copyFrom.dataOptions, null);
    this.content = copyFrom.content == null ? null : ListCopier.copyValue(Object.class, copyFrom.content);
    this.inputs = copyFrom.inputs == null ? null : ListCopier.copy(copyFrom.inputs);
  }

  @Override
  @MethodAnnotation
  public Bean copy() {
    // Returns a BlockOnClipboard made by the copy constructor.
    return new BlockOnClipboard(this, null);
  }

}
