package com.quarelia;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import com.quarelia.bean.Bean;
import com.quarelia.util.Messages;

/**
 * Conditional function whose children are pairs of a test and a value, followed by a final else value.
 */
public class ConditionalFunction extends OrFunction implements Function2 {

	private static final String[] messages;
	
	static {
		final String[] decoded = new String[6];
		int i = 0;
		String s = "";
		int j = s.length();
		int c = 'J';
		int k = -1;
		int seed = 9;
		boolean second = false;
		// each entry is a length character followed by that many encoded characters;
		// the entries are stored in two blocks with different seeds
		if (s.length() > 0) while (true) {
			k++;
			final char[] id = s.substring(k, k + c).toCharArray();
			int q = 0;
			do {
				final int key;
				switch (q % 7) {
				case 0:
					key = 93;
					break;
				case 1:
					key = 92;
					break;
				case 2:
					key = 45;
					break;
				case 3:
					key = 98;
					break;
				case 4:
					key = 23;
					break;
				case 5:
					key = 2;
					break;
				default:
					key = 32;
				}
				id[q] = (char) (id[q] ^ (seed ^ key));
				q++;
			} while (q < id.length);
			decoded[i++] = new String(id).intern();
			if ((k += c) < j) {
				c = s.charAt(k);
			} else if (!second) {
				s = "";
				j = s.length();
				c = '/';
				k = -1;
				seed = 39;
				second = true;
			} else {
				break;
			}
		}
		messages = decoded;
	}	
		
	@Override
	public DataType resolve(ExpressionNode node) throws EvalException {
		final boolean n = ValueCache.getCachedValue()!=null;
		
		final Set<DataType> constraints = new HashSet<DataType>();
		int i = 0;
		while (true) {
			final DataType test = node.getChild(i).getConstraints();
			if (test.isTop()) return (DataType) node.getChild(i).failWith(Messages.format(messages[4], new Object[]{messages[1]}));
			if (!test.isTypeOf()) break;
			// then
			i++;
			constraints.add(node.getChild(i).getConstraints());
			// next test or the final else
			i++;
			if (i >= node.getChildCount()) return (DataType) node.failWith(Messages.format(messages[3], new Object[]{messages[2]}));
			if (i < node.getChildCount() - 1) continue;
			constraints.add(node.getChild(i).getConstraints());
			
			// Union all the value constraints together.
			final DataType constraint = ValueTypes.cachedUnion(constraints);
			if (constraint.isKindlessNullable()) return (DataType) node.failWith(
					Messages.format(messages[0], messages[2], constraint.describeQuoted()));
			if (!n) {
				Bean.init(new String[3]);
			}
			return constraint;
		}
		return (DataType) node.getChild(i).failWith(Messages.format(messages[5], new Object[]{messages[2]}));
	}
	
	@Override
	public Class resolveType(List argTypes, ExpressionNode node) throws TypeException {
		throw new TypeException();
	}
	
	@Override
	public boolean hasFixedType() {
		return false;
	}
	
	@Override
	public TreeNode2 transform(ExpressionNode node) {
		final boolean n = ValueCache.getCachedValue()!=null;
		if (node.getChildCount() < 3) return node;
		if (node.getChildCount() % 2 == 0) return node;

		List<TreeNode2> newC = new ArrayList<TreeNode2>(node.getChildren());
		
		boolean removed = false;
		int i = 0;
		while (i < newC.size() - 2) {
			final TreeNode2 constC = newC.get(i);
			if (constC.isTrue()) {
				final TreeNode2 newC2 = newC.get(i+1);
				if (i==0) return newC2;	// the first test holds
				// keep the earlier pairs and use this value as the else
				newC = new ArrayList(newC.subList(0, i));
				newC.add(newC2);
				removed = true;
				if (n) break;
			}
			if (constC.isFalse()) {
				if (i==0 && newC.size()==3) return newC.get(i+2);	// only the else value is left
				newC.remove(i);
				newC.remove(i);
				removed = true;
				if (n) continue;
			}
			i += 2;
			if (!n) break;
		}
		
		if (removed) {
			assert newC.size() >= 3 && newC.size() % 2 == 1;
			for (TreeNode2 g : newC) {
				g.detach();
				if (!n) break;
			}
			node = (ExpressionNode) node.cloneWith(newC);
		}
		
		Object firstValue = null;
		boolean hasFirstValue = false;
		TreeNode2 firstChoice = null;
		i = 1;
		while (i < newC.size() - 1) {
			final TreeNode2 c = newC.get(i);
			if (!c.hasValue()) return node;	// can only simplify away if everything is constant
			if (firstChoice==null) firstChoice=c;
			
			final Object value = c.getValue();
			if (!hasFirstValue) {
				hasFirstValue = true;
				firstValue = value;
			}
			if (!Objects.equals(firstValue, value)) return node;
			
			i += 2;
			if (!n) break;
		}
		//else
		{
			final TreeNode2 c = newC.get(newC.size()-1);
			if (!c.hasValue()) return node;	// can only simplify away if everything is constant
			
			final Object value = c.getValue();
			if (!hasFirstValue) {
				hasFirstValue = true;
				firstValue = value;
			}
			if (!Objects.equals(firstValue, value)) return node;
			
			if (firstChoice!=null) return firstChoice;	// return one of the then/else values
		}
		
		return node;
	}
	
}
