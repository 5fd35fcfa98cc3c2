/*
 * A bean for one parse node of a formula, forming a tree through its children list of nested
 * ExpressionNode objects. It carries a node type, name, negation flag, a value limited for REST to
 * String, Double or Boolean, and start and end positions within the formula. The two equality
 * methods compare the seven fields in the same order, the nested one passing a NullResultPolicy
 * down, and hashCode folds the same fields with factor 31. The copy constructor and copyFields
 * share the scalar fields and pass children and value through ListCopier.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ComponentTypeAnnotation;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.RestFieldOptions;

import java.util.ArrayList;

@ApiNameAnnotation("Model of a parse node within a syntactically correct formula")
@TypeInfo(group="QueryApi", value="ExpressionNodeBean")
@ComponentTypeAnnotation 
public class ExpressionNode
extends FormulaAnalysisNode {

	/**
	 * Starts with an empty, non-null children list so a new node can take children at once; the
	 * other fields stay null.
	 */
	public ExpressionNode() {
		super();
		children = new ArrayList<ExpressionNode>();
	}

	/** Node type */
	public NodeType2 type;

	public String name;

	/** List of children */
	public ArrayList<ExpressionNode> children;

	/** Whether the node is negated */
	public Boolean negate;

	@RestFieldOptions({String.class, Double.class, Boolean.class})
	public Object value;

	/** Start position of the node within the formula */
	public Integer startPosition;

	/** End position of the node within the formula */
	public Integer endPosition;

	@Override
	@MethodAnnotation
	public boolean beanEqualsNested(Bean obj, NullResultPolicy filterForNested) {
		// The cast assumes obj is an ExpressionNode; any other Bean type throws
		// ClassCastException. Each check returns false early, and the same reference or two nulls
		// count as equal.
		ExpressionNode other = (ExpressionNode) obj;
		if (type != other.type) {
			return false;
		}
		if (name != other.name && (name == null || other.name == null || !name.equals(other.name))) {
			return false;
		}
		// Lists must share a runtime class as well as nested-equal contents, so a subclass of
		// ArrayList with the same elements is unequal.
		if (children != other.children && (children == null || other.children == null
				|| children.getClass() != other.children.getClass()
				|| !BeanUtils3.listsEqualNested(children, other.children, filterForNested))) {
			return false;
		}
		if (negate != other.negate && (negate == null || other.negate == null || !negate.equals(other.negate))) {
			return false;
		}
		// value must also match in runtime class, so a Double and a String are unequal before any
		// content comparison.
		if (value != other.value && (value == null || other.value == null || value.getClass() != other.value.getClass()
				|| !BeanUtils3.valuesEqualNested(value, other.value, filterForNested))) {
			return false;
		}
		if (startPosition != other.startPosition
				&& (startPosition == null || other.startPosition == null || !startPosition.equals(other.startPosition))) {
			return false;
		}
		if (endPosition != other.endPosition
				&& (endPosition == null || other.endPosition == null || !endPosition.equals(other.endPosition))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean beanEquals(Bean obj) {
		// Same field order and null rules as beanEqualsNested, but lists and values use the plain
		// BeanUtils3 comparisons with no null-result policy.
		ExpressionNode other = (ExpressionNode) obj;
		if (type != other.type) {
			return false;
		}
		if (name != other.name && (name == null || other.name == null || !name.equals(other.name))) {
			return false;
		}
		if (children != other.children && (children == null || other.children == null
				|| children.getClass() != other.children.getClass() || !BeanUtils3.listsEqual(children, other.children))) {
			return false;
		}
		if (negate != other.negate && (negate == null || other.negate == null || !negate.equals(other.negate))) {
			return false;
		}
		if (value != other.value && (value == null || other.value == null || value.getClass() != other.value.getClass()
				|| !BeanUtils3.valuesEqual(value, other.value))) {
			return false;
		}
		if (startPosition != other.startPosition
				&& (startPosition == null || other.startPosition == null || !startPosition.equals(other.startPosition))) {
			return false;
		}
		if (endPosition != other.endPosition
				&& (endPosition == null || other.endPosition == null || !endPosition.equals(other.endPosition))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		Bean[] beans = NodeType2.getBeans();
		// Folds the fields in declaration order, using 0 for each null and the ordinal for type.
		// For a fresh node, whose only non-null field is the empty children list (hash 1), the
		// result is 31^7 + 31^4 with int wraparound.
		int hash = ((((((1 * 31 + (type == null ? 0 : type.ordinal())) * 31 + (name == null ? 0 : name.hashCode())) * 31
				+ (children == null ? 0 : children.hashCode())) * 31 + (negate == null ? 0 : negate.hashCode())) * 31
				+ (value == null ? 0 : value.hashCode())) * 31 + (startPosition == null ? 0 : startPosition.hashCode()))
				* 31 + (endPosition == null ? 0 : endPosition.hashCode());
		if (beans == null) {
			Bean.setStrings(new String[1]);
		}
		return hash;
	}

	/**
	 * After the superclass copy, type, name, negate and the positions are shared by reference,
	 * while children and value go through ListCopier. A null list or value in the source stays
	 * null.
	 */
	public ExpressionNode(ExpressionNode copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		Bean[] beans = NodeType2.getBeans();
		type = copyFrom.type;
		name = copyFrom.name;
		children = copyFrom.children==null ? null : ListCopier.copyList(copyFrom.children);
		negate = copyFrom.negate;
		value = copyFrom.value==null ? null : ListCopier.copyValue(Object.class, copyFrom.value);
		startPosition = copyFrom.startPosition;
		endPosition = copyFrom.endPosition;
		if (Bean.getStrings() == null) {
			NodeType2.setBeans(new Bean[3]);
		}
	}

	@MethodAnnotation
	protected void copyFields(final ExpressionNode copyFrom) {
		super.copyFields(copyFrom);
		type = copyFrom.type;
		name = copyFrom.name;
    children = copyFrom.children==null ? null : ListCopier.copyList(copyFrom.children);
		negate = copyFrom.negate;
    value = copyFrom.value==null ? null : ListCopier.copyValue(Object.class, copyFrom.value);
    startPosition = copyFrom.startPosition;
    endPosition = copyFrom.endPosition;
  }

	@Override
	@MethodAnnotation
	public Bean deepCopy() {
		return new ExpressionNode(this, null);
	}

}
