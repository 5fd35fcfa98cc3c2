/*
 * Holds one recorded exchange as a bean of public fields: build details, a message list, the
 * request, streamed events, the response or an HTTP error, per-call records, tool definitions, a
 * compaction string and usage data. sizeBytes serializes the whole bean to measure it, and
 * buildSummary shortens errorText, which joins the formatted request text and error. adjustType
 * inspects raw JSON keys to return a more specific type for two fields. The copy constructor,
 * copyFieldsFrom, both equality methods and hashCode each walk the same fifteen fields, so a new
 * field must be added to all five. Field names and text pieces used in that logic come from a
 * table decoded when the class loads.
 */
package com.quarelia;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldMarker;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.AbstractEmptyBean;
import com.quarelia.bean.restapi.BeanType;
import com.quarelia.bean.restapi.ConverterFactory;
import com.quarelia.bean.restapi.FieldHandler;
import com.quarelia.bean.restapi.RestFieldOptions;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;

/**
 * Implements adjustType, which takes a field, its declared type and a JSON element and may return
 * a different BeanType in place of the declared one.
 */
public class ConversationState extends AbstractEmptyBean implements FieldHandler {
    public ConversationState() {
        super();
    }

    /**
     * Only set from outside: buildSummary computes a line but never stores it here.
     */
    public String summary;

    public Date timestamp;

    public String appVersion;
    public String buildRevision;
    public String branchName;

    /**
     * Starts as an empty ModelConfig, but copying a bean whose value is null keeps null, so code
     * must not assume it is set.
     */
    public ModelConfig compiled = new ModelConfig();

    /**
     * Starts empty; errorText reads request.messages, not this list.
     */
    public ArrayList<ChatMessage5> messages = new ArrayList<ChatMessage5>();

    @FieldMarker
    public ChatRequest request;

    /**
     * Unlike the other lists it starts null, and both equality methods treat null and an empty
     * list as different.
     */
    public ArrayList<ServerEvent> events = null;

    @FieldMarker
    public MessageWrapper response;

    /**
     * When set, errorText appends its code and body after the request text.
     */
    public HttpResponse2 httpError;

    public ArrayList<AiCall> aiCalls = new ArrayList<>();

    /**
     * Elements are typed Object; the annotation names the seven concrete classes tied to this
     * field.
     */
    @RestFieldOptions({
            FileSearchTool.class,
            FunctionDefinition3.class,
            WebSearchTool.class,
            ComputerTool.class,
            CodeInterpreterTool.class,
            ImageGenerationTool.class,
            ToolCall2.class
    })
    public ArrayList<Object> toolDefinitions;

    public String compaction;

    @FieldMarker
    public ModelUsageStats meta;

    /** The size of this exchange as stored: the length in bytes of its JSON text. */
    public long sizeBytes() {
        // Counts UTF-8 bytes, not chars: a value holding "é" adds two bytes for that letter, and
        // each call serializes the whole bean again, so the cost grows with its size.
        return com.quarelia.bean.restapi.JsonBinder.clearedInstance.toJson(this).getBytes(java.nio.charset.StandardCharsets.UTF_8).length;
    }

    public String errorText() {
        // a stays null without a request; a request with an empty message list gives a fixed table
        // entry, otherwise its formatted messages, so request.messages must be non-null whenever
        // request is set.
        String a = request==null ? null : request.messages.isEmpty() ? strings[2] : ContentFormatter.format(request.messages);
        if (httpError!=null) {
            // The code and a space go first only when present, e.g. code 404 gives "404 " followed
            // by the formatted body; with a null code only the body remains.
            String b = (httpError.code!=null ? httpError.code + " " : "") + ContentFormatter.format(httpError.body);
            b = strings[3] + b;
            // Request text and error are joined with a table entry; with neither a request nor an
            // error the method returns null.
            return a==null ? b : a + strings[10] + b;
        }
        return a;
    }

    /** One line that tells what the exchange was: its request, and its error where it failed (see {@link #errorText()}). */
    public String buildSummary() {
        return com.quarelia.util.TextUtils.truncate(errorText(), 100);
    }

    // whether f is this bean's field of the given name
    private static boolean hasField(Field f, String name) {
        // Field.equals compares declaring class, name and type, so a same-named field declared on
        // another class never matches.
        return f.equals(BeanUtils3.getField(ConversationState.class, name));
    }

