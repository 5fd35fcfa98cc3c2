/*
 * Abstract chat action that adds a function group id, starting at 0, to everything ChatAction
 * matches, hashes and copies. Each method first defers to the superclass and then handles the id.
 * The core side exposes this action only to the model, and the client side exposes it to both the
 * model and the client.
 */
package com.quarelia;

import java.util.Arrays;
import java.util.List;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeReference;

@TypeReference(FunctionCallAction.class)
@TypeInfo(value="AiFunctionAction", group="AiApi")
public abstract class FunctionAction extends ChatAction {

	public Integer functionGroupId;


	@Override
	@MethodAnnotation
	public boolean matchesNested(final Bean inRight, final NullResultPolicy inPolicy) {
		if(!super.matchesNested(inRight, inPolicy)) return false;
		final FunctionAction other = (FunctionAction) inRight;
		// The != test compares Integer references, so equal values held in distinct boxes still
		// reach equals. Two null ids match each other but not a 0 id.
		if(this.functionGroupId != other.functionGroupId &&
				(this.functionGroupId == null || other.functionGroupId == null ||
				!this.functionGroupId.equals(other.functionGroupId))) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean matches(final Bean inRight) {
		if(!super.matches(inRight)) return false;
		final FunctionAction other = (FunctionAction) inRight;
		if(this.functionGroupId != other.functionGroupId &&
				(this.functionGroupId == null || other.functionGroupId == null ||
				!this.functionGroupId.equals(other.functionGroupId))) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int hash = super.hashCode();
		// Chains onto the superclass hash with the same multiply-by-31 step, and a null id adds 0.
		hash = hash * 31 + (this.functionGroupId == null ? 0 : this.functionGroupId.hashCode());
		return hash;
	}

	public FunctionAction() {
		super();
		// The default is 0, not null, so a fresh action does not match one whose id was cleared to
		// null.
		this.functionGroupId = 0;
	}

	public Integer getFunctionGroupId() {
		return functionGroupId;
	}

	@MethodAnnotation
	protected void copyFieldsFrom(final FunctionAction inOther) {
		super.copyFieldsFrom(inOther);
		this.functionGroupId = inOther.functionGroupId;
	}

	public FunctionAction(final FunctionAction inOriginal, @SuppressWarnings("unused") final ArgumentHolder inDummy) {
		super(inOriginal, null);
		this.functionGroupId = inOriginal.functionGroupId;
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
