package com.quarelia;

import java.util.Set;
import com.quarelia.util.Environment2;
import java.util.TreeSet;

public final class NameFilter2 {
	public final Environment2 environment = Environment2.current;
	public 		 final Set<String> firstGroup = new TreeSet(String.CASE_INSENSITIVE_ORDER);
	public 		 final Set<String> secondGroup = new TreeSet(String.CASE_INSENSITIVE_ORDER);
	public final DataSource delegate;
	public final boolean active, defaulted, lenient, cached;
	/** Whether formulas are compiled: the same flag as {@link #defaulted} (AbstractBinaryExpression reads it). */
	public final boolean compiled;
	public final boolean strict, verbose;
	/** Whether every function that a formula calls must be an {@link InternalFunction}. */
	public boolean internalOnly;
	/** What a function's help text is written for ({@link Function2#getHelp(Object)}); null where none is known. */
	public Object helpContext;
	private static final String[] strings;
	
	// decodes the class's string table
	static {
		String[] decoded = new String[5];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		int[] initialIndices = new int[3];
		char partLength = '!';
		setIndices(initialIndices);
		int key = 9;
		boolean lastBlock = false;
		int position = -1;
		if (packedLength > 0) while(true) {
			position++;
			char[] chars = packed.substring(position, position + partLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch(index % 7) {
					case 0:  mask = 39;  break;
					case 1:  mask = 36;  break;
					case 2:  mask = 117; break;
					case 3:  mask = 110; break;
					case 4:  mask = 48;  break;
					case 5:  mask = 40;  break;
					default: mask = 72;  break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while(index < chars.length);
			decoded[count++] = new String(chars).intern();
			if((position += partLength) < packedLength) {
				partLength = packed.charAt(position);
				continue;
			}
			if(lastBlock) break;
			packed = "";
			packedLength = "".length();
			partLength = '\u0005';
			position = -1;
			key = 54;
			lastBlock = true;
		}
		strings = decoded;
	}
	
	private NameFilter2(DataSource delegate, boolean active, boolean defaulted, boolean strict, boolean verbose, boolean lenient, boolean cached) {
		this.active    = active;
		this.defaulted = defaulted;
		this.compiled  = defaulted;
		this.strict    = strict;
		this.verbose   = verbose;
		this.delegate  = delegate;
		this.lenient   = lenient;
		this.cached    = cached;
	}
	
	public static NameFilter2 of(DataSource source, boolean strict) {
		if(AppMode.isExplorer() || AppMode.isWatchdog()) strict = true;
		return new NameFilter2(source, true, false, false, strict, false, true);
	}
	
	public static NameFilter2 forPipeline(DataSource source) {
		return new NameFilter2(source, false, true, true, true, true, false);
	}
	
	public static NameFilter2 createAll(DataSource source, boolean active, boolean defaulted, boolean strict,
   													 boolean verbose, boolean lenient, boolean cached) {
		return new NameFilter2(source, active, defaulted, strict, verbose, lenient, cached);
	}
	
	public NameFilter2 copy() {
		NameFilter2 copy = createAll(delegate, active, defaulted, strict, verbose, lenient, cached);
		copy.internalOnly = internalOnly;
		copy.helpContext = helpContext;
		return copy;
	}
	
	public boolean addName(String name, boolean isFirstGroup) {
		return (isFirstGroup)? firstGroup.add(name) : secondGroup.add(name);
	}
	
	public void removeName(String name, boolean isFirstGroup) {
		if(isFirstGroup) firstGroup.remove(name);
		else 				 		secondGroup.remove(name);
	}
	
	@Deprecated
	public boolean containsName(String name) {
		return firstGroup.contains(name) || secondGroup.contains(name);
	}
	
	public Function2 lookup(String name) {
		return delegate.lookup(name);
	}
	
	public boolean matches(String name) {
		return delegate.matches(name);
	}
	
	public boolean matchesWithin(String name, int start) {
		return delegate.matches(name.substring(start));
	}
	
	public Set<String> allNames() {
		TreeSet<String> names = new TreeSet(String.CASE_INSENSITIVE_ORDER);
		names.addAll(firstGroup);
		names.addAll(secondGroup);
		return names;
	}
	
	public TreeNode2 open(String definition) throws FormulaException {
		if(definition == null) throw new NullPointerException(strings[0]);
		FormulaParser parser = new FormulaParser(this);
		return parser.parse(definition);
	}
	
	@Deprecated
	public boolean classify(String input) {
		boolean fn1 = firstGroup.contains(input);
		boolean fn2 = secondGroup.contains(input);
		if(fn1 && !fn2) return true;
		if(fn2 && !fn1) return false;
		if(fn2 && fn1) {
			throw new IllegalStateException(strings[1]+input+strings[2]);
		}
		throw new IllegalStateException(strings[3]+input+strings[4]);
	}
	
	/** Whether a field can't take the name: a reserved word, or the name of a function that the source knows. */
	public boolean isReserved(String name) {
		return ReservedNames.isReserved(name) || (delegate != null && delegate.lookup(name) != null);
	}
	
	public boolean isInBoth(String input) {
		boolean fn1 = firstGroup.contains(input);
		boolean fn2 = secondGroup.contains(input);
		return fn1 && fn2;
	}
	
	private static int[] indices;
	
	public static void setIndices(int[] indices) {
		NameFilter2.indices = indices;
	}
	
	public static int[] getIndices() {
		return indices;
	}
	
}
