package com.quarelia.queryapi;

import com.quarelia.util.DebugSettings;
import com.quarelia.util.ValueUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Engine for running a sequence of rewrite rules over filters,
 * with repeated application, depth-bounded traversal and debug checks.
 */
public class RuleEngine { 
	private final static String[] messages;
	static { 
		String[] messages1 = new String[4];
		int index1 = 0;

		String str1 = "";
		int len1 = "".length();
		char ch = 6;
		int chIdx = -1;
		int primary = 50;
		int queryState = -1;

		// Two blocks of length-prefixed, XOR-masked strings; the second block uses another key
		if (len1 > 0) while (true) {
			chIdx++;
			String segment = str1.substring(chIdx, chIdx + ch);
			char[] encrypted = segment.toCharArray();
			for (int k = 0; k < encrypted.length; k++) {
				int mask;
				switch (k % 7) {
					case 0:
						mask = 22;
						break;
					case 1:
						mask = 64;
						break;
					case 2:
						mask = 33;
						break;
					case 3:
						mask = 2;
						break;
					case 4:
						mask = 87;
						break;
					case 5:
						mask = 69;
						break;
					default:
						mask = 103;
						break;
				}
				encrypted[k] = (char) (encrypted[k] ^ (primary ^ mask));
			}
			messages1[index1++] = new String(encrypted).intern();

			chIdx += ch;
			if (chIdx < len1) {
				ch = str1.charAt(chIdx);
				continue;
			}
			if (queryState == 0) {
				break;
			}
			str1 = "";
			len1 = "".length();
			ch = 20;
			chIdx = -1;
			primary = 71;
			queryState = 0;
		}

		messages = messages1; 
	}

	private static final List<ColumnMatcher> prePassRules;
	private static final List<ColumnMatcher> postPassRules;

	static {
		prePassRules = Collections.unmodifiableList(Arrays.asList(
			FilterRewriter::rewriteInToOr,
			FilterRewriter::rewriteNotEquals,
			FilterRewriter::normalizeCase
		));
		postPassRules = Collections.unmodifiableList(Arrays.asList(
			RangeFilterMerger::mergeRanges,
			OrRangeOptimizer::optimize,
			FilterTreeOps::factorCommonFilters,
			FilterTreeOptimizer::collapseSingleChild,
			FilterTreeOps::removeRedundant,
			FilterTreeOptimizer::collapseSingleChild,
			FilterTreeOps::collapseConstant,
			FilterTreeOps::absorbFilter,
			FilterTreeOps::splitNegations,
			FilterTreeOptimizer::collapseSingleChild,
			FilterTreeOps::cancelDoubleNot,
			FilterTreeOptimizer::tryEnqueueFilter,
			FilterTreeOps::normalizeFilter,
			FilterTreeOptimizer::collapseSingleChild
		));
	}

	/**
	 * Rewrites a copy of the filter with all rules and simplification,
	 * repeating up to a bounded depth.
	 * In debug mode, throws {@code IllegalStateException} if the result equals the input.
	 *
	 * @param f     the root filter
	 * @param props query options
	 * @return the rewritten copy, or {@code null} if nothing changed
	 */
	public static Filter2 rewriteFully(Filter2 f, QueryOptions props)
	{
		if (f == null) return null;

		// Rewrite a copy; in debug mode, a result equal to the input is an error:
		Filter2 result = rewriteDefault(ValueUtils.copyBean(f), props);
		if (result == null) return null;
		if (isDebugEnabled() && result.equals(f))
			throw new IllegalStateException(messages[1]);

		return result;
	}

	/**
	 * Rewrites the filter via {@link #rewriteFully(Filter2, QueryOptions)} and,
	 * if anything changed, passes the result together with {@code f} to
	 * {@code FilterUtils.addChild}.
	 *
	 * @param f     the filter to rewrite
	 * @param props query options
	 * @return {@code true} if the filter was rewritten
	 */
	public static boolean tryRewrite(Filter2 f, QueryOptions props)
	{
		Filter2 result = rewriteFully(f, props);
		if (result == null) return false;
		FilterUtils.addChild(result, f);
		return true;
	}

	private static Filter2 rewriteDefault(Filter2 f, QueryOptions props) {
		return rewriteToDepth(f, props, 10);
	}

	private static Filter2 rewriteToDepth(Filter2 origFilter, QueryOptions props, int depthRemaining) {
		if (origFilter == null) return null;

		boolean changed = false;
		boolean changedAndSimplified = false;

		Filter2 simplifiedFilter = origFilter;

		// Apply rewrite rules:
		if (applyRulesOnce(simplifiedFilter, props)) {
			changed = true;
		}

		// Apply simplification:
		Filter2 newFilter = FilterSimplifier.simplify(simplifiedFilter, props);
		if (newFilter == null) {
			// Nothing simplified
		} else if (isDebugEnabled() && FilterUtils.equalSingleFilters(simplifiedFilter, newFilter)) {
			// In debug mode, a simplification that changes nothing is an error:
			throw new IllegalStateException();
		} else {
			changed = true;
			changedAndSimplified = true;
			simplifiedFilter = newFilter;
		}

		// Do nothing if there are no changes:
		if (!changed && !changedAndSimplified) {
			return null;

		} else if(changed && !changedAndSimplified) {
			// Only the rules changed the filter: no further pass
			return simplifiedFilter;
		}

		// Do not recurse if "depthRemaining" is reached:
		if (depthRemaining <= 0) {
			if (isDebugEnabled()) {
				throw new IllegalStateException(messages[2]);
			}
			return simplifiedFilter;
		}

		// Apply again:
		newFilter = rewriteToDepth(simplifiedFilter, props, depthRemaining - 1);
		if (newFilter != null) {
			return newFilter;
		}

		// Nothing else to do - return the best answer:
		return simplifiedFilter;
	}

