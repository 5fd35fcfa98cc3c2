/*
 * Holds one file or folder entry as a bean: its name, icon, path components, MIME type, existence
 * and folder flags, child and parent entries, modification time, and size in raw and formatted
 * form. Both equality methods check every field in declaration order and return false at the first
 * mismatch, with null equal only to null. equalsFiltered passes the nested-comparison policy to
 * the BeanUtils3 helpers, while equalsContent recurses without it. hashCode folds the same twelve
 * fields with multiplier 31. The copy constructor, copyFieldsFrom and copy build the parent and
 * date as new objects and pass both lists to ListCopier.copy.
 */
package com.quarelia;

import java.util.ArrayList;

import com.quarelia.bean.Bean;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(group = "CommonApi", value = "FileBean")
public class FileBean extends ReflectiveBean {
  public String name;
  public String icon;
  /**
   * The equality methods require both lists to have the exact same runtime class before
   * BeanUtils3.getField compares them, so two lists of different List classes never match, even
   * with equal elements.
   */
  public ArrayList<String> pathComponents;
  public String mimeType;
  public boolean exists;
  public boolean isFolder;

  public ArrayList<FileBean> children;

  public FileBean parent;

  public java.util.Date lastModified;
  /**
   * formattedSize below is stored and compared on its own; nothing in this class derives it from
   * size, so the two can disagree.
   */
  public long size;
  public String formattedSize;
  public boolean canBeDeleted = false;

  /**
   * Leaves every reference field null, both other booleans false and size 0; canBeDeleted is the
   * only field with an explicit initializer.
   */
  public FileBean() {
  }
  
  
  /**
   * The cast is unchecked: a bean of another class throws ClassCastException, and a null obj
   * throws NullPointerException when other.name is read.
   */
  @Override
  @com.quarelia.bean.MethodAnnotation
  public boolean equalsFiltered(com.quarelia.bean.Bean obj, com.quarelia.bean.NullResultPolicy filterForNested) {
    
    FileBean other = (FileBean)obj;
    
    // The reference test passes at once when both sides are the same object or both null;
    // otherwise a single null side or unequal text is a mismatch. For example, "a" against null
    // returns false, and null against null moves on.
    if (this.name != other.name && (this.name == null || other.name == null || !this.name.equals(other.name))) {
      return false;
    }
    if (this.icon != other.icon && (this.icon == null || other.icon == null || !this.icon.equals(other.icon))) {
      return false;
    }
    if (this.pathComponents != other.pathComponents && (this.pathComponents == null || other.pathComponents == null
        || this.pathComponents.getClass() != other.pathComponents.getClass()
        || !com.quarelia.bean.BeanUtils3.getField(this.pathComponents, other.pathComponents, filterForNested))) {
      return false;
    }
    if (this.mimeType != other.mimeType && (this.mimeType == null || other.mimeType == null || !this.mimeType.equals(other.mimeType))) {
      return false;
    }
    // Primitive fields are compared directly, with no null handling needed.
    if (this.exists != other.exists) {
      return false;
    }
    if (this.isFolder != other.isFolder) {
      return false;
    }
    if (this.children != other.children && (this.children == null || other.children == null
        || this.children.getClass() != other.children.getClass()
        || !com.quarelia.bean.BeanUtils3.getField(this.children, other.children, filterForNested))) {
      return false;
    }
    // Unlike the lists and the date, the parent gets no runtime class check before the deep
    // comparison.
    if (this.parent != other.parent && (this.parent == null || other.parent == null
        || !com.quarelia.bean.BeanUtils3.isDeepEqualWithFilter(this.parent, other.parent, filterForNested))) {
      return false;
    }
    // Because of the class check, a plain java.util.Date and a java.sql.Timestamp holding the same
    // instant are treated as different.
    if (this.lastModified != other.lastModified && (this.lastModified == null || other.lastModified == null
        || this.lastModified.getClass() != other.lastModified.getClass()
        || !this.lastModified.equals(other.lastModified))) {
      return false;
    }
    if (this.size != other.size) {
      return false;
    }
    if (this.formattedSize != other.formattedSize && (this.formattedSize == null || other.formattedSize == null || !this.formattedSize.equals(other.formattedSize))) {
      return false;
    }
    if (this.canBeDeleted != other.canBeDeleted) {
      return false;
    }
    return true;
  }

  /**
   * Same field sequence and null rules as equalsFiltered, but the lists use the two-argument
   * getField and the parent is compared through its own equalsContent.
   */
  @Override
  @com.quarelia.bean.MethodAnnotation
  public boolean equalsContent(com.quarelia.bean.Bean obj) {
    
    FileBean other = (FileBean)obj;
    
    if (this.name != other.name && (this.name == null || other.name == null || !this.name.equals(other.name))) {
      return false;
    }
    if (this.icon != other.icon && (this.icon == null || other.icon == null || !this.icon.equals(other.icon))) {
      return false;
    }
    if (this.pathComponents != other.pathComponents && (this.pathComponents == null || other.pathComponents == null
        || this.pathComponents.getClass() != other.pathComponents.getClass()
        || !com.quarelia.bean.BeanUtils3.getField(this.pathComponents, other.pathComponents))) {
      return false;
    }
    if (this.mimeType != other.mimeType && (this.mimeType == null || other.mimeType == null || !this.mimeType.equals(other.mimeType))) {
      return false;
    }
    if (this.exists != other.exists) {
      return false;
    }
    if (this.isFolder != other.isFolder) {
      return false;
    }
    if (this.children != other.children && (this.children == null || other.children == null
        || this.children.getClass() != other.children.getClass()
        || !com.quarelia.bean.BeanUtils3.getField(this.children, other.children))) {
      return false;
    }
    // Recurses up the parent chain: each ancestor is compared in turn until a pair is identical or
    // both null.
    if (this.parent != other.parent && (this.parent == null || other.parent == null
        || !this.parent.equalsContent((Bean)other.parent))) {
      return false;
    }
    if (this.lastModified != other.lastModified && (this.lastModified == null || other.lastModified == null
        || this.lastModified.getClass() != other.lastModified.getClass()
        || !this.lastModified.equals(other.lastModified))) {
      return false;
    }
    if (this.size != other.size) {
      return false;
    }
    if (this.formattedSize != other.formattedSize && (this.formattedSize == null || other.formattedSize == null || !this.formattedSize.equals(other.formattedSize))) {
      return false;
    }
    if (this.canBeDeleted != other.canBeDeleted) {
      return false;
    }
    return true;
  }

