/*
 * Configures a translation step on a dataset view, keeping its TranslationSettings in the public
 * action field. performChanges fills in field names during resolution, and applyOptions then
 * requires field names, a source language and target languages. createExecutor turns the settings
 * into the executor. Equality, hashing and copying cover the action field on top of the parent's
 * state, and copies get their own settings object.
 */
package com.quarelia.dm._legacy;

import com.quarelia.AbstractDatasetView;
import com.quarelia.Action3;
import com.quarelia.DataTable;
import com.quarelia.ActionOption;
import com.quarelia.ResolveException;
import com.quarelia.ValueResolver;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.CodedException;
import com.quarelia.util.ValidationException;

public class SearchAction extends AbstractDatasetView<LegacyTreeSpec, SearchAction, TranslationActionPanel>
{
    /**
     * Settings this view edits and executes. The no-arg constructor creates them, both copy paths
     * copy them deeply, and the equality methods also accept null here.
     */
    public TranslationSettings action;
    /**
     * Error messages thrown by applyOptions, at indexes 0 to 2, filled once by the static block.
     */
    private static final String[] MESSAGES;

    // Decodes the class's message table.
    static {
        final String[] decoded = new String[3];
        int count = 0;
        final String encoded = "";
        final int encodedLength = "".length();
        // After each chunk, the char at the new position gives the next chunk's length; the loop
        // ends once that position reaches encodedLength.
        char chunkLength = '&';
        int pos = -1;
        if (encoded.length() > 0) while (true) {
            ++pos;
            final char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                final int mask;
                switch (index % 7) {
                    case 0:
                        mask = 127;
                        break;
                    case 1:
                        mask = 7;
                        break;
                    case 2:
                        mask = 55;
                        break;
                    case 3:
                        mask = 11;
                        break;
                    case 4:
                        mask = 97;
                        break;
                    case 5:
                        mask = 16;
                        break;
                    default:
                        mask = 98;
                        break;
                }
                // Each char is XORed with 33 combined with one of seven masks, picked by its index
                // modulo 7.
                chars[index] = (char) (chars[index] ^ (33 ^ mask));
                ++index;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(pos);
            } else {
                break;
            }
        }
        MESSAGES = decoded;
    }

    public SearchAction() {
        action = new TranslationSettings();
    }


    @Override
    public LegacyTreeSpec getDataset() {
        return LegacyTreeSpec.INSTANCE;
    }

    @Override
    protected void performChanges(ValueResolver vr, boolean isResolvingForBatchUpdate) throws ResolveException, ValidationException {
        // The stored names are replaced by what filterStrings returns for them.
        action.fieldNames = filterStrings(vr, action.fieldNames, true, isResolvingForBatchUpdate);

        // If there is exactly one connected column, use this to set the field name.
        DataTable connectedResolved = vr.resolveSingle();
        // A single resolved column overrides the filtered names. With no table, or zero or several
        // columns, the filtered names stay.
        if (connectedResolved != null && connectedResolved.getColumnCount() == 1) {
            action.fieldNames = new String[] { connectedResolved.getColumnTitle(0) };
        }
    }

    @Override
    public void applyOptions(boolean isResolvingForBatchUpdate) throws ValidationException {
        // The checks run as field names, then source language, then target languages, so only the
        // first failure is reported; message 2 belongs to the source-language check.
        if (action.fieldNames==null || action.fieldNames.length==0) throw new CodedException(MESSAGES[0]);

        if (action.sourceLanguage==null) throw new CodedException(MESSAGES[2]);
        if (action.targetLanguages==null || action.targetLanguages.length==0) throw new CodedException(MESSAGES[1]);
    }

    @Override
    protected Action3 createExecutor(ActionOption... params) {
        // Any extra option is rejected, because the executor is built only from the action
        // settings.
        if (params.length > 0) throw new IllegalArgumentException();
        return (Action3) action.toAction();
    }

    @Override
    @MethodAnnotation
    public boolean deepEqualsFiltered(Bean obj, NullResultPolicy filterForNested) {
        if (!super.deepEqualsFiltered(obj, filterForNested)) return false;
        SearchAction other = (SearchAction) obj;
        // The settings match when they are the same reference, or both non-null and nested-equal
        // under the filter; a null on one side fails.
        if (action != other.action && (action==null || other.action==null || !BeanUtils3.beansEqualNested(action, other.action, filterForNested))) return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean deepEquals(Bean obj) {
        if (!super.deepEquals(obj)) return false;
        SearchAction other = (SearchAction) obj;
        if (action != other.action && (action==null || other.action==null || !action.deepEquals((Bean) other.action))) return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // Mixes the settings hash into the parent hash, with null counting as 0.
        return super.hashCode() * 31 + (action==null ? 0 : action.hashCode());
    }

    public SearchAction(SearchAction copyFrom, ArgumentHolder argumentHolder) {
        super(copyFrom, null);
        // A fresh TranslationSettings keeps the new view from sharing settings with the source.
        TranslationSettings copyOfaction = (copyFrom.action==null) ? null : new TranslationSettings(copyFrom.action, null);
        this.action = copyOfaction;
    }

    @MethodAnnotation
    protected void copyFields(SearchAction copyFrom) {
        // Makes the same deep copy as the copy constructor, applied to an existing instance after
        // the parent's values.
        super.copyValues(copyFrom);
        TranslationSettings copyOfaction = (copyFrom.action==null) ? null : new TranslationSettings(copyFrom.action, null);
        this.action = copyOfaction;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new SearchAction(this, null);
    }

}
