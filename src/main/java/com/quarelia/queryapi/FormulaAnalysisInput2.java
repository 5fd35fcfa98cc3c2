/*
 * Abstract request bean for formula analysis holding the formula text, an input schema, variables
 * and two reference lists, oldRefs and newRefs. setStrictMode validates it by checking the
 * superclass and the mandatory fields, recursing into the schema, replacing null lists with empty
 * ones, and then requiring the two reference lists to have equal size, no nulls and no
 * case-insensitive duplicates within each list. Any failure throws ValidatingRestException with a
 * message from the static strings table. matches and matchesNested compare the five fields one by
 * one, and the copy constructor and copyFields duplicate them, so a new field must be added to all
 * of these and to hashCode.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ComponentTypeAnnotation;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeReference;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.ValidatingRestException;
import java.util.ArrayList;
import java.util.TreeSet;

@ApiNameAnnotation("Request body for the /formula-analysis endpoint. Defines the configuration of a formula analysis request.")
@TypeInfo(group = "QueryApi", value = "FormulaAnalysisInput")
@ComponentTypeAnnotation
@TypeReference(FormulaMeasureAnalysisInput.class)
public abstract class FormulaAnalysisInput2 extends FormulaAnalysisInput3 {

    /**
     * Mandatory: setStrictMode rejects null, empty or whitespace-only text.
     */
    @FieldTagThree
    public String formula;

    /**
     * Mandatory, and validated recursively when strict mode is set.
     */
    @FieldTagThree
    public SchemaFieldsQueryOutput inputSchema;

    /**
     * Left null by the constructor; setStrictMode replaces null with an empty list.
     */
    @FieldMarkerF
    public ArrayList<FormulaVariable> variables;

    /**
     * After setStrictMode this list has the same size as newRefs, contains no nulls and holds no
     * two entries that differ only in case.
     */
    public ArrayList<String> oldRefs;

    public ArrayList<String> newRefs;

    /**
     * The lists start as null rather than empty, so an unvalidated bean and a validated one do not
     * match: null and an empty list compare as different.
     */
    public FormulaAnalysisInput2() {
        variables = null;
        oldRefs = null;
        newRefs = null;
    }

    /*
     * This method enables an object to perform additional validation of the given field values.
     */
    @java.lang.Override
    public void setStrictMode(boolean on) throws ValidatingRestException {
        // flowState is read before any check, but the update at the end is reached only when every
        // check passes.
        int[] flowState = FlowState.current();

        // Validate members of super class.
        super.setStrictMode(on);

        // Check that all mandatory fields have been set, and recursively validate all field objects marked for validation.
        if (this.formula == null || this.formula.trim().isEmpty()) {
            throw new ValidatingRestException(strings[3]);
        }
        if (this.inputSchema == null) {
            throw new ValidatingRestException(strings[2]);
        }
        this.inputSchema.setStrictMode(on);

        // Filling in empty lists here means a bean that passed validation never holds null lists,
        // and the size and contains calls below cannot hit a null.
        if (this.variables == null) {
            this.variables = new ArrayList<>();
        }
        if (this.oldRefs == null) {
            this.oldRefs = new ArrayList<>(0);
        }
        if (this.newRefs == null) {
            this.newRefs = new ArrayList<>(0);
        }
        
        // Check that oldRefs and newRefs have the same number of elements and contain no nulls.
        if((this.oldRefs.size() != this.newRefs.size()) || this.oldRefs.contains(null) || this.newRefs.contains(null)) {
            throw new ValidatingRestException(strings[0]);
        }

        // Check that there are no duplicates within oldRefs or newRefs, but not between the lists.
        TreeSet <String> oldRefsSet = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        oldRefsSet.addAll(this.oldRefs);
        
        TreeSet <String> newRefsSet = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        newRefsSet.addAll(this.newRefs);
        
        if(oldRefsSet.size() < this.oldRefs.size()) {
            throw new ValidatingRestException(strings[4]);
        }
        if(newRefsSet.size() < this.newRefs.size()) {
            throw new ValidatingRestException(strings[1]);
        }

        if (flowState != null) {
            Bean.updateFlowState(new String[5]);
        }
    }
    /**
     * Five-entry message table filled once by the static block; setStrictMode uses indices 0 to 4
     * as its error messages.
     */
    private final static String[] strings;

    // Decodes the message table from two encoded parts.
    static {
        String[] table = new String[5];
        int index = 0;
        String data = "";
        int dataLength = "".length();
        char segmentLength = '\u0010';
        int position = -1;
        int key = 110;
        boolean lastPart = false;
        // The loop body runs only when the first part has characters. Each pass transforms one
        // segment and stores it in the next table slot.
        if (dataLength > 0) while (true) {
            position++;
            // position starts at -1 and is incremented first, so the first segment is substring(0,
            // 16). The position then moves to 16, the char there becomes the next length, and the
            // following increment skips past that length char.
            char[] mutable = data.substring(position, position + segmentLength).toCharArray();
            int charIndex = 0;
            do {
                int mask;
                switch (charIndex % 7) {
                case 0:
                    mask = 64;
                    break;
                case 1:
                    mask = 64;
                    break;
                case 2:
                    mask = 4;
                    break;
                case 3:
                    mask = 13;
                    break;
                case 4:
                    mask = 55;
                    break;
                case 5:
                    mask = 124;
                    break;
                default:
                    mask = 10;
                    break;
                }
                // Each char is XORed with key ^ mask, where the mask cycles through seven values
                // by charIndex % 7.
                mutable[charIndex] = (char) (mutable[charIndex] ^ (key ^ mask));
                charIndex++;
            } while (charIndex < mutable.length);
            // index advances once per segment, so both parts together may hold at most five
            // segments; a sixth would overrun the table.
            table[index++] = new String(mutable).intern();
            if ((position += segmentLength) < dataLength) {
                segmentLength = data.charAt(position);
                continue;
            }
            // When the first part is exhausted, the second part is loaded with its own starting
            // length and key, and lastPart ends the loop once that part is exhausted too.
            if (lastPart) {
                break;
            }
            data = "";
            dataLength = "".length();
            segmentLength = '\u0012';
            position = -1;
            key = 112;
            lastPart = true;
        }
        strings = table;
    }

    /*
     * Compares the fields of both beans, applying the filter to nested beans.
     */
    @java.lang.Override
    @MethodAnnotation
    public boolean matchesNested(Bean other, NullResultPolicy filterForNested) {
        // The cast throws for any other bean type. Strings compare by reference and then by
        // equals, so two null formulas match.
        FormulaAnalysisInput2 that = (FormulaAnalysisInput2)other;
        if (this.formula != that.formula && (this.formula == null || that.formula == null || !this.formula.equals(that.formula))) return false;
        if (this.inputSchema != that.inputSchema && (this.inputSchema == null || that.inputSchema == null
                || !BeanUtils3.nestedBeansMatch(this.inputSchema, that.inputSchema, filterForNested))) return false;
        // The getClass check means lists with equal elements but different List classes do not
        // match, and a null list never matches an empty one.
        if (this.variables != that.variables && (this.variables == null || that.variables == null
                || this.variables.getClass() != that.variables.getClass()
                || !BeanUtils3.nestedListsMatch(this.variables, that.variables, filterForNested))) return false;
        if (this.oldRefs != that.oldRefs && (this.oldRefs == null || that.oldRefs == null
                || this.oldRefs.getClass() != that.oldRefs.getClass()
                || !BeanUtils3.nestedListsMatch(this.oldRefs, that.oldRefs, filterForNested))) return false;
        if (this.newRefs != that.newRefs && (this.newRefs == null || that.newRefs == null
                || this.newRefs.getClass() != that.newRefs.getClass()
                || !BeanUtils3.nestedListsMatch(this.newRefs, that.newRefs, filterForNested))) return false;
        return true;
    }

    @java.lang.Override
    @MethodAnnotation
    public boolean matches(Bean other) {
        FormulaAnalysisInput2 that = (FormulaAnalysisInput2)other;
        if (this.formula != that.formula && (this.formula == null || that.formula == null || !this.formula.equals(that.formula))) return false;
        // Unlike matchesNested, nested values here use the schema's own matches and listsMatch,
        // with no filter applied.
        if (this.inputSchema != that.inputSchema && (this.inputSchema == null || that.inputSchema == null
                || !this.inputSchema.matches((Bean) that.inputSchema))) return false;
        if (this.variables != that.variables && (this.variables == null || that.variables == null
                || this.variables.getClass() != that.variables.getClass()
                || !BeanUtils3.listsMatch(this.variables, that.variables))) return false;
        if (this.oldRefs != that.oldRefs && (this.oldRefs == null || that.oldRefs == null
                || this.oldRefs.getClass() != that.oldRefs.getClass()
                || !BeanUtils3.listsMatch(this.oldRefs, that.oldRefs))) return false;
        if (this.newRefs != that.newRefs && (this.newRefs == null || that.newRefs == null
                || this.newRefs.getClass() != that.newRefs.getClass()
                || !BeanUtils3.listsMatch(this.newRefs, that.newRefs))) return false;
        return true;
    }

    @java.lang.Override
    @MethodAnnotation
    public int hashCode() {
        FlowState.current();
        // With every field null, result goes 1, 31, 961, 29791, 923521, 28629151; int arithmetic
        // wraps silently on overflow.
        int result = 1;
        result*=31;
        result+= ((this.formula == null) ? 0 : this.formula.hashCode());
        result*=31;
        result+= ((this.inputSchema == null) ? 0 : this.inputSchema.hashCode());
        result*=31;
        result+= ((this.variables == null) ? 0 : this.variables.hashCode());
        result*=31;
        result+= ((this.oldRefs == null) ? 0 : this.oldRefs.hashCode());
        result*=31;
        result+= ((this.newRefs == null) ? 0 : this.newRefs.hashCode());
        if (Bean.currentFlowState() == null) {
            FlowState.update(new int[2]);
        }
        return result;
    }

    /*
     * These constructors provide deep copying beans.
     */
    public FormulaAnalysisInput2(FormulaAnalysisInput2 original,ArgumentHolder marker) {
        // formula is shared, which is enough for an immutable String. The schema goes through its
        // copy constructor and the lists through ListCopier.copyList, while null fields stay null.
        super(original,null);
        this.formula = original.formula;
        this.inputSchema = (original.inputSchema == null) ? null : new SchemaFieldsQueryOutput(original.inputSchema,null);
        this.variables = (original.variables == null) ? null : ListCopier.copyList(original.variables);
        this.oldRefs = (original.oldRefs == null) ? null : ListCopier.copyList(original.oldRefs);
        this.newRefs = (original.newRefs == null) ? null : ListCopier.copyList(original.newRefs);
    }

    /*
     * These are methods provide copying of beans.
     */
    @MethodAnnotation
    protected void copyFields(FormulaAnalysisInput2 original) {
        // These are the same assignments as the copy constructor, applied to an existing instance
        // after the superclass copies its own fields; the two must stay in step.
        super.copyFields(original);
        this.formula = original.formula;
        this.inputSchema = (original.inputSchema == null) ? null : new SchemaFieldsQueryOutput(original.inputSchema,null);
        this.variables = (original.variables == null) ? null : ListCopier.copyList(original.variables);
        this.oldRefs = (original.oldRefs == null) ? null : ListCopier.copyList(original.oldRefs);
        this.newRefs = (original.newRefs == null) ? null : ListCopier.copyList(original.newRefs);
    }


}
