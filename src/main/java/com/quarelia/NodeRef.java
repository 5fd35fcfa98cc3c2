package com.quarelia;

/**
 * A reference to a {@link Property}, optionally bound to a parent container and child index, from which the
 * parent key can be resolved.
 *
 * @param <T>
 *            The type of value data that the referenced property holds.
 */
public class NodeRef<T> implements Comparable<NodeRef<?>> {

  /**
   * Dummy value for {@link #index} to indicate that the {@link #parent} is the {@link Key2} to which to {@link NodeProperty} is
   * mapped directly. If the index is not set to {@code NO_INDEX}, then it signifies a specific indexed child on the
   * {@link #parent}.
   */
  public static final int NO_INDEX = -1;

  public final Property<T> key;

  private final Container2 parent;

  private final int index; // index of a child of the parent, or NO_INDEX

  private NodeRef(Property<T> key, Container2 parent, int index) {
    super();
    this.key = key;
    this.parent = parent;
    this.index = index;
  }

  public NodeRef(Property<T> key) {
    this(key, null, NO_INDEX);
    if (key instanceof NodeProperty) {
      // when we have a simple node property, we should bind it to the parent through
      // one of the other constructors instead
      throw new IllegalArgumentException(strings[3]);
    }
  }

  public NodeRef(NodeProperty<T> property, Key2 parentKey) {
    this(property, parentKey.getRoot(), (parentKey instanceof IndexedKey ? ((IndexedKey) parentKey).index : NO_INDEX));
  }

  /** A setting held per context, bound to the context it is read in (as a node property is bound to its parent key). */
  public NodeRef(ExactRestriction<T> property, Key2 parentKey) {
    this(property, parentKey.getRoot(), (parentKey instanceof IndexedKey ? ((IndexedKey) parentKey).index : NO_INDEX));
  }

  public NodeRef(NodeProperty<T> property, Container2 parentContainer, int childIndex) {
    this((Property<T>) property, parentContainer, childIndex);
  }

  /** The value of the node where nothing is held for it: its option's default. */
  public T getDefault() {
    return key.getDefault();
  }

  public Key2 resolve() {
    if (this.parent == null)
      return null;
    if (this.index == NO_INDEX)
      return parent;

    return parent.getChild(index);
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof NodeRef<?>)) {
      return false;
    }
    NodeRef<?> other = (NodeRef<?>) obj;
    if (!this.key.equals(other.key)) {
      return false;
    }
    if (this.index != other.index) {
      return false;
    }
    if (this.parent == null && other.parent == null) {
      return true; // two top level key of the same property
    }
    if (this.parent == null || other.parent == null) {
      return false;
    }

    return this.parent.equals(other.parent);
  }

  @Override
  public int hashCode() {
    if (parent == null) {
      // top level references must play nice together in maps etc
      return key.hashCode();
    }

    return key.hashCode() + 31 * parent.hashCode() + 731 * index;
  }

  @Override
  public String toString() {
    if (this.parent == null) {
      return strings[4] + this.key + "";
    }
    if (this.index == NO_INDEX) {
      return strings[1] + this.key + strings[0] + this.parent + "";
    }

    return strings[1] + this.key + strings[2] + this.parent + strings[2] + this.index + "";
  }

  @Override
  public int compareTo(NodeRef<?> o) {
    if (!(o instanceof NodeRef<?>)) {
      return -1;
    }

    int keyCompare = this.key.compareTo(o.key);
    if (keyCompare != 0)
      return keyCompare;

    int parentCompare = compareParents(this.parent, o.parent);
    if (parentCompare != 0)
      return parentCompare;

    return this.index - o.index;
  }

  public <X> NodeRef<X> withKey(Property<X> key2) {
    if (key2 instanceof NodeProperty<?>) {
      return new NodeRef<X>(key2, this.parent, this.index);
    }

    // otherwise just capture the key without a parent
    // nb this loses the index

    return new NodeRef<X>(key2);
  }

  private static int compareParents(Key2 parent1, Key2 parent2) {
    if (parent1 == parent2)
      // both null or equal
      return 0;
    if (parent1 == null)
      // parent1 is null and parent2 is not
      return -1;
    if (parent2 == null)
      // parent2 is null and parent1 is not
      return 1;

    return parent1.getRoot().name.compareTo(parent2.getRoot().name);
  }

  private static final String[] strings;

  static {
    // two packed blocks of length-prefixed, XOR-encoded strings
    String[] decoded = new String[5];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char runLength = '\u0002';
    int pos = -1;
    int seed = 36;
    boolean secondPart = false;
    if (packedLength > 0) while (true) {
      pos++;
      final char[] charArray = packed.substring(pos, pos + runLength).toCharArray();
      int j = 0;
      do {
        int mask;
        switch (j % 7) {
          case 0:
            mask = 13;
            break;
          case 1:
            mask = 16;
            break;
          case 2:
            mask = 37;
            break;
          case 3:
            mask = 98;
            break;
          case 4:
            mask = 91;
            break;
          case 5:
            mask = 52;
            break;
          default:
            mask = 109;
            break;
        }
        charArray[j] ^= seed ^ mask;
        j++;
      } while (j < charArray.length);
      decoded[count++] = new String(charArray).intern();
      pos += runLength;
      if (pos < packedLength) {
        runLength = packed.charAt(pos);
      } else if (secondPart) {
        break;
      } else {
        packed = "";
        packedLength = packed.length();
        runLength = '\r';
        pos = -1;
        seed = 121;
        secondPart = true;
      }
    }
    strings = decoded;
  }
}
