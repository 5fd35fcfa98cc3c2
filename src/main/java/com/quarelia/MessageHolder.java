/*
 * Wraps a DashboardSuggestion in the message field inherited from MessageWrapper and takes part in
 * JSON handling in two ways. As a field handler, adjustType returns a copy of the
 * DashboardSuggestion converter for the MessageWrapper field named by messageFieldName, and keeps
 * the given type for every other field. As an action, run replaces the wrapped message with a new
 * DashboardSuggestion initialised through BeanJsonUtil.
 */
package com.quarelia;

import com.google.gson.JsonElement;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.ThrowingAction;
import com.quarelia.bean.restapi.BeanJsonUtil;
import com.quarelia.bean.restapi.BeanType;
import com.quarelia.bean.restapi.ConverterFactory;
import com.quarelia.bean.restapi.FieldHandler;

import java.lang.reflect.Field;

public class MessageHolder extends MessageWrapper implements FieldHandler, ThrowingAction {

    public MessageHolder() { }

    public MessageHolder(DashboardSuggestion message) {
        super.message = message;
    }

    @Override
    public BeanType adjustType(final Field f, final BeanType beanType, final JsonElement json) {
        // Field.equals matches on declaring class, name and type, so only that exact field of
        // MessageWrapper is redirected.
        if (f.equals(BeanUtils3.getField(MessageWrapper.class, messageFieldName))) {
            BeanType<DashboardSuggestion> suggestionConverter = ConverterFactory.converterFor(DashboardSuggestion.class);
            return suggestionConverter.copy();
        }
        return beanType;
    }

    private static final String messageFieldName;

    static {
        // Each character is XORed with 66 XOR key, the key cycling through seven values by
        // position; the loop runs only when there are characters.
        char[] chars = "".toCharArray();
        int index = 0;
        if (chars.length != 0) do {
            int key;
            switch (index % 7) {
                case 0:
                    key = 53;
                    break;
                case 1:
                    key = 31;
                    break;
                case 2:
                    key = 70;
                    break;
                case 3:
                    key = 105;
                    break;
                case 4:
                    key = 86;
                    break;
                case 5:
                    key = 91;
                    break;
                default:
                    key = 19;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (66 ^ key));
            index++;
        } while (index < chars.length);
        messageFieldName = new String(chars).intern();
    }

    @Override
    public void run() throws Exception {
        // Any previously wrapped message is discarded.
        super.message = new DashboardSuggestion();
        BeanJsonUtil.initializeBean(super.message, true);
    }

    public MessageHolder(final MessageHolder copyFrom, final ArgumentHolder marker) {
        super(copyFrom, null);
    }

    protected @MethodAnnotation()
    void copyInto(final MessageHolder copyFrom) {
        super.copyInto(copyFrom);
    }

    public @Override()
    @MethodAnnotation()
    Bean copy() {
        return (new MessageHolder(this, null));
    }

}
