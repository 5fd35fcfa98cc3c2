package com.quarelia;

/**
 * One cell of a project model: the value holder of a key at a node. The
 * index is the id of the node, 0 for the key's singleton cell.
 */
public class DataCell {

  public final int index;
  public final Container2 key;

  public DataCell(int index, Container2 key) {
    this.index = index;
    this.key = key;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (!(obj instanceof DataCell)) return false;
    DataCell other = (DataCell) obj;
    return this.index == other.index && (this.key == null ? other.key == null : this.key.equals(other.key));
  }

  @Override
  public int hashCode() {
    return 31 * this.index + (this.key == null ? 0 : this.key.hashCode());
  }

  @Override
  public String toString() {
    return this.key + "#" + this.index;
  }
}
