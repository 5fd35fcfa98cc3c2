/*
 * A chat message value object that holds a sender, a recipient, text, a send time in epoch
 * milliseconds and an optional receive time. Both equality methods compare every field, and
 * hashCode mixes the same five fields, so equal messages hash alike. The copy constructor,
 * copyFields and copy all share field references. Because String and Long are immutable, a copy
 * and its source cannot change each other's values.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

public class ChatMessage6 extends Bean {
    public String fromName;
    public String toName;
    public String message;
    public long sentDateTime;
    /**
     * Boxed so that it can hold null. The no-argument and three-argument constructors both leave
     * it null.
     */
    public Long receivedDateTime;

    public ChatMessage6() {
        this.receivedDateTime = null;
    }

    public ChatMessage6(String from, String to, String message) {
        this.receivedDateTime = null;
        this.fromName = from;
        this.toName = to;
        this.message = message;
        // Stamped from the system clock at construction, so two messages built with the same text
        // usually differ in sentDateTime and are then unequal.
        this.sentDateTime = System.currentTimeMillis();
    }

    @Override
    @MethodAnnotation
    public boolean equalsNested(Bean _thatGeneric, NullResultPolicy nullResults) {
        // Throws ClassCastException when given any other Bean type. Each String or Long field
        // matches when both sides are the same reference, or both are non-null and equal; if only
        // one side is null, the field does not match.
        ChatMessage6 _that = (ChatMessage6) _thatGeneric;
        return (this.fromName == _that.fromName || this.fromName != null && _that.fromName != null && this.fromName.equals(_that.fromName))
                && (this.toName == _that.toName || this.toName != null && _that.toName != null && this.toName.equals(_that.toName))
                && (this.message == _that.message || this.message != null && _that.message != null && this.message.equals(_that.message))
                && this.sentDateTime == _that.sentDateTime
                && (this.receivedDateTime == _that.receivedDateTime || this.receivedDateTime != null && _that.receivedDateTime != null && this.receivedDateTime.equals(_that.receivedDateTime));
    }

    @Override
    @MethodAnnotation
    public boolean equalsValue(Bean _thatGeneric) {
        // Uses the same field-by-field test as equalsNested, so the two methods agree for every
        // pair of messages.
        ChatMessage6 _that = (ChatMessage6) _thatGeneric;
        return (this.fromName == _that.fromName || this.fromName != null && _that.fromName != null && this.fromName.equals(_that.fromName))
                && (this.toName == _that.toName || this.toName != null && _that.toName != null && this.toName.equals(_that.toName))
                && (this.message == _that.message || this.message != null && _that.message != null && this.message.equals(_that.message))
                && this.sentDateTime == _that.sentDateTime
                && (this.receivedDateTime == _that.receivedDateTime || this.receivedDateTime != null && _that.receivedDateTime != null && this.receivedDateTime.equals(_that.receivedDateTime));
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        ValidationPanel.getOptionalFlags();
        int _result = 1;
        _result = 31 * _result + (this.fromName == null ? 0 : this.fromName.hashCode());
        _result = 31 * _result + (this.toName == null ? 0 : this.toName.hashCode());
        _result = 31 * _result + (this.message == null ? 0 : this.message.hashCode());
        // Folds the 64-bit time into an int by XORing its high and low halves. For example, 2^32 +
        // 5 gives 1 ^ 5 = 4.
        _result = 31 * _result + (int) (this.sentDateTime ^ this.sentDateTime >>> 32);
        _result = 31 * _result + (this.receivedDateTime == null ? 0 : this.receivedDateTime.hashCode());
        if (Bean.getRegistryInstance() == null) {
            ValidationPanel.setOptionalFlags(new int[4]);
        }
        return _result;
    }

    /**
     * Copies each field reference one for one, so the new message starts equal to _other.
     */
    public ChatMessage6(ChatMessage6 _other, ArgumentHolder argumentHolder) {
        this.fromName = _other.fromName;
        this.toName = _other.toName;
        this.message = _other.message;
        this.sentDateTime = _other.sentDateTime;
        this.receivedDateTime = _other.receivedDateTime;
    }

    @MethodAnnotation
    protected void copyFields(ChatMessage6 _other) {
        // Performs the same assignments as the copy constructor, but onto an existing instance.
        this.fromName = _other.fromName;
        this.toName = _other.toName;
        this.message = _other.message;
        this.sentDateTime = _other.sentDateTime;
        this.receivedDateTime = _other.receivedDateTime;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        // Delegates to the copy constructor, so the result is a separate object that is equal to
        // this one.
        return new ChatMessage6(this, null);
    }
}