    /**
     * Returns type unchanged unless one of two fields holds a JSON object carrying certain keys,
     * each key name looked up through BeanUtils3.jsonName for the class that owns it.
     */
    @Override
    public BeanType adjustType(Field f, BeanType type, JsonElement je) {
        // pick the concrete subtype from the keys present in the JSON
        if (hasField(f, strings[11])) {
            // ChatSettings is checked first, so an object carrying both keys is read as
            // ChatSettings.
            if (je.isJsonObject() && je.getAsJsonObject().has(BeanUtils3.jsonName(ChatSettings.class, strings[12]))) {
                return ConverterFactory.converterFor(ChatSettings.class);
            }
            if (je.isJsonObject() && je.getAsJsonObject().has(BeanUtils3.jsonName(AssistantSettings.class, strings[8]))) {
                return ConverterFactory.converterFor(AssistantSettings.class);
            }
        }
        // For the second field the decision rests on the object nested under one MessageWrapper
        // key, not on the outer object.
        if (hasField(f, strings[4]) && je.isJsonObject() && je.getAsJsonObject().has(BeanUtils3.jsonName(MessageWrapper.class, strings[5]))) {
            JsonElement responses = je.getAsJsonObject().get(BeanUtils3.jsonName(MessageWrapper.class, strings[5]));
            // A nested value that is not an object, such as an array or JSON null, leaves the
            // declared type in place.
            if (responses.isJsonObject()) {
                JsonObject resp = responses.getAsJsonObject();
                // Any one of three AnalysisAnswer keys is enough; this test runs before the
                // DashboardSuggestion one, so an object with keys from both sets becomes
                // MessageWrapperSubclass.
                if (resp .getAsJsonObject().has(BeanUtils3.jsonName(AnalysisAnswer.class, strings[13]))
                ||  resp .getAsJsonObject().has(BeanUtils3.jsonName(AnalysisAnswer.class, strings[9]))
                ||  resp .getAsJsonObject().has(BeanUtils3.jsonName(AnalysisAnswer.class, strings[6])))
                    return ConverterFactory.converterFor(MessageWrapperSubclass.class);
                if (resp .getAsJsonObject().has(BeanUtils3.jsonName(DashboardSuggestion.class, strings[1]))
                ||  resp .getAsJsonObject().has(BeanUtils3.jsonName(DashboardSuggestion.class, strings[7]))
                ||  resp .getAsJsonObject().has(BeanUtils3.jsonName(DashboardSuggestion.class, strings[14])))
                    return ConverterFactory.converterFor(MessageHolder.class);
            }
        }
        // Non-object JSON, unmatched keys and all other fields reach here.
        return type;
    }

    /**
     * Appends the new call before returning it, so the caller fills in a record already in the
     * list; aiCalls must be non-null, which a copy of a bean with null aiCalls does not give.
     */
    public @Deprecated AiCall newAiCall() {
        AiCall aic = new AiCall();
        aiCalls.add(aic);
        return aic;
    }

    // compacts this conversation
    public void postProcess() {
        ConversationCompactor.compact(this);
    }

    /**
     * Deep copy: strings are shared since they are immutable, and every mutable field gets a fresh
     * object or list, with null kept as null; the ArgumentHolder argument is never read.
     */
    public ConversationState(ConversationState copyFrom, ArgumentHolder dummy2) {
        super(copyFrom, null);
        SessionManager.getArguments();
        this.summary = copyFrom.summary;
        // Date is mutable, so sharing it would let setTime on the copy change the original.
        this.timestamp = copyFrom.timestamp==null ? null : (Date)copyFrom.timestamp.clone();
        this.appVersion = copyFrom.appVersion;
        this.buildRevision = copyFrom.buildRevision;
        this.branchName = copyFrom.branchName;
        // Building through the ModelConfig constructor yields exactly that class, whereas request
        // and response go through copy(), which a subclass can override to keep its own type.
        this.compiled = copyFrom.compiled==null ? null : new ModelConfig(copyFrom.compiled, null);
        // ListCopier gives the copy its own list, so adding to one bean's list does not touch the
        // other.
        this.messages = copyFrom.messages==null ? null : ListCopier.copy(copyFrom.messages);
        this.request = copyFrom.request==null ? null : (ChatRequest)copyFrom.request.copy();
        this.events = copyFrom.events==null ? null : ListCopier.copy(copyFrom.events);
        this.response = copyFrom.response==null ? null : (MessageWrapper)copyFrom.response.copy();
        this.httpError = copyFrom.httpError==null ? null : new HttpResponse2(copyFrom.httpError, null);
        this.aiCalls = copyFrom.aiCalls==null ? null : ListCopier.copy(copyFrom.aiCalls);
        this.toolDefinitions = copyFrom.toolDefinitions==null ? null : ListCopier.copy(copyFrom.toolDefinitions);
        this.compaction = copyFrom.compaction;
        this.meta = copyFrom.meta==null ? null : new ModelUsageStats(copyFrom.meta, null);
        if (Bean.getRegistryInstance() == null) SessionManager.setArguments(new String[4]);
    }

