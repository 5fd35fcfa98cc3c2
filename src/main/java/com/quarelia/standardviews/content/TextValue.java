/*
 * A bean holding one text string that takes part in resolver passes. applyChange and resolve pass
 * the text to computeValue, which picks a substitution based on the resolver's type. Only a
 * non-null result is written back, and only then is true returned. Equality, hashing and copying
 * use the text field alone.
 */
package com.quarelia.standardviews.content;

import com.quarelia.AppState;
import com.quarelia.StateLatch;
import com.quarelia.FilterException;
import com.quarelia.ClientContext2;
import com.quarelia.NamedPair;
import com.quarelia.ResolverBase;
import com.quarelia.SwappedPair;
import com.quarelia.ExactMatchResolver;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.TextReplacer;
import com.quarelia.Resolvable;

public class TextValue extends Bean<TextValue> implements Resolvable {
	public String text;

	public TextValue() {}

	@Override
	public boolean applyChange(ResolverBase resolver) throws FilterException {
		String before = this.text;
		String after = computeValue(resolver, before);
		if (after != null) {
			text = after;
			return true;
		}
		return false;
	}

	/** BeanTraverser resolves the text through its own renaming ({@link #applyChange}). */
	@Override
	public boolean resolve(ResolverBase resolver) throws FilterException {
		return applyChange(resolver);
	}

	/**
	 * Resolver types are tested in this order, and the first match that has a replacement returns
	 * its result. A null return means no change. For example, a NamedPair whose value equals its
	 * key is skipped and falls through to the later checks.
	 */
	public static String computeValue(ResolverBase resolver, String before) throws FilterException {
		if (resolver instanceof ExactMatchResolver) {
			ExactMatchResolver r = (ExactMatchResolver) resolver;
			if (r.replacement != null) {
				return TextReplacer.substitute(resolver.store, r.matchName, r.replacement, before);
			}
		}
		if (resolver instanceof NamedPair) {
			NamedPair r = (NamedPair) resolver;
			if (r.value != null && !r.value.equals(r.key)) {
				return TextReplacer.substitute(resolver.store, r.key, r.value, before);
			}
		}
		if (resolver instanceof SwappedPair) {
			SwappedPair r = (SwappedPair) resolver;
			if (r.second != null) {
				// A null text with a SwappedPair gives no change instead of calling replace.
				if (before == null) {
					return null;
				}
				return TextReplacer.replace(r.first, r.second, before);
			}
		}
		if (resolver instanceof ClientContext2) {
			ClientContext2 r = (ClientContext2) resolver;
			// Collecting links only adds keys to seenKeys and leaves the text alone, so this
			// branch still returns null.
			if (r.session == StateLatch.ACTIVE) {
				AppState.collectLinks(before, r.seenKeys);
			}
		}
		return null;
	}

	@Override
	@MethodAnnotation
	public boolean fieldsEqualFiltered(Bean obj, BeanFilter filterForNested) {
		TextValue other = (TextValue) obj;
		// Two null texts count as equal, but a null text and a non-null text do not.
		if (text != other.text && (text == null || other.text == null || !text.equals(other.text))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean fieldsEqual(Bean obj) {
		TextValue other = (TextValue) obj;
		if (text != other.text && (text == null || other.text == null || !text.equals(other.text))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// A null text hashes to 31 (1 * 31 + 0), so equal null texts get equal hashes.
		return 1 * 31 + (text == null ? 0 : text.hashCode());
	}

	/**
	 * copy calls this with a null marker, and only the text is taken from the source.
	 */
	public TextValue(TextValue copyFrom, ArgumentHolder marker) {
		text = copyFrom.text;
	}

	@MethodAnnotation
	protected void copyFields(TextValue copyFrom) {
		text = copyFrom.text;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new TextValue(this, null);
	}
}
