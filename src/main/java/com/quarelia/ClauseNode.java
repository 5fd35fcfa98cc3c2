package com.quarelia;

import java.io.PrintStream;
import java.util.Set;

public abstract class ClauseNode extends Matcher2
	{
	protected Operation2 source;

	protected Scope2 scope;

	protected Truth mode;

	protected boolean verbose;

	/** Set where the change was made while its value was still adjusting (e.g. during a drag). */
	protected boolean adjusting;

	/** Set where the change should be shown animated. */
	protected boolean animated;

	private static String tag;

	private static final String[] messages;

	// decodes the message table
	static
		{
		String[] decoded = new String[9];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		setTag("");
		char partLength = '\u000e';
		int pos = -1;
		int salt = 22;
		boolean lastBlock = false;
		if (packedLength > 0) while (true)
			{
			pos++;
			char[] chars = packed.substring(pos, pos + partLength).toCharArray();
			int j = 0;
			do
				{
				int key;
				switch (j % 7)
					{
					case 0: key = 101; break;
					case 1: key = 101; break;
					case 2: key = 67; break;
					case 3: key = 54; break;
					case 4: key = 97; break;
					case 5: key = 57; break;
					default: key = 12; break;
					}
				chars[j] = (char) (chars[j] ^ (salt ^ key));
				j++;
				}
			while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += partLength) < packedLength)
				{
				partLength = packed.charAt(pos);
				continue;
				}
			if (lastBlock) { break; }
			packed = "";
			packedLength = packed.length();
			partLength = '\u0012';
			pos = -1;
			salt = 34;
			lastBlock = true;
			}
		messages = decoded;
		}

	ClauseNode(Operation2 operation, Scope2 scope, Truth mode)
		{
		this.source = operation; this.scope = scope; this.mode = mode;
		}
	
	public final SelectorSet view()
		{
		return new SelectorSet(this, true);
		}
	
	public boolean isValid()
		{
		if (source.isActive())
			{
			boolean q = getExcluded().contains(Constants.UNSET);
			return !q;
			}
		return false;
		}
	
	@Override
	public final boolean matchesPredicate(Property<?> option) { return option == null || source.matchesPredicate(option);}
	
	@Override
	public final boolean matchesKey(Key2 key) {return key == null || mode.matchesKey(key);}
	
	@Override
	public final boolean matchesPath(PanelDescriptor path) {return path == null || scope.matchesPath(path);}
	
	@Override
	public boolean matchesAny()
		{
		return (source == Operation2.ALL || source == Operation2.NONE || ((ItemSet) (source)).hasFlagged());
		}
	
	@Override
	public boolean matchesAll()
		{
		if (!source.matchesAll()) {return false;}
		if (!scope.matchesAll()) {return false;}
		if (!mode.matchesAll()) {return false;}
		return true;
		}
	
	@Override
	public boolean matchesIndex(int kind)
		{
		return (source == Operation2.ALL || source == Operation2.NONE || ((ItemSet) (source)).containsKind(kind));
		}
	
	@Override
	public final boolean matchesWithPath(Property<?> option, PanelDescriptor path, Key2 key, boolean matchEmpty)
		{
		if (!matchesPredicate(option)) { return false;}
		if (!matchesKey(key)) { return false;}
		if (!matchesPath(path)) { return false;}
		if (matchEmpty)
			{
			if (mode instanceof ListModeSpec) {return false;}
			if (source instanceof ItemSet && !((ItemSet) source).hasOther()) {return false;}
			}
		if (option != null && scope instanceof ListTargetSpec && !((ListTargetSpec) scope).matchesPredicate(option)) { return false;}
		if (path != null && source instanceof ItemSet && !((ItemSet) source).matchesAny(path)) { return false;}
		if (option != null && !(option instanceof NodeProperty) && mode instanceof ListModeSpec) { return false;}
		if (key != null && source instanceof ItemSet && !((ItemSet) source).hasTyped()) { return false;}
		if (option != null && option instanceof NodeProperty && mode instanceof ListModeSpec && !((ListModeSpec) mode).accepts((NodeProperty) option)) { return false;}
		if (key != null && source instanceof ItemSet && !((ItemSet) source).hasMatch(key)) { return false;}
		if (option != null && option instanceof NodeProperty && !((NodeProperty) option).getExpandable() && mode instanceof ListModeSpec && !((ListModeSpec) mode).isOpen()) { return false;}
		return true;
		}
	
	@Override
	public final String toString() 
		{
		return messages[7] + source + messages[5] + scope + messages[6] + mode + "";
		}
	
	@Override
	public void dump(String pre)
		{
		PrintStream err = System.err;
		err.println(pre + messages[8]);
		pre+= messages[1];
		
		source.dump(pre);
		scope.dump(pre);
		mode.dump(pre);
		if (verbose) { System.err.println(pre+messages[3]);}
		if (!getIncluded().isEmpty()) { System.err.println(pre+getIncluded().size()+messages[2]);}	
		if (!getExcluded().isEmpty()) { System.err.println(pre+getExcluded().size()+messages[0]);}	
		}
	
	@Override
	public final boolean equals(Object o) 
		{
		if (!(o instanceof ClauseNode)) {return false;}
		ClauseNode cn = (ClauseNode) o;
		if (!source.equals(cn.source)) {return false;}
		if (!scope.equals(cn.scope)) {return false;}
		if (!mode.equals(cn.mode)) {return false;}
		return true;
		}
	
	// equal parts plus the same flag and the same included and excluded sets
	public boolean isEquivalent(ClauseNode o)
		{
		if (o==null || !equals(o)
			|| o.isVerbose() != isVerbose()
			|| !o.getIncluded().equals(getIncluded())
			|| !o.getExcluded().equals(getExcluded())) {return false;}
		return true;
		}
	
	@Override
	public final int hashCode()
		{
		return source.hashCode() + (scope.hashCode()*15) + (mode.hashCode()*79);
		}
	
	public final Operation2 getSource() {return source;}
	public final Scope2 getScope() {return scope;}
	public final Truth getMode() {return mode;}
	public final boolean isVerbose() {return verbose;}
	public final boolean isAdjusting() {return adjusting;}
	public final boolean isAnimated() {return animated;}
	public final void setAdjusting(boolean adjusting) {this.adjusting = adjusting;}
	public final void setAnimated(boolean animated) {this.animated = animated;}
	
	/** Whether the clause selects nothing (its operation is NONE). */
	public boolean isEmpty() {return !source.isActive();}
	
	public abstract Set<Observable> getIncluded();
	
	public abstract Set<OrderedName> getExcluded();
	
	@Override
	public final Property<?> findPredicate()
		{
		return getSource().findPredicate();
		}
	
	public final boolean hasIncluded() {return !getIncluded().isEmpty();}
	
	public String describe()
		{
		String d = appendPart(null, mode);
		d = appendPart(d, scope);
		d = appendPart(d, source);
		return d;
		}
	
	
	private String appendPart(String d, Predicate2 part)
		{
		if (part == null) { return d; }
		String part2;
		part2 = part.describe();
		if (part2 == null) { return d; }
		
		if (d == null)
			{
			return part2;
			}
		else
			{
			return d + messages[4] + part2;
			}
		}
	
	
	public static void setTag(String tagValue) { ClauseNode.tag = tagValue;}
	public static String getTag() { return ClauseNode.tag;}
	}