    /**
     * Same field copies as the copy constructor, applied to an existing instance; every field is
     * replaced, with null where the source holds null.
     */
    @MethodAnnotation
    protected void copyFieldsFrom(ConversationState copyFrom) {
        super.assignFrom(copyFrom);
        this.summary = copyFrom.summary;
        this.timestamp = copyFrom.timestamp==null ? null : (Date)copyFrom.timestamp.clone();
        this.appVersion = copyFrom.appVersion;
        this.buildRevision = copyFrom.buildRevision;
        this.branchName = copyFrom.branchName;
        this.compiled = copyFrom.compiled==null ? null : new ModelConfig(copyFrom.compiled, null);
        this.messages = copyFrom.messages==null ? null : ListCopier.copy(copyFrom.messages);
        this.request = copyFrom.request==null ? null : (ChatRequest)copyFrom.request.copy();
        this.events = copyFrom.events==null ? null : ListCopier.copy(copyFrom.events);
        this.response = copyFrom.response==null ? null : (MessageWrapper)copyFrom.response.copy();
        this.httpError = copyFrom.httpError==null ? null : new HttpResponse2(copyFrom.httpError, null);
        this.aiCalls = copyFrom.aiCalls==null ? null : ListCopier.copy(copyFrom.aiCalls);
        this.toolDefinitions = copyFrom.toolDefinitions==null ? null : ListCopier.copy(copyFrom.toolDefinitions);
        this.compaction = copyFrom.compaction;
        this.meta = copyFrom.meta==null ? null : new ModelUsageStats(copyFrom.meta, null);
    }

    /**
     * Built by the copy constructor, so the result shares no mutable field with this bean.
     */
    @Override public @MethodAnnotation Bean copy() {
        return new ConversationState(this, null);
    }

