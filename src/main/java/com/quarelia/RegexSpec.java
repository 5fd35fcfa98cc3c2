package com.quarelia;

import java.util.regex.Pattern;

/**
 * A part of a token grammar that matches a regular expression, from the position of the lookup on.
 */
public class RegexSpec extends LookupChild {

	final Pattern compiled;

	RegexSpec(String regex) {
		this.compiled = Pattern.compile(regex);
	}

	@Override
	AbstractLookup createEvaluator() {
		return new RegexMatchFinder(this);
	}

	@Override
	public String toString() {
		return compiled.pattern();
	}
}
