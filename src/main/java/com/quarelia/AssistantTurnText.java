package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTag;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.StatusBean;

/**
 * Equality and hash cover answer, chat_message and suggested_user_messages on top of the
 * StatusBean state. Here the answer is plain text, whereas AssistantTurnResult holds an
 * AnalysisResult in that place.
 */
@BeanOptions(Compat=Visibility.INCLUDE, ServerController=Visibility.EXCLUDE, displayName=Visibility.EXCLUDE)
@ApiNameAnnotation("Data Q&A Assistant Turn. One structured response from the Data Q&A assistant, combining a chat bubble plus an optional final analysis text.")
public
class AssistantTurnText
extends StatusBean
{
    /**
    * The final data analysis answer, to be populated only when the user has asked a question that requires analysis over the tables, and you are returning the final answer. Otherwise null. Typically displayed separately to the chat panel. Supports markdown.
    */
    @ApiNameAnnotation("The final data analysis answer, to be populated only when the user has asked a question that requires analysis over the tables, and you are returning the final answer. Otherwise null. Typically displayed separately to the chat panel. Supports markdown.")
    public String answer;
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
     * Runs the same checks as equalsBean, except that the policy is passed to the suggestion list
     * comparison. The two strings compare the same way in both methods.
     */
    @Override
    @MethodAnnotation
    public boolean equalsNested(Bean _other, NullResultPolicy filterForNested)
    {
        if (!super.equalsNested(_other, filterForNested)) return false;
        // The cast throws ClassCastException for another type that passes the superclass check.
        AssistantTurnText other = (AssistantTurnText)_other;
        // The same reference, or both null, passes. One null or different text returns false, so
        // null and "" count as unequal.
        if (this.answer != other.answer && (this.answer == null || other.answer == null || !this.answer.equals(other.answer))) return false;
        if (this.chat_message != other.chat_message && (this.chat_message == null || other.chat_message == null || !this.chat_message.equals(other.chat_message))) return false;
        // A null list and an empty list are unequal. Two lists of different runtime classes fail
        // even when they hold the same strings in the same order.
        if (this.suggested_user_messages != other.suggested_user_messages && (this.suggested_user_messages == null || other.suggested_user_messages == null || this.suggested_user_messages.getClass() != other.suggested_user_messages.getClass() || !com.quarelia.bean.BeanUtils3.getField(this.suggested_user_messages, other.suggested_user_messages, filterForNested))) return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalsBean(Bean _other)
    {
        if (!super.equalsBean(_other)) return false;
        AssistantTurnText other = (AssistantTurnText)_other;
        if (this.answer != other.answer && (this.answer == null || other.answer == null || !this.answer.equals(other.answer))) return false;
        if (this.chat_message != other.chat_message && (this.chat_message == null || other.chat_message == null || !this.chat_message.equals(other.chat_message))) return false;
        if (this.suggested_user_messages != other.suggested_user_messages && (this.suggested_user_messages == null || other.suggested_user_messages == null || this.suggested_user_messages.getClass() != other.suggested_user_messages.getClass() || !com.quarelia.bean.BeanUtils3.getField(this.suggested_user_messages, other.suggested_user_messages))) return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode()
    {
        // The field order here sets the hash value. With all three fields null the result is super
        // * 29791 (31^3).
        int hash = super.hashCode();
        hash = hash * 31 + (this.answer == null ? 0 : this.answer.hashCode());
        hash = hash * 31 + (this.chat_message == null ? 0 : this.chat_message.hashCode());
        hash = hash * 31 + (this.suggested_user_messages == null ? 0 : this.suggested_user_messages.hashCode());
        return hash;
    }

    public AssistantTurnText()
    {
    }

    /**
    * Copy constructor.
    */
    public AssistantTurnText(AssistantTurnText toCopy, ArgumentHolder holder)
    {
        // The holder is not used, and the superclass copy always gets null.
        super(toCopy, null);
        this.answer = toCopy.answer;
        this.chat_message = toCopy.chat_message;
        // Strings are immutable, so sharing them is enough. A null suggestion list stays null
        // rather than becoming empty.
        this.suggested_user_messages = toCopy.suggested_user_messages == null ? null : ListCopier.copyList(toCopy.suggested_user_messages);
    }

    /**
    * Copies the fields of the given object into this one.
    */
    @MethodAnnotation
    protected void copyFieldsFrom(AssistantTurnText other)
    {
        // The superclass fields are set first. Then every field here is overwritten, with null
        // where the source holds null.
        super.copyFieldsFrom(other);
        answer = other.answer;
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
        return new AssistantTurnText(this, null);
    }
}
