package com.quarelia;

/**
 * One cell of a project model: the value holder of a key at a node. The
 * index is the id of the node, 0 for the key's singleton cell. A cell is the
 * key under which the settings of its node are kept (as an {@link IndexedKey}
 * of the same index and key is).
 */
public class DataCell extends CellEntry implements Key2 {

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

  @Override
  public Container2 getRoot() {
    return this.key;
  }

  /** The same cell: the same index, and a key that matches this one's. */
  @Override
  public boolean isEquivalent(Key2 other) {
    if (!(other instanceof DataCell)) return false;
    DataCell cell = (DataCell) other;
    return cell.index == this.index && (this.key == null ? cell.key == null : cell.key != null && this.key.matches(cell.key));
  }

  /** Cells are ordered by index, then by key. */
  @Override
  public int compareTo(Object obj) {
    if (!(obj instanceof DataCell)) return -1;
    DataCell other = (DataCell) obj;
    if (other.index != this.index) return this.index < other.index ? -1 : 1;
    if (this.key == null || other.key == null) return this.key == other.key ? 0 : (this.key == null ? -1 : 1);
    return this.key.compareTo(other.key);
  }

  /** A cell of the same index on a copy of the key. */
  @Override
  @Deprecated
  public Key2 get() {
    return new DataCell(this.index, this.key == null ? null : (Container2) this.key.copy());
  }
}
