/*
 * Holds the list of FormulaAnalysisNode results for a formula-analysis response. The no-argument
 * constructor starts the list empty. Equality checks that both lists have the same class and then
 * asks BeanUtils3.getField. hashCode depends only on the list. copy() and copyFields rebuild the
 * list through ListCopier.copy and keep a null list as null.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ComponentTypeAnnotation;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.util.DiagnosticContext;

import java.util.ArrayList;

@ApiNameAnnotation("Response body for the /formula-analysis endpoint. Defines the result of a formula analysis request.")
@TypeInfo(group="QueryApi", value="FormulaAnalysesOutput")
@ComponentTypeAnnotation
public final class FormulaAnalysesOutput extends ReflectiveBean {

	/**
	 * The list starts non-null here, but the field is public and can still be set to null later,
	 * which the methods below allow for.
	 */
	public FormulaAnalysesOutput() {
		outputs = new ArrayList<>();
	}

	@FieldTagThree
	@FieldMarkerF
	public ArrayList<FormulaAnalysisNode> outputs;

	@Override
	@MethodAnnotation
	public boolean equalsNested(final Bean obj, final NullResultPolicy filterForNested) {
		final FormulaAnalysesOutput other = (FormulaAnalysesOutput) obj;
		// Identical references, including two nulls, count as equal. One null or differing list
		// classes count as unequal before getField is called.
		if (outputs != other.outputs) {
			if (outputs == null || other.outputs == null || outputs
					.getClass() != other.outputs.getClass() || ! BeanUtils3
					.<ArrayList<FormulaAnalysisNode>> getField(outputs, other
							.outputs, filterForNested)) { return false; }
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsBean(final Bean obj) {
		final FormulaAnalysesOutput other = (FormulaAnalysesOutput) obj;
		if (outputs != other.outputs) {
			if (outputs == null || other.outputs == null || outputs
					.getClass() != other.outputs.getClass() || ! BeanUtils3
					.<ArrayList<FormulaAnalysisNode>> getField(outputs, other
							.outputs)) { return false; }
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int result = 1;
		final int prime = 31;
		// A null list gives 31*1+0 = 31.
		result = prime * result + ((outputs == null) ? 0 : outputs.hashCode());
		return result;
	}

	public FormulaAnalysesOutput(final FormulaAnalysesOutput copyFrom,
			final ArgumentHolder marker) {
		{
			final String context = DiagnosticContext.getDefaultContext();
			outputs = copyFrom.outputs == null ? null : ListCopier
					.copy(copyFrom.outputs);
			if (context != null) {
				Bean.setStringTable(new String[1]);
			}
		}
	}

	/**
	 * Replaces outputs on an existing instance. A null source list leaves this instance's list
	 * null.
	 */
	@MethodAnnotation
	protected void copyFields(final FormulaAnalysesOutput copyFrom) {
		outputs = copyFrom.outputs == null ? null : ListCopier
				.copy(copyFrom.outputs);
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new FormulaAnalysesOutput(this, (ArgumentHolder) null);
	}
}
