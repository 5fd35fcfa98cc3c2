/*
 * Holds the settings for a chat session as a bean that extends ChatRequest: a map of named
 * QueryNodeHolder tables, flags for text-only results and for showing thinking, how the opening
 * message is formed, and optional initial and custom prompt texts. During JSON binding it acts as
 * a FieldHandler, retyping one inherited field so its elements deserialize as AnalysisAnswer. As a
 * ThrowingAction, its run() resets the message list to one fresh answer. Equality, hashing and
 * copying each call the ChatRequest version first and then cover every field declared here, so a
 * new field must be added to all five of those methods.
 */
package com.quarelia;

import com.google.gson.JsonElement;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanCopy;
import com.quarelia.bean.BeanProperty;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTag;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.ThrowingAction;
import com.quarelia.bean.restapi.BeanJsonUtil;
import com.quarelia.bean.restapi.BeanType;
import com.quarelia.bean.restapi.CollectionType;
import com.quarelia.bean.restapi.ConverterFactory;
import com.quarelia.bean.restapi.FieldHandler;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Objects;

public class ChatSettings extends ChatRequest implements FieldHandler, ThrowingAction {

   /**
    * Keys keep insertion order. The constructor starts the map empty, and both copy paths pass it
    * through BeanCopy.deepCopy instead of sharing the source map reference.
    */
   @FieldTag
   @BeanProperty
   public LinkedHashMap<String, QueryNodeHolder> tables;
   
   public boolean textOnlyResult;
   public InitialMessageBehaviour initialMessageBehaviour;
   public String initialSystemMessage;
   public String initialAssistantMessage;
   public String initialUserMessage;
   public String customPrompt;
   public boolean showThinking;

   /**
    * Name of the inherited ChatRequest field that adjustType retypes. It is built once, when the
    * class loads, by the static block below.
    */
   private static final String fieldNameKey;

   static {
       // Each character is XORed with 56 ^ mask(index), and mask repeats every seven positions.
       // The result is interned, so repeated loads share one instance.
       char[] chars = "".toCharArray();
       for (int index = 0; index < chars.length; index++) {
           chars[index] = (char) (chars[index] ^ (56 ^ mask(index)));
       }
       fieldNameKey = new String(chars).intern();
   }

   /**
    * Gives the per-position value for the static block by cycling through seven fixed values on
    * index % 7. For example, index 9 falls on case 2 and returns 76.
    */
   private static int mask(int index) {
       switch (index % 7) {
           case 0:
               return 5;
           case 1:
               return 84;
           case 2:
               return 76;
           case 3:
               return 111;
           case 4:
               return 55;
           case 5:
               return 56;
           default:
               return 59;
       }
   }
   
   /**
    * New settings start with no tables, with the opening message sent as a user message, and with
    * thinking shown. textOnlyResult and the initial texts keep their Java defaults, false and
    * null.
    */
   public ChatSettings() {
       tables = new LinkedHashMap<>();
       initialMessageBehaviour = InitialMessageBehaviour.USER_MESSAGE;
       customPrompt = null;
       showThinking = true;
   }
   
    @Override
    public BeanType adjustType(Field field, BeanType type, JsonElement template) {
        // Only the inherited field named by fieldNameKey is retyped, to a collection converted as
        // AnalysisAnswer. Every other field keeps the type the binder proposed.
        if (field.equals(BeanUtils3.getField(ChatRequest.class, fieldNameKey))) {
            return new CollectionType(ConverterFactory.converterFor(AnalysisAnswer.class), false);
        }
        return type;
    }

    @Override
    public void run() throws Exception {
        // The clear must come first, so that after run the message list holds only the newly
        // initialized answer rather than appending it to earlier messages.
        messages.clear();
        AnalysisAnswer newMessage = new AnalysisAnswer();
        BeanJsonUtil.initializeBean(newMessage, true);
        messages.add(newMessage);
    }

    @Override
    @FieldTagThree
    public boolean isEqualToNested(Bean obj, NullResultPolicy filterForNested) {
        if (!super.isEqualToNested(obj, filterForNested))
            return false;
        // The cast assumes obj is a ChatSettings; any other Bean reaching this line throws
        // ClassCastException.
        ChatSettings other = (ChatSettings) obj;
        // Identical references, including both null, pass. The check fails if only one map is
        // null, if the two maps are of different classes, or if their contents differ under
        // mapsEqualNested with the same filterForNested.
        if (tables != other.tables && (tables == null || other.tables == null
                || tables.getClass() != other.tables.getClass()
                || !BeanUtils3.mapsEqualNested(tables, other.tables, filterForNested)))
            return false;
        if (textOnlyResult != other.textOnlyResult)
            return false;
        if (initialMessageBehaviour != other.initialMessageBehaviour)
            return false;
        if (!Objects.equals(initialSystemMessage, other.initialSystemMessage))
            return false;
        if (!Objects.equals(initialAssistantMessage, other.initialAssistantMessage))
            return false;
        if (!Objects.equals(initialUserMessage, other.initialUserMessage))
            return false;
        if (!Objects.equals(customPrompt, other.customPrompt))
            return false;
        if (showThinking != other.showThinking)
            return false;
        return true;
    }

