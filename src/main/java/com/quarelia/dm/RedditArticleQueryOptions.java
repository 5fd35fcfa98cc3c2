/*
 * Holds the options for searching articles by subreddit name, taken either from a manual list or
 * from a field of an upstream block, as chosen by useUpstreamBlock; the annotations show each of
 * the other two fields only in its matching mode. validate checks just the fields of the chosen
 * mode and throws ValidationException with messages from a string table that the static
 * initialiser builds once. contentEquals and hashCode cover all three public fields. The copy
 * constructor, assignFrom and copy pass the name list through ListCopier.copy and share the
 * field-name string.
 */
package com.quarelia.dm;

import com.quarelia.RuntimeFlags;
import com.quarelia.datamodel.RecordCounts;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiDescriptor;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.ListEditorStyle;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.WidgetType;
import com.quarelia.util.TextUtils;
import com.quarelia.util.ValidationException;
import java.util.ArrayList;
import java.util.Arrays;
import com.quarelia.datamodel.Block;

@TypeInfo(group="DataManagerApi", value="RedditArticleQueryOptions")
@RestApiSpec(@ApiInfo(path="Search articles by subreddit name",
                value={
                        @RestApiTypeDoc(params=@RestMethodOptions(value="useUpstreamBlock")),
                        @RestApiTypeDoc(params=@RestMethodOptions(value="subredditNames")),
                        @RestApiTypeDoc(params=@RestMethodOptions(value="subredditNameFieldName"))
                }
        )
)
public class RedditArticleQueryOptions extends ReflectiveBean {

    // False maps to the manual list and true to the upstream block; the visibleIf conditions of
    // the next two fields name this field, so renaming it breaks them.
    @ColumnSpec(title="Source of list for search", fieldType=FieldType2.CHOICE,
            options = {
                    @ApiDescriptor(example = "Use manual list", value = false),
                    @ApiDescriptor(example = "Use upstream block", value = true)
            }, style = ListEditorStyle.COMPACT, output = WidgetType.INLINED, sortable = true)
    public boolean useUpstreamBlock;

    // The constructor seeds this list with one blank entry, which validate rejects until the user
    // replaces it.
    @ColumnSpec(title="Subreddit names", visibleIf = @RestParameter(name = "useUpstreamBlock", matchMode = ConditionOperator.IS_FALSE),
            requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
            description="List of subreddit names such as \"bigdata\" for \"www.reddit.com/r/bigdata\".")
    public ArrayList<String> subredditNames;

    @ColumnSpec(title="Subreddit name field", fieldType = FieldType2.FIELD_CHOICE,
            visibleIf = @RestParameter(name = "useUpstreamBlock", matchMode = ConditionOperator.IS_TRUE))
    public String subredditNameFieldName;

    // Read by validate at indexes 0 to 3, one message per failure case; filled once when the class
    // initialises.
    private static final String[] STRINGS;