    /**
     * Casts other without a check, so it must be a ConversationState; a field matches when both
     * sides are the same reference or both non-null and equal, with nested beans and lists
     * compared through BeanUtils3 and igCmp passed down.
     */
    @Override public @MethodAnnotation boolean equalsFiltered(com.quarelia.bean.Bean other, com.quarelia.bean.NullResultPolicy igCmp) {
        ConversationState that = (ConversationState)other;
        if (this.summary != that.summary && (this.summary == null || that.summary == null || !this.summary.equals(that.summary))) return false;
        // Date.equals compares only milliseconds, so the class check keeps a Date and a
        // java.sql.Timestamp with the same time unequal.
        if (this.timestamp != that.timestamp && (this.timestamp == null || that.timestamp == null || this.timestamp.getClass()!=that.timestamp.getClass() || !this.timestamp.equals(that.timestamp))) return false;
        if (this.appVersion != that.appVersion && (this.appVersion == null || that.appVersion == null || !this.appVersion.equals(that.appVersion))) return false;
        if (this.buildRevision != that.buildRevision && (this.buildRevision == null || that.buildRevision == null || !this.buildRevision.equals(that.buildRevision))) return false;
        if (this.branchName != that.branchName && (this.branchName == null || that.branchName == null || !this.branchName.equals(that.branchName))) return false;
        if (this.compiled != that.compiled && (this.compiled == null || that.compiled == null || !com.quarelia.bean.BeanUtils3.deepEquals(this.compiled, that.compiled, igCmp))) return false;
        // The class check makes an ArrayList differ from another list type even when the elements
        // are equal.
        if (this.messages != that.messages && (this.messages == null || that.messages == null || this.messages.getClass()!=that.messages.getClass() || !com.quarelia.bean.BeanUtils3.listsEqualFiltered(this.messages,that.messages,igCmp))) return false;
        if (this.request != that.request && (this.request == null || that.request == null || this.request.getClass()!=that.request.getClass() || !com.quarelia.bean.BeanUtils3.deepEquals(this.request, that.request, igCmp))) return false;
        if (this.events != that.events && (this.events == null || that.events == null || this.events.getClass()!=that.events.getClass() || !com.quarelia.bean.BeanUtils3.listsEqualFiltered(this.events,that.events,igCmp))) return false;
        if (this.response != that.response && (this.response == null || that.response == null || this.response.getClass()!=that.response.getClass() || !com.quarelia.bean.BeanUtils3.deepEquals(this.response, that.response, igCmp))) return false;
        if (this.httpError != that.httpError && (this.httpError == null || that.httpError == null || !com.quarelia.bean.BeanUtils3.deepEquals(this.httpError, that.httpError, igCmp))) return false;
        if (this.aiCalls != that.aiCalls && (this.aiCalls == null || that.aiCalls == null || this.aiCalls.getClass()!=that.aiCalls.getClass() || !com.quarelia.bean.BeanUtils3.listsEqualFiltered(this.aiCalls,that.aiCalls,igCmp))) return false;
        if (this.toolDefinitions != that.toolDefinitions && (this.toolDefinitions == null || that.toolDefinitions == null || this.toolDefinitions.getClass()!=that.toolDefinitions.getClass() || !com.quarelia.bean.BeanUtils3.listsEqualFiltered(this.toolDefinitions,that.toolDefinitions,igCmp))) return false;
        if (this.compaction != that.compaction && (this.compaction == null || that.compaction == null || !this.compaction.equals(that.compaction))) return false;
        if (this.meta != that.meta && (this.meta == null || that.meta == null || !com.quarelia.bean.BeanUtils3.deepEquals(this.meta, that.meta, igCmp))) return false;
        return true;
    }

    /**
     * Same field walk as equalsFiltered, but nested beans use their own equalsDeep and lists
     * BeanUtils3.listsEqual, with no policy to pass.
     */
    @Override public @MethodAnnotation boolean equalsDeep(com.quarelia.bean.Bean other) {
        ConversationState that = (ConversationState)other;
        if (this.summary != that.summary && (this.summary == null || that.summary == null || !this.summary.equals(that.summary))) return false;
        if (this.timestamp != that.timestamp && (this.timestamp == null || that.timestamp == null || this.timestamp.getClass()!=that.timestamp.getClass() || !this.timestamp.equals(that.timestamp))) return false;
        if (this.appVersion != that.appVersion && (this.appVersion == null || that.appVersion == null || !this.appVersion.equals(that.appVersion))) return false;
        if (this.buildRevision != that.buildRevision && (this.buildRevision == null || that.buildRevision == null || !this.buildRevision.equals(that.buildRevision))) return false;
        if (this.branchName != that.branchName && (this.branchName == null || that.branchName == null || !this.branchName.equals(that.branchName))) return false;
        if (this.compiled != that.compiled && (this.compiled == null || that.compiled == null || !this.compiled.equalsDeep(that.compiled))) return false;
        if (this.messages != that.messages && (this.messages == null || that.messages == null || this.messages.getClass()!=that.messages.getClass() || !com.quarelia.bean.BeanUtils3.listsEqual(this.messages,that.messages))) return false;
        if (this.request != that.request && (this.request == null || that.request == null || this.request.getClass()!=that.request.getClass() || !this.request.equalsDeep(that.request))) return false;
        if (this.events != that.events && (this.events == null || that.events == null || this.events.getClass()!=that.events.getClass() || !com.quarelia.bean.BeanUtils3.listsEqual(this.events,that.events))) return false;
        if (this.response != that.response && (this.response == null || that.response == null || this.response.getClass()!=that.response.getClass() || !this.response.equalsDeep(that.response))) return false;
        if (this.httpError != that.httpError && (this.httpError == null || that.httpError == null || !this.httpError.equalsDeep(that.httpError))) return false;
        if (this.aiCalls != that.aiCalls && (this.aiCalls == null || that.aiCalls == null || this.aiCalls.getClass()!=that.aiCalls.getClass() || !com.quarelia.bean.BeanUtils3.listsEqual(this.aiCalls,that.aiCalls))) return false;
        if (this.toolDefinitions != that.toolDefinitions && (this.toolDefinitions == null || that.toolDefinitions == null || this.toolDefinitions.getClass()!=that.toolDefinitions.getClass() || !com.quarelia.bean.BeanUtils3.listsEqual(this.toolDefinitions,that.toolDefinitions))) return false;
        if (this.compaction != that.compaction && (this.compaction == null || that.compaction == null || !this.compaction.equals(that.compaction))) return false;
        if (this.meta != that.meta && (this.meta == null || that.meta == null || !this.meta.equalsDeep(that.meta))) return false;
        return true;
    }

