/*
 * An expression function that returns the leading characters of a text when built with left =
 * true, or the trailing characters otherwise. A second argument gives the count, and it defaults
 * to 1. resolveType checks argument types before evaluation, and evaluate computes the result at
 * run time. getName, getSyntax, getDescription and createDescriptor supply the function's metadata
 * from the strings table that the static block fills.
 */
package com.quarelia;

import java.util.List;

public class TextSubstringFunction implements Function2
{
	private final boolean left;
	private static final String[] strings;

	/**
	 * Both sources decode into one shared 14-slot array, and count carries over between them, so
	 * the second source's entries follow the first's.
	 */
	static
	{
		// Each source holds length-prefixed segments, XOR-ed with the source's seed and a 7-entry key
		String[] sources = {"", ""};
		char[] firstLengths = {'\u0012', 'K'};
		int[] seeds = {97, 33};
		int[] key = {66, 84, 86, 66, 68, 58, 94};
		String[] decoded = new String[14];
		int count = 0;
		for (int part = 0; part<sources.length; part++)
		{
			String source = sources[part];
			int length = firstLengths[part];
			int pos = 0;
			if (!source.isEmpty()) while (true)
			{
				char[] chars = source.substring(pos, pos+length).toCharArray();
				for (int j = 0; j<chars.length; j++)
					chars[j] = (char)(chars[j] ^ (seeds[part] ^ key[j%7]));
				decoded[count++] = new String(chars).intern();
				pos += length;
				if (pos>=source.length())
					break;
				length = source.charAt(pos++);
			}
		}
		strings = decoded;
	}

	public TextSubstringFunction(boolean left)
	{
		this.left = left;
	}

	@Override
	public Class resolveType(List args, ExpressionNode node) throws EvalException
	{
		TreeNode2 item0 = (TreeNode2)args.get(0);
		Class item0Type = item0.getMespType();
		// An unknown (null) type for the first argument passes; only a known non-text type is
		// reported.
		if (item0Type!=null && !ValueType2.STRING.accepts(item0Type))
			node.failWithNode(item0, com.quarelia.util.Messages.format(strings[7], new Object[]{getName()}));
		if (args.size()>1)
		{
			TreeNode2 item1 = (TreeNode2)args.get(1);
			Class item1Type = item1.getMespType();
			if (!ValueType2.NUMBER_REQUIREMENT.accepts(item1Type))
				node.failWithNode(item1, com.quarelia.util.Messages.format(strings[13], new Object[]{getName()}));
		}
		return String.class;
	}

	@Override
	public Object evaluate(Object[] args, ExpressionNode node) throws EvaluationException
	{
		com.quarelia.bean.Bean[] colls = FunctionRegistry.getBeans();
		// A first argument that is not a String, null included, yields null rather than an error.
		if (!(args[0] instanceof String))
			return null;
		String string = (String)args[0];
		if (string==null)
			return null;
		// With no second argument the count is 1, so a single-argument call returns the first or
		// the last character.
		int directional = 1;
		if (args.length>1)
		{
			Object object1 = args[1];
			if (object1==null)
				return null;
			// a count is taken as is only while no beans are returned by the registry
			boolean accepted = false;
			if (object1 instanceof Long)
			{
				directional = (int)((Long)object1).longValue();
				accepted = colls==null;
			}
			if (!accepted && object1 instanceof Number)
			{
				double d = ((Number)object1).doubleValue();
				// Non-Long numbers are truncated to int. For example, 2.5 becomes 2, and because 2
				// != 2.5 it is reported; 3.0 becomes 3 and passes this check.
				directional = (int)d;
				if (directional!=d)
					node.failWith(com.quarelia.util.Messages.format(strings[6], getName(), ("" + d)));
				accepted = colls==null;
			}
			if (!accepted)
				node.failWith(com.quarelia.util.Messages.format(strings[5], getName(), ("" + object1)));
		}
		// A negative count is reported through failWith.
		if (directional<0)
			node.failWith(com.quarelia.util.Messages.format(strings[2], getName(), (Object)directional));
		if (directional==0)
			return "";
		// A count at or past the length returns the whole text. For example, "abc" with 5 gives
		// "abc", while "abcdef" with 2 and left false gives substring(4), which is "ef".
		if (directional>=string.length())
			return string;
		return (this.left ? string.substring(0, directional) : string.substring(string.length()-directional));
	}

	@Override
	public boolean acceptsArgCount(int argsCount)
	{
		// These counts match the minArgs of 1 and maxArgs of 2 declared in createDescriptor.
		return (argsCount==2 || argsCount==1);
	}

	@Override
	public String getName()
	{
		return (this.left ? strings[9] : strings[10]);
	}

	@Override
	public String getSyntax(boolean showExtendedSyntax)
	{
		return com.quarelia.util.Messages.format(strings[4], new Object[]{getName()});
	}

	@Override
	public String getDescription(boolean extended)
	{
		return (this.left ? com.quarelia.util.Messages.get(strings[12]) : com.quarelia.util.Messages.get(strings[3]));
	}

	@Override
	public FunctionMeta createDescriptor(ArgumentInfo args)
	{
		String functionName = getName();
		Integer minArgs = Integer.valueOf(1);
		Integer maxArgs = Integer.valueOf(2);
		String description = getDescription(true);
		String syntax = getSyntax(false);
		String syntaxExtended = getSyntax(true);
		Boolean deterministic = isApplicable(args);
		FunctionCategory category = FunctionCategory.TEXT;
		String containingElement = (this.left ? strings[1] : strings[0]);
		FunctionArg[] args0 = new FunctionArg[2];
		args0[0] = FunctionArg.ofTypeAndName(ValueKind.TEXT, strings[11]);
		// The count argument is optional, which fits the default of 1 used in evaluate.
		args0[1] = FunctionArg.ofTypeAndName(ValueKind.NUMBER, strings[8]).setOptional();

		return new FunctionMeta(functionName, minArgs, maxArgs, description, syntax, syntaxExtended, false, deterministic, category, containingElement, FunctionArg.listOf(args0), ValueKind.TEXT);
	}
}
