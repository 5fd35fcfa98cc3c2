package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.FieldTag;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.StatusBean;

/**
 * This has the same shape as AssistantTurnText, but result is a nested AnalysisResult bean, so it
 * is compared, hashed and copied as a bean rather than as a string.
 */
@BeanOptions(Compat=Visibility.INCLUDE, ServerController=Visibility.EXCLUDE, displayName=Visibility.EXCLUDE)
@ApiNameAnnotation("Data Q&A Assistant Turn. One structured response from the Data Q&A assistant, combining a chat bubble plus an optional final analysis result.")
public
class AssistantTurnResult
extends StatusBean
{
    /**
    * The final data analysis result, to be populated only when the user has asked a question that requires analysis over the tables, and you are returning a structured analysis. Otherwise null. Typically displayed separately to the chat panel.
    */
    @ApiNameAnnotation("The final data analysis result, to be populated only when the user has asked a question that requires analysis over the tables, and you are returning a structured analysis. Otherwise null. Typically displayed separately to the chat panel.")
    public AnalysisResult result;
    /**
    * Markdown-capable text to display in the chat bubble for this turn. This is what the user reads in the chat panel. Do not write data analysis answers here (except for at most a few word summary); use `result` instead, which is displayed separately.
    */
    @ApiNameAnnotation("Markdown-capable text to display in the chat bubble for this turn. This is what the user reads in the chat panel. Do not write data analysis answers here (except for at most a few word summary); use `result` instead, which is displayed separately.")
    @FieldTag
    public String chat_message;
    /**
    * Optional list of canned follow-up messages the user can send by clicking. Each string is both the button label and the exact message to send if clicked, typically phrased as a natural-language answer, question or instruction. This can can be a suggested response to your `chat_message`, perhaps multiple choices for the user to pick from, or a suggested further instruction for the user to give, e.g. "Rank them by revenue".
    */
    @ApiNameAnnotation("Optional list of canned follow-up messages the user can send by clicking. Each string is both the button label and the exact message to send if clicked, typically phrased as a natural-language answer, question or instruction. This can can be a suggested response to your `chat_message`, perhaps multiple choices for the user to pick from, or a suggested further instruction for the user to give, e.g. \"Rank them by revenue\".")
    @FieldMarkerF
    public java.util.ArrayList<String> suggested_user_messages;

    /**
     * The policy reaches result through beansEqual and the suggestion list through the list
     * helper. chat_message ignores it.
     */
    @Override
    @MethodAnnotation
    public boolean equalsNested(Bean _other, NullResultPolicy filterForNested)
    {
        if (!super.equalsNested(_other, filterForNested)) return false;
        // The cast throws ClassCastException for another type that passes the superclass check.
        AssistantTurnResult other = (AssistantTurnResult)_other;
        // The same reference, or both null, passes. Exactly one null fails before any nested
        // comparison runs.
        if (this.result != other.result && (this.result == null || other.result == null || !com.quarelia.bean.BeanUtils3.beansEqual(this.result, other.result, filterForNested))) return false;
        if (this.chat_message != other.chat_message && (this.chat_message == null || other.chat_message == null || !this.chat_message.equals(other.chat_message))) return false;
        // A null list differs from an empty one. Lists of different runtime classes fail even with
        // the same strings.
        if (this.suggested_user_messages != other.suggested_user_messages && (this.suggested_user_messages == null || other.suggested_user_messages == null || this.suggested_user_messages.getClass() != other.suggested_user_messages.getClass() || !com.quarelia.bean.BeanUtils3.getField(this.suggested_user_messages, other.suggested_user_messages, filterForNested))) return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalsBean(Bean _other)
    {
        if (!super.equalsBean(_other)) return false;
        AssistantTurnResult other = (AssistantTurnResult)_other;
        // Without a policy, result is compared by its own equalsBean.
        if (this.result != other.result && (this.result == null || other.result == null || !this.result.equalsBean(other.result))) return false;
        if (this.chat_message != other.chat_message && (this.chat_message == null || other.chat_message == null || !this.chat_message.equals(other.chat_message))) return false;
        if (this.suggested_user_messages != other.suggested_user_messages && (this.suggested_user_messages == null || other.suggested_user_messages == null || this.suggested_user_messages.getClass() != other.suggested_user_messages.getClass() || !com.quarelia.bean.BeanUtils3.getField(this.suggested_user_messages, other.suggested_user_messages))) return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode()
    {
        // The field order here sets the hash value. With result, chat_message and the list all
        // null the result is super * 29791 (31^3).
        int hash = super.hashCode();
        hash = hash * 31 + (this.result == null ? 0 : this.result.hashCode());
        hash = hash * 31 + (this.chat_message == null ? 0 : this.chat_message.hashCode());
        hash = hash * 31 + (this.suggested_user_messages == null ? 0 : this.suggested_user_messages.hashCode());
        return hash;
    }

    public AssistantTurnResult()
    {
    }

    /**
    * Copy constructor.
    */
    public AssistantTurnResult(AssistantTurnResult toCopy, ArgumentHolder holder)
    {
        super(toCopy, null);
        // The copy gets a new AnalysisResult built from the source with a null holder. A null
        // result stays null.
        this.result = toCopy.result == null ? null : new AnalysisResult(toCopy.result, null);
        this.chat_message = toCopy.chat_message;
        this.suggested_user_messages = toCopy.suggested_user_messages == null ? null : ListCopier.copyList(toCopy.suggested_user_messages);
    }

    /**
    * Copies the fields of the given object into this one.
    */
    @MethodAnnotation
    protected void copyFieldsFrom(AssistantTurnResult other)
    {
        // The superclass fields are set first. Then every field here is overwritten, with null
        // where the source holds null.
        super.copyFieldsFrom(other);
        result = other.result == null ? null : new AnalysisResult(other.result, null);
        chat_message = other.chat_message;
        suggested_user_messages = other.suggested_user_messages == null ? null : ListCopier.copyList(other.suggested_user_messages);
    }

    /**
    * Creates a copy of the current object.
    */
    @Override
    @MethodAnnotation
    public Bean copy()
    {
        return new AssistantTurnResult(this, null);
    }
}
