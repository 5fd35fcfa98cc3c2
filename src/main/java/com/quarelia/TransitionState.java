/*
 * Holds one transition record: a timestamp, a transition name, the input state bean and an input
 * parameter. Two equality checks compare the four fields pairwise: one through
 * BeanUtils3.deepEquals with a NullResultPolicy, the other through equalsState and
 * BeanUtils3.valuesEqual. hashCode combines the same four fields. The copy constructor, assignFrom
 * and copy share one copying rule: now and transitionName are taken by reference, inputState is
 * copied with its own copy, and inputParam is copied through ListCopier.copyValue.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanType;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

@BeanType
public class TransitionState extends Bean {
	public Long now;
	public String transitionName;
	public Bean inputState;
	public Object inputParam;
	
	public TransitionState() {
	}
	
	/**
	 * Casts b0 without a check, so a bean of another class throws ClassCastException. A field
	 * matches when both sides are the same reference, or both are non-null and equal. The two
	 * bean-valued fields must also have the same runtime class before the deep comparison runs.
	 */
	@Override
	@MethodAnnotation
	public boolean equalsWithFilter(Bean b0, NullResultPolicy nullFilter) {
		TransitionState b = (TransitionState) b0;
		return (now == b.now || (now != null && b.now != null && now.equals(b.now)))
				&&
			(transitionName == b.transitionName || (transitionName != null && b.transitionName != null && transitionName.equals(b.transitionName)))
				&&
			(inputState == b.inputState || (inputState != null && b.inputState != null && inputState.getClass() == b.inputState.getClass() && (BeanUtils3.deepEquals(inputState, b.inputState, nullFilter))))
				&&
			(inputParam == b.inputParam || (inputParam != null && b.inputParam != null && inputParam.getClass() == b.inputParam.getClass() && (BeanUtils3.deepEquals(inputParam, b.inputParam, nullFilter))))
		;
	}
	/**
	 * Uses the same field rules as equalsWithFilter, but compares inputState through its own
	 * equalsState and inputParam through BeanUtils3.valuesEqual, with no null policy.
	 */
	@Override
	@MethodAnnotation
	public boolean equalsState(Bean b0) {
		TransitionState b = (TransitionState) b0;
		return (now == b.now || (now != null && b.now != null && now.equals(b.now)))
				&&
			(transitionName == b.transitionName || (transitionName != null && b.transitionName != null && transitionName.equals(b.transitionName)))
				&&
			(inputState == b.inputState || (inputState != null && b.inputState != null && inputState.getClass() == b.inputState.getClass() && (inputState.equalsState(b.inputState))))
				&&
			(inputParam == b.inputParam || (inputParam != null && b.inputParam != null && inputParam.getClass() == b.inputParam.getClass() && (BeanUtils3.valuesEqual(inputParam, b.inputParam))))
		;
	}
	/**
	 * Folds the four fields with the usual multiply-by-31 scheme, counting null as 0. inputParam
	 * always goes to BeanUtils3.hashOf, even when it is null.
	 */
	@Override
	@MethodAnnotation
	public int hashCode() {
		int result = 1;
		result = 31 * result + ((now == null) ? 0 : now.hashCode());
		result = 31 * result + ((transitionName == null) ? 0 : transitionName.hashCode());
		result = 31 * result + ((inputState == null) ? 0 : inputState.hashCode());
		result = 31 * result + BeanUtils3.hashOf(inputParam);
		return result;
	}
	
	/**
	 * A null inputState or inputParam stays null instead of being copied, so copy is never called
	 * on null.
	 */
	public TransitionState(TransitionState p, ArgumentHolder argumentHolder) {
		this.now = p.now;
		this.transitionName = p.transitionName;
		this.inputState = p.inputState == null ? null : p.inputState.copy();
		this.inputParam = p.inputParam == null ? null : ListCopier.copyValue(Object.class, p.inputParam);
	}
	
	@MethodAnnotation
	protected void assignFrom(TransitionState p) {
		this.now = p.now;
		this.transitionName = p.transitionName;
		this.inputState = p.inputState == null ? null : p.inputState.copy();
		this.inputParam = p.inputParam == null ? null : ListCopier.copyValue(Object.class, p.inputParam);
	}
	
	@Override
	@MethodAnnotation
	public Bean copy() {
		return new TransitionState(this, null);
	}
}
