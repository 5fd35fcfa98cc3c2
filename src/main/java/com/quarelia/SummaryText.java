/*
 * Wraps a text string tagged with an item type and exposes the string through
 * ContentFormatter.getText. It compares, hashes and copies on those two fields alone, without
 * consulting the superclass.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.Enumerated;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.AbstractEmptyBean;

public class SummaryText extends AbstractEmptyBean implements ContentFormatter {

  @FieldTagThree
  public String text;
  @FieldTagThree
  @Enumerated
  public ItemType type;

  /**
   * A new instance starts with type SUMMARY_TEXT, so only a later assignment can change or clear
   * it. The copy constructor keeps the source's type instead.
   */
  public SummaryText() {
    super();
    this.type = ItemType.SUMMARY_TEXT;
  }

  /**
   * Returns the raw field, so a null text comes back as null.
   */
  @Override
  public Object getText() {
    return this.text;
  }

  @Override
  @MethodAnnotation
  public boolean equalsDeep(Bean obj, NullResultPolicy filterForNested) {
    // obj must be a non-null SummaryText. The type check is by identity, which is exact for enum
    // constants.
    final SummaryText other = (SummaryText) obj;
    if (this.text != other.text && (this.text == null || other.text == null || !this.text.equals(other.text))) {
        return false;
    }
    if (this.type != other.type) {
        return false;
    }

    return true;
  }

  @Override
  @MethodAnnotation
  public boolean equalsBean(Bean obj) {
    final SummaryText other = (SummaryText) obj;
    if (this.text != other.text && (this.text == null || other.text == null || !this.text.equals(other.text))) {
        return false;
    }
    if (this.type != other.type) {
        return false;
    }

    return true;
  }

  @Override
  @MethodAnnotation
  public int hashCode() {
      // With text null and type at SUMMARY_TEXT, the fold gives 31 and then 961 plus that
      // constant's ordinal.
      int hash = 1;
      hash = hash * 31 + (this.text == null ? 0 : this.text.hashCode());
      hash = hash * 31 + (this.type == null ? 0 : this.type.ordinal());
      return hash;
  }

  public SummaryText(SummaryText copyFrom, ArgumentHolder marker) {
    super(copyFrom, null);
    this.text = copyFrom.text;
    this.type = copyFrom.type;
  }
  
  @MethodAnnotation
  protected void copyFieldsFrom(SummaryText copyFrom) {
    super.assignFrom(copyFrom);
    this.text = copyFrom.text;
    this.type = copyFrom.type;
  }
  
  @Override
  @MethodAnnotation
  public Bean copy() {
    return new SummaryText(this, null);
  }

}
