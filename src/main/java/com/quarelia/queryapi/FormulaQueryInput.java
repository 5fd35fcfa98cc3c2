/*
 * Models the request body of a formula-evaluation query: an optional input query node, formula
 * strings, formula variables and a free-text comment. Callers are expected to run setStrictMode
 * first, because it fills in a default input node, rewrites a supplied one and gives variables a
 * non-null list. handle and runFormula then resolve fields for the input through the connection
 * and return the normalised field list. The remaining methods provide field-by-field equality,
 * hashing and copying for the bean framework, with all four fields taking part in each.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.InheritedMarker;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.ValidatingRestException;

import java.util.ArrayList;
import java.util.Set;

@ApiNameAnnotation("Request body for the /formula endpoint. Defines the configuration of a formula expression evaluation request.")
@TypeInfo(group = "QueryApi", value = "FormulaQueryInput")
@InheritedMarker
public class FormulaQueryInput extends QueryApiBean implements RequestHandler, Validatable {

    @ApiNameAnnotation("The single input to this operation. Optional. For example, a SimpleQuery.")
    public QueryNode input;

    @ApiNameAnnotation("The formulas to evaluate. This should be in the Omniscope formula syntax, which is similar to Excel formulae, with field references in [square brackets], e.g. SUBSET_SUM([a]) / 3. See https://help.example/support/solutions/articles/42000111298-functions-and-formulae-in-omniscope for a list of Omniscope formula functions, however not all are supported here. Note, unlike classic, zero-arg function names must always be followed by brackets, e.g. RAND().")
    @FieldMarkerF
    @FieldTagThree
    public ArrayList<String> formulas;

    @ApiNameAnnotation("The list of formula variable values that are available for use within the formula.")
    @FieldMarkerF
    public ArrayList<FormulaVariable> variables;

    @ApiNameAnnotation("A comment string associated to the query. A comment will have no effect on the query result and it is meant a human readable explanation of what the query purpose is.")
    public String comment;

    /**
     * Starts both lists empty rather than null, so a freshly built request compares and hashes as
     * having no formulas and no variables.
     */
    public FormulaQueryInput() {
        formulas = new ArrayList<String>();
        variables = new ArrayList<FormulaVariable>();
    }

    /**
     * Runs the parent's strict-mode handling first, then normalises the input node and the
     * variables; formulas and comment are left untouched here.
     */
    @Override
    public void setStrictMode(boolean strictMode) throws ValidatingRestException {
        super.setStrictMode(strictMode);

        // A missing input falls back to the shared DefaultQuerySource.INSTANCE, so after this call
        // input is non-null unless rewriteInputs returns null.
        if (input == null) input = DefaultQuerySource.INSTANCE;
        else input = QueryNormalizer2.rewriteInputs(input);
        input.setStrictMode(strictMode);

        // A null variables list becomes empty so the loop below and later readers need no null
        // check.
        if (variables == null) variables = new ArrayList<FormulaVariable>();
        for (FormulaVariable variable : variables) {
            // A null entry aborts validation, but variables before it have already been switched
            // to the new strict mode.
            if (variable == null) throw new ValidatingRestException(STRINGS[0]);
            variable.setStrictMode(strictMode);
        }
    }

    /**
     * The field list produced by runFormula is discarded; only its exceptions reach the caller.
     */
    @Override
    public void handle(Connection2 connection, TraceNode trace) throws ValidatingRestException, QueryException {

        runFormula(connection, trace);
    }

    /**
     * Fetches fields for the input through the connection, then, when input is set, replaces that
     * result with the normalised result from QueryNodeNormaliser.
     */
    public FieldList runFormula(Connection2 connection, TraceNode trace) throws ValidatingRestException {

        FieldList inputOutput = null;
        try {
            inputOutput = connection.getFields(input, STRINGS[1], trace);
        } catch (QueryException3 ex) {
            throw ex.toThrowable();
        }

        FieldList outputData = inputOutput;

        // getFields has already run by this point, so its failure surfaces before normalisation is
        // attempted even when its result is about to be replaced.
        if (this.input != null) {
            outputData = QueryNodeNormaliser.run(connection, input, STRINGS[2], trace).getResult();
        }

        return outputData;
    }

    /**
     * The verdict comes entirely from FormulaEvaluator2.hasInvalidFormula, applied to this whole
     * request.
     */
    @Override
    public boolean isValid() {

        return FormulaEvaluator2.hasInvalidFormula(this);
    }

    /**
     * Collects sources reachable from the input node only; field references inside the formula
     * strings are not inspected.
     */
    public static Set<SourceNode> collectInputFields(FormulaQueryInput formula) {

        Set<SourceNode> sources = QueryNode.collectSources(formula.input);

        return sources;
    }

    private static final String[] STRINGS = decrypt();

    // Decodes the XOR-masked string constants, stored as length-prefixed chunks
    private static String[] decrypt() {
        String[] decoded = new String[3];
        int count = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        // The first chunk's length comes from this initial value; every later length is read from
        // the character stored straight after the previous chunk.
        char chunkLength = '\u0015';
        int offset = -1;
        if (encodedLength == 0) return decoded; else while (true) {
            // Starting at -1 makes the first chunk begin at index 0, and on later rounds this step
            // skips the length character that offset was left on.
            offset++;
            char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                int key;
                switch (pos % 7) {
                    case 0:
                        key = 2;
                        break;
                    case 1:
                        key = 22;
                        break;
                    case 2:
                        key = 51;
                        break;
                    case 3:
                        key = 33;
                        break;
                    case 4:
                        key = 21;
                        break;
                    case 5:
                        key = 127;
                        break;
                    default:
                        key = 90;
                        break;
                }
                // Each character is XORed with a mask that cycles through seven values by position
                // within the chunk.
                chars[pos] = (char) (chars[pos] ^ (41 ^ key));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            // Decoding stops once the offset reaches the end of the text; the result array has a
            // fixed size of three, so a fourth chunk would overrun it.
            if ((offset += chunkLength) >= encodedLength) {
                return decoded;
            }
            chunkLength = encoded.charAt(offset);
        }
    }

    /**
     * Compares field by field, passing filterForNested into the nested-bean and list comparisons
     * so the policy applies at every level.
     */
    @MethodAnnotation
    @Override
    public boolean equalsWithNested(Bean obj, NullResultPolicy filterForNested) {
        // The cast throws ClassCastException if obj is any other bean type.
        FormulaQueryInput other = (FormulaQueryInput) obj;
 
        // The identity check lets two nulls, or the same object, count as equal, so the null
        // checks inside only catch one-sided nulls.
        if (this.input != other.input) {
           if (this.input == null) {
              return false;
           }
           if (other.input == null) {
              return false;
           }
           // Different concrete node classes are unequal even if their contents would otherwise
           // match.
           if (this.input.getClass() != other.input.getClass()) {
              return false;
           }
           if (!BeanUtils3.compareBeans(this.input, other.input, filterForNested)) {
              return false;
           }
        }
        if (this.formulas != other.formulas) {
            if (this.formulas == null) {
                return false;
            }
            if (other.formulas == null) {
                return false;
            }
            if (this.formulas.getClass() != other.formulas.getClass()) {
                return false;
            }
            if (!BeanUtils3.getField(this.formulas, other.formulas, filterForNested)) {
                 return false;
            }
        }
        if (this.variables != other.variables) {
            if (this.variables == null) {
                return false;
            }
            if (other.variables == null) {
                return false;
            }
            if (this.variables.getClass() != other.variables.getClass()) {
                return false;
            }
            if (!BeanUtils3.getField(this.variables, other.variables, filterForNested)) {
                 return false;
            }
        }
        // The comment field takes part in equality even though it has no effect on the query
        // result.
        if (this.comment != other.comment) {
            if (this.comment == null) {
                return false;
            }
            if (other.comment == null) {
                return false;
            }
            if (!this.comment.equals(other.comment)) {
                 return false;
            }
        }
        return true;
    }
 
    /**
     * Same structure as equalsWithNested, but without a nested-result policy; the input node is
     * compared through its own equalsValue.
     */
    @MethodAnnotation
    @Override
    public boolean equalsValue(Bean obj) {
        FormulaQueryInput other = (FormulaQueryInput) obj;
 
        if (this.input != other.input) {
           if (this.input == null) {
              return false;
           }
           if (other.input == null) {
              return false;
           }
           if (this.input.getClass() != other.input.getClass()) {
              return false;
           }
           if (!this.input.equalsValue((Bean) other.input)) {
              return false;
           }
        }
        if (this.formulas != other.formulas) {
            if (this.formulas == null) {
                return false;
            }
            if (other.formulas == null) {
                return false;
            }
            if (this.formulas.getClass() != other.formulas.getClass()) {
                return false;
            }
            if (!BeanUtils3.getField(this.formulas, other.formulas)) {
                 return false;
            }
        }
        if (this.variables != other.variables) {
            if (this.variables == null) {
                return false;
            }
            if (other.variables == null) {
                return false;
            }
            if (this.variables.getClass() != other.variables.getClass()) {
                return false;
            }
            if (!BeanUtils3.getField(this.variables, other.variables)) {
                 return false;
            }
        }
        if (this.comment != other.comment) {
            if (this.comment == null) {
                return false;
            }
            if (other.comment == null) {
                return false;
            }
            if (!this.comment.equals(other.comment)) {
                 return false;
            }
        }
        return true;
    }
 
    /**
     * Combines the four fields with the usual multiply-by-31 scheme, counting null as 0; with
     * every field null the result is ((1·31)·31·31)·31 = 923521.
     */
    @MethodAnnotation
    @Override
    public int hashCode() {
        final int result0 = 1;
        final int result1 = (result0*31) + (this.input == null?0:this.input.hashCode());
        final int result2 = (result1*31) + (this.formulas == null?0:this.formulas.hashCode());
        final int result3 = (result2*31) + (this.variables == null?0:this.variables.hashCode());
        final int result4 = (result3*31) + (this.comment == null?0:this.comment.hashCode());
        return result4;
    }
 
    /**
     * The marker argument is ignored, and the parent copy constructor is given null in its place.
     */
    public FormulaQueryInput(FormulaQueryInput copyFrom, ArgumentHolder marker) {
        super(copyFrom, null);
        // The input node is duplicated through its own copy method, and both lists go through
        // ListCopier.copyList, so the source's reference is not reused directly.
        this.input = (QueryNode) (copyFrom.input==null? null : copyFrom.input.copy());
        this.formulas = (copyFrom.formulas==null? null : ListCopier.copyList(copyFrom.formulas));
        this.variables = (copyFrom.variables==null? null : ListCopier.copyList(copyFrom.variables));
        // The comment string is assigned directly; String is immutable, so sharing it is harmless.
        this.comment = copyFrom.comment;
    }

    /**
     * Does the same work as the copy constructor, but into an existing instance, after the
     * parent's copyFrom has run.
     */
    @MethodAnnotation
    protected void copyFields(FormulaQueryInput copyFrom) {
        super.copyFrom(copyFrom);
        this.input = (QueryNode) (copyFrom.input==null? null : copyFrom.input.copy());
        this.formulas = (copyFrom.formulas==null? null : ListCopier.copyList(copyFrom.formulas));
        this.variables = (copyFrom.variables==null? null : ListCopier.copyList(copyFrom.variables));
        this.comment = copyFrom.comment;
    }
 
    /**
     * Delegates to the copy constructor with a null marker, so both copy paths produce the same
     * result.
     */
    @MethodAnnotation
    @Override
    public Bean copy() {
        return new FormulaQueryInput(this, (ArgumentHolder)null);
    }

}
