/*
 * Holds the data shared by chat action beans: ids, a transaction id, whether the user started the
 * action, and the list of execution sides that may see it. Subclasses supply two candidate
 * visibility lists, and setUserOriginated copies one of them into visibility. Both equality
 * methods compare the same five fields, and hashCode mixes those same five. The copy constructor
 * and copyFieldsFrom pass the list through ListCopier.copy.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeReference;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeReference(UserTextAction.class)
@TypeInfo(value = "AiChatAction", group="AiApi")
public abstract class ChatAction extends ReflectiveBean
{
	@FieldTagThree
	public int id = 0;

	@FieldTagThree
	public int queryGroupId = 0;

	@FieldTagThree
	public int transactionId = 0;

	@FieldTagThree
	public boolean userOriginated = true;

	/**
	 * Stays null after the default constructor until setVisibility or setUserOriginated fills it.
	 * getVisibilitySet needs it to be non-null, because a HashSet cannot be built from null.
	 */
	@FieldTagThree
	public ArrayList<ExecutionSide> visibility;

	public ChatAction()
	{
	}

	public int getId()
	{
		return id;
	}

	public int getQueryGroupId()
	{
		return queryGroupId;
	}

	public int getTransactionId()
	{
		return transactionId;
	}

	public List<ExecutionSide> getVisibility()
	{
		return visibility;
	}

	public void setVisibility(Collection<ExecutionSide> val)
	{
		// Takes a snapshot into a new ArrayList, so later changes to val do not reach this bean.
		// val must not be null.
		visibility = new ArrayList<>(val);
	}

	public Set<ExecutionSide> getVisibilitySet()
	{
		// Duplicates collapse here; for example, [LLM, LLM] gives a one-element set.
		return new HashSet<>(getVisibility());
	}

	public void setUserOriginated(boolean val)
	{
		this.userOriginated = val;
		// Reads the field just set, so the choice follows val: true takes getClientVisibility and
		// false takes getCoreVisibility.
		setVisibility(userOriginated ? getClientVisibility() : getCoreVisibility());
	}

	public abstract List<ExecutionSide> getCoreVisibility();

	public abstract List<ExecutionSide> getClientVisibility();

	@Override
	@MethodAnnotation
	public boolean equalsWithFilter(Bean other, NullResultPolicy nullResultPolicy)
	{
	// other must be a ChatAction, or the cast throws ClassCastException.
	final ChatAction o = (ChatAction) other;
	if (this.id != o.id) return false;
	if (this.queryGroupId != o.queryGroupId) return false;
	if (this.transactionId != o.transactionId) return false;
	if (this.userOriginated != o.userOriginated) return false;
	// Lists match when they are the same reference, which covers both being null. Otherwise both
	// must exist, share a runtime class and pass the filtered element comparison under
	// nullResultPolicy. A null list compared with an empty one fails.
	if (!(this.visibility == o.visibility || (this.visibility != null && o.visibility != null && this.visibility.getClass() == o.visibility.getClass() && BeanUtils3.listsEqualWithFilter(this.visibility, o.visibility, nullResultPolicy)))) return false;
	return true;
	}

	@Override
    @MethodAnnotation
	public boolean equalsBean(Bean o) {
		final ChatAction other = (ChatAction) o;
		if (this.id != other.id) return false;
		if (this.queryGroupId != other.queryGroupId) return false;
		if (this.transactionId != other.transactionId) return false;
		if (this.userOriginated != other.userOriginated) return false;
		// Applies the same list rule as equalsWithFilter, but the elements go through
		// BeanUtils3.listsEqual with no null policy.
		if (!(this.visibility == other.visibility || (this.visibility != null && other.visibility != null && this.visibility.getClass() == other.visibility.getClass() && BeanUtils3.listsEqual(this.visibility, other.visibility)))) return false;
		return true;
	}

	@Override
    @MethodAnnotation
	public int hashCode()
	{
		String[] strings = ChatVisibility.getStrings();
		int h = 1;
		h = h * 31 + this.id;
		h = h * 31 + this.queryGroupId;
		h = h * 31 + this.transactionId;
		// Uses the Boolean.hashCode constants for the flag. Example: id 1, the other ints 0,
		// user-originated and no list gives 1, then 32, 992, 30752, 954543 and finally 29590833.
		h = h * 31 + (this.userOriginated ? 1231 : 1237);
		h = h * 31 + (this.visibility == null ? 0 : this.visibility.hashCode());
		if (strings == null) {
			Bean.setStrings(new String[4]);
		}
		return h;
	}

    private static int initFlag;

    public ChatAction(ChatAction source, ArgumentHolder argumentHolder) {
        ChatVisibility.getStrings();
        // Copies all five fields from source. A null list stays null; any other list goes through
        // ListCopier.copy.
        id = source.id;        queryGroupId = source.queryGroupId;        transactionId = source.transactionId;        userOriginated = source.userOriginated;        visibility = source.visibility == null ? null : ListCopier.copy(source.visibility);
        if (Bean.getRegistryInstance() == null) {
            ChatVisibility.setStrings(new String[2]);
        }
    }

    @MethodAnnotation
    protected void copyFieldsFrom(ChatAction fromBean) {
        id = fromBean.id;        queryGroupId = fromBean.queryGroupId;        transactionId = fromBean.transactionId;        userOriginated = fromBean.userOriginated;        visibility = fromBean.visibility == null ? null : ListCopier.copy(fromBean.visibility);
    }

    public static void setInitFlag(int val) {
        ChatAction.initFlag = val;
    }

    public static int getInitFlag() {
        return initFlag;
    }

    /**
     * Returns 1 while initFlag is 0 and 0 otherwise. The static block sets a non-zero value when
     * the class loads, so this reads 0 unless setInitFlag(0) runs later.
     */
    public static int checkInitFlag() {
        return getInitFlag() == 0 ? 1 : 0;
    }

	static {
		if (getInitFlag() == 0) {
			setInitFlag(41);
		}
	}
}
