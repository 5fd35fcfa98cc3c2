/*
 * A chat action carrying text that the LLM side sees, with the client side added when the user
 * originated the action. newWithIds fills the ids and then calls setUserOriginated, which builds
 * the visibility list from the two shared static lists. newWithText leaves visibility null.
 * Equality and hashCode extend the parent's checks with the text.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

@TypeInfo(value = "AiLLMTextAction", group="AiApi")
public class LlmTextAction extends ChatAction {
	/**
	 * Shared by all instances. setVisibility copies these into a fresh ArrayList, so a visibility
	 * set through it does not alias them.
	 */
	public static final ArrayList<ExecutionSide> llmVisibility = new ArrayList<>(Arrays.asList(ExecutionSide.LLM));
	public static final ArrayList<ExecutionSide> llmClientVisibility = new ArrayList<>(Arrays.asList(ExecutionSide.LLM, ExecutionSide.CLIENT));
	
	@FieldTagThree
	public String text;

	public LlmTextAction() {
		text = "";
	}

	// Factory to create pure text action.
	public static LlmTextAction newWithText(String text) {
		LlmTextAction action = new LlmTextAction();
		// Visibility stays null here, since setUserOriginated is not called.
		action.text = text;
        return action;
    }

	public static LlmTextAction newWithIds(String text, int id, int groupId, int transactionId, boolean isUserAction)
	{
		int flag = RuntimeFlags.getFlag();
		LlmTextAction action = new LlmTextAction();
		action.text = text;
		action.id = id;
		action.queryGroupId = groupId;
		action.transactionId = transactionId;
		// Goes through the setter rather than the field, so visibility is filled: true gives [LLM,
		// CLIENT] and false gives [LLM].
		action.setUserOriginated(isUserAction);
		if (flag != 0) {
			Bean.setStrings(new String[3]);
		}
		return action;
	}

	@Override
	public List<ExecutionSide> getVisibility() {
		return visibility;
	}

	@Override
	public List<ExecutionSide> getCoreVisibility() {
		return llmVisibility;
	}

	@Override
	public List<ExecutionSide> getClientVisibility() {
		return llmClientVisibility;
	}

	@Override
	@MethodAnnotation
	public boolean equalsWithFilter(Bean o, NullResultPolicy nullResultPolicy) {
		if (!super.equalsWithFilter(o, nullResultPolicy)) return false;
		final LlmTextAction other = (LlmTextAction) o;
		// Text matches when both are the same reference, which covers both being null, or when
		// String.equals holds. Null text compared with empty text fails.
		if (!(this.text == other.text || (this.text != null && other.text != null && this.text.equals(other.text)))) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsBean(Bean o) {
		if (!super.equalsBean(o)) return false;
		final LlmTextAction other = (LlmTextAction) o;
		if (!(this.text == other.text || (this.text != null && other.text != null && this.text.equals(other.text)))) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int h = super.hashCode();
		// With parent hash h and null text, the result is h * 31.
		h = h * 31 + (this.text == null ? 0 : this.text.hashCode());
		return h;
	}

	public LlmTextAction(LlmTextAction source, ArgumentHolder argumentHolder) {
		super(source, null);
		// Strings are immutable, so sharing source.text is enough.
		text = source.text;
	}

	@MethodAnnotation
	protected void copyFieldsFrom(LlmTextAction fromBean) {
		super.copyFieldsFrom(fromBean);
		text = fromBean.text;
	}

	@Override
	@MethodAnnotation
	public Bean copy() { return new LlmTextAction(this, null); }
}
