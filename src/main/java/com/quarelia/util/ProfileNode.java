/*
 * Represents one node of a CPU profile call tree as a bean: a label, a sample count (ticks), child
 * nodes and an app version string. The StackTrace constructor builds the tree recursively,
 * optionally dropping rarely sampled children. The class registers itself with BeanRegistry4 when
 * it is loaded. The equality, hash and copy members all cover the same four fields, including the
 * children list.
 */
package com.quarelia.util;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanRegistry4;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

import java.util.ArrayList;

/**
 * The group value is the TYPE_NAME constant below, so the two stay in step.
 */
@TypeInfo(group=ProfileNode.TYPE_NAME, value="node")
public class ProfileNode extends Bean<ProfileNode>
{
	public static final String TYPE_NAME ="cpuprof";
	static {
		// Runs once, when the class is first initialized.
		BeanRegistry4.register(ProfileNode.class);
	}
	/**
	 * Empty on purpose: calling it forces class initialization, which runs the static registration
	 * above.
	 */
	public static void register() {
	}

	public String name;
	public ArrayList<ProfileNode> children;
	public int ticks;
	public String appVersion;

	/**
	 * Starts with an empty, non-null child list; the name and appVersion fields stay null.
	 */
	public ProfileNode()
	{
		this.children = new ArrayList<>();
	}

	public ProfileNode(StackTrace callTree)
	{
		this(callTree, false);
	}

	/**
	 * Recurses once per kept child, so the node tree mirrors the StackTrace tree's shape and
	 * getSortedChildren order.
	 */
	public ProfileNode(StackTrace callTree, boolean optimize)
	{
		this.children = new ArrayList<>();

		String prefix = StackTrace.getPrefix();

		this.name = callTree.getLabel();
		this.ticks = callTree.getSampleCount();
		for (StackTrace child: callTree.getSortedChildren()) {
			// With optimize on, a child sampled 0 or 1 times is skipped together with its whole
			// subtree; a child with 2 samples is kept.
			if (optimize && child.getSampleCount() < 2) {
				continue;
			}
			this.children.add(new ProfileNode(child, optimize));
			if (prefix == null) {
				return;
			}
		}
	}

	/** Returns true if the specified bean has the same values.
	*/
	@Override
	@MethodAnnotation
	public boolean equalsBean(Bean that0, NullResultPolicy nrp)
	{
		// Unlike the extractor beans, this does not call super.equalsBean; only these four fields
		// decide equality.
		ProfileNode that = (ProfileNode)that0;
		if ((this.name != that.name) && ((this.name == null) || (that.name == null) || !this.name.equals(that.name))) {
			return false;
		}
		// The lists must also be the same concrete class; the element comparison is delegated to
		// BeanUtils3.listsEqualFiltered with the given policy.
		if ((this.children != that.children) && ((this.children == null) || (that.children == null) || (this.children.getClass() != that.children.getClass()) || !BeanUtils3.listsEqualFiltered(this.children, that.children, nrp))) {
			return false;
		}
		if (this.ticks != that.ticks) {
			return false;
		}
		if ((this.appVersion != that.appVersion) && ((this.appVersion == null) || (that.appVersion == null) || !this.appVersion.equals(that.appVersion))) {
			return false;
		}
		return true;
	}

	/** Returns true if the specified bean has the same values.
	*/
	@Override
	@MethodAnnotation
	public boolean equalsBean(Bean that0)
	{
		ProfileNode that = (ProfileNode)that0;
		if ((this.name != that.name) && ((this.name == null) || (that.name == null) || !this.name.equals(that.name))) {
			return false;
		}
		if ((this.children != that.children) && ((this.children == null) || (that.children == null) || (this.children.getClass() != that.children.getClass()) || !BeanUtils3.getField(this.children, that.children))) {
			return false;
		}
		if (this.ticks != that.ticks) {
			return false;
		}
		if ((this.appVersion != that.appVersion) && ((this.appVersion == null) || (that.appVersion == null) || !this.appVersion.equals(that.appVersion))) {
			return false;
		}
		return true;
	}

	/** Returns a hash code based on the data values in this object.
	*/
	@MethodAnnotation
	@Override
	public int hashCode()
	{
		int result = 1;
		result = 31*result+((this.name == null) ? 0 : this.name.hashCode());
		// ArrayList.hashCode calls each child's hashCode, so the hash covers the whole subtree and
		// its cost grows with tree size.
		result = 31*result+((this.children == null) ? 0 : this.children.hashCode());
		result = 31*result+(this.ticks);
		result = 31*result+((this.appVersion == null) ? 0 : this.appVersion.hashCode());
		return result;
	}

	/** Constructor.
	* Creates a new instance as an exact copy of the specified object.
	*/
	public ProfileNode(ProfileNode copyFrom, ArgumentHolder ah)
	{
		this.name = copyFrom.name;
		this.children = (copyFrom.children == null)? null : ListCopier.copy(copyFrom.children);
		this.ticks = copyFrom.ticks;
		this.appVersion = copyFrom.appVersion;
	}

	/** Copies all properties from the given bean into this bean.
	*/
	@MethodAnnotation
	protected void assignFrom(ProfileNode copyFrom)
	{
		// Handles the fields the same way as the copy constructor; keep the two in step.
		this.name = copyFrom.name;
		this.children = (copyFrom.children == null)? null : ListCopier.copy(copyFrom.children);
		this.ticks = copyFrom.ticks;
		this.appVersion = copyFrom.appVersion;
	}

	/** Returns a new instance as an exact copy of this object.
	*/
	@MethodAnnotation
	@Override
	public Bean copy()
	{
		return new ProfileNode(this, null);
	}

}