    @Override
    @FieldTagThree
    public boolean isEqualTo(Bean obj) {
        if (!super.isEqualTo(obj))
            return false;
        ChatSettings other = (ChatSettings) obj;
        // Same field rules as isEqualToNested, except that the superclass and map checks are the
        // plain forms with no nested filter.
        if (tables != other.tables && (tables == null || other.tables == null
                || tables.getClass() != other.tables.getClass()
                || !BeanUtils3.mapsEqual(tables, other.tables)))
            return false;
        if (textOnlyResult != other.textOnlyResult)
            return false;
        if (initialMessageBehaviour != other.initialMessageBehaviour)
            return false;
        if (!Objects.equals(initialSystemMessage, other.initialSystemMessage))
            return false;
        if (!Objects.equals(initialAssistantMessage, other.initialAssistantMessage))
            return false;
        if (!Objects.equals(initialUserMessage, other.initialUserMessage))
            return false;
        if (!Objects.equals(customPrompt, other.customPrompt))
            return false;
        if (showThinking != other.showThinking)
            return false;
        return true;
    }

    @Override
    @FieldTagThree
    public int hashCode() {
        // Starts from the ChatRequest hash and folds in each field with multiplier 31. The
        // booleans use 1231 and 1237, the same values as Boolean.hashCode, and null fields add 0.
        int hash = super.hashCode();
        hash = 31 * hash + (tables == null ? 0 : tables.hashCode());
        hash = 31 * hash + (textOnlyResult ? 1231 : 1237);
        // The enum contributes its ordinal, so reordering InitialMessageBehaviour constants
        // changes hash values.
        hash = 31 * hash + (initialMessageBehaviour == null ? 0 : initialMessageBehaviour.ordinal());
        hash = 31 * hash + (initialSystemMessage == null ? 0 : initialSystemMessage.hashCode());
        hash = 31 * hash + (initialAssistantMessage == null ? 0 : initialAssistantMessage.hashCode());
        hash = 31 * hash + (initialUserMessage == null ? 0 : initialUserMessage.hashCode());
        hash = 31 * hash + (customPrompt == null ? 0 : customPrompt.hashCode());
        hash = 31 * hash + (showThinking ? 1231 : 1237);
        return hash;
    }

    public ChatSettings(ChatSettings copy_from, ArgumentHolder _marker) {
        super(copy_from, null);
        // The tables map is deep-copied. The remaining fields are primitives, an enum or Strings,
        // so assigning them directly leaves the copy independent.
        this.tables = copy_from.tables == null ? null : BeanCopy.deepCopy(copy_from.tables);
        this.textOnlyResult = copy_from.textOnlyResult;
        this.initialMessageBehaviour = copy_from.initialMessageBehaviour;
        this.initialSystemMessage = copy_from.initialSystemMessage;
        this.initialAssistantMessage = copy_from.initialAssistantMessage;
        this.initialUserMessage = copy_from.initialUserMessage;
        this.customPrompt = copy_from.customPrompt;
        this.showThinking = copy_from.showThinking;
    }

    @FieldTagThree
    protected void copyFieldsFrom(ChatSettings copy_from) {
        // Overwrites an existing instance with the same per-field rules as the copy constructor,
        // after the ChatRequest fields are copied.
        super.copyFieldsFrom(copy_from);
        this.tables = copy_from.tables == null ? null : BeanCopy.deepCopy(copy_from.tables);
        this.textOnlyResult = copy_from.textOnlyResult;
        this.initialMessageBehaviour = copy_from.initialMessageBehaviour;
        this.initialSystemMessage = copy_from.initialSystemMessage;
        this.initialAssistantMessage = copy_from.initialAssistantMessage;
        this.initialUserMessage = copy_from.initialUserMessage;
        this.customPrompt = copy_from.customPrompt;
        this.showThinking = copy_from.showThinking;
    }

    @Override
    @FieldTagThree
    public Bean copy() {
        // Copies through the marker constructor, passing null as the unused ArgumentHolder.
        return new ChatSettings(this, null);
    }
}
