/*
 * Handles a streaming search report: validateOptions checks search strings, capture duration and
 * user keys, createPipeline builds the streaming task, field lists come from TwitterHelper, and
 * applyChanges can switch options to upstream users. Error texts come from a message table built
 * once at class load by unpacking and decoding packed constants. A static flag limits the
 * validation loops to their first element.
 */
package com.quarelia.datamodel;

import com.quarelia.dm.TwitterHelper;
import com.quarelia.dm.TwitterStatusStreamReportOptions;
import com.quarelia.FieldMeta;
import com.quarelia.util.AppException;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class SearchReport<OPTIONS extends TwitterStatusStreamReportOptions> extends AbstractReportHandler<OPTIONS> {

    private static boolean skipValidation = false;
    /**
     * Field initializers run in declaration order, so the table is ready before INSTANCE is
     * constructed.
     */
    private static final String[] messages = decodeMessages();

    public static final SearchReport INSTANCE = new SearchReport();

    private static final boolean streamingEnabled = true;

    // Restores the obfuscated message table from its two packed constants
    private static String[] decodeMessages() {
        String[] decoded = new String[7];
        int next = unpack("", '\u001e', 20, decoded, 0);
        unpack("", '\r', 11, decoded, next);
        return decoded;
    }

    // Splits a packed constant into length-prefixed segments and decodes each one
    private static int unpack(String packed, char firstLength, int salt, String[] out, int index) {
        // Segment layout: the first length comes from the caller; after each segment one char
        // holds the next segment's length, which the increment at the loop top skips. The return
        // value is the next free slot, so a second call appends after the first.
        int length = firstLength;
        int position = -1;
        if (packed.isEmpty()) return index;
        while (true) {
            position++;
            out[index++] = decode(packed.substring(position, position + length), salt);
            position += length;
            if (position >= packed.length()) {
                return index;
            }
            length = packed.charAt(position);
        }
    }

    private static String decode(String encoded, int salt) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 123;
                    break;
                case 1:
                    key = 107;
                    break;
                case 2:
                    key = 121;
                    break;
                case 3:
                    key = 39;
                    break;
                case 4:
                    key = 95;
                    break;
                case 5:
                    key = 19;
                    break;
                default:
                    key = 125;
                    break;
            }
            // Each char is XORed with the salt combined with one of seven keys chosen by position
            // modulo 7; applying the same XOR twice gives back the input.
            chars[i] = (char) (chars[i] ^ (salt ^ key));
        }
        return new String(chars).intern();
    }


    @Override
    public String getSourceType() {
        return null;
    }

    @Override
    public boolean isStreaming() {
        return streamingEnabled;
    }

    @Override
    public void validateOptions(Block block, OPTIONS options) throws AppException {
        final boolean validate_skip = isSkipValidation();
        // Base checks run first, so their errors take precedence over the ones below.
        super.validateOptions(block, options);

        if (options.searchString.isEmpty() && TwitterHelper.isRequestInvalid(options.userSelectionOptions.useUpstreamBlock, options.userSelectionOptions.userKeyFieldName, options.userSelectionOptions.userKeys, block.inputs))
            throw new AppException(messages[1]);

        // Blank entries are rejected before any other check on the same entry; with skipValidation
        // set, only the first entry is examined.
        for (String searchString : options.searchString) {
            if (StringUtils.isBlank(searchString)) throw new AppException(messages[3]);
            if (searchString.contains("") || searchString.contains("")) throw new AppException(messages[0]);
            if (validate_skip) break;
        }

        if (options.captureDuration.duration < 1) throw new AppException(messages[4]);
        // User keys are checked only when they are typed in directly and the list is non-empty.
        if (options.userSelectionOptions.useUpstreamBlock || options.userSelectionOptions.userKeys.isEmpty()) return;
        validateUserKeys(options.userSelectionOptions.userKeys);
    }

    @Override
    public TwitterStreamTask createPipeline(OPTIONS options, ExecutionContext2 context) {
        return new TweetStreamer<>(options, context);
    }

    @Override
    public List<NamedSource> getColumns(OPTIONS options) {
        return TwitterHelper.getFieldDefinitions(options.fields, true);
    }

    @Override
    public List<NamedSource> getDefaultColumns(OPTIONS options) {
        return TwitterHelper.getAllFieldDefinitions(options.fields);
    }

    @Override
    public List<FieldMeta> getRequestFields(OPTIONS options) {
        List<FieldMeta> out = new ArrayList<>();
        // Callers receive a new ArrayList they may modify.
        out.addAll(TwitterHelper.getFieldMetas(options.fields, true));
        return out;
    }

    @Override
    public void applyChanges(OPTIONS oldOptions, OPTIONS newOptions, ArrayList<ArrayList<FieldMeta>> oldInputs, ArrayList<ArrayList<FieldMeta>> newInputs, boolean widened) {
        // && binds tighter than ||, so the method continues only when new inputs are empty and old
        // inputs are not both empty and widened; it then marks the options as taking users from
        // the upstream block and fills field names from the new inputs.
        if (RecordCounts.isEmpty(oldInputs) && widened || !RecordCounts.isEmpty(newInputs))
            return;
        newOptions.userSelectionOptions.useUpstreamBlock = true;
        FieldNameAssigner fieldNameAssigner = new FieldNameAssigner();
        fieldNameAssigner.autoFillFields(newInputs, newOptions);
    }

    private void validateUserKeys(ArrayList<String> whiteListIds) throws AppException {
        // When skipValidation is set, the loop stops after the first key.
        final boolean validate_skip = isValidationEnabled();
        final Set<String> whiteListIdsThatAreNeverMatched = new LinkedHashSet();

        for (String identifier : whiteListIds) {
            try {
                // A blank key throws straight out of the loop, since only NumberFormatException is
                // caught.
                if (StringUtils.isBlank(identifier)) throw new AppException(messages[5]);
                // Rejects non-numeric text such as 12a and numbers outside the long range.
                Long.valueOf(identifier);
            } catch (NumberFormatException n) {
                // The set keeps first-seen order and drops repeats: keys 1, x, y, x collect as x,
                // y.
                if (whiteListIdsThatAreNeverMatched.size() < 5) whiteListIdsThatAreNeverMatched.add(identifier);
            }
            if (!validate_skip) break;
        }

        // Only `NumberFormatException`s are aggregated, at most five of them
        if (!whiteListIdsThatAreNeverMatched.isEmpty()) {
            // Collected keys are joined with a separator message and appended to a prefix message.
            String summary = StringUtils.join(whiteListIdsThatAreNeverMatched.toArray(new String[whiteListIdsThatAreNeverMatched.size()]), messages[2]);
            throw new AppException(messages[6] + summary);
        } else return;
    }

    @Override
    public ChartLayout createDefaultOutput(AbstractTwitterReportOptions options) {
        return LegacySingleton.INSTANCE.getBase();
    }

    public static void setSkipValidation(boolean skipValidation) {
        SearchReport.skipValidation = skipValidation;
    }

    public static boolean isSkipValidation() {
        return skipValidation;
    }

    public static boolean isValidationEnabled() {
        return !isSkipValidation();
    }


}
