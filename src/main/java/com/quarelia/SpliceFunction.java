package com.quarelia;

import java.util.List;

import com.quarelia.util.Messages;

public class SpliceFunction implements ValueFunction<String> {

	private static final String[] STRINGS;
	static {
		// Decodes the string table: two blocks of length-prefixed chunks, each
		// chunk XOR-masked with the block's key and a position-dependent mask
		String[] decoded = new String[23];
		int n = 0;
		for (int block = 0; block < 2; block++) {
			String clearText = block == 0 ? "" : "";
			int clearTextLen = clearText.length();
			char chunkLength = block == 0 ? '\u0007' : '2';
			int key = block == 0 ? 6 : 106;
			int i = -1;
			if (clearText.length() != 0) for (;;) {
				i++;
				char c[] = clearText.substring(i, i + chunkLength).toCharArray();
				int j = 0;
				do {
					int k;
					switch (j % 7) {
					case 0:
						k = 46;
						break;
					case 1:
						k = 14;
						break;
					case 2:
						k = 124;
						break;
					case 3:
						k = 55;
						break;
					case 4:
						k = 106;
						break;
					case 5:
						k = 102;
						break;
					default:
						k = 104;
						break;
					}
					c[j] = (char) (c[j] ^ (key ^ k));
					j++;
				} while (j < c.length);
				decoded[n++] = new String(c).intern();
				i += chunkLength;
				if (i >= clearTextLen) {
					break;
				}
				chunkLength = clearText.charAt(i);
			}
		}
		STRINGS = decoded;
	}

	@Override
	@SuppressWarnings("unchecked")
	public Class resolveType(List args, ExpressionNode node)
			throws EvalException {
		TreeNode2 arg0 = (TreeNode2) args.get(0);
		Class arg0Type = arg0.getMespType();
		if (!ValueType2.STRING.matches(arg0Type) && arg0Type != null) {
			node.failWithNode(
					arg0,
					Messages.format(
							STRINGS[21],
							getName()));
		}
		TreeNode2 arg1 = (TreeNode2) args.get(1);
		Class arg1Type = arg1.getMespType();
		if (!ValueType2.NUMBER_REQUIREMENT.matches(arg1Type)) {
			node.failWithNode(
					arg1,
					Messages.format(
							STRINGS[4],
							getName()));
		}
		TreeNode2 arg2 = (TreeNode2) args.get(2);
		Class arg2Type = arg2.getMespType();
		if (!ValueType2.NUMBER_REQUIREMENT.matches(arg2Type)) {
			node.failWithNode(
					arg2,
					Messages.format(
							STRINGS[9],
							getName()));
		}
		TreeNode2 arg3 = (TreeNode2) args.get(3);
		Class arg3Type = arg3.getMespType();
		if (!ValueType2.STRING.accepts(arg3Type)) {
			node.failWithNode(
					arg3,
					Messages.format(
							STRINGS[14],
							getName()));
		}
		return String.class;
	}

	@Override
	public String evaluate(Object values[], ExpressionNode node)
			throws FunctionEvalException {
		String a = "";

		if (values[0] instanceof String) {
			a = (String) values[0];
		} else {
			return (String) node.convertArgument(values, 0, Messages
					.get(STRINGS[8]));
		}

		if (a == null) {
			return null;
		}

		String b = "";

		if (values[3] instanceof String) {
			b = (String) values[3];
		} else {
			return (String) node.convertArgument(values, 3, Messages
					.get(STRINGS[22]));
		}

		if (b == null) {
			b = "";
		}

		int l = 0;

		Object lObj = values[1];
		if (lObj == null) {
			return null;
		}
		if (lObj instanceof Long) {
			l = (int) (((Long) lObj).longValue());
		} else if (lObj instanceof Number) {
			double lObjValue = ((Number) lObj).doubleValue();
			l = (int) lObjValue;
			if (l != lObjValue) {
				node.error(Messages.format(
						STRINGS[1], getName(),
						"" + lObjValue));
			}
		} else {
			return (String) node
					.convertArgument(values, 1, Messages
							.get(STRINGS[2]));
		}

		if (l < 0) {
			node.error(Messages.format(
					STRINGS[10], getName(),
					l));
		}

		int w = 0;

		Object wObj = values[2];
		if (wObj == null) {
			return null;
		}
		if (wObj instanceof Long) {
			w = (int) (((Long) wObj).longValue());
		} else if (wObj instanceof Number) {
			double wObjValue = ((Number) wObj).doubleValue();
			w = (int) wObjValue;
			if (w != wObjValue) {
				node.error(Messages.format(
						STRINGS[15], getName(),
						"" + wObjValue));
			}
		} else {
			return (String) node
					.convertArgument(values, 2, Messages
							.get(STRINGS[20]));
		}

		if (w < 0) {
			node.error(Messages.format(
					STRINGS[12],
					getName(), w));
		}

		String result = "";
		if (l > 0) {
			result += a.substring(0, Math.min(a.length(), l));
		}
		result += b;
		if (l + w < a.length()) {
			result += a.substring(l + w);
		}
		return result;
	}

	@Override
	public boolean acceptsArgCount(int arity) {
		return (arity == 4);
	}

	@Override
	public String getName() {
		return STRINGS[0];
	}

	@Override
	public String getSyntax(boolean plural) {
		return ErrorReporter.describeSource(this);
	}

	@Override
	public String[] getArgumentNames() {
		String names[] = new String[4];
		names[0] = Messages
				.get(STRINGS[3]);
		names[1] = Messages
				.get(STRINGS[5]);
		names[2] = Messages
				.get(STRINGS[18]);
		names[3] = Messages
				.get(STRINGS[6]);
		return names;
	}

	@Override
	public String getDescription(boolean plural) {
		return Messages
				.get(STRINGS[7]);
	}

	@Override
	public FunctionMeta createDescriptor(ArgumentInfo argInfo) {
		return new FunctionMeta(getName(), 4, 4,
				getDescription(true),
				getSyntax(false),
				getSyntax(true),
				false,
				isApplicable(argInfo),
				FunctionCategory.TEXT,
				STRINGS[13],
				FunctionArg.listOf(
						FunctionArg.ofTypeAndName(ValueKind.TEXT,
								STRINGS[19]),
						FunctionArg.ofTypeAndName(ValueKind.NUMBER,
								STRINGS[16]),
						FunctionArg.ofTypeAndName(ValueKind.NUMBER,
								STRINGS[11]),
						FunctionArg.ofTypeAndName(ValueKind.TEXT,
								STRINGS[17])
				),
				ValueKind.TEXT
		);
	}
}
