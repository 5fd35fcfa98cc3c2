package com.quarelia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

/**
 * A split of a page's classic layout: its children (views or further splits) laid side by side
 * in one orientation, each sized by its weight.
 */
@TypeInfo(value = "classicLayoutModel")
public class ClassicLayout extends LayoutDescription {

	public LayoutOrientation orientation;
	public double[] weightsInPercs;
	public List<LayoutDescription> children = new ArrayList<LayoutDescription>();

	public ClassicLayout() {
	}

	/** A split in the given orientation over the given children (none where null), with the given weights. */
	public ClassicLayout(LayoutOrientation orientation, List<LayoutDescription> children, double... weightsInPercs) {
		this.orientation = orientation;
		if (children != null)
			this.children = children;
		this.weightsInPercs = weightsInPercs;
	}

	/** The views of this layout, depth first (those whose ids {@link #fillValues} lists). */
	public List<ViewLayoutDescription> getChildren() {
		final List<ViewLayoutDescription> views = new ArrayList<ViewLayoutDescription>();
		for (LayoutDescription child : children) {
			if (child instanceof ViewLayoutDescription)
				views.add((ViewLayoutDescription) child);
			else if (child instanceof ClassicLayout)
				views.addAll(((ClassicLayout) child).getChildren());
		}
		return views;
	}

	/** The ids of the views of this layout, depth first. */
	@Override
	public void fillValues(List<Integer> out) {
		for (LayoutDescription child : children) {
			if (child != null)
				child.fillValues(out);
		}
	}

	/**
	 * Removes the view with the given id, and its weight, from the layout and from every split in it.
	 */
	public static void removeView(LayoutDescription layout, int viewId) {
		if (!(layout instanceof ClassicLayout))
			return;
		ClassicLayout split = (ClassicLayout) layout;
		for (int i = split.children.size() - 1; i >= 0; i--) {
			LayoutDescription child = split.children.get(i);
			if (child instanceof ViewLayoutDescription && ((ViewLayoutDescription) child).viewPersistentID == viewId) {
				split.children.remove(i);
				if (split.weightsInPercs != null && i < split.weightsInPercs.length) {
					double[] weights = new double[split.weightsInPercs.length - 1];
					System.arraycopy(split.weightsInPercs, 0, weights, 0, i);
					System.arraycopy(split.weightsInPercs, i + 1, weights, i, weights.length - i);
					split.weightsInPercs = weights;
				}
			} else {
				removeView(child, viewId);
			}
		}
	}

	@Override
	@MethodAnnotation
	public boolean isEqualFiltered(Bean o, NullResultPolicy filterForNested) {
		if (!super.isEqualFiltered(o, filterForNested))
			return false;
		ClassicLayout other = (ClassicLayout) o;
		return orientation == other.orientation && Arrays.equals(weightsInPercs, other.weightsInPercs)
				&& BeanUtils3.areEqual(children, other.children, filterForNested);
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean o) {
		if (!super.isEqualTo(o))
			return false;
		ClassicLayout other = (ClassicLayout) o;
		return orientation == other.orientation && Arrays.equals(weightsInPercs, other.weightsInPercs)
				&& BeanUtils3.areEqual(children, other.children);
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int result = super.hashCode();
		result = 31 * result + ((orientation == null) ? 0 : orientation.ordinal());
		result = 31 * result + Arrays.hashCode(weightsInPercs);
		result = 31 * result + ((children == null) ? 0 : children.hashCode());
		return result;
	}

	public ClassicLayout(ClassicLayout copyFrom, ArgumentHolder reserved) {
		super(copyFrom, reserved);
		copyOwnValuesFrom(copyFrom);
	}

	@MethodAnnotation
	protected void copyValuesFrom(ClassicLayout copyFrom) {
		super.copyValuesFrom(copyFrom);
		copyOwnValuesFrom(copyFrom);
	}

	private void copyOwnValuesFrom(ClassicLayout copyFrom) {
		this.orientation = copyFrom.orientation;
		this.weightsInPercs = copyFrom.weightsInPercs == null ? null : copyFrom.weightsInPercs.clone();
		if (copyFrom.children == null) {
			this.children = null;
		} else {
			this.children = new ArrayList<LayoutDescription>(copyFrom.children.size());
			for (LayoutDescription child : copyFrom.children)
				this.children.add(child == null ? null : (LayoutDescription) child.copy());
		}
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new ClassicLayout(this, null);
	}
}