    /**
     * Folds the fifteen fields in declaration order with multiplier 31, null counting 0: with only
     * summary "a" set, the hash is 1*31+97=128 after the first step, then is multiplied by 31
     * fourteen more times, wrapping on int overflow.
     */
    @Override public @MethodAnnotation int hashCode() {
        boolean clear = (SessionManager.getArguments() != null);
        int hash = 1;
        hash = hash * 31 + (summary==null?0:summary.hashCode());
        hash = hash * 31 + (timestamp==null?0:timestamp.hashCode());
        hash = hash * 31 + (appVersion==null?0:appVersion.hashCode());
        hash = hash * 31 + (buildRevision==null?0:buildRevision.hashCode());
        hash = hash * 31 + (branchName==null?0:branchName.hashCode());
        hash = hash * 31 + (compiled==null?0:compiled.hashCode());
        hash = hash * 31 + (messages==null?0:messages.hashCode());
        hash = hash * 31 + (request==null?0:request.hashCode());
        hash = hash * 31 + (events==null?0:events.hashCode());
        hash = hash * 31 + (response==null?0:response.hashCode());
        hash = hash * 31 + (httpError==null?0:httpError.hashCode());
        hash = hash * 31 + (aiCalls==null?0:aiCalls.hashCode());
        hash = hash * 31 + (toolDefinitions==null?0:toolDefinitions.hashCode());
        hash = hash * 31 + (compaction==null?0:compaction.hashCode());
        hash = hash * 31 + (meta==null?0:meta.hashCode());
        if (clear) Bean.initArguments(new String[1]);
        return hash;
    }

    /**
     * Fifteen entries read by index in errorText and adjustType; each index must match the order
     * in which segments are decoded.
     */
    private static final String[] strings;
    // decodes the string table: two encoded blocks, each a run of segments where
    // the char after a segment gives the length of the next one
    static {
        // The table holds fifteen entries, so the two blocks together may yield at most fifteen
        // segments before count runs past the array.
        String[] decoded = new String[15];
        int count = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        int segmentLength = 7;
        int mask = 97;
        // pos starts at -1 because each pass increments it first: pos 0 reads chars 0 to 6, pos+=7
        // lands on the length char at 7, and the next pass starts reading at 8.
        int pos = -1;
        boolean secondBlock = false;
        // When the first block has no characters neither block is read and every entry stays null.
        if (encoded.length() > 0) while (true) {
            pos++;
            char[] chars = encoded.substring(pos, pos + segmentLength).toCharArray();
            int index = 0;
            do {
                int key;
                // The key cycles through seven values by position within the segment, e.g. index 8
                // uses the same key as index 1.
                switch (index % 7) {
                case 0: key = 98; break;
                case 1: key = 116; break;
                case 2: key = 6; break;
                case 3: key = 49; break;
                case 4: key = 36; break;
                case 5: key = 23; break;
                default: key = 31; break;
                }
                // Each char is XORed with mask^key; mask is fixed per block while key varies by
                // position.
                chars[index] = (char) (chars[index] ^ (mask ^ key));
                index++;
            } while (index < chars.length);
            // intern makes each entry the same instance as any equal interned string.
            decoded[count++] = new String(chars).intern();
            // pos now points just past the segment; if that char is inside the block it gives the
            // next segment's length, otherwise the block is done.
            if ((pos += segmentLength) < encodedLength) {
                segmentLength = encoded.charAt(pos);
                continue;
            }
            // Decoding ends once the second block is exhausted.
            if (secondBlock) {
                break;
            }
            // Resets position for the second block, which uses its own first length and mask, then
            // loops to read it.
            encoded = "";
            encodedLength = encoded.length();
            segmentLength = 8;
            mask = 25;
            pos = -1;
            secondBlock = true;
        }
        strings = decoded;
    }
}
