/*
 * Holds one date pattern string for fields of type DATE or RANGE_DATE, and builds such patterns
 * from a base pattern and a DatePart2 unit. Each pattern helper tokenizes text with TokenSupport,
 * maps units to integer indices (YEAR 1, MONTH 2, WEEK 3, DAY 4, HOUR 5, MINUTE 6, SECOND 7), cuts
 * token runs between two indices and turns the tokens back into text. detectGranularity goes the
 * other way and reports the finest unit whose tokens are active. Equality, hashing and copying
 * cover only the pattern field here and defer the rest to the superclass.
 */
package com.quarelia.queryapi;

import com.quarelia.TokenSupport;
import com.quarelia.FormatToken;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanProperty;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.restapi.ApiConstructor;
import com.quarelia.bean.restapi.ApiConstructors;
import com.quarelia.bean.restapi.ApiDescription;
import com.quarelia.bean.restapi.ApiParam;
import com.quarelia.bean.restapi.ApiSignature;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ParamCardinality;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.util.CompareUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

@ApiConstructors(@ApiConstructor(@ApiSignature(params = @ApiParam(value = "pattern", cardinality = ParamCardinality.TWO))))
@ApiDescription("Describes how date values should be formatted")
@TypeInfo(group = "QueryApi", value = "DateFieldFormattingOptions")
@QueryApiOptions
public class DateFieldFormattingOptions extends FieldFormattingOptions {

    public static final String EMPTY = "";

