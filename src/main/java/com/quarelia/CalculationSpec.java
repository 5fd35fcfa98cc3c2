package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.AbstractEmptyBean;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.RestFieldOptions;

import java.util.ArrayList;

/**
 * JSON schema for function arguments
 */
@ApiNameAnnotation("JSON schema for function arguments")
@BeanOptions(
naming=Visibility.INCLUDE, deserialization=Visibility.EXCLUDE, serialization=Visibility.EXCLUDE)
public class CalculationSpec extends AbstractEmptyBean {

	/**
	 * tool name: {@value}
	 */
	public static final String TOOL_NAME = "calculator";
	public static final int MAX_ID_LENGTH = 32;

	/**
	 * A short, human-readable label for this calculation, e.g.
	 * `Lithium exports 2024 vs 2023 % change`. Used to identify the
	 * calculation in the final analysis narrative.
	 */
	@ApiNameAnnotation("A short, human-readable label for this calculation, e.g. `Lithium exports 2024 vs 2023 % change`. Used to identify the calculation in the final analysis narrative.")
	@FieldTagThree
	public String title;

	/**
	 * A brief explanation of why this calculation is being performed at this
	 * point in the analysis.
	 */
	@ApiNameAnnotation("A brief explanation of why this calculation is being performed at this point in the analysis.")
	@FieldTagThree
	public String intent;

	/**
	 * An identifier for this calculation, unique among the calculations you
	 * perform in this response. A stable, machine-readable token (e.g.
	 * `li_export_pct_change`), used to reference this calculation's result from a
	 * later calculator call in the same response.
	 */
	@ApiNameAnnotation("An identifier for this calculation, unique among the calculations you perform in this response. A stable, machine-readable token (e.g. `li_export_pct_change`), used to reference this calculation's result from a later calculator call in the same response.")
	@FieldTagThree
	public String calc_id;

	/**
	 * The named input values for the formula, each declaring its source. Values
	 * read from query results use source `query` with the query's dataset id;
	 * values from the user's message use source `user` with a near-verbatim quote;
	 * values the assistant supplies from world knowledge use source `assumption`
	 * with the basis. Pure definitional constants (1, 100, unit conversion factors)
	 * do NOT belong here - write them inline in the formula as literals. Data values
	 * must never be inlined as formula literals.
	 */
	@ApiNameAnnotation("The named input values for the formula, each declaring its source. Values read from query results use source `query` with the query's dataset id; values from the user's message use source `user` with a near-verbatim quote; values the assistant supplies from world knowledge use source `assumption` with the basis. Pure definitional constants (1, 100, unit conversion factors) do NOT belong here - write them inline in the formula as literals. Data values must never be inlined as formula literals.")
	@FieldTagThree
	@FieldMarkerF
	public ArrayList<InputValue> inputs;

	/**
	 * Expression node (mini-AST), the same grammar as derive expressions.
	 * Reference inputs by name via {"field": "<input name>"}. Pure definitional
	 * constants appear inline as literals. If the final result of an expression is a boolean, 
	 * it is materialized as a string.
	 */
	@ApiNameAnnotation("Expression node (mini-AST), the same grammar as derive expressions. Reference inputs by name via {\"field\": \"<input name>\"}. Pure definitional constants appear inline as literals. If the final result of an expression is a boolean, it is materialized as a string.")
	@FieldTagThree
	@RestFieldOptions({ FieldRef.class, String.class, Double.class, Boolean.class, DateValue.class, Expression.class, CaseExpression.class })
	public Object formula;

	public CalculationSpec() {
	}

	//@formatter:off
	@Override
	@MethodAnnotation
	public boolean matchesNested(Bean obj, NullResultPolicy filterForNested) {
		CalculationSpec other = (CalculationSpec) obj;
		if (this.title != other.title && (this.title == null || other.title == null || !this.title.equals(other.title))) {
			return false;
		} else if (this.intent != other.intent && (this.intent == null || other.intent == null || !this.intent.equals(other.intent))) {
			return false;
		} else if (this.calc_id != other.calc_id && (this.calc_id == null || other.calc_id == null || !this.calc_id.equals(other.calc_id))) {
			return false;
		} else if (this.inputs != other.inputs && (this.inputs == null || other.inputs == null || this.inputs.getClass() != other.inputs.getClass() || !BeanUtils3.getField(this.inputs, other.inputs, filterForNested))) {
			return false;
		} else if (this.formula != other.formula && (this.formula == null || other.formula == null || this.formula.getClass() != other.formula.getClass() || !BeanUtils3.compareNested(this.formula, other.formula, filterForNested))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean matches(Bean obj) {
		CalculationSpec other = (CalculationSpec) obj;
		if (this.title != other.title && (this.title == null || other.title == null || !this.title.equals(other.title))) {
			return false;
		} else if (this.intent != other.intent && (this.intent == null || other.intent == null || !this.intent.equals(other.intent))) {
			return false;
		} else if (this.calc_id != other.calc_id && (this.calc_id == null || other.calc_id == null || !this.calc_id.equals(other.calc_id))) {
			return false;
		} else if (this.inputs != other.inputs && (this.inputs == null || other.inputs == null || this.inputs.getClass() != other.inputs.getClass() || !BeanUtils3.getField(this.inputs, other.inputs))) {
			return false;
		} else if (this.formula != other.formula && (this.formula == null || other.formula == null || this.formula.getClass() != other.formula.getClass() || !BeanUtils3.deepEquals(this.formula, other.formula))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int hash = 1;
		hash = hash * 31 + (this.title == null ? 0 : this.title.hashCode());
		hash = hash * 31 + (this.intent == null ? 0 : this.intent.hashCode());
		hash = hash * 31 + (this.calc_id == null ? 0 : this.calc_id.hashCode());
		hash = hash * 31 + (this.inputs == null ? 0 : this.inputs.hashCode());
		hash = hash * 31 + (this.formula == null ? 0 : this.formula.hashCode());
		return hash;
	}
	
	//copy constuctor
	public CalculationSpec(CalculationSpec copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		title = copyFrom.title;
		intent = copyFrom.intent;
		calc_id = copyFrom.calc_id;
		inputs = copyFrom.inputs==null ? null : ListCopier.copyList(copyFrom.inputs);
		formula = copyFrom.formula==null ? null : ListCopier.deepCopy(Object.class, copyFrom.formula);
	}
	
	@MethodAnnotation
	protected void copyFieldsFrom(CalculationSpec copyFrom) {
		super.assignFrom(copyFrom);
		title = copyFrom.title;
		intent = copyFrom.intent;
		calc_id = copyFrom.calc_id;
		inputs = copyFrom.inputs==null ? null : ListCopier.copyList(copyFrom.inputs);
		formula = copyFrom.formula==null ? null : ListCopier.deepCopy(Object.class, copyFrom.formula);
	}
	
	@Override
	@MethodAnnotation
	public Bean copy() {
		return new CalculationSpec(this, null);
	}

	//@formatter:on

}
