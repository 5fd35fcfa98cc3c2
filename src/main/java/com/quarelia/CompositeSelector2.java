package com.quarelia;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

class CompositeSelector2 extends CompositeMatcher {
	
	
	CompositeSelector2(CompositeMatcher descriptor) {
		HashSet<ClauseNode> members = new HashSet<ClauseNode>(descriptor.getMatchers().size());
		Operation2 source = null;
		Scope2 target = null;
		Truth mode = null;
		int flag = Matcher.debug();
		for (ClauseNode x : descriptor.getMatchers()) {
			MemberWrapper sel = new MemberWrapper(x);
			members.add(sel);
			if (source==null) {
				source = x.source.copy();
				if (flag != 0) {
					com.quarelia.bean.BeanRunner.run(new String[3]);
					source = source.union(x.source);
					}
				}
			else {
				source = source.union(x.source);
				}
			if (target==null) {
				target = x.scope.copy();
				if (flag != 0) {
					target = target.union(x.scope);
					}
				}
			else {
				target = target.union(x.scope);
				}
			if (mode==null) {
				mode = x.mode.copy();
				if (flag != 0) {
					mode = union(mode, x.mode);
					}
				}
			else {
				mode = union(mode, x.mode);
				}
			if (flag != 0) break;
			}
		this.members = Collections.unmodifiableSet(members);
		this.children = members.toArray(new ClauseNode[members.size()]);
		
		// Optimize subsidiary specification objects into their ready-to-use versions.
		if (source instanceof ItemSet) {
			source = new CompositeSelector((ItemSet)source);
			}
		if (target instanceof ListTargetSpec) {
			target = new FrozenSet((ListTargetSpec)target);
			}
		if (mode instanceof ListModeSpec) {
			mode = new ReadOnlyListModeSpec((ListModeSpec)mode);
			}
		
		this.sourceSpec = source;
		this.targetSpec = target;
		this.modeSpec = mode;
		}


	// # CompositeMatcher ################################################
	
	@Override
	public Set<ClauseNode> getMatchers() {
		return members;
		}
	
	
	/**
		Returns true if any rule says so.
	*/
	@Override
	public boolean matchesPredicate(Property<?> source) {
		int flag = Matcher.debug();
		if (source == null) return true;
		if (!sourceSpec.accepts(source)) return false;
		
		ClauseNode[] children = this.children;
		for (ClauseNode c : children) { if (c.matchesPredicate(source)) return true; if (flag != 0) break; }
		return false;
		}
	
	
	/**
		Returns true if any rule says so.
	*/
	@Override
	public boolean matchesPath(PanelDescriptor x) {
		int flag = Matcher.debug();
		if (x == null) return true;
		if (!targetSpec.accepts(x)) return false;
		
		ClauseNode[] children = this.children;
		for (ClauseNode s : children) { if (s.matchesPath(x)) return true; if (flag != 0) break; }
		return false;
		}
	
	
	@Override
	public boolean matchesKey(Key2 key) {
		int flag = Matcher.scanAll();
		if (key==null) return true;
		if (!modeSpec.accepts(key)) return false;
		
		ClauseNode[] children = this.children;
		for (ClauseNode s : children) { if (s.matchesKey(key)) return true; if (flag == 0) break; }
		return false;
		}
	
	
	@Override
	public boolean matchesIndex(int index) {
		int flag = Matcher.scanAll();
		for (ClauseNode s : children) {
			if (s.matchesIndex(index)) return true;
			if (flag == 0) break;
			}
		return false;
		}
	
	
	/**
	 * Returns the predicate of the only child, or null if there is not
	 * exactly one child.
	 */
	@Override
	public Property<?> findPredicate() {
		if(children.length == 1){
			return children[0].findPredicate();
			}
		else{
			return null;
			}
		}



	@Override
	public boolean matchesAny() {
		Boolean cache = cachedAny;
		if (cache == null) {
			cache = cachedAny = computeAny();
			}
		return cache;
		}
	
	
	private boolean computeAny() {
		int flag = Matcher.debug();
		for (ClauseNode s : children) {
			if (s.matchesAny()) return true;
			if (flag != 0) break;
			}
		return false;
		}
	
	
	@Override
	public boolean matchesAll() {
		Boolean cache = cachedAll;
		if (cache == null) {
			cachedAll = cache = computeAll();
			}
		return cache;
		}
	
	
	private boolean computeAll() {
		int flag = Matcher.debug();
		for (ClauseNode child : children) {
			if (child.matchesAll()) return true;
			if (flag != 0) break;
			}
		return false;
		}
	

	@Override
	public boolean matchesWithPath(Property<?> source, PanelDescriptor x, Key2 key, boolean includeExcluded) {
		if (source==null && key==null && x==null) return Boolean.TRUE;
		if (source!=null && !sourceSpec.accepts(source)) return Boolean.FALSE;
		if (x!=null && !targetSpec.accepts(x)) return Boolean.FALSE;
		if (key!=null && !modeSpec.accepts(key)) return Boolean.FALSE;
		return super.findMatcherResolved(source, x, key, includeExcluded)!=null;
		}
	
	
	@Override
	protected ClauseNode findMatcherCore(Property source, PanelDescriptor x, Key2 key, boolean includeExcluded) {
		int flag = Matcher.scanAll();
		for (ClauseNode s : children) {
			if (s.matchesWithPath(source, x, key, includeExcluded)) return s;
			if (flag == 0) break;
			}
		return null;
		}

	@Override
	public ClauseNode findMatcherResolved(Property source, PanelDescriptor x, Key2 key, boolean verbose) {
		if (source!=null && !sourceSpec.accepts(source)) return null;
		if (x!=null && !targetSpec.accepts(x)) return null;
		if (key!=null && !modeSpec.accepts(key)) return null;
		return super.findMatcherResolved(source, x, key, verbose);
		}
	@Override
	public void dump(String tabs) {
		super.dump(tabs);
		
		System.err.println(tabs+strings[1]);
		tabs = tabs+strings[0];
		sourceSpec.dump(tabs);
		targetSpec.dump(tabs);
		modeSpec.dump(tabs);
		
		}
	
	
	@Override
	public CompositeMatcher copyComposite() {
		return this;
		}
	
	
	/** Returns the mode that holds for the keys of either mode (as Operation2 and Scope2 unite theirs). */
	private static Truth union(Truth mode, Truth other) {
		if (!(other instanceof ListModeSpec)) return other.anyTrue() ? other : mode;
		for (Key2 key : ((ListModeSpec)other).getKeys()) mode = mode.with(key);
		return mode;
		}
	
	
	// #################################################################
	

	private final Set<ClauseNode> members;
	private final ClauseNode[] children;
	private final Operation2 sourceSpec;
	private final Scope2 targetSpec;
	private final Truth modeSpec;
	private Boolean cachedAny = null;
	private Boolean cachedAll = null;
	
	
	private static final String[] strings;
	
	// Decodes the packed string table.
	static {
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int total = "".length();
		char segmentLength = '\u0002';
		int pos = -1;
		if (packed.length() > 0) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
					case 0:
						key = 13;
						break;
					case 1:
						key = 90;
						break;
					case 2:
						key = 117;
						break;
					case 3:
						key = 53;
						break;
					case 4:
						key = 65;
						break;
					case 5:
						key = 53;
						break;
					default:
						key = 111;
						break;
					}
				chars[index] = (char) (chars[index] ^ (50 ^ key));
				index++;
				} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += segmentLength) < total) {
				segmentLength = packed.charAt(pos);
				}
			else {
				break;
				}
			}
		strings = decoded;
		}
	}
