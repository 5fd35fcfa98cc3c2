/*
 * Combines a list of record predicates under ALL or ANY semantics and inverts the combined answer
 * when the disposition is REJECT. matches stops testing once the outcome is fixed, while
 * getRulesMatching tests every rule.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;

public class RuleSet<RECORD,RULE extends RecordPredicate<RECORD>> {

	private final RuleMatch combination;
	private final FilterCondition disposition;
	private final List<RULE> rules;

	public RuleSet(final RuleMatch combination, final FilterCondition disposition, final List<RULE> rules) {
		this.combination = combination;
		this.disposition = disposition;
		this.rules = rules;
	}

	public boolean matches(final RECORD r) {
		boolean matchesAll = true;
		boolean matchesAny = false;
		// Example: under ALL with results true, false, the loop stops at the second rule with
		// matchesAll false, and REJECT then turns the answer into true.
		for(RULE f : this.rules) {
			final boolean matches = f.test(r);
			if(!matches)
				matchesAll = false;
			if(matches)
				matchesAny = true;
			// Short-circuit
			if(!matchesAll && (this.combination == RuleMatch.ALL))
				break;
			// Short-circuit
			if(matchesAny && (this.combination == RuleMatch.ANY))
				break;
		}
		// With no rules, ALL yields true and ANY yields false, before any REJECT inversion.
		boolean result = (this.combination==RuleMatch.ALL) ? matchesAll : matchesAny;
		// Apply disposition
		if(this.disposition==FilterCondition.REJECT){
			result= !result;
		}
		return result;
	}
	/**
	 * Returns the rules whose result for the record equals isValid.
	 * */
	public List<RULE> getRulesMatching(final RECORD r, final boolean isValid) {
		 List<RULE> result= new ArrayList<RULE>();

		for(RULE f : this.rules) {
			final boolean matches = f.test(r);

			// Combination and disposition are ignored here; passing isValid false collects the
			// rules the record fails.
			if(matches == isValid)
				result.add(f);
		}

		return result;
	}


}
