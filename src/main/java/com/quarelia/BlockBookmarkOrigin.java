/*
 * Bean recording where a bookmark came from: three strings for a project path, a project name and
 * a block name, plus a long timestamp. It extends ReflectiveBean directly and calls no super
 * method, so equality, hashing and copying cover exactly these four fields. Both valuesEqual
 * overloads run the same comparison, and the policy argument is never read. The copy constructor
 * and copyValuesFrom both assign every field, and the strings are shared by reference.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(value = "BlockBookmarkOrigin", group = "BookmarkApi")
public class BlockBookmarkOrigin extends ReflectiveBean {

  public String projectPathWithinWebroot;

  public String projectName;

  public String blockName;

  public long creationTimestamp;

  @Override
  @MethodAnnotation
  public boolean valuesEqual(Bean bean) {
    // The cast assumes the caller passes a BlockBookmarkOrigin. Any other bean type throws
    // ClassCastException.
    final BlockBookmarkOrigin other = (BlockBookmarkOrigin) bean;
    // Each string check passes when both references match, which includes both null. Otherwise it
    // needs two non-null strings that are equal by String.equals.
    if (this.projectPathWithinWebroot != other.projectPathWithinWebroot && (this.projectPathWithinWebroot == null
        || other.projectPathWithinWebroot == null || !this.projectPathWithinWebroot.equals(other.projectPathWithinWebroot)))
      return false;
    if (this.projectName != other.projectName && (this.projectName == null
        || other.projectName == null || !this.projectName.equals(other.projectName)))
      return false;
    if (this.blockName != other.blockName && (this.blockName == null
        || other.blockName == null || !this.blockName.equals(other.blockName)))
      return false;
    // A primitive long has no null case, so a plain inequality test is enough here.
    if (this.creationTimestamp != other.creationTimestamp)
      return false;
    return true;
  }

  @Override
  @MethodAnnotation
  public boolean valuesEqual(Bean bean, com.quarelia.bean.NullResultPolicy policy) {
    final BlockBookmarkOrigin other = (BlockBookmarkOrigin) bean;
    if (this.projectPathWithinWebroot != other.projectPathWithinWebroot && (this.projectPathWithinWebroot == null
        || other.projectPathWithinWebroot == null || !this.projectPathWithinWebroot.equals(other.projectPathWithinWebroot)))
      return false;
    if (this.projectName != other.projectName && (this.projectName == null
        || other.projectName == null || !this.projectName.equals(other.projectName)))
      return false;
    if (this.blockName != other.blockName && (this.blockName == null
        || other.blockName == null || !this.blockName.equals(other.blockName)))
      return false;
    if (this.creationTimestamp != other.creationTimestamp)
      return false;
    return true;
  }

  @Override
  @MethodAnnotation
  public int hashCode() {
    // Starts at 1 rather than at a super hash, since no parent state is mixed in.
    int hashCode = 1;
    hashCode = 31 * hashCode + (projectPathWithinWebroot == null ? 0 : projectPathWithinWebroot.hashCode());
    hashCode = 31 * hashCode + (projectName == null ? 0 : projectName.hashCode());
    hashCode = 31 * hashCode + (blockName == null ? 0 : blockName.hashCode());
    // Folds the 64-bit timestamp into an int by XORing its high and low halves, the same scheme as
    // Long.hashCode. For example, 0x100000001 gives 0x100000001 ^ 0x1 = 0x100000000, which casts
    // to int 0.
    hashCode = 31 * hashCode + (int) (this.creationTimestamp ^ (this.creationTimestamp >>> 32));
    return hashCode;
  }

  public BlockBookmarkOrigin() {
  }

  /**
   * The marker is not read. Every field is taken straight from copyFrom.
   */
  public BlockBookmarkOrigin(BlockBookmarkOrigin copyFrom, com.quarelia.bean.ArgumentHolder marker) {
    projectPathWithinWebroot = copyFrom.projectPathWithinWebroot;
    projectName = copyFrom.projectName;
    blockName = copyFrom.blockName;
    creationTimestamp = copyFrom.creationTimestamp;
  }

  @MethodAnnotation
  protected void copyValuesFrom(BlockBookmarkOrigin copyFrom) {
    this.projectPathWithinWebroot = copyFrom.projectPathWithinWebroot;
    this.projectName = copyFrom.projectName;
    this.blockName = copyFrom.blockName;
    this.creationTimestamp = copyFrom.creationTimestamp;
  }

  @Override
  @MethodAnnotation
  public Bean copy() {
    return new BlockBookmarkOrigin(this, null);
  }

}
