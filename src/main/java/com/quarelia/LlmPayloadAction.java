/*
 * Function action that also carries a payload bean. The payload takes part in matching only when
 * both payloads have the same runtime class. It is hashed after the inherited fields and
 * deep-copied through its own copy method, so copies never share a payload.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

@TypeInfo(value="AiLLMPayloadAction", group="AiApi")
public class LlmPayloadAction extends FunctionAction {

	public AiPayload payload;


	@Override
	@MethodAnnotation
	public boolean matchesNested(final Bean inRight, final NullResultPolicy inPolicy) {
		if(!super.matchesNested(inRight, inPolicy)) return false;
		final LlmPayloadAction other = (LlmPayloadAction) inRight;
		// A null payload matches only another null payload. Payloads of different classes never
		// match, and same-class payloads are compared by the shared nested matcher under the
		// caller's policy.
		if(this.payload != other.payload &&
				(this.payload == null || other.payload == null ||
				this.payload.getClass() != other.payload.getClass() ||
				!BeanUtils3.matchesNested(this.payload, other.payload, inPolicy))) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean matches(final Bean inRight) {
		if(!super.matches(inRight)) return false;
		final LlmPayloadAction other = (LlmPayloadAction) inRight;
		if(this.payload != other.payload &&
				(this.payload == null || other.payload == null ||
				this.payload.getClass() != other.payload.getClass() ||
				!this.payload.matches((Bean) other.payload))) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int hash = super.hashCode();
		hash = hash * 31 + (this.payload == null ? 0 : this.payload.hashCode());
		return hash;
	}

	public LlmPayloadAction() {
		super();
	}

	@MethodAnnotation
	protected void copyFieldsFrom(final LlmPayloadAction inOther) {
		super.copyFieldsFrom(inOther);
		// The payload is copied, not shared, so later changes to either action's payload leave the
		// other action unchanged.
		this.payload = (AiPayload) (inOther.payload == null ? null : inOther.payload.copy());
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new LlmPayloadAction(this, null);
	}

	public LlmPayloadAction(final LlmPayloadAction inOriginal, @SuppressWarnings("unused") final ArgumentHolder inDummy) {
		super(inOriginal, null);
		int counter = ScrollPaneBase2.getCounter();
		// The copy constructor deep-copies the payload the same way and keeps null as null.
		this.payload = (AiPayload) (inOriginal.payload == null ? null : inOriginal.payload.copy());
		if(Bean.getRegistryInstance() == null) {
			counter++;
			ScrollPaneBase2.setCounter(counter);
		}
	}

}
