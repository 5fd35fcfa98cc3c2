/*
 * Groups four tag option sets (size, colour, fade, style) into one bean. The bean forwards node
 * visits to each set and compares or hashes them field by field. Size and fade share the
 * TagWeightOptions type, so their comparisons also require the same runtime class, while colour
 * and style compare by content only.
 */
package com.quarelia.standardviews;

import com.quarelia.DataTable2;
import com.quarelia.Node;
import com.quarelia.VisitableBean;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

@TypeInfo(value = "TagOptions") public class TagOptions extends VisitableBean<TagOptions> {

  /**
   * Initialised non-null, so visitNode can call each option without a null check unless a field is
   * later set to null.
   */
  public TagWeightOptions sizeByOptions = new TagWeightOptions();

  public TagColourOptions colourByOptions = new TagColourOptions();

  public TagWeightOptions fadeByOptions = new TagWeightOptions();

  public TagStyleOptions styleOptions = new TagStyleOptions();

  @Override
  public boolean visitNode(DataTable2 table, Node node) {
    // Each option set sees the node in this fixed order; their own results are ignored and the
    // visit always reports true.
    sizeByOptions.visitNode(table, node);
    colourByOptions.visitNode(table, node);
    fadeByOptions.visitNode(table, node);
    styleOptions.visitNode(table, node);
    return true;
  }

  @Override
  @MethodAnnotation
  public boolean equalsFiltered(Bean other, NullResultPolicy policy) {
    TagOptions tagOptions = (TagOptions) other;
    // A field matches when both sides hold the same object, or both are non-null and
    // BeanUtils3.equalsValues accepts them under the policy. Size and fade must also share a
    // runtime class, so a subclass instance never equals a base instance here.
    if ((this.sizeByOptions != tagOptions.sizeByOptions) && ( (this.sizeByOptions == null) || (tagOptions.sizeByOptions == null) || (this.sizeByOptions.getClass() != tagOptions.sizeByOptions.getClass()) || ( !BeanUtils3.equalsValues(this.sizeByOptions, tagOptions.sizeByOptions, policy))))
      return false;
    if ((this.colourByOptions != tagOptions.colourByOptions) && ( (this.colourByOptions == null) || (tagOptions.colourByOptions == null) || ( !BeanUtils3.equalsValues(this.colourByOptions, tagOptions.colourByOptions, policy))))
      return false;
    if ((this.fadeByOptions != tagOptions.fadeByOptions) && ( (this.fadeByOptions == null) || (tagOptions.fadeByOptions == null) || (this.fadeByOptions.getClass() != tagOptions.fadeByOptions.getClass()) || ( !BeanUtils3.equalsValues(this.fadeByOptions, tagOptions.fadeByOptions, policy))))
      return false;
    if ((this.styleOptions != tagOptions.styleOptions) && ( (this.styleOptions == null) || (tagOptions.styleOptions == null) || ( !BeanUtils3.equalsValues(this.styleOptions, tagOptions.styleOptions, policy))))
      return false;
    return true;
  }

  @Override
  @MethodAnnotation
  public boolean equalsContent(Bean other) {
    TagOptions tagOptions = (TagOptions) other;
    // Same checks as equalsFiltered, but each option's own equalsContent decides, with no
    // null-result policy.
    if ((this.sizeByOptions != tagOptions.sizeByOptions) && ( (this.sizeByOptions == null) || (tagOptions.sizeByOptions == null) || (this.sizeByOptions.getClass() != tagOptions.sizeByOptions.getClass()) || ( !this.sizeByOptions.equalsContent(tagOptions.sizeByOptions))))
      return false;
    if ((this.colourByOptions != tagOptions.colourByOptions) && ( (this.colourByOptions == null) || (tagOptions.colourByOptions == null) || ( !this.colourByOptions.equalsContent(tagOptions.colourByOptions))))
      return false;
    if ((this.fadeByOptions != tagOptions.fadeByOptions) && ( (this.fadeByOptions == null) || (tagOptions.fadeByOptions == null) || (this.fadeByOptions.getClass() != tagOptions.fadeByOptions.getClass()) || ( !this.fadeByOptions.equalsContent(tagOptions.fadeByOptions))))
      return false;
    if ((this.styleOptions != tagOptions.styleOptions) && ( (this.styleOptions == null) || (tagOptions.styleOptions == null) || ( !this.styleOptions.equalsContent(tagOptions.styleOptions))))
      return false;
    return true;
  }

  @Override
  @MethodAnnotation
  public int hashCode() {
    int prime = 31, result = 1;
    // Fields fold in declaration order as result = 31 * result + hash, null counting as 0; with
    // all four null the result is 31^4 = 923521.
    result = prime * result + ((sizeByOptions == null) ? 0 : sizeByOptions.hashCode());
    result = prime * result + ((colourByOptions == null) ? 0 : colourByOptions.hashCode());
    result = prime * result + ((fadeByOptions == null) ? 0 : fadeByOptions.hashCode());
    result = prime * result + ((styleOptions == null) ? 0 : styleOptions.hashCode());
    return result;
  }

}
