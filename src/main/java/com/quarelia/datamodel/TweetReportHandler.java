/*
 * Report handler for status search options. It rejects a non-positive maximum count and validates
 * the query selection when geolocation is off. It reads through a TweetSearchFetcher and derives
 * request fields and columns from the selected status fields. When options are edited, it clears
 * resolved places whose search text changed, and it can switch to an upstream block with
 * auto-filled fields. INSTANCE and the max-count message are set once at class load.
 */
package com.quarelia.datamodel;

import com.quarelia.dm.TwitterHelper;
import com.quarelia.dm.FieldRegistry2;
import java.util.ArrayList;
import java.util.List;

import com.quarelia.FieldMeta;
import com.quarelia.util.ValidationException;
import com.quarelia.util.ValueUtils;

public class TweetReportHandler<OPTIONS extends TwitterSearchStatusesReportOptions>
        extends AbstractReportHandler<OPTIONS> {

    /**
     * Created in the static initializer after MAX_COUNT_MESSAGE is assigned.
     */
    public static final TweetReportHandler INSTANCE;
    private static String[] checkStrings;
    private static final String MAX_COUNT_MESSAGE;

    static {
        if (getCheckStrings() == null) {
            setCheckStrings(new String[4]);
        }
        // decodes the stored message literal
        char[] chars = "".toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 48;
                    break;
                case 1:
                    mask = 79;
                    break;
                case 2:
                    mask = 58;
                    break;
                case 3:
                    mask = 95;
                    break;
                case 4:
                    mask = 16;
                    break;
                case 5:
                    mask = 99;
                    break;
                default:
                    mask = 112;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (63 ^ mask));
            index++;
        } while (index < chars.length);
        MAX_COUNT_MESSAGE = new String(chars).intern();
        INSTANCE = new TweetReportHandler<>();
    }

    @Override
    public String getSourceType() {
        // This handler reports no source type.
        return null;
    }

    @Override
    public void validateOptions(Block context, OPTIONS options) throws ValidationException {
        super.validateOptions(context, options);
        // A null maxCount passes. Zero or a negative value throws, so 0 fails and 1 passes.
        if (options.maxCount != null && options.maxCount <= 0) {
            throw new ValidationException(MAX_COUNT_MESSAGE);
        }

        // The query selection is checked only when geolocation is off.
        if (!options.isGeolocationEnabled) {
            options.tweetsQuerySelectionOptions.validate(context);
        }
    }

    @Override
    public FetcherBase createReader(OPTIONS options, ExecutionContext2 context) {
        return new TweetSearchFetcher<>(options, context);
    }

    @Override
    public void applyChanges(OPTIONS oldOptions, OPTIONS newOptions, ArrayList<ArrayList<FieldMeta>> oldFields, ArrayList<ArrayList<FieldMeta>> newFields, boolean partial) {
        // In a partial edit, a place or location resolved earlier is cleared when its search text
        // differs from the old options, so the resolved value never belongs to the previous text.
        if (partial) {
            if (!ValueUtils.equalObjects(oldOptions.geolocationOptions.searchPlaceString, newOptions.geolocationOptions.searchPlaceString)) {
                newOptions.geolocationOptions.place = null;
            }

            if (!ValueUtils.equalObjects(oldOptions.geolocationOptions.yahooGeolocationOptions.searchLocationString, newOptions.geolocationOptions.yahooGeolocationOptions.searchLocationString)) {
                newOptions.geolocationOptions.yahooGeolocationOptions.location = null;
            }
        }

        boolean hasQuery = TwitterHelper.hasNonBlankEntry(newOptions.tweetsQuerySelectionOptions.searchString);

        // Switches to the upstream block and auto-fills fields when the new fields are empty and
        // the search string has no non-blank entry, and either the edit is full or the old fields
        // were non-empty. A partial edit from three fields to none triggers it; a partial edit
        // where the old fields were already empty does not.
        if ((!RecordCounts.isEmpty(oldFields) || !partial) && RecordCounts.isEmpty(newFields) && !hasQuery) {
            newOptions.tweetsQuerySelectionOptions.useUpstreamBlock = true;
            new FieldNameAssigner().autoFillFields(newFields, newOptions);
        }
    }

    @Override
    public List<FieldMeta> getRequestFields(OPTIONS query) {
        List<FieldMeta> list = new ArrayList<FieldMeta>();
        // The key field always comes first, followed by the metas for the selected status fields.
        list.add(FieldRegistry2.KEY.getMeta());

        list.addAll(TwitterHelper.getFieldMetas(query.statusFieldsOptions.fields, false));
        return list;
    }

    @Override
    public List<NamedSource> getColumns(OPTIONS query) {
        List<NamedSource> list = TwitterHelper.getFieldDefinitions(query.statusFieldsOptions.fields, false);
        return list;
    }

    @Override
    public List<NamedSource> getDefaultColumns(OPTIONS query) {
        // The raw List cast passes the selected fields to getAllFieldDefinitions without a generic
        // type check.
        List<NamedSource> list = TwitterHelper.getAllFieldDefinitions((List) query.statusFieldsOptions.fields);
        return list;
    }

    /**
     * Replaces the whole shared array for every user of this class.
     */
    public static void setCheckStrings(String[] strings) {
        TweetReportHandler.checkStrings = strings;
    }

    public static String[] getCheckStrings() {
        return checkStrings;
    }
}
