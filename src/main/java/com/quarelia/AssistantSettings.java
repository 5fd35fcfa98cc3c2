/*
 * Holds the dashboard assistant's settings on top of ChatRequest: an initial dashboard, a query
 * node, app width and height, prompt text and an assistant mode. During JSON reading, adjustType
 * retypes one inherited ChatRequest field as a collection of DashboardSuggestion. run resets
 * messages to a single freshly initialised suggestion. Equality, hashing and copying each defer to
 * ChatRequest first and then cover the seven fields here in the same order, with the nested
 * Dashboard and QueryNodeHolder deep-copied through their own copy constructors.
 */
package com.quarelia;

import com.google.gson.JsonElement;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.ThrowingAction;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.BeanJsonUtil;
import com.quarelia.bean.restapi.BeanType;
import com.quarelia.bean.restapi.CollectionType;
import com.quarelia.bean.restapi.ConverterFactory;
import com.quarelia.bean.restapi.FieldHandler;

import java.lang.reflect.Field;

@BeanOptions(naming = Visibility.EXCLUDE, nested = Visibility.INCLUDE, inherited = Visibility.INCLUDE)
public class AssistantSettings extends ChatRequest implements FieldHandler, ThrowingAction {

	@FieldTagThree
	public Dashboard initialDashboard;

	public QueryNodeHolder queryNode;

	public Integer appWidth;

	public Integer appHeight;

	public String customPrompt = null;

	public String instantDashboardInitialMessage = null;

	@FieldTagThree
	public AssistantKind mode = AssistantKind.DASHBOARD_ASSISTANT;

	/**
	 * Name of the ChatRequest field that adjustType retypes; assigned once by the static
	 * initializer below.
	 */
	private static final String strings;

	public AssistantSettings() {
	}

	/**
	 * Matches the reflected field against ChatRequest's field named by strings; every other field
	 * keeps the type the binder proposed.
	 */
	@Override
	public BeanType adjustType(Field field, BeanType type, JsonElement fieldValue) {
		if (field.equals(BeanUtils3.getField(ChatRequest.class, strings))) {
			// The element type becomes DashboardSuggestion, so each array entry is bound through
			// that class's converter.
			return new CollectionType(ConverterFactory.converterFor(DashboardSuggestion.class), false);
		}

		return type;
	}

	/**
	 * messages is inherited from ChatRequest; clearing it first means repeated runs still leave
	 * exactly one element.
	 */
	@Override
	public void run() throws Exception {
		// Start with an empty suggestion list.
		messages.clear();

		// Add our initial suggestion:
		DashboardSuggestion s = new DashboardSuggestion();
		// If initialisation throws, the exception propagates out of run, which declares Exception,
		// and messages has already been cleared.
		BeanJsonUtil.initializeBean(s, true);
		messages.add(s);
	}

	// Decodes the packed string constant.
	static {
		// Each char is XORed in place with 54 ^ y, where y is one of seven keys chosen by the
		// index modulo 7.
		char[] n = "".toCharArray();
		int b = n.length;
		int i = 0;
		// The guard skips the do-while for a zero-length array, which would otherwise read n[0]
		// and throw ArrayIndexOutOfBoundsException.
		if (n.length > 0) do {
			char c2 = n[i];
			int y;
			switch (i % 7) {
			case 0:
				y = 90;
				break;
			case 1:
				y = 68;
				break;
			case 2:
				y = 15;
				break;
			case 3:
				y = 107;
				break;
			case 4:
				y = 40;
				break;
			case 5:
				y = 93;
				break;
			default:
				y = 74;
				break;
			}
			n[i] = (char)(c2 ^ (54 ^ y));
			i++;
		} while (b > i);
		strings = new String(n).intern();
	}

	/**
	 * Defers to ChatRequest first, then checks fields in declaration order and returns at the
	 * first mismatch. For each object field, identical references (including both null) pass and
	 * exactly one null fails; otherwise nested beans go through BeanUtils3.equalsFiltered with the
	 * same policy, while Integer and String use equals.
	 */
	@MethodAnnotation
	@Override
	public boolean equalsNested(Bean other, NullResultPolicy filterForNested) {
		if (!super.equalsNested(other, filterForNested)) {
			return false;
		} else {
			// The cast assumes other is an AssistantSettings; any other type that got past the
			// superclass check throws ClassCastException here.
			AssistantSettings _x = (AssistantSettings)other;
			if (this.initialDashboard != _x.initialDashboard && (this.initialDashboard == null
					|| _x.initialDashboard == null || !BeanUtils3.equalsFiltered(this.initialDashboard, _x.initialDashboard, filterForNested))) {
				return false;
			} else if (this.queryNode != _x.queryNode && (this.queryNode == null
					|| _x.queryNode == null || !BeanUtils3.equalsFiltered(this.queryNode, _x.queryNode, filterForNested))) {
				return false;
			} else if (this.appWidth != _x.appWidth && (this.appWidth == null
					|| _x.appWidth == null || !this.appWidth.equals(_x.appWidth))) {
				return false;
			} else if (this.appHeight != _x.appHeight && (this.appHeight == null
					|| _x.appHeight == null || !this.appHeight.equals(_x.appHeight))) {
				return false;
			} else if (this.customPrompt != _x.customPrompt && (this.customPrompt == null
					|| _x.customPrompt == null || !this.customPrompt.equals(_x.customPrompt))) {
				return false;
			} else if (this.instantDashboardInitialMessage != _x.instantDashboardInitialMessage && (this.instantDashboardInitialMessage == null
					|| _x.instantDashboardInitialMessage == null || !this.instantDashboardInitialMessage.equals(_x.instantDashboardInitialMessage))) {
				return false;
			} else {
				return this.mode == _x.mode;
			}
		}
	}

