/*
 * Holds a named entry that belongs to a tree path and a name list, and tracks its current name,
 * the name it started with, an enabled flag and an optional copy-context binding. Identity comes
 * from the owner alone, so renaming or enabling an entry never changes how it compares or hashes.
 */
package com.quarelia.dm._legacy;

import com.quarelia.LabeledItem3;
import com.quarelia.TreePath2;

public class AxisResult<N extends LabeledItem3> {
	private final TreePath2<N> owner;
	private final NameList kind;
	private String name, originalName;
	private boolean enabled;

    private CopyContext binding;

    /**
     * Both names start equal and the entry starts disabled, so a new entry is neither renamed nor
     * editable.
     */
    public AxisResult(TreePath2<N> owner, NameList kind, String name) {
		this.owner = owner;
		this.kind = kind;
		this.name = name;
		this.originalName = name;
		this.enabled = false;
	}
	
	public CopyContext getBinding() {
        return binding;
	}
	
	public void setBinding(CopyContext binding) {
	    this.binding = binding;
	}
	
	public TreePath2 getOwner() {
		return owner;
	}

	public NameList getKind() {
		return kind;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOriginalName() {
		return originalName;
	}

	public void setOriginalName(String originalName) {
		this.originalName = originalName;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/** Whether the entry may be edited: an entry that is taken (enabled) is. */
	public boolean isEditable() {
		return enabled;
	}
	
	/**
	 * Compares the current name against the baseline; after setName("b") on an entry created as
	 * "a", this is true until setOriginalName("b") or setName("a").
	 */
	public boolean isRenamed() {
		return (! name.equals(originalName));
	}

	/**
	 * Only the owner feeds the hash, matching equals, so in a hash set two entries with the same
	 * owner collapse into one whatever their names.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = (prime * result) + ((owner == null) ? 0 : owner.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		AxisResult<?> other = (AxisResult<?>) obj;
		if (owner == null) {
			if (other.owner != null)
				return false;
		} else if (! owner.equals(other.owner))
			return false;
		return true;
	}
}
