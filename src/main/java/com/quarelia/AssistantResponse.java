/*
 * Pairs a chat message with an optional ChatAction2 to form one assistant reply, and extends
 * AbstractModel. The equality, hashing and copy members each run the superclass version first and
 * then handle chat and action. The action is compared and copied as a nested bean rather than as a
 * plain value.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ApiNameAnnotation;

@BeanOptions(naming=Visibility.INCLUDE, deserialization=Visibility.EXCLUDE, serialization=Visibility.EXCLUDE)
@ApiNameAnnotation("An assistant response to a user question, carrying a chat message, and if required, an action to take")
public class AssistantResponse
extends AbstractModel
{
    @ApiNameAnnotation("A chat message to the user about the dashboard. You might be asking further questions, or explaining what you've done. If you are unable to fulfil a user's request, use this property to explain why. Don't include the dashboard model itself in this property.")
    public String chat;

    @ApiNameAnnotation("Optional property which should be provided if you wish to suggest or update a dashboard, or provide choices. If simply writing a message or asking for a free text response, leave null.")
    public ChatAction2 action;

    public AssistantResponse ()
    {
    }
    @MethodAnnotation
    @Override
    public boolean equalsNested (Bean obj, NullResultPolicy filterForNested) {
        if (!super.equalsNested(obj, filterForNested)) return false;
        final AssistantResponse other = (AssistantResponse)obj;
        if (this.chat != other.chat && (this.chat == null || other.chat == null || !this.chat.equals(other.chat))) return false;
        // In the nested form, action is compared through BeanUtils3.nestedEquals with the caller's
        // policy. The same reference or both null passes, and one null fails.
        if (this.action != other.action && (this.action == null || other.action == null || !BeanUtils3.nestedEquals(this.action, other.action, filterForNested))) return false;
        return true;
    }

    @MethodAnnotation
    @Override
    public boolean equalsBean (Bean obj) {
        if (!super.equalsBean(obj)) return false;
        final AssistantResponse other = (AssistantResponse)obj;
        if (this.chat != other.chat && (this.chat == null || other.chat == null || !this.chat.equals(other.chat))) return false;
        // The plain form delegates to ChatAction2.equalsBean instead, so the policy plays no part
        // here.
        if (this.action != other.action && (this.action == null || other.action == null || !this.action.equalsBean(other.action))) return false;
        return true;
    }

    @MethodAnnotation
    @Override
    public int hashCode() {
        int hash = super.hashCode();

        hash = hash * 31 + (chat == null ? 0 : chat.hashCode());
        // Relies on ChatAction2.hashCode for the nested contribution; a null action adds 0.
        hash = hash * 31 + (action == null ? 0 : action.hashCode());

        return hash;
    }

    public AssistantResponse (final AssistantResponse copyFrom, ArgumentHolder marker) {
        super(copyFrom, null);
        this.chat = copyFrom.chat;
        // Builds a new ChatAction2 through its copy constructor, so the copy and the source hold
        // distinct action objects. A null action stays null.
        this.action = copyFrom.action == null ? null : new ChatAction2(copyFrom.action, null);
    }

    /**
     * Copies the fields of the given instance, including those of the superclass, into this one.
     */
    @MethodAnnotation
    protected void copyFieldsFrom (final AssistantResponse copyFrom)
    {
        // Updates an existing instance in place: superclass fields first, then chat, then a fresh
        // ChatAction2 copied from the source's action.
        super.copyFields(copyFrom);
        this.chat = copyFrom.chat;
        this.action = copyFrom.action == null ? null : new ChatAction2(copyFrom.action, null);
    }

    @MethodAnnotation
    @Override
    public com.quarelia.bean.Bean copy () {
        // Returns a new AssistantResponse built by the copy constructor.
        return new AssistantResponse(this, null);
    }
}