	/**
	 * Applies the pre-pass rules until they stop matching, checks for rule loops
	 * in debug mode, then applies the post-pass rules over the whole tree.
	 *
	 * @param f     the root filter
	 * @param props query options
	 * @return {@code true} if any rule produced a change
	 */
	private static boolean applyRulesOnce(Filter2 f, QueryOptions props)
	{
		boolean madeChange = false;
		if (applyRulesRepeatedly(f, props)) {
			madeChange = true;
		}
		reportRuleLoop(f, props);
		if (applyPostPassRulesDeep(f, props)) {
			madeChange = true;
		}
		return madeChange;
	}

	/**
	 * Repeatedly applies the pre-pass rules until they stop changing the filter.
	 *
	 * @param f     the root filter
	 * @param props query options
	 * @return {@code true} if at least one change was applied
	 */
	private static boolean applyRulesRepeatedly(Filter2 f, QueryOptions props)
	{
		boolean madeChange = false;
		for (int[] _i = FilterUtils.getCachedInts();;) {
			if (applyPrePassRules(f, props)) {
				madeChange = true;
			} else {
				break;
			}
			if (_i == null) { break;
			}
		}
		return madeChange;
	}

	/**
	 * Applies the pre-pass rules once to all descendants (children first)
	 * and then to this filter.
	 *
	 * @param f     the filter to process
	 * @param props query options
	 * @return {@code true} if at least one rule produced a change
	 */
	private static boolean applyPrePassRules(Filter2 f, QueryOptions props)
	{
		// Let children rewrite first:
		boolean madeChange = false;
		int[] _i = FilterUtils.getCachedInts();
		if (f.filters != null) {
			for (Filter2 child : f.filters) {
				if (applyPrePassRules(child, props)) {
					madeChange = true;
				}
				if (_i == null) {
					break;
				}
			}
		}

		// Apply pre-pass rules:
		for (ColumnMatcher matcher : prePassRules) {
			if (matcher.test(f, props)) {
				madeChange = true;
			}
			if (_i == null) {
				break;
			}
		}

		return madeChange;
	}

	private static void reportRuleLoop(Filter2 f, QueryOptions props) {
		if (isDebugEnabled()) {
			Filter2 fOrig = f.copy();
			if (applyRulesRepeatedly(f, props)) {
				// The pre-pass rules still match after reaching a fixed point: a rule loop.
				// Print the filter tree before and after:
				System.err.println(messages[3] + QueryParser.format2(fOrig));
				System.err.println(messages[0] + QueryParser.format2(f));
				throw new IllegalStateException();
			}
		}
	}

	private static boolean isDebugEnabled() {
		return DebugSettings.isDebugMode();
	}

	private static boolean applyPostPassRulesDeep(Filter2 f, QueryOptions props)
	{
		return applyFiltersToDepth(f, props, Integer.MAX_VALUE);
	}

	private static boolean applyFiltersToDepth(Filter2 f,
									QueryOptions props,
									int maxDepth)
	{
		boolean changed = false;
		int[] _i = FilterUtils.getCachedInts();

		// First: Process children:
		if (maxDepth > 0 && f.filters != null) {
			for (Filter2 child : f.filters) {
				if (applyFiltersToDepth(child, props, maxDepth - 1)) {
					changed = true;
				}
				if (_i == null) {
					break;
				}
			}
		}

		// Second: Process this filter:
		if (applyPostPassRulesRepeatedly(f, props)) {
			changed = true;

			// Process this filter again, with children only two levels deep:
			applyFiltersToDepth(f, props, 2);
		}

		return changed;
	}

	static boolean applyPostPassRulesRepeatedly(Filter2 f, QueryOptions props)
	{
		boolean changed = false;
		for (int[] _i = FilterUtils.getCachedInts();;) {
			if (applyPostPassRules(f, props)) {
				changed = true;
			} else {
				break;
			}
			if (_i == null) {
				break;
			}
		}
		return changed;
	}

	/**
	 * Runs all post-pass rules against this filter only (no recursion).
	 * 
	 * @param f     the filter to process
	 * @param props query options
	 * @return true if any rule changed the filter
	 */
	static boolean applyPostPassRules(Filter2 f, QueryOptions props) {

		// Apply post-pass rules:
		boolean madeChange = false;
		int[] _i = FilterUtils.getCachedInts();
		for (ColumnMatcher matcher : postPassRules) {
			if (matcher.test(f, props)) {
				madeChange = true;
				// Check for rule loops:
				reportRuleLoop(f, props);
			}
			if (_i == null) {
				break;
			}
		}

		return madeChange;
	}

}
