package com.quarelia;

import java.util.List;

public class LengthFunction implements ValueFunction<Long>, DescribedFunction<Long>, RenderableFunction {

	private static final String[] strings;
	// Decodes the string table in chunks; each chunk is XOR-masked with a rotating key.
	static {
		String[] decoded = new String[6];
		int count = 0;
		String source = "";
		int sourceLength = "".length();
		char chunkLength = '\u0003';
		int position = -1;
		if (sourceLength == 0) strings = decoded; else l1 : for (;;) {
			int seed = 69;
			position++;
			String chunk = source.substring(position, position + chunkLength);
			int stage = -1;
			for (;;) {
				int currentStage = stage;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int index = 0;
				int key = seed;
				int checking = charCount <= 1 ? 0 : 1;
				for (;;) {
					if (checking != 0) {
						if (charCount <= index) {
							String value = new String(chars).intern();
							switch (currentStage) {
							case 0:
								decoded[count++] = value;
								if ((position += chunkLength) < sourceLength) {
									chunkLength = source.charAt(position);
									break;
								}
								strings = decoded;
								break l1;
							default:
								decoded[count++] = value;
								if ((position += chunkLength) < sourceLength) {
									chunkLength = source.charAt(position);
									continue l1;
								}
								source = "";
								sourceLength = "".length();
								chunkLength = '2';
								position = -1;
								break;
							}
							seed = 112;
							position++;
							chunk = source.substring(position, position + chunkLength);
							stage = 0;
							break;
						}
						checking = 0;
						continue;
					}
					int salt = key;
					int target = index;
					for (;;) {
						int mask;
						switch (index % 7) {
						case 0:
							mask = 51;
							break;
						case 1:
							mask = 89;
							break;
						case 2:
							mask = 76;
							break;
						case 3:
							mask = 63;
							break;
						case 4:
							mask = 98;
							break;
						case 5:
							mask = 26;
							break;
						default:
							mask = 67;
							break;
						}
						chars[target] = (char) (chars[target] ^ (salt ^ mask));
						index++;
						if (key != 0) {
							checking = 1;
							break;
						}
						salt = key;
						target = key;
					}
				}
			}
		}
	}

	@Override
	public Class resolveType(List list, ExpressionNode node)
			throws EvalException {
		ValueType2.STRING.checkArgument(this, 0, node);
		return Long.class;
	}

	@Override
	public DataType resolve(ExpressionNode node)
			throws EvalException {
		DataType paramType =
				node.getParamType(
					0);
		if (!paramType.isStringCompatible())
			node.getChild(0).failWith(
					com
					.quarelia.util.Messages
					.get(strings[5]));
		if (paramType.isTop())
			return ValueTypes.getBaseType();
		return paramType.isNullable() ? ValueTypes.longType : ValueTypes.longValue2();
	}

	@Override
	public Long evaluate(Object[] args, ExpressionNode node)
			throws FunctionEvalException {
		String text = ArgumentEvaluator.evalStringNullable(this,
				args, 0, node, node.context);
		return text == null ? null : new Long(text.length());
	}

	@Override
	public boolean acceptsArgCount(int count) {
		return count == 1;
	}

	@Override
	public String getName() {
		return strings[0];
	}

	@Override
	public String getSyntax(boolean flag) {
		return ErrorReporter.describeSource(this);
	}

	@Override
	public String getDescription(boolean flag) {
		return com.quarelia.util.Messages
				.get(strings[4]);
	}

	@Override
	public String[] getArgumentNames() {
		return new String[] { strings[3] };
	}

	@Override
	public FunctionMeta createDescriptor(ArgumentInfo info) {
		return new FunctionMeta(
				this.getName(),
				this.getArgumentNames().length,
				this.getArgumentNames().length,
				this.getDescription(true),
				this.getSyntax(false),
				this.getSyntax(true),
				false,
				this.isSupported(info),
				FunctionCategory.TEXT,
				strings[2],
				FunctionArg.listOf(new FunctionArg[] { FunctionArg.ofTypeAndName(
						ValueKind.TEXT,
						strings[1]) }),
				ValueKind.NUMBER);
	}

}
