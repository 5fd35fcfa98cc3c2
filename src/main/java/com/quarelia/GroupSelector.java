package com.quarelia;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.quarelia.util.Messages;

/**
 * Combines the constraints of its children with AND or OR semantics.
 */
public class GroupSelector extends BooleanOperator implements ConstraintOperator {

	private static final String[] strings;

	// decodes the class's string table
	static {
		String[] decoded = new String[3];
		int count = 0;
		String packed = "";
		int packedLength = ""
				.length();
		char chunkLength = '\u0003';
		int pos = -1;
		if (packed.length() == 0) strings = decoded; else outer: while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int limit = chars.length;
			int index = 0;
			int key = 81;
			int state;
			if (limit <= 1) {
				state = 0;
			} else {
				state = 1;
			}
			while (true) {
				if (state == 0) {
					int slot = index;
					while (true) {
						int mask;
						switch (index % 7) {
							case 0:
								mask = 7;
								break;
							case 1:
								mask = 54;
								break;
							case 2:
								mask = 59;
								break;
							case 3:
								mask = 116;
								break;
							case 4:
								mask = 102;
								break;
							case 5:
								mask = 38;
								break;
							default:
								mask = 115;
								break;
						}
						chars[slot] = (char) (chars[slot] ^ (key ^ mask));
						index++;
						if (key != 0) {
							break;
						}
						slot = key;
					}
					state = 1;
					continue;
				}
				if (limit <= index) {
					decoded[count++] = new String(chars).intern();
					if ((pos += chunkLength) < packedLength) {
						chunkLength = packed.charAt(pos);
						break;
					}
					strings = decoded;
					break outer;
				}
				state = 0;
			}
		}
	}

	public GroupSelector(boolean and) {
		super(and);
	}

	/** Whether the children are combined with AND (else OR); the query API renders the call by it. */
	public boolean isAnd() {
		return isAnd;
	}

	@Override
	public DataType resolve(ExpressionNode classResolver) throws ResolveException { 
		String cached = RuntimeFlags.getCachedValue();
		
		Set<DataType> constraintSet = new HashSet<DataType>();
		for (TreeNode2 child : classResolver.getChildren()) {
			DataType constraint = child.getConstraints();
			
			//set a message on children whose constraint is not a type constraint
			if (!constraint.isTypeOf())  child.setValue( Messages.format(strings[2], new Object[] { isAnd ? strings[0] : strings[1] }) );
			
			constraintSet.add(constraint);
			if (cached == null) break;
		}
		
		DataType union = ValueTypes.cachedUnion((Collection) constraintSet);
		if (union.isConstant()) return union;
		return ValueTypes.getAllTypes();
	}
	
	
	/** 
	 * Combines boolean values.
	 * 
	 * true if:
	 * isAnd==true and ALL are true
	 * isAnd==false and ANY is true
	 * 
	 */
	@Override 
	public Boolean evaluate(Object[] arg, ExpressionNode owner) throws EvaluationException {
		String cached = RuntimeFlags.getCachedValue();
		
		Boolean rtn = isAnd;	//result when no value decides
		for (int i=0; i<arg.length; i++) {
			boolean val = (Boolean) arg[i];
			if (isAnd) {
				if (!val) { rtn=false; break; }
			}
			else {
				if (val) { rtn=true; break; }
			}
			if (cached == null) break;
		}
		return rtn;
	}
	
	 
	@Override
	public Class resolveType(List types, ExpressionNode resolver) throws UnsupportedTypeException {
		throw new UnsupportedTypeException();
	}

	
	@Override
	public boolean hasFixedType() {
		return false;
	}


	@Override
	public TreeNode2 transform(ExpressionNode cr) {
		String cached = RuntimeFlags.getCachedValue();
		
		//AND
		if (isAnd) {
			for (TreeNode2 c : cr.getChildren()) {
				if (c.isFalse()) return c;
				if (cached == null) break;
			}
			if (cached!=null) return cr;
		}
		
		//both
		for (TreeNode2 c : cr.getChildren()) {
			if (c.isTrue()) return c;
			if (cached == null) break;
		}
		return cr;
	}
	
	
}
