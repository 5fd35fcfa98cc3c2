/*
 * Defines an abstract query node that combines an ordered list of child query nodes, with
 * subclasses setting the allowed input count through getMinInputs and getMaxInputs. setStrictMode
 * prepares the list: it creates the list if needed, fills empty slots with
 * DefaultQuerySource.INSTANCE, checks the count and then passes strict mode down to each input.
 * Iteration, row-matching walks and the display name all read that same list. Equality, hashing
 * and both copy paths include the list, and error and display texts come from the static
 * messages38 array.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.ValidatingRestException;
import com.quarelia.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@com.quarelia.bean.TypeInfo(group = "QueryApi", value = "IndexedMultiInputOperation")
@com.quarelia.bean.TypeReference(com.quarelia.queryapi.AppendOperation.class)
public abstract class IndexedMultiInputOperation extends com.quarelia.queryapi.QueryNode implements com.quarelia.queryapi.Activatable {

    /**
     * Lowest allowed input count; checkInputCount throws ValidatingRestException when the list is
     * shorter.
     */
    abstract public int getMinInputs();

    /**
     * Null means there is no upper limit; a value below getMinInputs is a subclass setup error
     * that checkInputCount reports as IllegalStateException.
     */
    abstract public Integer getMaxInputs();

    @com.quarelia.bean.restapi.ApiNameAnnotation("The inputs into this operation. For example, each might be a SimpleQuery.")
    @Inspectable
    public ArrayList<QueryNode> inputs;

    public IndexedMultiInputOperation() {
        inputs = new ArrayList<QueryNode>();
    }

    public abstract void populateInputs(List<com.quarelia.queryapi.FieldList> listOfFields) throws ValidatingRestException;

    @Override
    public final Iterator<QueryNode> iterator() {
        // Throws when the list is null or empty rather than returning an empty iterator;
        // setStrictMode always leaves at least one entry, so calling it first avoids this.
        ensureInputsPresent();
        return inputs.iterator();
    }

    /**
     * Delegates to the method in QueryNode, then checks the list of inputs and passes strict mode on to each of them.
     *
     * @param strict whether strict mode applies
     * @throws ValidatingRestException if the inputs are not valid
     */
    @Override
    public void setStrictMode(boolean strict) throws ValidatingRestException {
        super.setStrictMode(strict);

        // Ensure the inputs list exists, even if empty
        if (inputs == null)
            inputs = new ArrayList<QueryNode>();

        // If there are no inputs, load a default query into the node as the first input.
        if (inputs.isEmpty())
            inputs.add(DefaultQuerySource.INSTANCE);

        // Replace any missing input with the default query
        for (int i = 0; i < inputs.size(); i++)
            if (inputs.get(i) == null)
                inputs.set(i, DefaultQuerySource.INSTANCE);

        // The count check runs after defaults are inserted, so an empty list counts as one input;
        // with a minimum of 2 it still fails.
        checkInputCount();

        // No entry is null at this point; the shared default instance may receive this call more
        // than once.
        for (QueryNode input : inputs) {
            input.setStrictMode(strict);
        }
    }

    private void checkInputCount() throws ValidatingRestException
    {
        int size = inputs.size();
        int min = getMinInputs();
        Integer max = getMaxInputs();

        if (max != null && max < min)
        {
            throw new IllegalStateException(messages38[0]);
        }

        // Example: min 2, max 3 rejects size 1 here and size 4 at the check below.
        if (size < min)
        {
            throw new ValidatingRestException(messages38[5] + getMinInputs());
        }

        if (max != null && size > max)
        {
            throw new ValidatingRestException(messages38[1] + getMaxInputs());
        }
    }

    private void ensureInputsPresent() {
        if (inputs == null || inputs.isEmpty())
            throw new IllegalStateException(messages38[4]);
    }

    @Override
    protected boolean visitChildren(RowMatcher m) {
        // Stops at the first input whose walk returns false and returns false; null entries are
        // skipped, and an empty list yields true.
        for (QueryNode input : inputs) {
            if (input != null) {
                if (!input.walk(m)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public String getDisplayName() {
        // Builds parent name, messages38[2], the input names joined with ", " by
        // QueryNameProvider, then messages38[3]; a null list drops only the middle part.
        String name = super.getDisplayName() + messages38[2];
        if (inputs != null) {
            name += StringUtil.join(inputs, ", ", new QueryNameProvider(this));
        }
        name += messages38[3];
        return name;
    }

    @Override
    @MethodAnnotation
    public boolean equalsWithNested(Bean thatBean, final NullResultPolicy policyForNulls) {
        // Inputs are compared only after the parent fields match. The same reference, including
        // both null, is equal, a single null is not, and lists of different runtime classes differ
        // before BeanUtils3.getField compares them under the given null policy.
        if (!super.equalsWithNested(thatBean, policyForNulls)) return false;
        final IndexedMultiInputOperation that = (IndexedMultiInputOperation) thatBean;
        if (this.inputs == that.inputs) return true;
        if (this.inputs == null) return false;
        if (that.inputs == null) return false;
        if (this.inputs.getClass() != that.inputs.getClass()) return false;
        if (!(BeanUtils3.getField(this.inputs, that.inputs, policyForNulls))) return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalsValue(Bean thatBean) {
        // Same order of checks as equalsWithNested, but without a null policy.
        if (!super.equalsValue(thatBean)) return false;
        final IndexedMultiInputOperation that = (IndexedMultiInputOperation) thatBean;
        if (this.inputs == that.inputs) return true;
        if (this.inputs == null) return false;
        if (that.inputs == null) return false;
        if (this.inputs.getClass() != that.inputs.getClass()) return false;
        if (!(BeanUtils3.getField(this.inputs, that.inputs))) return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int h = super.hashCode();
        // A null list adds 0, which matches equality treating two null lists as equal.
        h = 31 * h + (inputs == null ? 0 : inputs.hashCode());
        return h;
    }

    /**
     * The marker argument only selects this constructor and is not read; a null list stays null,
     * and any other list is replaced by the result of ListCopier.copy.
     */
    public IndexedMultiInputOperation(final IndexedMultiInputOperation that_, final ArgumentHolder marker_) {
        super(that_, null);
        inputs = that_.inputs == null ? null : ListCopier.copy(that_.inputs);
    }

    @MethodAnnotation
    protected void copyFieldsFrom(final IndexedMultiInputOperation that_) {
        // Same list handling as the copy constructor, applied after the parent's fields are
        // copied.
        super.copyFields(that_);
        inputs = that_.inputs == null ? null : ListCopier.copy(that_.inputs);
    }

    /**
     * Six texts indexed 0 to 5, used for count errors, the empty-input error and the display-name
     * brackets.
     */
    static private final String[] messages38;

    // Decodes the messages used by this class.
    static {
        // Fills the six slots in order from encoded chunks; each chunk's length is read from the
        // character just before it.
        String[] decoded = new String[6];
        int count = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        // Length of the first chunk; later lengths are read from the character after each finished
        // chunk.
        char chunkLength = '\'';
        int pos = -1;
        // With zero-length encoded text the array is published as allocated and no decoding runs.
        if (encodedLength == 0) messages38 = decoded; else outer: while (true) {
            // The first stage uses key 12; the second stage, set up after the first text runs out,
            // uses key 37.
            int key = 12;
            pos++;
            String chunk = encoded.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true) {
                int currentStage = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int keyValue = key;
                boolean checkEnd = charCount > 1;
                while (true) {
                    if (checkEnd) {
                        if (charCount <= index) {
                            String value = new String(chars).intern();
                            // Stage -1 stores the value and continues with the next chunk, or
                            // moves to the second text when the first is used up; stage 0 ends the
                            // loop once its text runs out.
                            switch (currentStage) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((pos += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(pos);
                                        break;
                                    }
                                    messages38 = decoded;
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((pos += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(pos);
                                        continue outer;
                                    }
                                    encoded = "";
                                    encodedLength = ""
                                            .length();
                                    // The second text's first chunk length comes from this
                                    // character.
                                    chunkLength = '!';
                                    pos = -1;
                                    break;
                            }
                            key = 37;
                            pos++;
                            chunk = encoded.substring(pos, pos + chunkLength);
                            stage = 0;
                            break;
                        }
                        checkEnd = false;
                        continue;
                    }
                    int xorKey = keyValue;
                    int at = index;
                    while (true) {
                        char ch = chars[at];
                        int mask;
                        // Each character is XORed in place with the stage key combined with one of
                        // seven masks chosen by its position modulo 7.
                        switch (index % 7) {
                            case 0:
                                mask = 53;
                                break;
                            case 1:
                                mask = 121;
                                break;
                            case 2:
                                mask = 41;
                                break;
                            case 3:
                                mask = 125;
                                break;
                            case 4:
                                mask = 11;
                                break;
                            case 5:
                                mask = 6;
                                break;
                            default:
                                mask = 22;
                                break;
                        }
                        chars[at] = (char) (ch ^ (xorKey ^ mask));
                        index++;
                        // A non-zero key means one character is handled per pass before the
                        // end-of-chunk check runs again.
                        if (keyValue != 0) {
                            checkEnd = true;
                            break;
                        }
                        xorKey = keyValue;
                        at = keyValue;
                    }
                }
            }
        }
    }
}
