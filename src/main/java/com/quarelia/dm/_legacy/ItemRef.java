/*
 * References an item by name and id together with the LookupDataSource it came from. toString
 * prefers the name and falls back to the id. equals compares meta through Beans.deepEquals using
 * the caller's policy, while matches delegates to meta.matches, so the two can disagree on meta
 * while treating name and id alike. Copying builds a new LookupDataSource object rather than
 * sharing the reference.
 */
package com.quarelia.dm._legacy;

import com.quarelia.RuntimeFlags;
import com.quarelia.bean.Bean;
import com.quarelia.bean.Beans;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

public class ItemRef extends Bean {

  public LookupDataSource meta;
  public String name;
  public String id;

  public ItemRef() {
    super();
  }

  @Override public String toString() {
    // Returns null when both name and id are null.
    if(name!=null) {
      return name;
    }
    else {
      return id;
    }
  }

  @Override @MethodAnnotation
  public boolean equals(Bean obj, NullResultPolicy filterForNested) {
    ItemRef other = (ItemRef) obj;
    // Passing filterForNested on lets the nested comparison honour the same null policy as the
    // caller.
    if (meta != other.meta && (meta == null || other.meta == null || !Beans.deepEquals(this.meta, other.meta, filterForNested))) {
      return false;
    }
    if (name != other.name && (name == null || other.name == null || !(this.name.equals(other.name)))) {
      return false;
    }
    if (id != other.id && (id == null || other.id == null || !(this.id.equals(other.id)))) {
      return false;
    }
    return true;
  }

  @Override @MethodAnnotation
  public boolean matches(Bean obj) {
    ItemRef other = (ItemRef) obj;
    // Uses the looser matches of the data source instead of deep equality.
    if (meta != other.meta && (meta == null || other.meta == null || !(this.meta.matches(other.meta)))) {
      return false;
    }
    if (name != other.name && (name == null || other.name == null || !(this.name.equals(other.name)))) {
      return false;
    }
    if (id != other.id && (id == null || other.id == null || !(this.id.equals(other.id)))) {
      return false;
    }
    return true;
  }

  @Override @MethodAnnotation
  public int hashCode() {
    // The mode is read before hashing; when it is nonzero, Bean.mark is called after the hash is
    // computed and does not change the returned value.
    int flag = RuntimeFlags.mode();
    int hash = 1;
    hash = hash * 31 + (this.meta == null? 0 : this.meta.hashCode());
    hash = hash * 31 + (this.name == null? 0 : this.name.hashCode());
    hash = hash * 31 + (this.id == null? 0 : this.id.hashCode());
    if (flag != 0) {
      Bean.mark(new String[1]);
    }
    return hash;
  }

  public ItemRef(ItemRef copyFrom, CopyMarker marker) {
    // A null source meta stays null; otherwise the LookupDataSource copy constructor produces a
    // separate object, while the strings are shared.
    this.meta = copyFrom.meta == null ? null : new LookupDataSource(copyFrom.meta, null);
    this.name = copyFrom.name;
    this.id = copyFrom.id;
  }

  @MethodAnnotation
  protected void copyFields(ItemRef copyFrom) {
    this.meta = copyFrom.meta == null ? null : new LookupDataSource(copyFrom.meta, null);
    this.name = copyFrom.name;
    this.id = copyFrom.id;
  }

  @Override @MethodAnnotation
  public Bean copyMe() {
    return new ItemRef(this, null);
  }

}
