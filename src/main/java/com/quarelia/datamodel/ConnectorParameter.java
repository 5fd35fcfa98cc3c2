package com.quarelia.datamodel;

import com.quarelia.bean.Alias;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.util.Messages;

@TypeInfo(group = "DataManagerApi", value = "Connector")
public class ConnectorParameter extends ReflectiveBean  {

    @FieldTagThree
    @com.quarelia.bean.restapi.ColumnSpec(displayName = "Internal ID")
    public String name;

    @com.quarelia.bean.restapi.ColumnSpec(displayName = "Label", hint = "A short version of the title, shown next to the connector")
    @Alias("label")
    public String label;

    @Alias("labelEng")
    @com.quarelia.bean.restapi.ColumnSpec(hidden = true)
    public String labelEng;

    @com.quarelia.bean.restapi.ColumnSpec(displayName = "Title")
    @Alias("title")
    public String title;

    @com.quarelia.bean.restapi.ColumnSpec(displayName = "Description", restOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
    @Alias("description")
    public String description;

    public Boolean optional;

    public Boolean isVarArg;

    public Boolean varArgNumbered;

    public String varArgNameFirst;

    public String varArgNameSubsequent;

    private static final String[] strings;
    private static int state;

    // Decodes the text fragments used by toString and getArgumentName
    static {
        setState(0);
        String[] decoded = new String[8];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\t';
        int pos = -1;
        if (packed.length() > 0) outer:
        while (true) {
            int key = 43;
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int j = 0;
                do {
                    int mask;
                    switch (j % 7) {
                        case 0:
                            mask = 103;
                            break;
                        case 1:
                            mask = 16;
                            break;
                        case 2:
                            mask = 70;
                            break;
                        case 3:
                            mask = 125;
                            break;
                        case 4:
                            mask = 21;
                            break;
                        case 5:
                            mask = 63;
                            break;
                        default:
                            mask = 34;
                            break;
                    }
                    chars[j] = (char) (chars[j] ^ (key ^ mask));
                    j++;
                } while (j < chars.length);
                String value = new String(chars).intern();
                if (stage == 0) {
                    decoded[count++] = value;
                    pos += chunkLength;
                    if (pos < packedLength) {
                        chunkLength = packed.charAt(pos);
                    } else {
                        break outer;
                    }
                } else {
                    decoded[count++] = value;
                    pos += chunkLength;
                    if (pos < packedLength) {
                        chunkLength = packed.charAt(pos);
                        continue outer;
                    }
                    packed = "";
                    packedLength = "".length();
                    chunkLength = '\u0005';
                    pos = -1;
                }
                key = 9;
                pos++;
                chunk = packed.substring(pos, pos + chunkLength);
                stage = 0;
            }
        }
        strings = decoded;
    }

    public String getLabel() {
        return this.label;
    }

    public String getDisplayLabel() {
        return Messages.display(this.label);
    }

    public String getDisplayTitle() {
        return Messages.display(this.title);
    }

    /** The title; the name where no title is set. */
    public String requireTitle() {
        return this.title != null ? this.title : this.name;
    }

    public String getDisplayDescription() {
        return Messages.display(this.description);
    }

    public ConnectorParameter() {
        this.optional = null;
        this.isVarArg = null;
        this.varArgNumbered = null;
    }

    public ConnectorParameter(String name, String label, String description) {
        this(name, label, label, description);
    }

    public ConnectorParameter(String name, String label, String title, String description) {
        this.optional = null;
        this.isVarArg = null;
        this.varArgNumbered = null;
        if (label != null && (label.length() == 0 || label.trim().length() < label.length())) {
            throw new IllegalArgumentException();
        }
        if (title != null && (title.length() == 0 || title.trim().length() < title.length())) {
            throw new IllegalArgumentException();
        }
        if (description != null && (description.length() == 0 || description.trim().length() < description.length())) {
            throw new IllegalArgumentException();
        }
        this.name = name;
        this.label = label;
        this.title = title;
        this.description = description;
    }

    @Override
    public String toString() {
        String name = this.name;
        String displayLabel = getDisplayLabel();
        String displayTitle = getDisplayTitle();
        String displayDescription = getDisplayDescription();
        String[] texts = strings;
        return texts[4] + name + texts[0] + displayLabel + texts[5] + displayTitle + texts[7] + displayDescription;
    }

    public String getDisplayTitleRequired() {
        if (getDisplayTitle() != null) {
            return getDisplayTitle();
        }
        throw new IllegalStateException();
    }

