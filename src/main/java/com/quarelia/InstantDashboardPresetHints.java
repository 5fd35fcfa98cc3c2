/*
 * Holds two optional prompt strings for an Instant Dashboard preset and supplies null-safe
 * equality, a matching hash and field-by-field copies.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.ReflectiveBean;

/**
 * Prompt hints for an Instant Dashboard preset: the initial message and a custom prompt.
 */
@TypeInfo(value = "InstantDashboardPresetHints", group = "AiSettings")
public class InstantDashboardPresetHints extends ReflectiveBean
{

	@ColumnSpec(
		type = FieldType2.TEXT,
		label = "Initial message",
		help = "The instruction the AI acts on when this Instant Dashboard first opens - e.g. \"Build a sales overview grouped by region with a trend chart\". This is how you make the preset build a SPECIFIC report rather than the automatic default one. Leave null for the default."
	)
	public String initialMessage;

	@ColumnSpec(
		type = FieldType2.TEXT,
		label = "Custom prompt",
		help = "Extra text appended to the assistant's system prompt for this report - tone, domain context, answer-format conventions. Applies to every exchange, not just the first message."
	)
	public String customPrompt;

	public InstantDashboardPresetHints() {
	}

	@Override
	@MethodAnnotation
	public boolean isEqualNested(final Bean o,final NullResultPolicy filterForNested) {
		final InstantDashboardPresetHints _o=(InstantDashboardPresetHints)o;
		// Each field matches when both values are null or both are equal strings, and a single
		// null makes the beans differ; isEqual below applies the same rule, since there is no
		// nested data for the policy to affect.
		if (initialMessage != _o.initialMessage) if (initialMessage == null || _o.initialMessage == null || !initialMessage.equals(_o.initialMessage)) return false;
		if (customPrompt != _o.customPrompt) if (customPrompt == null || _o.customPrompt == null || !customPrompt.equals(_o.customPrompt)) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqual(final Bean o) {
		final InstantDashboardPresetHints _o=(InstantDashboardPresetHints)o;
		if (initialMessage != _o.initialMessage) if (initialMessage == null || _o.initialMessage == null || !initialMessage.equals(_o.initialMessage)) return false;
		if (customPrompt != _o.customPrompt) if (customPrompt == null || _o.customPrompt == null || !customPrompt.equals(_o.customPrompt)) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// A null field counts as 0, so two nulls give 1, then 1*31 = 31, then 31*31 = 961.
		int hash=1;
		hash=hash*31+(initialMessage == null ? 0 : initialMessage.hashCode());
		hash=hash*31+(customPrompt == null ? 0 : customPrompt.hashCode());
		return hash;
	}

	/**
	 * Strings are immutable, so copying the references is enough for an independent copy.
	 */
	public InstantDashboardPresetHints(final InstantDashboardPresetHints _o,final ArgumentHolder marker) {
		initialMessage=_o.initialMessage;
		customPrompt=_o.customPrompt;
	}

	/**
	 * Same field copy as the constructor, but onto an existing instance, overwriting both of its
	 * values.
	 */
	@MethodAnnotation
	protected void copyFields(final InstantDashboardPresetHints _o) {
		initialMessage=_o.initialMessage;
		customPrompt=_o.customPrompt;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new InstantDashboardPresetHints(this,null);
	}

}