  /**
   * Starts at 1 and, in the same field order as the equality methods, applies result = 31 * result
   * + fieldHash; nulls add 0, and booleans add 1231 for true and 1237 for false. With two fields
   * hashing to h1 and h2, the value is 31 * (31 + h1) + h2.
   */
  @Override
  @com.quarelia.bean.MethodAnnotation
  public int hashCode() {
    final int[] flags = ControlFlags.getFlags();
    final int prime = 31;
    int result = 1;
    result = prime * result + ((this.name == null) ? 0 : this.name.hashCode());
    result = prime * result + ((this.icon == null) ? 0 : this.icon.hashCode());
    result = prime * result + ((this.pathComponents == null) ? 0 : this.pathComponents.hashCode());
    result = prime * result + ((this.mimeType == null) ? 0 : this.mimeType.hashCode());
    result = prime * result + ((this.exists ? 1231 : 1237));
    result = prime * result + ((this.isFolder ? 1231 : 1237));
    result = prime * result + ((this.children == null) ? 0 : this.children.hashCode());
    result = prime * result + ((this.parent == null) ? 0 : this.parent.hashCode());
    result = prime * result + ((this.lastModified == null) ? 0 : this.lastModified.hashCode());
    // Folds the 64-bit size into 32 bits by XOR-ing its upper half onto its lower half, as
    // Long.hashCode does. For example, size 4294967297 (2^32 + 1) gives 1 ^ 1 in the low word,
    // which is 0.
    result = prime * result + (int)(this.size^(this.size>>>32));
    result = prime * result + ((this.formattedSize == null) ? 0 : this.formattedSize.hashCode());
    result = prime * result + ((this.canBeDeleted) ? 1231 : 1237);
    if (flags == null) {
      Bean.setMarkers(new String[1]); }
    return result;
  }

  
  /**
   * marker is never read; it only separates this copying signature from the public no-arg
   * constructor. Strings and primitives are assigned directly because they are immutable or plain
   * values.
   */
  public FileBean(FileBean copyFrom, com.quarelia.bean.ArgumentHolder marker) {
    super();
    
    this.name = copyFrom.name;
    
    this.icon = copyFrom.icon;
    
    this.pathComponents = copyFrom.pathComponents == null ? null : com.quarelia.bean.ListCopier.copy(copyFrom.pathComponents);
    
    this.mimeType = copyFrom.mimeType;
    
    this.exists = copyFrom.exists;
    
    this.isFolder = copyFrom.isFolder;
    
    this.children = copyFrom.children == null ? null : com.quarelia.bean.ListCopier.copy(copyFrom.children);
    
    // Building a new FileBean for the parent runs this constructor again on that parent, so
    // copying one entry copies its whole ancestor chain up to the first null parent.
    this.parent = copyFrom.parent == null ? null : new FileBean(copyFrom.parent, null);
    
    // Date is mutable, so it is cloned; a shared instance would let a change to one bean's time
    // show up in the other. The cast is needed because clone returns Object.
    this.lastModified = (java.util.Date)(copyFrom.lastModified == null ? null : copyFrom.lastModified.clone());
    
    this.size = copyFrom.size;
    
    this.formattedSize = copyFrom.formattedSize;
    
    this.canBeDeleted = copyFrom.canBeDeleted;
    
    if (Bean.getRegistryInstance() == null) {
      ControlFlags.setFlags(new int[2]); }
  }

  /**
   * Overwrites every field of this instance, using the same per-field copying as the copy
   * constructor.
   */
  @com.quarelia.bean.MethodAnnotation
  protected void copyFieldsFrom(FileBean copyFrom) {
    
    this.name = copyFrom.name;
    
    this.icon = copyFrom.icon;
    
    this.pathComponents = copyFrom.pathComponents == null ? null : com.quarelia.bean.ListCopier.copy(copyFrom.pathComponents);
    
    this.mimeType = copyFrom.mimeType;
    
    this.exists = copyFrom.exists;
    
    this.isFolder = copyFrom.isFolder;
    
    this.children = copyFrom.children == null ? null : com.quarelia.bean.ListCopier.copy(copyFrom.children);
    
    this.parent = copyFrom.parent == null ? null : new FileBean(copyFrom.parent, null);
    
    this.lastModified = (java.util.Date)(copyFrom.lastModified == null ? null : copyFrom.lastModified.clone());
    
    this.size = copyFrom.size;
    
    this.formattedSize = copyFrom.formattedSize;
    
    this.canBeDeleted = copyFrom.canBeDeleted;
    
  }

  /**
   * Duplicates through the copy constructor; the result is typed as Bean, so callers cast it back
   * to FileBean.
   */
  @Override
  @com.quarelia.bean.MethodAnnotation
  public Bean copy() {
    return new FileBean(this, null);
    
  }

}