    @ColumnSpec(
            type = com.quarelia.bean.restapi.FieldType2.CHOICE,
            name = "dateFormats",
            multiple = true,
            hint = "See [help](https://help.example/articles/date-formats)",
            label = "Date pattern",
            description = "Date format used to display the date. Leave blank to use default "
                    + "For example, \"yyyy-MM-dd HH:mm:ss\". See [help](https://help.example/articles/date-formats)",
                    requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL)
            )
    @BeanProperty
    @ApiDescription("Specifies the pattern on how the date value should be formatted. e.g, yyyy-MM-dd'T'HH:mm:ss")
    public String pattern;

    // Shared by every instance; the wrapper makes the returned set read-only, so callers cannot
    // change which field types this option applies to.
    private static final Set<FieldType2> supportedTypes = Collections.unmodifiableSet(
            new HashSet<>(Arrays.asList(FieldType2.DATE, FieldType2.RANGE_DATE)));

    public DateFieldFormattingOptions() {
    }

    // Rejects null with a NullPointerException, so every option built through this constructor and
    // the factories below has a pattern; only the no-arg constructor leaves it null.
    public DateFieldFormattingOptions(String pattern) {
        this.pattern = Objects.requireNonNull(pattern);
    }

    @Override
    public Set<FieldType2> getSupportedTypes() {
        return supportedTypes;
    }

    // Same result as createDefault(DatePart2.DAY): the base pattern from table slot 2 cut to day
    // granularity.
    public static DateFieldFormattingOptions createDefault() {
        return new DateFieldFormattingOptions(
                buildPattern(errorMessages[2], DatePart2.DAY));
    }

    /** The default pattern dropped to the given unit (a date histogram's output). */
    public static DateFieldFormattingOptions createDefault(DatePart2 unit) {
        return new DateFieldFormattingOptions(buildPattern(errorMessages[2], unit));
    }

    // Passes the desired unit's index and YEAR's index (1) to removeRuns as its two bounds; for
    // DAY that is (4, 1). QUARTER or an unmapped unit throws IllegalArgumentException before any
    // tokens are cut.
    public static String buildPattern(String pstring, DatePart2 desiredGranularity) {
        List<FormatToken> tokens = TokenSupport.tokenize(pstring);
        tokens = TokenSupport.removeRuns(tokens, granularityToIndex(desiredGranularity), granularityToIndex(DatePart2.YEAR));
        return TokenSupport.toText(tokens);
    }

    // Only active tokens count, and the largest index wins, so the finest unit is reported: active
    // year, month and hour tokens give indices 1, 2 and 5, which yield HOUR. Returns null when no
    // token is active, and throws when a token's index is outside 1 to 8.
    public static DatePart2 detectGranularity(String pstring) {
        return TokenSupport.tokenize(pstring).stream()
                .filter(t -> t.active)
                .map(t -> indexToGranularity(t.index()))
                .max((lhs, rhs) -> CompareUtil.compare(lhs.index(), rhs.index()))
                .orElse(null);
    }

    // Unlike buildPattern, both bounds given to removeRuns are the same index; HOUR passes (5, 5).
    public static DateFieldFormattingOptions createWithGranularity(String pstring, DatePart2 gran) {
        List<FormatToken> tokens = TokenSupport.tokenize(pstring);
        tokens = TokenSupport.removeRuns(tokens, granularityToIndex(gran), granularityToIndex(gran));
        final String pattern = TokenSupport.toText(tokens);
        return new DateFieldFormattingOptions(pattern);
    }

    // Indices grow from coarse to fine, which detectGranularity relies on when it takes the
    // maximum. QUARTER has no index and is rejected.
    private static int granularityToIndex(DatePart2 gran) {
        switch (gran) {
        case YEAR:
            return 1;
        case QUARTER:
            throw new IllegalArgumentException();
        case MONTH:
            return 2;
        case WEEK:
            return 3;
        case DAY:
            return 4;
        case HOUR:
            return 5;
        case MINUTE:
            return 6;
        case SECOND:
            return 7;
        default:
            // The message is table slot 0 followed by the unit's name.
            throw new IllegalArgumentException(errorMessages[0] + gran);
        }
    }

    // Index 8 also maps to SECOND, so this is not the exact inverse of granularityToIndex.
    private static DatePart2 indexToGranularity(final int granularity) {
        switch (granularity) {
        case 1:
            return DatePart2.YEAR;
        case 2:
            return DatePart2.MONTH;
        case 3:
            return DatePart2.WEEK;
        case 4:
            return DatePart2.DAY;
        case 5:
            return DatePart2.HOUR;
        case 6:
            return DatePart2.MINUTE;
        case 7:
        case 8:
            return DatePart2.SECOND;
        default:
            // The message is table slot 1 followed by the rejected number.
            throw new IllegalArgumentException(errorMessages[1] + granularity);
        }
    }

    // Three strings filled once by the static block: slots 0 and 1 start the two exception
    // messages above, and slot 2 is the base pattern that both createDefault overloads pass to
    // buildPattern.
    private static final String[] errorMessages;

    // Decodes the class's string table
    static {
        String[] decoded = new String[3];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char chunkLength = '\u0011';
        int position = -1;
        if (dataLength > 0) while (true) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int charCount = chars.length;
            int index = 0;
            int key = 107;
            boolean skipDecode = charCount > 1;
            while (true) {
                if (!skipDecode) {
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 13;
                            break;
                        case 1:
                            mask = 99;
                            break;
                        case 2:
                            mask = 24;
                            break;
                        case 3:
                            mask = 73;
                            break;
                        case 4:
                            mask = 110;
                            break;
                        case 5:
                            mask = 25;
                            break;
                        default:
                            mask = 27;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (key ^ mask));
                    index++;
                }
                if (charCount <= index) {
                    break;
                }
                skipDecode = false;
            }
            decoded[count++] = new String(chars).intern();
            if ((position += chunkLength) >= dataLength) {
                break;
            }
            chunkLength = data.charAt(position);
        }
        // Assigned only here, after the loop, so the final field is set before any static method
        // can read it.
        errorMessages = decoded;
    }

    // Casts without a type check, so obj must be a DateFieldFormattingOptions or a
    // ClassCastException follows. The reference test lets two identical or two null patterns
    // through, and the null tests come before equals. The check is the same as in equalsValue.
    @Override
    @GeneratedMember
    public boolean equalsWithNested(Bean obj, NestedFilter filterForNested) {
        DateFieldFormattingOptions other = (DateFieldFormattingOptions) obj;
        if (this.pattern != other.pattern) {
            if (this.pattern == null) return false;
            if (other.pattern == null) return false;
            if (!this.pattern.equals(other.pattern)) return false;
        }
        return true;
    }

    @Override
    @GeneratedMember
    public boolean equalsValue(Bean obj) {
        DateFieldFormattingOptions other = (DateFieldFormattingOptions) obj;
        if (this.pattern != other.pattern) {
            if (this.pattern == null) return false;
            if (other.pattern == null) return false;
            if (!this.pattern.equals(other.pattern)) return false;
        }
        return true;
    }

    // Agrees with both equality methods by hashing only the pattern; a null pattern gives 31 * 1 +
    // 0 = 31.
    @Override
    @GeneratedMember
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (pattern == null ? 0 : pattern.hashCode());
        return result;
    }

    // The superclass copies its own state; the pattern string is shared, not duplicated.
    public DateFieldFormattingOptions(DateFieldFormattingOptions copyFrom, CopyMarker marker) {
        super(copyFrom, null);
        this.pattern = copyFrom.pattern;
    }

    @GeneratedMember
    protected void copyFrom(DateFieldFormattingOptions copyFrom) {
        super.copyFrom(copyFrom);
        this.pattern = copyFrom.pattern;
    }

    @Override
    @GeneratedMember
    public Bean copy() {
        return new DateFieldFormattingOptions(this, null);
    }

}