	/**
	 * Walks the fields the same way as equalsNested, but nested beans compare with their own
	 * equalsBean and no null-result policy is passed along.
	 */
	@MethodAnnotation
	@Override
	public boolean equalsBean(Bean other) {
		if (!super.equalsBean(other)) {
			return false;
		} else {
			AssistantSettings _x = (AssistantSettings)other;
			if (this.initialDashboard != _x.initialDashboard
					&& (this.initialDashboard == null || _x.initialDashboard == null
					|| !this.initialDashboard.equalsBean(_x.initialDashboard))) {
				return false;
			} else if (this.queryNode != _x.queryNode
					&& (this.queryNode == null || _x.queryNode == null
					|| !this.queryNode.equalsBean(_x.queryNode))) {
				return false;
			} else if (this.appWidth != _x.appWidth && (this.appWidth == null
					|| _x.appWidth == null || !this.appWidth.equals(_x.appWidth))) {
				return false;
			} else if (this.appHeight != _x.appHeight && (this.appHeight == null
					|| _x.appHeight == null || !this.appHeight.equals(_x.appHeight))) {
				return false;
			} else if (this.customPrompt != _x.customPrompt && (this.customPrompt == null
					|| _x.customPrompt == null || !this.customPrompt.equals(_x.customPrompt))) {
				return false;
			} else if (this.instantDashboardInitialMessage != _x.instantDashboardInitialMessage && (this.instantDashboardInitialMessage == null
					|| _x.instantDashboardInitialMessage == null || !this.instantDashboardInitialMessage.equals(_x.instantDashboardInitialMessage))) {
				return false;
			} else {
				return this.mode == _x.mode;
			}
		}
	}

	/**
	 * Folds the superclass hash and each field in with multiplier 31, in the same order the
	 * equality methods use. A null field adds 0 and mode adds its ordinal. For example, a super
	 * hash of 1 with all six object fields null and an ordinal of 0 gives 31^7 = 27512614111,
	 * which wraps in int arithmetic to 1742810335.
	 */
	@MethodAnnotation
	@Override
	public int hashCode() {
		int[] flags = AssistantKind.getFlags();
		int b = 31;
		int n = super.hashCode();
		n = b * n + (this.initialDashboard == null ? 0 : this.initialDashboard.hashCode());
		n = b * n + (this.queryNode == null ? 0 : this.queryNode.hashCode());
		n = b * n + (this.appWidth == null ? 0 : this.appWidth.hashCode());
		n = b * n + (this.appHeight == null ? 0 : this.appHeight.hashCode());
		n = b * n + (this.customPrompt == null ? 0 : this.customPrompt.hashCode());
		n = b * n + (this.instantDashboardInitialMessage == null ? 0
				: this.instantDashboardInitialMessage.hashCode());
		n = b * n + (this.mode == null ? 0 : this.mode.ordinal());
		if (flags != null) {
			Bean.checkNames(new String[1]);
		}

		return n;
	}

	/**
	 * Deep-copies the two nested beans through their copy constructors, so later edits to the
	 * copy's dashboard or query node leave copyFrom untouched. Integer, String and enum values are
	 * shared, which is harmless because they are immutable; dummy is not read.
	 */
	public AssistantSettings(AssistantSettings copyFrom, ArgumentHolder dummy) {
		super(copyFrom, null/*dummy discriminator*/);
		AssistantKind.getFlags();
		this.initialDashboard = copyFrom.initialDashboard == null ? null : new Dashboard(copyFrom.initialDashboard, null);
		this.queryNode = copyFrom.queryNode == null ? null : new QueryNodeHolder(copyFrom.queryNode, null);
		this.appWidth = copyFrom.appWidth;
		this.appHeight = copyFrom.appHeight;
		this.customPrompt = copyFrom.customPrompt;
		this.instantDashboardInitialMessage = copyFrom.instantDashboardInitialMessage;
		this.mode = copyFrom.mode;
		if (Bean.getRegistryInstance() == null) {
			AssistantKind.setFlags(new int[2]);
		}
	}

	/**
	 * Does the copy constructor's work on an existing instance: after super.copyFields it
	 * overwrites every field here, using the same deep-copy rule for the nested beans.
	 */
	@MethodAnnotation
	protected void copyFieldsFrom(AssistantSettings copyFrom) {
		super.copyFields(copyFrom);
		this.initialDashboard = copyFrom.initialDashboard == null ? null : new Dashboard(copyFrom.initialDashboard, null);
		this.queryNode = copyFrom.queryNode == null ? null : new QueryNodeHolder(copyFrom.queryNode, null);
		this.appWidth = copyFrom.appWidth;
		this.appHeight = copyFrom.appHeight;
		this.customPrompt = copyFrom.customPrompt;
		this.instantDashboardInitialMessage = copyFrom.instantDashboardInitialMessage;
		this.mode = copyFrom.mode;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new AssistantSettings(this, null);
	}

}
