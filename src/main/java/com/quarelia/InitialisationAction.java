/*
 * Chat action carrying a text string, which defaults to empty and can be built directly with
 * ofText. Matching, hashing and copying first defer to ChatAction and then handle the text, so two
 * actions match only when their inherited state and their text agree. The core side exposes it
 * only to the model, and the client side exposes it to both the model and the client.
 */
package com.quarelia;

import java.util.Arrays;
import java.util.List;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

@TypeInfo(value="AiInitialisationAction", group="AiApi")
public class InitialisationAction extends ChatAction {

	@FieldTagThree
	public String text;


	@Override
	@MethodAnnotation
	public boolean matchesNested(final Bean inRight, final NullResultPolicy inPolicy) {
		if(!super.matchesNested(inRight, inPolicy)) return false;
		final InitialisationAction other = (InitialisationAction) inRight;
		// Two null texts match each other, but null does not match the empty default.
		if(this.text != other.text &&
				(this.text == null || other.text == null ||
				!this.text.equals(other.text))) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean matches(final Bean inRight) {
		if(!super.matches(inRight)) return false;
		final InitialisationAction other = (InitialisationAction) inRight;
		if(this.text != other.text &&
				(this.text == null || other.text == null ||
				!this.text.equals(other.text))) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int hash = super.hashCode();
		// A null text adds 0, the same as a text whose hash is 0, so such texts can collide
		// without matching.
		hash = hash * 31 + (this.text == null ? 0 : this.text.hashCode());
		return hash;
	}

	public InitialisationAction() {
		super();
		this.text = "";
	}

	@MethodAnnotation
	protected void copyFieldsFrom(final InitialisationAction inOther) {
		super.copyFieldsFrom(inOther);
		this.text = inOther.text;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new InitialisationAction(this, null);
	}

	public InitialisationAction(final InitialisationAction inOriginal, @SuppressWarnings("unused") final ArgumentHolder inDummy) {
		super(inOriginal, null);
		this.text = inOriginal.text;
	}

	/**
	 * Builds a default instance and replaces its text. A null argument is stored as is, leaving
	 * the action with null text instead of the empty default.
	 */
	public static InitialisationAction ofText(final String inText) {
		final InitialisationAction a = new InitialisationAction();
		a.text = inText;
		return a;
	}

	@Override
	public List<ExecutionSide> getCoreVisibility() {
		return Arrays.asList(ExecutionSide.LLM);
	}

	@Override
	public List<ExecutionSide> getClientVisibility() {
		return Arrays.asList(ExecutionSide.LLM, ExecutionSide.CLIENT);
	}

}
