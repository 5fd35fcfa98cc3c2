/*
 * Holds one chat message as a serializable bean: the role, the visible text and optional
 * reasoning, choice lists, usage statistics, interruption details and generation counters.
 * fillMessage and assign clean text before storing it, and toPlainText renders the message or,
 * failing that, the reasoning after a role prefix. equalsNested, equalsBean and hashCode walk the
 * same fourteen fields in the same order. The copy constructor, copyInto and copy duplicate those
 * fields, rebuilding the lists and the usage statistics instead of assigning them. A static block
 * fills the STRINGS table whose entries toPlainText places between the role and the content.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.AbstractEmptyBean;
import com.quarelia.util.TextUtil;

import java.util.ArrayList;
import java.util.Objects;

@BeanOptions(naming = Visibility.EXCLUDE, serialization = Visibility.INCLUDE, deserialization = Visibility.INCLUDE)
public class ChatMessage3 extends AbstractEmptyBean implements ContentFormatter {

    public String id;

    /**
     * Compared by identity in both equality methods and hashed through its ordinal, so null and
     * each constant always contribute a fixed value.
     */
    public MessageRole role;

    /**
     * May remain null after fillMessage; toPlainText uses it only when message is blank.
     */
    public String reasoning;

    /**
     * The two-argument constructor rejects null here, and fillMessage stores an empty string
     * instead of null.
     */
    @FieldTagThree()
    public String message;

    public String choicesTitle;

    @FieldMarkerF
    public ArrayList<String> choices;

    /**
     * The only nested bean field: equalsNested compares it through BeanUtils3.getNestedField with
     * the filter, equalsBean through its own equalsBean, and copies get a new ModelUsageStats
     * built from it.
     */
    public ModelUsageStats conversationMeta;

    public Boolean isInterrupted;

    public String interruptedTitle;

    public String interruptedReason;

    public Boolean isInterruptedOnError;

    public Integer autoFitGeneration;

    @FieldMarkerF
    public ArrayList<DialogOptions> blockUiActions;

    public ChatMessage3() {
    }

    /**
     * Throws NullPointerException when text is null; role is stored as given and may be null.
     * Unlike fillMessage, the text is not cleaned.
     */
    public ChatMessage3(MessageRole role, String text) {
        this.role = role;
        this.message = Objects.requireNonNull(text);
    }

    /** Reads the message from its JSON text. */
    public ChatMessage3(BeanParser parser, String json) {
        // The parser fills this instance from inside the constructor, so field initialisers of any
        // subclass run afterwards and can overwrite parsed values.
        parser.parseInto(this, json);
    }

    @Override
    public Object toPlainText() {
        if (!TextUtil.isBlank(message)) {
            return role + STRINGS[0] + message;
        } else if (!TextUtil.isBlank(reasoning)) {
            return role + STRINGS[1] + reasoning;
        } else {
            return null;
        }
    }

    /**
     * Declared apart from the other fields but handled with them: it is compared last in both
     * equality methods, hashed last and copied last.
     */
    public Integer blockUiActionGeneration;

    /**
     * Delegates to fillMessage on this instance, leaving id, choices and every other field
     * untouched.
     */
    public void assign(MessageRole role, String message, String reasoning) {
        fillMessage(this, role, message, reasoning);
    }

    /**
     * Both texts pass through TextUtil.clean first; a null message result is stored as an empty
     * string, while reasoning is stored as returned and may be null. The generic type hands back
     * the caller's own subclass instance so calls can be chained.
     */
    public static <MESSAGE extends ChatMessage3> MESSAGE fillMessage(MESSAGE callbackMessage, MessageRole role, String message, String reasoning) {
        message = TextUtil.clean(message);
        reasoning = TextUtil.clean(reasoning);
        callbackMessage.role = role;
        callbackMessage.message = message != null ? message : "";
        callbackMessage.reasoning = reasoning;
        return callbackMessage;
    }

    public @Override()
    @MethodAnnotation()
    boolean equalsNested(final Bean obj, final NullResultPolicy filterForNested) {
        final ChatMessage3 thisBean = this;
        final ChatMessage3 otherBean = (ChatMessage3) obj;
        if (((thisBean.id != otherBean.id) && ((thisBean.id == null) || (otherBean.id == null) || (!thisBean.id.equals(otherBean.id))))) {
            return (false);
        }
        if ((thisBean.role != otherBean.role)) {
            return (false);
        }
        if (((thisBean.reasoning != otherBean.reasoning) && ((thisBean.reasoning == null) || (otherBean.reasoning == null) || (!thisBean.reasoning.equals(otherBean.reasoning))))) {
            return (false);
        }
        if (((thisBean.message != otherBean.message) && ((thisBean.message == null) || (otherBean.message == null) || (!thisBean.message.equals(otherBean.message))))) {
            return (false);
        }
        if (((thisBean.choicesTitle != otherBean.choicesTitle) && ((thisBean.choicesTitle == null) || (otherBean.choicesTitle == null) || (!thisBean.choicesTitle.equals(otherBean.choicesTitle))))) {
            return (false);
        }
        // The filter is passed on here, for blockUiActions and for conversationMeta, which is
        // where this method differs from equalsBean.
        if (((thisBean.choices != otherBean.choices) && ((thisBean.choices == null) || (otherBean.choices == null) || (thisBean.choices.getClass() != otherBean.choices.getClass()) || (!BeanUtils3.listsEqual(thisBean.choices, otherBean.choices, filterForNested))))) {
            return (false);
        }
        if (((thisBean.conversationMeta != otherBean.conversationMeta) && ((thisBean.conversationMeta == null) || (otherBean.conversationMeta == null) || (!BeanUtils3.<com.quarelia.ModelUsageStats>getNestedField(thisBean.conversationMeta, otherBean.conversationMeta, filterForNested))))) {
            return (false);
        }
        if (((thisBean.isInterrupted != otherBean.isInterrupted) && ((thisBean.isInterrupted == null) || (otherBean.isInterrupted == null) || (!thisBean.isInterrupted.equals(otherBean.isInterrupted))))) {
            return (false);
        }
        if (((thisBean.interruptedTitle != otherBean.interruptedTitle) && ((thisBean.interruptedTitle == null) || (otherBean.interruptedTitle == null) || (!thisBean.interruptedTitle.equals(otherBean.interruptedTitle))))) {
            return (false);
        }
        if (((thisBean.interruptedReason != otherBean.interruptedReason) && ((thisBean.interruptedReason == null) || (otherBean.interruptedReason == null) || (!thisBean.interruptedReason.equals(otherBean.interruptedReason))))) {
            return (false);
        }
        if (((thisBean.isInterruptedOnError != otherBean.isInterruptedOnError) && ((thisBean.isInterruptedOnError == null) || (otherBean.isInterruptedOnError == null) || (!thisBean.isInterruptedOnError.equals(otherBean.isInterruptedOnError))))) {
            return (false);
        }
        if (((thisBean.autoFitGeneration != otherBean.autoFitGeneration) && ((thisBean.autoFitGeneration == null) || (otherBean.autoFitGeneration == null) || (!thisBean.autoFitGeneration.equals(otherBean.autoFitGeneration))))) {
            return (false);
        }
        if (((thisBean.blockUiActions != otherBean.blockUiActions) && ((thisBean.blockUiActions == null) || (otherBean.blockUiActions == null) || (thisBean.blockUiActions.getClass() != otherBean.blockUiActions.getClass()) || (!BeanUtils3.listsEqual(thisBean.blockUiActions, otherBean.blockUiActions, filterForNested))))) {
            return (false);
        }
        if (((thisBean.blockUiActionGeneration != otherBean.blockUiActionGeneration) && ((thisBean.blockUiActionGeneration == null) || (otherBean.blockUiActionGeneration == null) || (!thisBean.blockUiActionGeneration.equals(otherBean.blockUiActionGeneration))))) {
            return (false);
        }
        return (true);
    }

    public @Override()
    @MethodAnnotation()
    boolean equalsBean(final Bean obj) {
        final ChatMessage3 thisBean = this;
        final ChatMessage3 otherBean = (ChatMessage3) obj;
        if (((thisBean.id != otherBean.id) && ((thisBean.id == null) || (otherBean.id == null) || (!thisBean.id.equals(otherBean.id))))) {
            return (false);
        }
        if ((thisBean.role != otherBean.role)) {
            return (false);
        }
        if (((thisBean.reasoning != otherBean.reasoning) && ((thisBean.reasoning == null) || (otherBean.reasoning == null) || (!thisBean.reasoning.equals(otherBean.reasoning))))) {
            return (false);
        }
        if (((thisBean.message != otherBean.message) && ((thisBean.message == null) || (otherBean.message == null) || (!thisBean.message.equals(otherBean.message))))) {
            return (false);
        }
        if (((thisBean.choicesTitle != otherBean.choicesTitle) && ((thisBean.choicesTitle == null) || (otherBean.choicesTitle == null) || (!thisBean.choicesTitle.equals(otherBean.choicesTitle))))) {
            return (false);
        }
        if (((thisBean.choices != otherBean.choices) && ((thisBean.choices == null) || (otherBean.choices == null) || (thisBean.choices.getClass() != otherBean.choices.getClass()) || (!BeanUtils3.listsEqual(thisBean.choices, otherBean.choices))))) {
            return (false);
        }
        if (((thisBean.conversationMeta != otherBean.conversationMeta) && ((thisBean.conversationMeta == null) || (otherBean.conversationMeta == null) || (!thisBean.conversationMeta.equalsBean((Bean) otherBean.conversationMeta))))) {
            return (false);
        }
        if (((thisBean.isInterrupted != otherBean.isInterrupted) && ((thisBean.isInterrupted == null) || (otherBean.isInterrupted == null) || (!thisBean.isInterrupted.equals(otherBean.isInterrupted))))) {
            return (false);
        }
        if (((thisBean.interruptedTitle != otherBean.interruptedTitle) && ((thisBean.interruptedTitle == null) || (otherBean.interruptedTitle == null) || (!thisBean.interruptedTitle.equals(otherBean.interruptedTitle))))) {
            return (false);
        }
        if (((thisBean.interruptedReason != otherBean.interruptedReason) && ((thisBean.interruptedReason == null) || (otherBean.interruptedReason == null) || (!thisBean.interruptedReason.equals(otherBean.interruptedReason))))) {
            return (false);
        }
        if (((thisBean.isInterruptedOnError != otherBean.isInterruptedOnError) && ((thisBean.isInterruptedOnError == null) || (otherBean.isInterruptedOnError == null) || (!thisBean.isInterruptedOnError.equals(otherBean.isInterruptedOnError))))) {
            return (false);
        }
        if (((thisBean.autoFitGeneration != otherBean.autoFitGeneration) && ((thisBean.autoFitGeneration == null) || (otherBean.autoFitGeneration == null) || (!thisBean.autoFitGeneration.equals(otherBean.autoFitGeneration))))) {
            return (false);
        }
        if (((thisBean.blockUiActions != otherBean.blockUiActions) && ((thisBean.blockUiActions == null) || (otherBean.blockUiActions == null) || (thisBean.blockUiActions.getClass() != otherBean.blockUiActions.getClass()) || (!BeanUtils3.listsEqual(thisBean.blockUiActions, otherBean.blockUiActions))))) {
            return (false);
        }
        if (((thisBean.blockUiActionGeneration != otherBean.blockUiActionGeneration) && ((thisBean.blockUiActionGeneration == null) || (otherBean.blockUiActionGeneration == null) || (!thisBean.blockUiActionGeneration.equals(otherBean.blockUiActionGeneration))))) {
            return (false);
        }
        return (true);
    }

    public @Override()
    @MethodAnnotation()
    int hashCode() {
        int[] indexTable = MessageRole.getIndexTable();
        int _$h = 1;
        _$h = ((_$h * 31) + ((this.id == null) ? 0 : this.id.hashCode()));
        _$h = ((_$h * 31) + ((this.role == null) ? 0 : this.role.ordinal()));
        _$h = ((_$h * 31) + ((this.reasoning == null) ? 0 : this.reasoning.hashCode()));
        _$h = ((_$h * 31) + ((this.message == null) ? 0 : this.message.hashCode()));
        _$h = ((_$h * 31) + ((this.choicesTitle == null) ? 0 : this.choicesTitle.hashCode()));
        _$h = ((_$h * 31) + ((this.choices == null) ? 0 : this.choices.hashCode()));
        _$h = ((_$h * 31) + ((this.conversationMeta == null) ? 0 : this.conversationMeta.hashCode()));
        _$h = ((_$h * 31) + ((this.isInterrupted == null) ? 0 : this.isInterrupted.hashCode()));
        _$h = ((_$h * 31) + ((this.interruptedTitle == null) ? 0 : this.interruptedTitle.hashCode()));
        _$h = ((_$h * 31) + ((this.interruptedReason == null) ? 0 : this.interruptedReason.hashCode()));
        _$h = ((_$h * 31) + ((this.isInterruptedOnError == null) ? 0 : this.isInterruptedOnError.hashCode()));
        _$h = ((_$h * 31) + ((this.autoFitGeneration == null) ? 0 : this.autoFitGeneration.hashCode()));
        _$h = ((_$h * 31) + ((this.blockUiActions == null) ? 0 : this.blockUiActions.hashCode()));
        _$h = ((_$h * 31) + ((this.blockUiActionGeneration == null) ? 0 : this.blockUiActionGeneration.hashCode()));
        if (indexTable != null)
            Bean.applyNameTable(new String[4]);
        return (_$h);
    }

    /**
     * Strings and boxed values are shared with the source, as they are immutable; the two lists
     * are rebuilt through ListCopier.copyOf and the usage statistics through the ModelUsageStats
     * copy constructor, with null staying null for each of them.
     */
    public ChatMessage3(final ChatMessage3 copyFrom, final ArgumentHolder marker) {
        super(copyFrom, null);
        MessageRole.getIndexTable();
        this.id = copyFrom.id;
        this.role = copyFrom.role;
        this.reasoning = copyFrom.reasoning;
        this.message = copyFrom.message;
        this.choicesTitle = copyFrom.choicesTitle;
        this.choices = (copyFrom.choices == null) ? null : ListCopier.copyOf(copyFrom.choices);
        this.conversationMeta = (copyFrom.conversationMeta == null) ? null : new com.quarelia.ModelUsageStats(copyFrom.conversationMeta, null);
        this.isInterrupted = copyFrom.isInterrupted;
        this.interruptedTitle = copyFrom.interruptedTitle;
        this.interruptedReason = copyFrom.interruptedReason;
        this.isInterruptedOnError = copyFrom.isInterruptedOnError;
        this.autoFitGeneration = copyFrom.autoFitGeneration;
        this.blockUiActions = (copyFrom.blockUiActions == null) ? null : ListCopier.copyOf(copyFrom.blockUiActions);
        this.blockUiActionGeneration = copyFrom.blockUiActionGeneration;
        if (null == (Bean.getRegistryInstance()))
            MessageRole.applyIndexTable(new int[5]);
    }

    protected @MethodAnnotation()
    void copyInto(final ChatMessage3 copyFrom) {
        super.assignFrom(copyFrom);
        this.id = copyFrom.id;
        this.role = copyFrom.role;
        this.reasoning = copyFrom.reasoning;
        this.message = copyFrom.message;
        this.choicesTitle = copyFrom.choicesTitle;
        this.choices = (copyFrom.choices == null) ? null : ListCopier.copyOf(copyFrom.choices);
        this.conversationMeta = (copyFrom.conversationMeta == null) ? null : new com.quarelia.ModelUsageStats(copyFrom.conversationMeta, null);
        this.isInterrupted = copyFrom.isInterrupted;
        this.interruptedTitle = copyFrom.interruptedTitle;
        this.interruptedReason = copyFrom.interruptedReason;
        this.isInterruptedOnError = copyFrom.isInterruptedOnError;
        this.autoFitGeneration = copyFrom.autoFitGeneration;
        this.blockUiActions = (copyFrom.blockUiActions == null) ? null : ListCopier.copyOf(copyFrom.blockUiActions);
        this.blockUiActionGeneration = copyFrom.blockUiActionGeneration;
    }

    public @Override()
    @MethodAnnotation()
    Bean copy() {
        return (new ChatMessage3(this, null));
    }

    /**
     * Filled once by the static block below and read by toPlainText.
     */
    private static final String[] STRINGS;

    static {
        // Encoded string table: each chunk is preceded by its length, the first chunk is 2 chars long
        String encoded = "";
        // Room for two entries only; a further chunk would throw ArrayIndexOutOfBoundsException.
        String[] decoded = new String[2];
        int count = 0;
        int chunkLength = 2;
        // Starts at -1 because each pass first increments pos, which steps over the length
        // character written before every chunk after the first. For example, the first chunk
        // covers positions 0 and 1, position 2 holds the next length, and the next chunk starts at
        // 3.
        int pos = -1;
        // The loop runs only when there is encoded text.
        if (encoded.length() > 0) while (true) {
            pos++;
            char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int key;
                // The key cycles through seven fixed values by position within the chunk,
                // restarting at each chunk.
                switch (index % 7) {
                    case 0:
                        key = 120;
                        break;
                    case 1:
                        key = 42;
                        break;
                    case 2:
                        key = 116;
                        break;
                    case 3:
                        key = 87;
                        break;
                    case 4:
                        key = 44;
                        break;
                    case 5:
                        key = 117;
                        break;
                    default:
                        key = 22;
                        break;
                }
                // Each character is XORed with 42 XOR key, an operation that is its own inverse.
                chars[index] = (char) (chars[index] ^ (42 ^ key));
                index++;
            } while (index < chars.length);
            // Interned so that equal strings share one instance.
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < encoded.length()) {
                // The numeric value of the character at pos becomes the next chunk's length.
                chunkLength = encoded.charAt(pos);
            } else {
                break;
            }
        }
        STRINGS = decoded;
    }
}