    public static String getArgumentName(ConnectorParameter connectorParameter, boolean varArg, int index, int count) {
        String displayTitle;
        if (connectorParameter != null && connectorParameter.getDisplayTitle() != null) {
            return connectorParameter.getDisplayTitle();
        }
        if (varArg) {
            if (count == 1) {
                displayTitle = strings[6];
            } else {
                displayTitle = strings[3] + (index + 1);
            }
        } else if (count == 1) {
            return strings[2];
        } else {
            return strings[1] + (index + 1);
        }
        return displayTitle;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualToFiltered(Bean obj, NullResultPolicy filterForNested) {
        ConnectorParameter connectorParameter = (ConnectorParameter) obj;
        String name = this.name;
        if (name != connectorParameter.name) {
            if (name == null || connectorParameter.name == null || !name.equals(connectorParameter.name)) {
                return false;
            }
        }
        String label = this.label;
        if (label != connectorParameter.label) {
            if (label == null || connectorParameter.label == null || !label.equals(connectorParameter.label)) {
                return false;
            }
        }
        String labelEng = this.labelEng;
        if (labelEng != connectorParameter.labelEng) {
            if (labelEng == null || connectorParameter.labelEng == null || !labelEng.equals(connectorParameter.labelEng)) {
                return false;
            }
        }
        String title = this.title;
        if (title != connectorParameter.title) {
            if (title == null || connectorParameter.title == null || !title.equals(connectorParameter.title)) {
                return false;
            }
        }
        String description = this.description;
        if (description != connectorParameter.description) {
            if (description == null || connectorParameter.description == null || !description.equals(connectorParameter.description)) {
                return false;
            }
        }
        Boolean optional = this.optional;
        if (optional != connectorParameter.optional) {
            if (optional == null || connectorParameter.optional == null || !optional.equals(connectorParameter.optional)) {
                return false;
            }
        }
        Boolean isVarArg = this.isVarArg;
        if (isVarArg != connectorParameter.isVarArg) {
            if (isVarArg == null || connectorParameter.isVarArg == null || !isVarArg.equals(connectorParameter.isVarArg)) {
                return false;
            }
        }
        Boolean varArgNumbered = this.varArgNumbered;
        if (varArgNumbered != connectorParameter.varArgNumbered) {
            if (varArgNumbered == null || connectorParameter.varArgNumbered == null || !varArgNumbered.equals(connectorParameter.varArgNumbered)) {
                return false;
            }
        }
        String varArgNameFirst = this.varArgNameFirst;
        if (varArgNameFirst != connectorParameter.varArgNameFirst) {
            if (varArgNameFirst == null || connectorParameter.varArgNameFirst == null || !varArgNameFirst.equals(connectorParameter.varArgNameFirst)) {
                return false;
            }
        }
        String varArgNameSubsequent = this.varArgNameSubsequent;
        if (varArgNameSubsequent != connectorParameter.varArgNameSubsequent) {
            if (varArgNameSubsequent == null || connectorParameter.varArgNameSubsequent == null || !varArgNameSubsequent.equals(connectorParameter.varArgNameSubsequent)) {
                return false;
            }
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean obj) {
        ConnectorParameter connectorParameter = (ConnectorParameter) obj;
        String name = this.name;
        if (name != connectorParameter.name) {
            if (name == null || connectorParameter.name == null || !name.equals(connectorParameter.name)) {
                return false;
            }
        }
        String label = this.label;
        if (label != connectorParameter.label) {
            if (label == null || connectorParameter.label == null || !label.equals(connectorParameter.label)) {
                return false;
            }
        }
        String labelEng = this.labelEng;
        if (labelEng != connectorParameter.labelEng) {
            if (labelEng == null || connectorParameter.labelEng == null || !labelEng.equals(connectorParameter.labelEng)) {
                return false;
            }
        }
        String title = this.title;
        if (title != connectorParameter.title) {
            if (title == null || connectorParameter.title == null || !title.equals(connectorParameter.title)) {
                return false;
            }
        }
        String description = this.description;
        if (description != connectorParameter.description) {
            if (description == null || connectorParameter.description == null || !description.equals(connectorParameter.description)) {
                return false;
            }
        }
        Boolean optional = this.optional;
        if (optional != connectorParameter.optional) {
            if (optional == null || connectorParameter.optional == null || !optional.equals(connectorParameter.optional)) {
                return false;
            }
        }
        Boolean isVarArg = this.isVarArg;
        if (isVarArg != connectorParameter.isVarArg) {
            if (isVarArg == null || connectorParameter.isVarArg == null || !isVarArg.equals(connectorParameter.isVarArg)) {
                return false;
            }
        }
        Boolean varArgNumbered = this.varArgNumbered;
        if (varArgNumbered != connectorParameter.varArgNumbered) {
            if (varArgNumbered == null || connectorParameter.varArgNumbered == null || !varArgNumbered.equals(connectorParameter.varArgNumbered)) {
                return false;
            }
        }
        String varArgNameFirst = this.varArgNameFirst;
        if (varArgNameFirst != connectorParameter.varArgNameFirst) {
            if (varArgNameFirst == null || connectorParameter.varArgNameFirst == null || !varArgNameFirst.equals(connectorParameter.varArgNameFirst)) {
                return false;
            }
        }
        String varArgNameSubsequent = this.varArgNameSubsequent;
        if (varArgNameSubsequent != connectorParameter.varArgNameSubsequent) {
            if (varArgNameSubsequent == null || connectorParameter.varArgNameSubsequent == null || !varArgNameSubsequent.equals(connectorParameter.varArgNameSubsequent)) {
                return false;
            }
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int nameHash;
        int labelHash;
        int labelEngHash;
        int titleHash;
        int descriptionHash;
        int optionalHash;
        int isVarArgHash;
        int varArgNumberedHash;
        int varArgNameFirstHash;
        int varArgNameSubsequentHash;
        int seed = 1 * 31;
        String name = this.name;
        if (name == null) {
            nameHash = 0;
        } else {
            nameHash = name.hashCode();
        }
        int afterName = (seed + nameHash) * 31;
        String label = this.label;
        if (label == null) {
            labelHash = 0;
        } else {
            labelHash = label.hashCode();
        }
        int afterLabel = (afterName + labelHash) * 31;
        String labelEng = this.labelEng;
        if (labelEng == null) {
            labelEngHash = 0;
        } else {
            labelEngHash = labelEng.hashCode();
        }
        int afterLabelEng = (afterLabel + labelEngHash) * 31;
        String title = this.title;
        if (title == null) {
            titleHash = 0;
        } else {
            titleHash = title.hashCode();
        }
        int afterTitle = (afterLabelEng + titleHash) * 31;
        String description = this.description;
        if (description == null) {
            descriptionHash = 0;
        } else {
            descriptionHash = description.hashCode();
        }
        int afterDescription = (afterTitle + descriptionHash) * 31;
        Boolean optional = this.optional;
        if (optional == null) {
            optionalHash = 0;
        } else {
            optionalHash = optional.hashCode();
        }
        int afterOptional = (afterDescription + optionalHash) * 31;
        Boolean isVarArg = this.isVarArg;
        if (isVarArg == null) {
            isVarArgHash = 0;
        } else {
            isVarArgHash = isVarArg.hashCode();
        }
        int afterIsVarArg = (afterOptional + isVarArgHash) * 31;
        Boolean varArgNumbered = this.varArgNumbered;
        if (varArgNumbered == null) {
            varArgNumberedHash = 0;
        } else {
            varArgNumberedHash = varArgNumbered.hashCode();
        }
        int afterVarArgNumbered = (afterIsVarArg + varArgNumberedHash) * 31;
        String varArgNameFirst = this.varArgNameFirst;
        if (varArgNameFirst == null) {
            varArgNameFirstHash = 0;
        } else {
            varArgNameFirstHash = varArgNameFirst.hashCode();
        }
        int afterVarArgNameFirst = (afterVarArgNumbered + varArgNameFirstHash) * 31;
        String varArgNameSubsequent = this.varArgNameSubsequent;
        if (varArgNameSubsequent == null) {
            varArgNameSubsequentHash = 0;
        } else {
            varArgNameSubsequentHash = varArgNameSubsequent.hashCode();
        }
        return afterVarArgNameFirst + varArgNameSubsequentHash;
    }

    public ConnectorParameter(ConnectorParameter copyFrom, ArgumentHolder marker) {
        this.name = copyFrom.name;
        this.label = copyFrom.label;
        this.labelEng = copyFrom.labelEng;
        this.title = copyFrom.title;
        this.description = copyFrom.description;
        this.optional = copyFrom.optional;
        this.isVarArg = copyFrom.isVarArg;
        this.varArgNumbered = copyFrom.varArgNumbered;
        this.varArgNameFirst = copyFrom.varArgNameFirst;
        this.varArgNameSubsequent = copyFrom.varArgNameSubsequent;
    }

    @MethodAnnotation
    protected void assignFrom(ConnectorParameter copyFrom) {
        this.name = copyFrom.name;
        this.label = copyFrom.label;
        this.labelEng = copyFrom.labelEng;
        this.title = copyFrom.title;
        this.description = copyFrom.description;
        this.optional = copyFrom.optional;
        this.isVarArg = copyFrom.isVarArg;
        this.varArgNumbered = copyFrom.varArgNumbered;
        this.varArgNameFirst = copyFrom.varArgNameFirst;
        this.varArgNameSubsequent = copyFrom.varArgNameSubsequent;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new ConnectorParameter(this, (ArgumentHolder) null);
    }

    public static void setState(int state) {
        ConnectorParameter.state = state;
    }

    public static int getStateNumber() {
        return ConnectorParameter.state;
    }

    public static int getStateCode() {
        if (getStateNumber() == 0) {
            return 81;
        }
        return 0;
    }
}
