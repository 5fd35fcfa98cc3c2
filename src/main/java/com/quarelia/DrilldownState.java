/*
 * Holds an ordered list of drilldown levels as a bean that can be compared, hashed and copied.
 * Both match methods treat the same list object, or null on both sides, as equal. They reject a
 * null on one side only or list objects of different classes, and otherwise take
 * BeanUtils3.getField's answer, with the nested variant passing the policy along. hashCode mixes
 * in only the list's own hash, and both copy paths send a non-null list through
 * ListCopier.copyList.
 */
package com.quarelia;

import java.util.ArrayList;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(group = "CustomSeriesView",
		value = "PersistentSeriesDrilldownState")
public class DrilldownState extends ReflectiveBean {

	/**
	 * Starts as an empty list, but null can still arrive through the copy paths, and the
	 * comparison, hash and copy code each check for it.
	 */
	@FieldTagThree
	@FieldMarkerF
	public ArrayList<PersistentSeriesDrilldownLevel> levels = new ArrayList<>();

	@Override
	@MethodAnnotation
	public boolean matchesNested(final Bean other, final NullResultPolicy policy) {
		// The cast throws ClassCastException when other is not a DrilldownState, so callers must
		// only compare two beans of this type.
		final DrilldownState that = (DrilldownState) other;

		// levels
		if (((this.levels != that.levels) && ((this.levels == null) || (that.levels == null) || !((this.levels.getClass() == that.levels.getClass()) && BeanUtils3.getField(this.levels, that.levels, policy))))) {
			return false;
		}

		return true;
	}

	@Override
	@MethodAnnotation
	public boolean matches(final Bean other) {
		final DrilldownState that = (DrilldownState) other;

		// levels
		if (((this.levels != that.levels) && ((this.levels == null) || (that.levels == null) || !((this.levels.getClass() == that.levels.getClass()) && BeanUtils3.getField(this.levels, that.levels))))) {
			return false;
		}

		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// Seeded with 1 and multiplied by 31 before the list hash is added, so a null list gives
		// 31 and an empty ArrayList, whose hash is 1, gives 31 + 1 = 32.
		int super_hash = 1;

		// instance fields
		final int n59 = (super_hash * 31) + ((this.levels == null) ? 0 : this.levels.hashCode());

		return n59;
	}

	public DrilldownState() {
	}

	/**
	 * The second argument is never read; it only sets this copy constructor apart from the
	 * no-argument one.
	 */
	public DrilldownState(final DrilldownState copyFrom, final ArgumentHolder notUsedDummyArgument) {
		this.levels = (copyFrom.levels == null) ? null : ListCopier.copyList(copyFrom.levels);
	}

	@MethodAnnotation
	protected void assignFrom(final DrilldownState other) {
		this.levels = (other.levels == null) ? null : ListCopier.copyList(other.levels);
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new DrilldownState(this, null/*notUsed*/);
	}
}
