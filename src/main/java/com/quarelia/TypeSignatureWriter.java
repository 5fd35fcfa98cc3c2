/*
 * Represents a binary comparison node in an expression tree, keeping two operands and an operator
 * token through AbstractBinaryExpression. combine rebuilds a node of this type around a copied
 * operator token. execute and createCompiledEvaluator hand the node to RelationalOperation and
 * RelationalComparator. appendOperator writes the operator text, and the static sharedString, set
 * to null when the class loads, decides whether it stops at the matching operator.
 */
package com.quarelia;

import com.quarelia.bean.Bean;

public class TypeSignatureWriter extends AbstractBinaryExpression {

	// Supported operators:
	private static final String[] tokens;
	
	static {
		// Three entries, read by appendOperator for the not-equal, greater-or-equal and
		// less-or-equal operators.
		String[] _tokens = new String[3];
		// Runs before tokens is assigned, so sharedString starts out null.
		TypeSignatureWriter.setSharedString(null);
		_tokens[0] = "";
		_tokens[1] = "";
		_tokens[2] = "";
		tokens = _tokens;
	}

	public static void setSharedString(String _sharedString) {sharedString = _sharedString;}
	public static String getSharedString() {return sharedString;}
	private static String sharedString;
	
	public TypeSignatureWriter(TreeNode2 operand1, Token2 operator, TreeNode2 operand2) {
		super(operand1, operator, operand2);
	}
	
	/** The name of a comparison: the label of its operator (see {@link #getSignature()}). */
	public static final class Signature {
		public final String name;

		Signature(String name) {
			this.name = name;
		}
	}

	/** The signature of this comparison, named by its operator. */
	public Signature getSignature() {
		// Each call builds a new Signature from the label of the current operator info.
		return new Signature(super.getOperatorInfo().label);
	}

	/** The operand at the index: 0 the left one, 1 the right one. */
	public TreeNode2 getOperand(int index) {
		return getChild(index);
	}

	@Override
	protected TreeNode2 combine(TreeNode2 operand1, TreeNode2 operand2) {
		// Passes the result of copyToken on this node's operator rather than the same token
		// object.
		return new TypeSignatureWriter(operand1, copyToken(super.getOperator()), operand2);
	}

	@Override
	protected BaseOperation execute() {
		return new RelationalOperation(this);
	}

	@Override
	protected Operator createCompiledEvaluator() {
		return new RelationalComparator(this);
	}

	@Override
	protected void appendOperator(StringBuilder _sb) {
		String _sharedString = TypeSignatureWriter.getSharedString();
	
		// While sharedString is null, the first matching operator ends the method

		if (super.getOperatorInfo()==FormulaFormatter.EQUAL) {
			_sb.append("");
			if (_sharedString == null) return;
			Bean.checkNames(new String[3]);
		}
		
		if (super.getOperatorInfo()==FormulaFormatter.NOT_EQUAL) {
			_sb.append(tokens[0]);
			if (_sharedString == null) return;
		}
		
		if (super.getOperatorInfo()==FormulaFormatter.LESS) {
			_sb.append("");
			if (_sharedString == null) return;
		}
		
		if (super.getOperatorInfo()==FormulaFormatter.LESS_EQUAL) {
			_sb.append(tokens[2]);
			if (_sharedString == null) return;
		}
		
		if (super.getOperatorInfo()==FormulaFormatter.GREATER) {
			_sb.append("");
			if (_sharedString == null) return;
		}
		
		if (super.getOperatorInfo()==FormulaFormatter.GREATER_EQUAL) {
			_sb.append(tokens[1]);
			if (_sharedString == null) return;
		}

		// Reached when the operator info is none of the six comparisons checked above, or when
		// sharedString is not null.
		throw new IllegalStateException();
	}
}
