/*
 * Extends CoreViewCustomOptions with a single AnalysisAnswer message and gives it equality,
 * hashing and copying. Copying first runs the parent's copy logic. When the source message is
 * non-null, it then builds a new AnalysisAnswer through that class's copy constructor.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.RestApiMarker;

@TypeInfo(group = "CustomDataQna", value = "PersistentDataQnaOptions")
@RestApiMarker
public class PersistentDataQnaOptions extends CoreViewCustomOptions {

	public AnalysisAnswer message;

	public PersistentDataQnaOptions() {
	}

	@Override
	@MethodAnnotation
	public boolean isEqualToNested(Bean obj, NullResultPolicy filterForNested) {
		PersistentDataQnaOptions other = (PersistentDataQnaOptions) obj;
		// The nested comparison passes the caller's null policy to BeanUtils3, while isEqualTo
		// below calls AnalysisAnswer.isEqualTo directly. In both, one null and one non-null
		// message are unequal.
		if (this.message != other.message && (this.message == null || other.message == null || !BeanUtils3.equalsNested(this.message, other.message ,filterForNested)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj) {
		PersistentDataQnaOptions other = (PersistentDataQnaOptions) obj;
	if (this.message != other.message && (this.message == null || other.message == null || !this.message.isEqualTo(other.message)))
			return false;
	return true;
}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int hash = 1;
	// A null message gives a hash of 1*31+0 = 31.
	hash = hash * 31 + (this.message == null ? 0 : this.message.hashCode());
return hash;
	}

	public PersistentDataQnaOptions(PersistentDataQnaOptions copyFrom, ArgumentHolder marker) {
		// The parent constructor must run first, as Java requires, so the inherited fields are
		// copied before message is set.
		super(copyFrom, null);
		int[] order = ComponentHostPanel.getOrder();
		this.message = copyFrom.message == null ? null : new AnalysisAnswer(copyFrom.message, null);
		if (order == null) {
			Bean.mark(new String[3]);
		}
	}

	@MethodAnnotation
	protected void copyFieldsFrom(PersistentDataQnaOptions copyFrom) {
		int[] order = ComponentHostPanel.getOrder();
		// super.copyFieldsFrom copies the inherited fields before message is replaced by a new
		// AnalysisAnswer, or by null.
		super.copyFieldsFrom(copyFrom);
		this.message = copyFrom.message == null ? null : new AnalysisAnswer(copyFrom.message, null);
		if (Bean.current() == null) {
			ComponentHostPanel.setOrder(new int[1]);
		}
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new PersistentDataQnaOptions(this, null);
	}
}
