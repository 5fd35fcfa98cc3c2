package com.quarelia;

/**
 * The node of one child of a node property: the property together with the
 * key or the child, and its index, that it stands for.
 */
public class PropertyWrapper<T> extends ModelFactory<T> {

	public final NodeProperty<T> property;

	public final Key2 key;

	public final Container2 child;

	public final int index;

	public PropertyWrapper(NodeProperty<T> property, Key2 key) {
		super(property);
		this.property = property;
		this.key = key;
		this.child = null;
		this.index = -1;
	}

	public PropertyWrapper(NodeProperty<T> property, Container2 child, int index) {
		super(property);
		this.property = property;
		this.key = null;
		this.child = child;
		this.index = index;
	}

	public PropertyWrapper(NodeProperty<T> property, Container2 child) {
		this(property, child, -1);
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof PropertyWrapper))
			return false;
		PropertyWrapper<?> other = (PropertyWrapper<?>) obj;
		return this.property.equals(other.property) && this.index == other.index
				&& java.util.Objects.equals(this.key, other.key) && java.util.Objects.equals(this.child, other.child);
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hash(this.property, this.key, this.child, Integer.valueOf(this.index));
	}
}
