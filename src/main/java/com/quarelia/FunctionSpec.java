package com.quarelia;

import java.util.List;

import com.quarelia.util.Messages;
import com.quarelia.util.ValueFormatter;

public class FunctionSpec implements AliasedFunction<Object>, Marker3, BooleanFunction<Object>, EvaluatorFunction {
	
	@Override
	public Class resolveType(List args, ExpressionNode root) throws TypeCheckException {
		return Object.class;
	}
	
	@Override
	public Object evaluate(Object[] args, ExpressionNode symbol) throws EvaluationException {
		Object resolved = invokeInternal(args, symbol, symbol.context);
		return resolved;
	}
	
	@Override
	public Object invoke(Object[] args, AbstractEvaluator context) {
		try {
			return invokeInternal(args, null, context);
		}
		catch (EvaluationException e) {
			throw new RuntimeException(e);
		}
	}
	
	private Object invokeInternal(Object[] args, ExpressionNode symbol, AbstractEvaluator context) throws EvaluationException, ConversionException {
		Object source = args[0];
		
		if (null == source) return null;
		
		return context.lookup(ValueFormatter.format6(source, context.getSession()), symbol);
	}


	@Override
	public boolean acceptsArgCount(int size) {
		return size==1;
	}

	@Override
	public String getName() { return strings[6]; }

	@Override
	public int getRank() { return 1; }

	@Override
	public String getAlias() { return strings[5]; }
	
	@Override
	public String getSyntax(boolean usage) {
		return Messages.format(strings[0], new Object[]{getAlias()});
	}

	@Override
	public String getDescription(boolean usage) {
		return Messages.text(strings[1]);
	}

	@Override
	public String getHelp() {
		return strings[2];
	}
	
	@Override
	public FunctionMeta createDescriptor(ArgumentInfo info) {
		return new FunctionMeta(
				getAlias(), 1, 1,
				getDescription(true), getSyntax(false), getSyntax(true), false, isApplicable(info),
				FunctionCategory.DATA, strings[3],
				FunctionArg.listOf(new FunctionArg[]{
						FunctionArg.ofTypeAndName(ValueKind.TEXT, strings[4])
						}),
				ValueKind.ANY
				);
	}
	
	private static final String[] strings;


	// Decodes the packed, length-prefixed literals in two passes with different keys.
	static {
		String[] decoded = new String[7];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		int chunkLength = '\u000f';
		int position = -1;
		int key = 94;
		boolean secondPart = false;
		if (packed.length() != 0) while (true) {
			position++;
			decoded[count++] = decode(packed.substring(position, position + chunkLength), key);
			position += chunkLength;
			if (position < packedLength) {
				chunkLength = packed.charAt(position);
				continue;
			}
			if (secondPart) {
				break;
			}
			packed = "";
			packedLength = "".length();
			chunkLength = '\u0006';
			position = -1;
			key = 23;
			secondPart = true;
		}
		strings = decoded;
	}

	private static String decode(String chunk, int key) {
		char[] chars = chunk.toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 87;
				break;
			case 1:
				mask = 9;
				break;
			case 2:
				mask = 31;
				break;
			case 3:
				mask = 116;
				break;
			case 4:
				mask = 115;
				break;
			case 5:
				mask = 1;
				break;
			default:
				mask = 56;
				break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}
	
}
