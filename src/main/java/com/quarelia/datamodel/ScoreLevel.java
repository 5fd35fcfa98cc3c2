/*
 * Represents a decision score level as a label with an optional description, both starting as the
 * empty string. getDisplayText joins them with a static separator only when the description has
 * visible content. Matching, equality, hashing and copying first defer to
 * OptionAppParameterContainer and then add the two strings.
 */
package com.quarelia.datamodel;

import com.quarelia.OptionAppParameterContainer;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanGenerated;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.Guard;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;

@RestApiSpec(value = @ApiInfo(@RestApiTypeDoc(params = { @RestMethodOptions(value = "label", cardinality = Cardinality.HALF),
        @RestMethodOptions(value = "description", cardinality = Cardinality.HALF, readOnly = true) })), operations = Guard.LIST_HEADER)
@TypeInfo(group = "DataManagerApi", value = "DecisionScoreLevelOptions")
public class ScoreLevel extends OptionAppParameterContainer {

    // Starts as an empty string, but the one-argument constructor may set it to null.
    @ColumnSpec(label = "Label", requirement = @RestRequirementOptions(hint = "Enter a score level label"))
    @FieldTagThree()
    public String label = "";

    // Optional per its requirement; only a non-blank value reaches the display text.
    @ColumnSpec(label = "Description", hint = "Optional description", requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
    @FieldTagThree
    public String description = "";

    // Assigned once in the static initializer below and shared by every instance.
    private final static String separator;

    static {
        // Decodes the separator placed between label and description
        char[] chars = "".toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            int key;
            switch (index % 7) {
                case 0:
                    key = 65;
                    break;
                case 1:
                    key = 75;
                    break;
                case 2:
                    key = 18;
                    break;
                case 3:
                    key = 113;
                    break;
                case 4:
                    key = 39;
                    break;
                case 5:
                    key = 29;
                    break;
                default:
                    key = 79;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (115 ^ key));
            index++;
        } while (index < chars.length);
        separator = new String(chars).intern();
    }

    public ScoreLevel() {
        super();
    }

    public ScoreLevel(String label) {
        super();
        this.label = label;
    }

    @BeanGenerated
    protected void copyFields(ScoreLevel copyFrom) {
        // Overwrites this instance's fields in place rather than creating a new object.
        super.copyFields(copyFrom);
        this.label = copyFrom.label;
        this.description = copyFrom.description;
    }

    // Returns the label alone when the description is null, empty or whitespace only (isBlank);
    // otherwise label, separator and description concatenated. A null label appears as "null" in
    // the concatenated form but is returned as null when it stands alone.
    public String getDisplayText() {
        if (description != null && !description.isBlank()) {
            return label + separator + description;
        }

        return label;

    }

    @Override
    @BeanGenerated
    public boolean matchesNested(Bean obj, NullResultPolicy filterForNested) {
        if (!super.matchesNested(obj, filterForNested)) {
            return false;
        }
        ScoreLevel other = (ScoreLevel) obj;
        // Reference-equal strings, including both null, pass; one null side fails; otherwise
        // String.equals decides.
        if (label != other.label && (label == null || other.label == null || !label.equals(other.label))) {
            return false;
        }
        if (description != other.description
                && (description == null || other.description == null || !description.equals(other.description))) {
            return false;
        }
        return true;
    }

    @Override
    @BeanGenerated
    public boolean equalsContent(Bean obj) {
        if (!super.equalsContent(obj)) {
            return false;
        }
        ScoreLevel other = (ScoreLevel) obj;
        // Mirrors matchesNested but starts from the superclass's equalsContent instead of the
        // filtered match.
        if (label != other.label && (label == null || other.label == null || !label.equals(other.label))) {
            return false;
        }
        if (description != other.description
                && (description == null || other.description == null || !description.equals(other.description))) {
            return false;
        }
        return true;
    }

    @Override
    @BeanGenerated
    public int hashCode() {
        // Example: a superclass hash of 1 with label "" and description "" (each hashing to 0)
        // gives (1*31+0)*31+0 = 961.
        return (super.hashCode() * 31 + (label == null ? 0 : label.hashCode())) * 31
                + (description == null ? 0 : description.hashCode());
    }

    public ScoreLevel(ScoreLevel copyFrom, CopyMarker marker) {
        // Strings are immutable, so sharing them with the source still yields an independent copy.
        super(copyFrom, null);
        label = copyFrom.label;
        description = copyFrom.description;
    }

    @Override
    @BeanGenerated
    public Bean copy() {
        return new ScoreLevel(this, null);
    }

}
