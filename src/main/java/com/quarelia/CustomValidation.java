package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;
import com.quarelia.util.UserException;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.WrappedException;

import java.util.Collections;
import java.util.List;

public class CustomValidation
    extends TaskHandler<CustomValidation, CustomValidationEditor>
{
    public String customValidationFormula;

    public ActionLevel customValidationFailAction;

    private static final String[] STRINGS;

    static {
        final String[] strings = new String[5];
        final int count = decodeBlob("", '\u0004', 93, strings, 0);
        decodeBlob("", '\u0019', 126, strings, count);
        STRINGS = strings;
    }


    public CustomValidation() {
        this.customValidationFormula = null;
        this.customValidationFailAction = ActionLevel.ERROR;
    }

    @Override
    public String getDisplayName() {
        return Messages.getString(STRINGS[1]);
    }

    @Override
    public void execute(final ValueResolver params, final boolean lastInSequence) throws TaskExecutionException, UserException {
    }


    /*
     * SETUP
     */
    @Override
    public void runSetup()
        throws UserException
    {
    }

    @Override
    public boolean isReady() {
        return this.customValidationFormula != null;
    }

    /*
     * Methods for dynamic processing
     */

    @Override
    public List<NamedSource> collectResults(final TaskNode node, final ChangeSet changeSet)
        throws UserException
    {
        if (this.customValidationFormula == null) return null;

        String result;
        try {
            result = TemplateEngine.formatValue(changeSet, this.customValidationFormula, ErrorDisplayMode.FAIL_WITH_MESSAGE_EXCEPTION);
        } catch (WrappedException pe) {
            throw pe.toPayload();
        }

        if (ValueUtils.equalObjects(result, STRINGS[0])) {
            return null;
        } else if (ValueUtils.equalObjects(result, STRINGS[4])) {
            final String message = Messages.getString(STRINGS[3]);
            return Collections.singletonList(
                    new NamedSource(this.customValidationFailAction, message));
        } else {
            throw new UserException(Messages.format(STRINGS[2],
                    new Object[]{this.customValidationFormula}));
        }
    }

    @Override
    @MethodAnnotation
    public boolean isEqualToNested(final Bean _other, final NullResultPolicy filterForNested) {
        final CustomValidation other = (CustomValidation)_other;
        return (this.customValidationFormula == other.customValidationFormula
                || (this.customValidationFormula != null && this.customValidationFormula.equals(other.customValidationFormula)))
            && this.customValidationFailAction == other.customValidationFailAction;

    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean _other) {
        final CustomValidation other = (CustomValidation)_other;
        return (this.customValidationFormula == other.customValidationFormula
                || (this.customValidationFormula != null && this.customValidationFormula.equals(other.customValidationFormula)))
                && this.customValidationFailAction == other.customValidationFailAction;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int hash = 1;
        hash = hash*31 + (customValidationFormula == null ? 0 : customValidationFormula.hashCode());
        hash = hash*31 + (customValidationFailAction == null ? 0 : customValidationFailAction.ordinal());
        return hash;
    }

    public CustomValidation(final CustomValidation _source, final ArgumentHolder unused) {
        super(_source, null);
        final CustomValidation source = _source;
        this.customValidationFormula = source.customValidationFormula;
        this.customValidationFailAction = source.customValidationFailAction;
    }
    
    @MethodAnnotation
    protected void copyFields(final CustomValidation _source) {
        super.copyFields(_source);
        final CustomValidation source = _source;
        this.customValidationFormula = source.customValidationFormula;
        this.customValidationFailAction = source.customValidationFailAction;
    }
    
    @Override
    @MethodAnnotation
    public Bean copy() {
        return new CustomValidation(this, null);
    }

    // Splits the blob into length-prefixed chunks and decodes each one into out
    private static int decodeBlob(final String blob, int chunkLength, final int key, final String[] out, int count) {
        if (blob.isEmpty()) return count;
        int pos = -1;
        while (true) {
            pos++;
            out[count++] = decodeChunk(blob.substring(pos, pos + chunkLength), key);
            pos += chunkLength;
            if (pos >= blob.length()) {
                return count;
            }
            chunkLength = blob.charAt(pos);
        }
    }

    private static String decodeChunk(final String chunk, final int key) {
        final char[] chars = chunk.toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 75;
                    break;
                case 1:
                    mask = 5;
                    break;
                case 2:
                    mask = 10;
                    break;
                case 3:
                    mask = 90;
                    break;
                case 4:
                    mask = 42;
                    break;
                case 5:
                    mask = 47;
                    break;
                default:
                    mask = 10;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

}
