/*
 * Holds one badge, made of an icon, a short label, detail text and a kind, as a StatusBean whose
 * comparison, hashing and copying extend the superclass's with these four fields. Both equality
 * methods run the superclass check first and then test the fields in the same order. hashCode
 * folds the same fields onto super.hashCode(), and copy() goes through the copy constructor.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.StatusBean;

public class Badge extends StatusBean  {

  @ApiNameAnnotation("Optional. A unicode emoji based icon that categorizes this badge. For example, \"💡\".")
  public String icon;
  @FieldTagThree
  @ApiNameAnnotation("Short label (max ~28 chars)")
  public String text;
  @ApiNameAnnotation("Detail text (1–2 sentences, max ~160 chars) shown in a tooltip")
  public String detail;
  @ApiNameAnnotation("Helps UI group and order badges")
  public BadgeKind kind;


  public Badge() {
    super();
  }

  @Override
  @MethodAnnotation
  public boolean equalsDeep(Bean obj, NullResultPolicy filterForNested) {
    if (!super.equalsDeep(obj, filterForNested)) {
        return false;
    }
    final Badge other = (Badge) obj;
    // This is a null-safe string test: the same reference passes (two nulls included), exactly one
    // null fails, and otherwise String.equals decides. The cast above requires obj to be a Badge
    // once the superclass check has passed.
    if (this.icon != other.icon && (this.icon == null || other.icon == null || !this.icon.equals(other.icon))) {
        return false;
    }
    if (this.text != other.text && (this.text == null || other.text == null || !this.text.equals(other.text))) {
        return false;
    }
    if (this.detail != other.detail && (this.detail == null || other.detail == null || !this.detail.equals(other.detail))) {
        return false;
    }
    // Enum constants are singletons, so identity comparison is exact and also treats two nulls as
    // equal.
    if (this.kind != other.kind) {
        return false;
    }

    return true;
  }

  @Override
  @MethodAnnotation
  public boolean equalsBean(Bean obj) {
    // The field rules match equalsDeep; the only difference is that no nested policy is passed to
    // the superclass.
    if (!super.equalsBean(obj)) {
        return false;
    }
    final Badge other = (Badge) obj;
    if (this.icon != other.icon && (this.icon == null || other.icon == null || !this.icon.equals(other.icon))) {
        return false;
    }
    if (this.text != other.text && (this.text == null || other.text == null || !this.text.equals(other.text))) {
        return false;
    }
    if (this.detail != other.detail && (this.detail == null || other.detail == null || !this.detail.equals(other.detail))) {
        return false;
    }
    if (this.kind != other.kind) {
        return false;
    }

    return true;
  }

  @Override
  @MethodAnnotation
  public int hashCode() {
      int hash = super.hashCode();
      hash = hash * 31 + (this.icon == null ? 0 : this.icon.hashCode());
      hash = hash * 31 + (this.text == null ? 0 : this.text.hashCode());
      hash = hash * 31 + (this.detail == null ? 0 : this.detail.hashCode());
      // The ordinal replaces Enum.hashCode, which is identity-based and can differ between runs,
      // and a null kind adds 0. With all four fields null the result is super.hashCode() × 31⁴,
      // that is × 923521.
      hash = hash * 31 + (this.kind == null ? 0 : this.kind.ordinal());
      return hash;
  }

  public Badge(Badge copyFrom, ArgumentHolder marker) {
    super(copyFrom, null);
    // Strings and enum constants are immutable, so the copy shares these references with copyFrom.
    this.icon = copyFrom.icon;
    this.text = copyFrom.text;
    this.detail = copyFrom.detail;
    this.kind = copyFrom.kind;
  }
  
  @MethodAnnotation
  protected void copyFieldsFrom(Badge copyFrom) {
    super.copyFrom(copyFrom);
    this.icon = copyFrom.icon;
    this.text = copyFrom.text;
    this.detail = copyFrom.detail;
    this.kind = copyFrom.kind;
  }
  
  @Override
  @MethodAnnotation
  public Bean copy() {
    return new Badge(this, null);
  }

}
