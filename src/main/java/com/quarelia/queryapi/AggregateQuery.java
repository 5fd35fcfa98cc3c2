/*
 * AggregateQuery is one aggregation layer of a query: it groups a single input by an ordered list
 * of groupings and computes measures for each group, with optional formula variables for formula
 * measures. Static factories fill the lists. setStrictMode then replaces null lists with empty
 * ones, validates and names the entries, and rejects a layer that has neither groupings nor
 * measures. onPrepare checks that contextual measures and groupings point at an existing grouping
 * id, and that sequence grouping ids are unique. getInputFields walks measures and groupings,
 * recursing into grouping sequences and parsing formulas, to collect the input field names the
 * layer reads; equality, hashing and deep copying cover the three lists on top of the superclass
 * state.
 */
package com.quarelia.queryapi;

import com.quarelia.CalculatedField;
import com.quarelia.NodeVisitorChecked;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanComparison;
import com.quarelia.bean.BeanCopy;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiMarker;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.FieldHandler;
import com.quarelia.bean.restapi.LegacyField;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.bean.restapi.ValidatingRestException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Supplier;

@ApiNameAnnotation("Describes a single layer within a query for aggregating an input. Field order in output will be: (1) grouping fields; (2) measure fields")
@TypeInfo(group = "QueryApi", value = "AggregateOperation", tags = "AggregateQuery")
@ApiMarker
public class AggregateQuery extends SingleInputOperation implements FieldHandler {

	public static final int DEFAULT_LIMIT = 4;
	
	@ApiNameAnnotation("The list of groupings to apply to the input, zero/missing meaning roll-up to a single record.")
	@FieldMarkerF
	@RestFieldOptions(includeNulls=false)
    @LegacyField(description="grouping")
	public ArrayList<Grouping> groupings;
		
	@ApiNameAnnotation("The list of functions to calculate for each group result, which aggregates data from all records in that group. Can be omitted if only group value combinations are required.")
    @LegacyField(description="measure")
    @FieldMarkerF
	@RestFieldOptions(includeNulls=false)
	public ArrayList<QueryMeasure> measures;
	
	@ApiNameAnnotation("The list of formula variable values that are available for use within formula measures.")
	@FieldMarkerF
	public ArrayList<FormulaVariable> variables;
	
	/**
	 * Static, so one value is shared by every instance; the static initializer sets it to 0, and
	 * flowStateCode reads it back.
	 */
	private static int flowState;
	private static final String[] strings;
	