    // Decodes the encoded string table used by validate
    static {
        // One slot per message that validate reads.
        String[] decoded = new String[4];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        // Length of the first chunk, kept as a char; each later chunk length is read from the data
        // character that follows the previous chunk.
        char chunkLength = 'P';
        int offset = -1;
        if (data.length() == 0) STRINGS = decoded;
        else outer: while (true) {
            // Every character of a chunk is XORed in place with this key and a position mask; once
            // this segment runs out the loop moves to a second segment that uses key 37.
            int key = 104;
            offset++;
            String chunk = data.substring(offset, offset + chunkLength);
            int stage = -1;
            while (true) {
                int currentStage = stage;
                int stageCopy = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int position = 0;
                int limit = charCount;
                char[] buffer = chars;
                int keyValue = key;
                int pending;
                // pending picks the step: nonzero runs the end-of-chunk check, zero transforms the
                // character at position; the loop alternates the two until position reaches the
                // chunk length.
                if (charCount <= 1) {
                    pending = 0;
                } else {
                    pending = 1;
                }
                while (true) {
                    if (pending != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int keyCopy = keyValue;
                        limit = limitCopy;
                        // When every character is transformed, the buffer becomes an interned
                        // string in the next table slot; stage 0 ends the table when the data runs
                        // out, while the starting stage of -1 moves on to the second segment.
                        if (limitCopy <= position) {
                            String text = new String(buffer).intern();
                            int limitSnapshot = limit;
                            switch (currentStage) {
                                case 0:
                                    decoded[count++] = text;
                                    // The character at the new offset gives the next chunk's
                                    // length, and the offset++ at the top of the loop steps past
                                    // it.
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        break;
                                    }
                                    STRINGS = decoded;
                                    break outer;
                                default:
                                    decoded[count++] = text;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        continue outer;
                                    }
                                    data = "";
                                    dataLength = ""
                                            .length();
                                    chunkLength = '\u0017';
                                    offset = -1;
                                    break;
                            }
                            key = 37;
                            offset++;
                            chunk = data.substring(offset, offset + chunkLength);
                            stage = 0;
                            break;
                        }
                        pending = 0;
                        continue;
                    }
                    int mixKey = keyValue;
                    char[] target = buffer;
                    int targetIndex = position;
                    while (true) {
                        char[] output = target;
                        int writeIndex = targetIndex;
                        int xorKey = mixKey;
                        char original = target[targetIndex];
                        int mask;
                        // The mask repeats every seven positions, e.g. position 9 gives 9 % 7 = 2
                        // and mask 8, the same as position 2; each character becomes original ^
                        // key ^ mask, and applying that again restores it.
                        switch (position % 7) {
                            case 0:
                                mask = 64;
                                break;
                            case 1:
                                mask = 98;
                                break;
                            case 2:
                                mask = 8;
                                break;
                            case 3:
                                mask = 49;
                                break;
                            case 4:
                                mask = 54;
                                break;
                            case 5:
                                mask = 66;
                                break;
                            default:
                                mask = 84;
                                break;
                        }
                        output[writeIndex] = (char) (original ^ (xorKey ^ mask));
                        position++;
                        // Both keys used here, 104 and 37, are nonzero, so control goes back to
                        // the end-of-chunk check after every character.
                        if (keyValue != 0) {
                            pending = 1;
                            break;
                        }
                        mixKey = keyValue;
                        target = buffer;
                        targetIndex = keyValue;
                    }
                }
            }
        }
    }

    // Starts in manual mode with one blank name; wrapping Arrays.asList in an ArrayList gives a
    // list that can grow and shrink, which the fixed-size list alone cannot.
    public RedditArticleQueryOptions() {
        this.useUpstreamBlock = false;
        this.subredditNames = new ArrayList<>(Arrays.asList(""));
    }

    // Only the fields of the active mode are checked, and each failure throws ValidationException
    // with its own message from STRINGS.
    public void validate(Block block) throws ValidationException {
        String marker = TokenisedWriter.getSharedValue();
        if (useUpstreamBlock) {
            if (!RecordCounts.isEmpty(block.inputs)) {
                throw new ValidationException(STRINGS[3]);
            }
            // A null, empty or whitespace-only field name fails here, as blank is judged by
            // TextUtils.isBlank.
            if (TextUtils.isBlank(subredditNameFieldName)) {
                throw new ValidationException(STRINGS[0]);
            }
        } else {
            // An empty list fails before any entry is examined; a null list is not handled and
            // raises NullPointerException.
            if (subredditNames.isEmpty()) {
                throw new ValidationException(STRINGS[2]);
            }
            // Entries are checked in list order, and the first blank one throws.
            for (String subredditName : subredditNames) {
                if (TextUtils.isBlank(subredditName)) {
                    throw new ValidationException(STRINGS[1]);
                }
                if (marker == null) {
                    break;
                }
            }
        }
    }

    // True when at least one entry has non-whitespace text, e.g. ["", " ", "bigdata"] gives true
    // and the default [""] gives false; it ignores useUpstreamBlock, and a null entry throws
    // NullPointerException from trim.
    public boolean hasNonBlankSubreddit(){
        return !subredditNames.isEmpty() && subredditNames.stream().filter(x -> !x.trim().isEmpty()).findAny().isPresent();
    }

    @Override
    @MethodAnnotation
    public boolean contentEquals(Bean obj, BeanFilter filterForNested) {
        RedditArticleQueryOptions other = (RedditArticleQueryOptions) obj;
        // The cheap primitive test runs before the list and string tests.
        if (useUpstreamBlock != other.useUpstreamBlock) {
            return false;
        }
        // The same list instance passes at once; otherwise both lists must be non-null and of the
        // same runtime class, so an ArrayList never equals another List type holding the same
        // names, and elements go to BeanUtils3.listsEqual with the filter passed on.
        if (subredditNames != other.subredditNames && (subredditNames == null || other.subredditNames == null
                || subredditNames.getClass() != other.subredditNames.getClass()
                || !BeanUtils3.listsEqual(subredditNames, other.subredditNames, filterForNested))) {
            return false;
        }
        if (subredditNameFieldName != other.subredditNameFieldName && (subredditNameFieldName == null
                || other.subredditNameFieldName == null || !subredditNameFieldName.equals(other.subredditNameFieldName))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean contentEquals(Bean obj) {
        // Same tests as the filtered overload, with listsEqual called without a filter.
        RedditArticleQueryOptions other = (RedditArticleQueryOptions) obj;
        if (useUpstreamBlock != other.useUpstreamBlock) {
            return false;
        }
        if (subredditNames != other.subredditNames && (subredditNames == null || other.subredditNames == null
                || subredditNames.getClass() != other.subredditNames.getClass()
                || !BeanUtils3.listsEqual(subredditNames, other.subredditNames))) {
            return false;
        }
        if (subredditNameFieldName != other.subredditNameFieldName && (subredditNameFieldName == null
                || other.subredditNameFieldName == null || !subredditNameFieldName.equals(other.subredditNameFieldName))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        RuntimeFlags.getMarker();
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false; with false and
        // both other fields null this gives (31+1237)*31=39308, then 39308*31=1218548. The list
        // hash depends on its elements, so editing the list changes the result.
        int hash = ((1 * 31 + (useUpstreamBlock ? 1231 : 1237)) * 31
                + (subredditNames == null ? 0 : subredditNames.hashCode())) * 31
                + (subredditNameFieldName == null ? 0 : subredditNameFieldName.hashCode());
        if (Bean.getStateFlags() == null) {
            RuntimeFlags.setMarker("");
        }
        return hash;
    }

    // Null stays null and any other list goes through ListCopier.copy; the marker is not read.
    public RedditArticleQueryOptions(RedditArticleQueryOptions copyFrom, CopyMarker marker) {
        useUpstreamBlock = copyFrom.useUpstreamBlock;
        subredditNames = copyFrom.subredditNames == null ? null : ListCopier.copy(copyFrom.subredditNames);
        subredditNameFieldName = copyFrom.subredditNameFieldName;
    }

    @MethodAnnotation
    protected void assignFrom(RedditArticleQueryOptions copyFrom) {
        // Overwrites all three fields from the source in the same way as the copy constructor.
        useUpstreamBlock = copyFrom.useUpstreamBlock;
        subredditNames = copyFrom.subredditNames == null ? null : ListCopier.copy(copyFrom.subredditNames);
        subredditNameFieldName = copyFrom.subredditNameFieldName;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        // Passes a null marker, which the copy constructor ignores.
        return new RedditArticleQueryOptions(this, null);
    }
}
