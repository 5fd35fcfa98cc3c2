/*
 * A chat action carrying user text, with visibility lists built fresh on each call: LLM alone as
 * the core list, and LLM plus client as the client list. The default constructor leaves text null.
 * newWithIds sets userOriginated straight on the field, so visibility stays null until
 * setUserOriginated or setVisibility runs. Equality and hashCode add the text to the parent's
 * fields.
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

@TypeInfo(value = "AiUserTextAction", group="AiApi")
public class UserTextAction extends ChatAction
{

	@FieldTagThree
	public String text;

	// Factory to create pure text action.
	public static UserTextAction newWithText(String text)
	{
		UserTextAction action = new UserTextAction();
		action.text = text;
		return action;
	}

	public static UserTextAction newWithIds(String text, int id, int groupId)
	{
		UserTextAction action = new UserTextAction();
		action.text = text;
		action.id = id;
		action.queryGroupId = groupId;
		// Assigning the field skips setUserOriginated, so no visibility list is built here.
		action.userOriginated = true;
		return action;
	}

	@Override
	public List<ExecutionSide> getCoreVisibility()
	{
		// Arrays.asList gives a fixed-size list. setVisibility copies it into an ArrayList, so the
		// stored list can still grow.
		return Arrays.asList(ExecutionSide.LLM);
	}

	@Override
	public List<ExecutionSide> getClientVisibility()
	{
		return Arrays.asList(ExecutionSide.LLM, ExecutionSide.CLIENT);
	}

	@Override
    @MethodAnnotation
	public boolean equalsWithFilter(Bean o, NullResultPolicy nullResultPolicy) {
		if (!super.equalsWithFilter(o, nullResultPolicy)) return false;
		final UserTextAction other = (UserTextAction) o;
		// Null text only equals null text; otherwise String.equals decides.
		if (!(this.text == other.text || (this.text != null && other.text != null && this.text.equals(other.text)))) return false;
		return true;
	}

	@Override
    @MethodAnnotation
    public boolean equalsBean(Bean o) {
        if (!super.equalsBean(o)) return false;
        final UserTextAction other = (UserTextAction) o;
        if (!(this.text == other.text || (this.text != null && other.text != null && this.text.equals(other.text)))) return false;
        return true;
    }

	@Override
    @MethodAnnotation
	public int hashCode() {
		int h = super.hashCode();
		// Text is mixed in last, so a bean with null text hashes as the parent hash times 31.
		h = h * 31 + (this.text == null ? 0 : this.text.hashCode());
		return h;
	}

    @Override
    @MethodAnnotation
    public Bean copy() { return new UserTextAction(this, null); }

    public UserTextAction(UserTextAction source, ArgumentHolder argumentHolder) { super(source, null);         text = source.text;
    }

    @MethodAnnotation
    protected void copyFieldsFrom(UserTextAction fromBean) { super.copyFieldsFrom(fromBean);        text = fromBean.text;
    }

    public UserTextAction() { super();
    }


}