	// Decodes the class's string table
	static {
		String[] decoded = new String[7];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int chunkLength = 26;
		int pos = -1;
		setFlowState(0);
		int key = 37;
		boolean lastBlock = false;
		if (dataLength > 0) while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0: mask = 1; break;
					case 1: mask = 74; break;
					case 2: mask = 47; break;
					case 3: mask = 103; break;
					case 4: mask = 37; break;
					case 5: mask = 73; break;
					default: mask = 64; break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			if (lastBlock) break;
			data = "";
			dataLength = data.length();
			chunkLength = 25;
			pos = -1;
			key = 29;
			lastBlock = true;
		}
		strings = decoded;
	}
	
	/**
	 * Both lists start empty so the factory methods can add to them directly, while variables
	 * stays null until a caller sets it.
	 */
	public AggregateQuery() {
		this.groupings = new ArrayList<Grouping>();
		this.measures = new ArrayList<QueryMeasure>();
		this.variables=null;
	}
	
	@Override
	public QueryTypeDescriptor<? extends QueryNode> getNodeType() {
		return OperationElement.INSTANCE;
	}
	
	@Override
	public void setStrictMode(boolean strict) throws ValidatingRestException {
	    // The superclass runs first; the null checks below must come before the isEmpty test,
	    // which would throw NullPointerException on a null list.
	    super.setStrictMode(strict);
	    
	    // Ensure required fields are non-null
	    if( this.groupings==null ) this.groupings = new ArrayList<>();
	    if( this.measures==null ) this.measures = new ArrayList<>();

	    QueryValidation.validateAndNameAll(this.groupings, this.measures, strict);
	    // A roll-up with no groupings still needs at least one measure: ofCount passes because it
	    // adds a record-count measure, but a bare new AggregateQuery() fails here.
	    if( measures.isEmpty() && groupings.isEmpty() ) {
            throw new ValidatingRestException(strings[4]);
        }
	    
	    // The field is reassigned from the helper's return value rather than modified in place.
	    this.variables = QueryHelper2.setFlagOnAll(this.variables, strict);
	}
	
	@Override
	protected void onPrepare(FieldList fields) throws ValidatingRestException {
		// Checks run in order (measures, then groupings, then id uniqueness), and the first
		// failure throws, so later problems are not reported.
		super.onPrepare(fields);
		
		// Validate measures
		for( QueryMeasure m : measures ) {
			// A contextual measure needs a grouping whose id equals its sequenceId and which is
			// nullable, because allowDisabled=true makes findGrouping test isNullable instead of
			// isEnabled.
			if( m.isContextual() && findGrouping(m.sequenceId, groupings, true).isEmpty() ) 
				throw new ValidatingRestException(strings[5]+m.sequenceId+strings[6]);
		}
		
		// Validate groupings
		for( Grouping g : groupings ) {
			// A contextual grouping, unlike a measure, needs the referenced grouping to be
			// enabled.
			if( g.type==GroupingType.CONTEXTUAL_FROM_SEQUENCE && findGrouping(g.sequenceId, groupings, false).isEmpty() ) 
				throw new ValidatingRestException(strings[0]+g.sequenceId+strings[1]);
		}
		
		// Ensure grouping names are unique
		Set<Object> ids = new HashSet<>();
		for( Grouping g : groupings ) {
			if( g.type==GroupingType.SEQUENCE ) {
				if( !ids.add(g.id) )
					throw new ValidatingRestException(strings[2]+g.id);
			}
		}		
	}
	
	@Override
	public boolean isReady() {
		return false;
	}	
	
	@Override
	public boolean isCompatibleWith(SingleInputOperation newOp) {
		return false;
	}	
	
	@Override
	public boolean isActive() {
		return false;
	}
	
	@Override
	public void accept(FieldList fields) throws ValidatingRestException {
		// The node's fields and the formula variables are both handed to the walker in one call.
		FieldWalker.walkObject(this, fields, variables);
	}
	
	@Override
	public FieldList transform(FieldList input, FilterEvaluator filterEvaluatorThunk) {
		return EvaluatorFactory.deriveFields(this, input, filterEvaluatorThunk);
	}
	
	/**
	 * Unlike the other factories, this tolerates a null varargs array and skips null elements; the
	 * others pass the array to Arrays.asList, so a null array throws there and null elements are
	 * added.
	 */
	public static AggregateQuery ofInputMeasures(QueryNode input, QueryMeasure ...measures) {
		AggregateQuery rv = new AggregateQuery();
		rv.input = input;
		if( measures != null) 
			for( QueryMeasure m : measures )
				if (m!=null) rv.measures.add(m);
		return rv;
	}

	/**
	 * With no groupings and one record-count measure, the result rolls the input up to a single
	 * record.
	 */
	public static AggregateQuery ofCount(QueryNode input) {				
		AggregateQuery rv = new AggregateQuery();
		rv.input = input;
		rv.measures.add(QueryMeasure.recordCount());
		return rv;
	}

	/**
	 * No input is assigned here, so the caller must set it before use.
	 */
	public static AggregateQuery ofMeasures(QueryMeasure ...measures) {
		AggregateQuery rv = new AggregateQuery();
		rv.measures.addAll(Arrays.asList(measures));
		return rv;
	}
	
	public static AggregateQuery ofGrouping(Grouping g1, QueryMeasure ...measures) {
		AggregateQuery rv = new AggregateQuery();
		rv.groupings.add(g1);
		rv.measures.addAll(Arrays.asList(measures));
		return rv;
	}
	/**
	 * Groupings are added in argument order, which is also their order in the output.
	 */
	public static AggregateQuery ofInputTwoGroupings(QueryNode input, Grouping g1, Grouping g2, QueryMeasure ...measures) {
		AggregateQuery rv = new AggregateQuery();
		rv.input = input;
		rv.groupings.add(g1);
		rv.groupings.add(g2);
		rv.measures.addAll(Arrays.asList(measures));
		return rv;
	}	
	
	public static AggregateQuery ofTwoGroupings(Grouping g1, Grouping g2, QueryMeasure ...measures) {
		AggregateQuery rv = new AggregateQuery();
		rv.groupings.add(g1);
		rv.groupings.add(g2);
		rv.measures.addAll(Arrays.asList(measures));
		return rv;
	}

	public static AggregateQuery ofThreeGroupings(Grouping g1, Grouping g2, Grouping g3, QueryMeasure ...measures) {
		AggregateQuery rv = new AggregateQuery();
		rv.groupings.add(g1);
		rv.groupings.add(g2);
		rv.groupings.add(g3);		
		rv.measures.addAll(Arrays.asList(measures));
		return rv;
	}

	public static AggregateQuery ofFourGroupings(Grouping g1, Grouping g2, Grouping g3, Grouping g4, QueryMeasure ...measures) {
		AggregateQuery rv = new AggregateQuery();
		rv.groupings.add(g1);
		rv.groupings.add(g2);
		rv.groupings.add(g3);		
		rv.groupings.add(g4);
		rv.measures.addAll(Arrays.asList(measures));
		return rv;
	}

	public static AggregateQuery ofFiveGroupings(Grouping g1, Grouping g2, Grouping g3, Grouping g4, Grouping g5, QueryMeasure ...measures) {
		AggregateQuery rv = new AggregateQuery();
		rv.groupings.add(g1);
		rv.groupings.add(g2);
		rv.groupings.add(g3);		
		rv.groupings.add(g4);
		rv.groupings.add(g5);		
		rv.measures.addAll(Arrays.asList(measures));
		return rv;
	}

	/**
	 * An empty list yields an empty Optional, and when several groupings share the id, findAny may
	 * return any one of them.
	 */
	public static Optional<Grouping> findGrouping(Object id, List<Grouping> groupings, boolean allowDisabled) {
		return groupings.stream().filter( g->Objects.equals(id,g.id) && (allowDisabled ? g.isNullable() : g.isEnabled()) ).findAny(); 
	}
	
	/**
	 * The set is case-insensitive, so "Price" and "price" collapse to one entry, keeping whichever
	 * spelling is added first; measures are visited before groupings, so a measure's spelling
	 * wins. The supplier is called only when a formula must be parsed.
	 */
	public static Set<String> getInputFields(AggregateQuery aggQ, Supplier<FieldList> inputSupplier) {
		TreeSet<String> fields = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
		for (QueryMeasure m : aggQ.measures) {
			collectMeasureFields(m, fields, inputSupplier, aggQ.variables);
		}
		for (Grouping g : aggQ.groupings) {
			collectGroupingFields(g, fields, inputSupplier, aggQ.variables);
		}
		return fields;
	}
	
	/**
	 * Formula measures are parsed against the supplied input fields, and the expression tree is
	 * visited; only editable CalculatedField nodes contribute names, and the visitor returns true
	 * for every node.
	 */
	private static void collectMeasureFields(QueryMeasure m, Set<String> result, Supplier<FieldList> inputSupplier, ArrayList<FormulaVariable> variables) {
		if (m.inputField != null) result.add(m.inputField);
		if (m.weightField != null) result.add(m.weightField);
		if (m.formula != null) {
			// The supplier is called once per formula measure, including those inside grouping
			// sequences; its result is not cached.
			FieldList input = inputSupplier.get();
			FormulaField f = FormulaUtil.parse(m.formula, input, variables);
			f.getExpression().visit((NodeVisitorChecked<Exception>) n->{
				if (n instanceof CalculatedField) {
					CalculatedField c = (CalculatedField) n;
					if (c.isEditable()) result.add(c.getName());
				}
				return true;
			});
		}
	}
	
	/**
	 * Sequence elements are recursed into, so nested groupings and measures add their fields too;
	 * any element that is neither a QueryMeasure nor a Grouping throws IllegalStateException.
	 */
	private static void collectGroupingFields(Grouping g, Set<String> result, Supplier<FieldList> inputSupplier, ArrayList<FormulaVariable> variables) {
		if (g.inputField != null) result.add(g.inputField);
		if (g.sequence != null) {
			for (SingleSchemaBean gg : g.sequence) {
				if (gg instanceof QueryMeasure) {
					collectMeasureFields((QueryMeasure) gg, result, inputSupplier, variables);
				} else if (gg instanceof Grouping) {
					collectGroupingFields((Grouping) gg, result, inputSupplier, variables);
				} else {
					throw new IllegalStateException(strings[3] + gg);
				}
			}
		}
	}
	
	@Override
	@GeneratedMember
	public boolean beanEqualsFiltered(Bean obj, NestedFilter filterForNested) {
		// For each list, the same reference or both null counts as equal; otherwise one null, a
		// different concrete list class, or unequal elements under the nested filter make the
		// result false, so null and an empty list are unequal.
		if (!super.beanEqualsFiltered(obj, filterForNested)) return false;
		AggregateQuery other = (AggregateQuery) obj;
		if (groupings != other.groupings) {
			if (groupings == null || other.groupings == null || groupings.getClass() != other.groupings.getClass()
					|| !BeanComparison.equalListsFiltered(groupings, other.groupings, filterForNested)) return false;
		}
		if (measures != other.measures) {
			if (measures == null || other.measures == null || measures.getClass() != other.measures.getClass()
					|| !BeanComparison.equalListsFiltered(measures, other.measures, filterForNested)) return false;
		}
		if (variables != other.variables) {
			if (variables == null || other.variables == null || variables.getClass() != other.variables.getClass()
					|| !BeanComparison.equalListsFiltered(variables, other.variables, filterForNested)) return false;
		}
		return true;
	}
	
	@Override
	@GeneratedMember
	public boolean beanEquals(Bean obj) {
		// Same per-list rules as beanEqualsFiltered, but elements are compared with no filter.
		if (!super.beanEquals(obj)) return false;
		AggregateQuery other = (AggregateQuery) obj;
		if (groupings != other.groupings) {
			if (groupings == null || other.groupings == null || groupings.getClass() != other.groupings.getClass()
					|| !BeanComparison.equalLists(groupings, other.groupings)) return false;
		}
		if (measures != other.measures) {
			if (measures == null || other.measures == null || measures.getClass() != other.measures.getClass()
					|| !BeanComparison.equalLists(measures, other.measures)) return false;
		}
		if (variables != other.variables) {
			if (variables == null || other.variables == null || variables.getClass() != other.variables.getClass()
					|| !BeanComparison.equalLists(variables, other.variables)) return false;
		}
		return true;
	}
	
	@Override
	@GeneratedMember
	public int hashCode() {
		// Fields are combined by multiplying by 31 and adding; a null list adds 0, while an empty
		// ArrayList adds 1, so null and empty lists hash differently.
		int result = super.hashCode();
		result = result * 31 + (groupings == null ? 0 : groupings.hashCode());
		result = result * 31 + (measures == null ? 0 : measures.hashCode());
		result = result * 31 + (variables == null ? 0 : variables.hashCode());
		return result;
	}
	
	public AggregateQuery(AggregateQuery copyFrom, CopyMarker marker) {
		// The marker is not used here; null is passed to the superclass copy constructor, and each
		// list is copied with BeanCopy.copyList, with null kept as null.
		super(copyFrom, null);
		this.groupings = copyFrom.groupings == null ? null : BeanCopy.copyList(copyFrom.groupings);
		this.measures = copyFrom.measures == null ? null : BeanCopy.copyList(copyFrom.measures);
		this.variables = copyFrom.variables == null ? null : BeanCopy.copyList(copyFrom.variables);
	}
	
	@GeneratedMember
	protected void copyFrom(AggregateQuery copyFrom) {
		// This overwrites all three lists on an existing object using the same null-preserving
		// copy as the copy constructor.
		super.copyFrom(copyFrom);
		this.groupings = copyFrom.groupings == null ? null : BeanCopy.copyList(copyFrom.groupings);
		this.measures = copyFrom.measures == null ? null : BeanCopy.copyList(copyFrom.measures);
		this.variables = copyFrom.variables == null ? null : BeanCopy.copyList(copyFrom.variables);
	}
	
	@Override
	@GeneratedMember
	public Bean deepCopy() {
		// Delegates to the copy constructor, so the lists are copied through BeanCopy.copyList
		// rather than shared with this object.
		return new AggregateQuery(this, null);
	}
	
	public static void setFlowState(int flowState) {
		AggregateQuery.flowState = flowState;
	}
	
	public static int getFlowState() {
		return flowState;
	}
	
	public static int flowStateCode() {
		// The result depends only on the shared static state, not on any instance.
		return getFlowState() == 0 ? 87 : 0;
	}
	
}
