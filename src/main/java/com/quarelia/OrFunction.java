/*
 * Implements a conditional-chain function whose arguments alternate condition, value, condition,
 * value, with an optional trailing else value. At evaluation the conditions are read in order and
 * the value after the first true one is returned; if none is true, the result is the else value or
 * Boolean.FALSE. Type checking, the resolved data type and the value-position list all walk this
 * same alternating layout, so a change to it must be made in resolveTypeFrom, both resolve
 * overloads and buildValueList together. Names, syntax and help text come from the static string
 * table, mostly through Messages.
 */
package com.quarelia;

import com.quarelia.util.Messages;
import com.quarelia.util.IntList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OrFunction implements Function2, TypedResolver, BooleanFunction, IndexedValueFactory, Resolver, RenderableFunction {

	/**
	 * Texts looked up by index for messages, the function name and argument labels; filled once by
	 * the static initializer.
	 */
	private static final String[] strings;

	static {
		// Decodes the string table: two blobs of length-prefixed chunks, each char XORed with the blob key and a 7-entry mask
		String[] decoded = new String[18];
		int count = 0;
		String blob = "";
		int blobLength = blob.length();
		int chunkLength = 46;
		int pos = -1;
		int key = 87;
		boolean lastBlob = false;
		// The first chunk's length is preset; after each chunk, pos lands on a char holding the
		// next chunk's length, and the pos++ at the loop top steps past it. When one blob is used
		// up, the second blob is loaded with its own key and first length, and lastBlob ends the
		// loop after it.
		if (blobLength > 0) for (;;) {
			pos++;
			char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
					case 0:
						mask = 51;
						break;
					case 1:
						mask = 34;
						break;
					case 2:
						mask = 25;
						break;
					case 3:
						mask = 119;
						break;
					case 4:
						mask = 118;
						break;
					case 5:
						mask = 98;
						break;
					default:
						mask = 5;
						break;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < blobLength) {
				chunkLength = blob.charAt(pos);
				continue;
			}
			if (lastBlob) {
				break;
			}
			blob = "";
			blobLength = blob.length();
			chunkLength = 28;
			pos = -1;
			key = 66;
			lastBlob = true;
		}
		strings = decoded;
	}

	@Override
	public IntList valueAt(int evalCount) {
		return buildValueList(evalCount);
	}
	
	public boolean containsValue(int value, int evalCount) {
		return buildValueList(evalCount).contains(value);
	}
	
	public boolean notContainsValue(int value, int evalCount) {
		return !containsValue(value, evalCount);
	}
	
	/**
	 * Returns the argument indices that hold result values. For example, evalCount 5 gives [1, 3,
	 * 4], evalCount 4 gives [1, 3] and evalCount 3 gives [1, 2]. Any evalCount below 2 still
	 * yields [1].
	 */
	private IntList buildValueList(int evalCount) {
		final IntList vl = new IntList();
		int i=0;
		
		// Collects the indices of the value arguments (every second argument), plus a trailing else value if present.
		for(;;) {
			i++;
			vl.add(i);
			i++;
			if (i >= evalCount) break;
			if (i < (evalCount -1)) continue;
			vl.add(i);
			break;
		}

		return vl;
	}
	
	@Override
	public Class resolveType(final List children, final ExpressionNode errorReporter) throws ResolutionException, TypeException {
		return resolveTypeFrom(0, children, errorReporter);
	}
	
	/**
	 * Checks the condition at indent, then unifies its value type with the type of the remaining
	 * tail. A 2-argument tail falls back to BOOLEAN, matching the FALSE result at run time. A
	 * 3-argument tail uses the else value's type, and a longer tail recurses. With 5 children, the
	 * recursion at indent 2 unifies param 3 with param 4, and that result is unified with param 1.
	 */
	private Class resolveTypeFrom(final int indent, List children, ExpressionNode errorReporter) throws ResolutionException {
		TreeNode2 child = (TreeNode2) children.get(indent+0);
		ValueType2 childType = ScriptValueConverter.findTypeForClass(child.getMespType());
		
		if (childType != ValueType2.BOOLEAN && !childType.isNumeric()
				&& childType != ValueType2.NULL && childType != ValueType2.UNKNOWN_OR_ANY) {
			// The position in the message is 1-based.
			errorReporter.failWithNode(child, Messages.format(strings[10], indent+1));
		}
		
		ValueType2 vType1 = ScriptValueConverter.findTypeForClass((errorReporter.getParamClass(indent+1)));
		
		ValueType2 vType2;
		if (children.size()-indent==2) {
			vType2 = ValueType2.BOOLEAN;
		} else if (children.size()-indent==3) {
			vType2 = ScriptValueConverter.findTypeForClass(errorReporter.getParamClass(indent+2));
		} else {
			vType2 = ScriptValueConverter.findTypeForClass(resolveTypeFrom(indent+2, children, errorReporter));
		}
		
		return ScriptValueConverter.unifyTypes(vType1, vType2).mespType;
	}
	
	@Override
	public DataType resolve(final ExpressionNode errorReporter) throws ResolutionException {
		
		try {
			// Called only for the errors it reports on bad conditions; the class it returns is
			// discarded.
			resolveType(errorReporter.getChildren(), errorReporter);
		} catch (TypeException ex) {
			throw new IllegalStateException(); // Cannot happen unless our dependant methods throw TypeException.
		}
		
		Set typeInfos = new HashSet();
		int i=0;
		// Collects the constraints of each value argument plus either the FALSE type or the else
		// value's constraints. With 4 children this gathers child 1, child 3 and the false type.
		for(;;) {
			typeInfos.add(errorReporter.getChild(i+1).getConstraints());
			i+=2;
			if (i >= errorReporter.getChildCount()) {
				typeInfos.add(TypeFactory.typeOf(false));
				break;
			} else if (i < (errorReporter.getChildCount() -1)) {
				continue;
			}
			
			typeInfos.add(errorReporter.getChild(i).getConstraints());
			break;
		}
		
		DataType result = TypeFactory.cachedUnion(typeInfos);
		// A union that admits any kind, without a nullable marker, is narrowed to its non-null
		// base.
		if (result.isKindless() && !result.isKindlessNullable()) {
			result = result.getBaseNonNull(); // value can be of any kind, but it cannot be null (i.e. invalid)
		}
		
		return result;
	}
	
	@Override
	public Object resolve(final IndexedValueSource values, final AbstractEvaluator eval, final ExpressionNode errorReporter) throws EvaluateException
	{
		int i=0;
		for(;;) {
			Object value = values.readValue(eval, i+0);
			boolean conditionResult;
			
			// Numbers count as true when nonzero, and null counts as false; any other value is an
			// error naming the 1-based argument.
			if (value instanceof Boolean) {
				conditionResult = (Boolean) value;
			} else if (value instanceof Number) {
				conditionResult = ((Number)value).doubleValue() != 0;
			} else if (value == null) {
				conditionResult = false;
			} else {
				return errorReporter.error(Messages.format(strings[13], i+1, TreeNode2.stringify(value)));
			}
			
			// Arguments are read lazily, so values of untaken branches are never evaluated.
			if (conditionResult) return values.readValue(eval, i+1);
			
			// Decides from how many arguments remain after i. With 5 arguments and every condition
			// false, i moves from 0 to 2, where 3 remain, so argument 4 is returned.
			if (values.getCount3() - i == 2) return Boolean.FALSE; // No else value specified
			if (values.getCount3() - i == 3) return values.readValue(eval, i+2); // No more branches, so return the else value
			
			
			i+=2;
		}
	}
	
	@Override
	public Object evaluate(Object[] values, ExpressionNode errorReporter) throws EvaluateException
    {
        // Evaluation goes only through the indexed resolve, which reads arguments one at a time;
        // the array form is not supported.
        throw new UnsupportedOperationException(strings[16]);
    }

	@Override
	public boolean acceptsArgCount(int argCount) {
		// At least one condition and one value are required; there is no upper bound.
		return argCount>=2;
	}

	@Override
	public String getName() {
		return strings[5];
	}
	@Override
	public String getSyntax(boolean precedence) {
		if (precedence) {
			return Messages.format(strings[2], getName());
		} else {
			return Messages.format(strings[15], getName());
		}
	}

	@Override
	public String getDescription(boolean precedence) {
		return (Messages.get(strings[1]))+"\n"+(Messages.get(strings[14])+strings[9]+(Messages.get(strings[12])+strings[4]));
	}
	
	@Override
	public String getSymbol() {
		return Messages.get(strings[0]);
	}

	/** An OR of conditions names no item: it resolves none. */
	@Override
	public ResolvedItem resolve(String string) {
		return null;
	}

	@Override
	public FunctionMeta createDescriptor(ArgumentInfo context) {
		// Declares a minimum of 2 arguments and describes them as condition, value, an optional
		// condition and value pair, a repeating argument and a final argument.
		return new FunctionMeta(
				getName(),
				2,
				null,
				getDescription(true),
				getSyntax(false),
				getSyntax(true),
				false,
				Boolean.valueOf(isApplicable(context)),
				FunctionCategory.LOGICAL,
				strings[11],
				
				FunctionArg.listOf(FunctionArg.ofTypeAndName(ValueKind.BOOLEAN, strings[6]),
						FunctionArg.ofTypeAndName(ValueKind.ANY, strings[3]),
						FunctionArg.ofTypeAndName(ValueKind.BOOLEAN, strings[8]).setOptional(),
						FunctionArg.ofTypeAndName(ValueKind.ANY, strings[7]).setOptional(),
						FunctionArg.ofTypeAndName(ValueKind.ANY, "").setRepeat(),
						FunctionArg.ofTypeAndName(ValueKind.ANY, strings[17])),
				ValueKind.ANY);
	}
}
