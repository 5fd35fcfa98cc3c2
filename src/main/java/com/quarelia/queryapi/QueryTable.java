package com.quarelia.queryapi;

import com.quarelia.AbstractEvaluator;
import com.quarelia.AbstractSession;
import com.quarelia.BoundEntry;
import com.quarelia.CalculatedField;
import com.quarelia.ColumnRef;
import com.quarelia.EvaluationException;
import com.quarelia.DataType;
import com.quarelia.ValueTypes;
import com.quarelia.ResolutionException;
import com.quarelia.AbstractHandler2;
import com.quarelia.TreeNode2;
import com.quarelia.ValueBinding;
import com.quarelia.util.Messages;

import java.util.ArrayList;
import java.util.Objects;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Evaluator that resolves names against the columns of the current context
 * and the supplied parameters.
 */
public final class QueryTable extends AbstractEvaluator {

   public final Connection2				schema;
   public final QueryNode				      lookup;
   public final Diagnostics					resolver;
   public final CopyMode				typeSource;

   private final TraceNode					optionSet;
   
   private final SortedMap<String, FormulaVariable> fieldsByName;
   
   private static int[] cachedIds;

   /**
    * Message format used when a name cannot be resolved.
    */
   private static final String message = "";

   static {
      if (getCachedIds() == null) {
         setCachedIds(new int[4]);
      }
   }

   QueryTable(AbstractSession session, Connection2 schema, QueryNode lookup, TraceNode state, Diagnostics resolver, CopyMode typeSource, SortedMap<String, FormulaVariable> fieldsByName) {
      super(session);
      this.schema = schema;
      this.lookup = lookup;
      this.resolver = resolver;
      this.typeSource = typeSource;
      this.optionSet = Objects.requireNonNull(state);
      this.fieldsByName = fieldsByName;
   }

   @Override
   public AbstractHandler2 getRootNode() {
      return QueryScriptRoot.get();
   }

   public FieldList getTypeSource() {
      return context == null ? null : ((QueryContext5) context).queryContext;
   }

   /**
    * The fields that the formulas of this table name; the same list as {@link #getTypeSource()}.
    */
   public FieldList getFieldList() {
      return getTypeSource();
   }

   /**
    * The format settings that the values of this table are formatted with: those of its session.
    */
   public com.quarelia.util.FormatSettings getFormatOptions() {
      return getSession();
   }

   /**
    * The format settings of this table, as {@link #getFormatOptions()}; ValueListAggregator formats the values it
    * joins with them.
    */
   public com.quarelia.util.FormatSettings getSchema() {
      return getFormatOptions();
   }

   @Override
   public BoundEntry resolve(String name, CalculatedField field, TreeNode2 position) throws ResolutionException {
      int index = getContext().indexOf(name);
      if (index >= 0) {
         return new QueryExpression(name, position, ValueTypes.typeOfColumn(getContext(), index));
      }
      if(fieldsByName.containsKey(name)) {
    	  FormulaVariable uiFilterParameter = fieldsByName.get(name);
		  return new ParameterValueField(uiFilterParameter, position);
      }
      return createRefNodeEvaluator_DeclareOrFail_withFieldSuggestions(name, field, position);
   }

   @Override
   public Object evaluateReference(String name, TreeNode2 position) throws EvaluationException {
      throw listeners.create(Messages.format(message, name), position);
   }

   @Override
   protected Object evaluateNode(BoundEntry reference, TreeNode2 node) throws EvaluationException {
      if (reference instanceof ValueBinding) {
         ValueBinding ref = ((ValueBinding) reference);
         return ref.getValue();
      } else {
         return super.evaluateNode(reference, node);
      }
   }

   public TraceNode getOptionSet() {
      return optionSet;
   }

   @Deprecated
	public static FieldType2 fieldTypeOf(final ValueType vt) {

		switch (vt) {
		case UNKNOWN_OR_ANY:
			return null;
		case STRING:
		case ENUMERATION:
		case SET:
			return FieldType2.TEXT;
		case BOOLEAN:
			return FieldType2.NUMBER;
		case DOUBLE:
		case INTEGER:
			return FieldType2.NUMBER;
		case DATE:
			return FieldType2.DATE;
		case UNKNOWN_NUMERIC:
			return null;
		}
		
		return null;
	}
   
  @Deprecated
  public static ValueType valueTypeOf(final FieldType2 ft) {
    
    switch (ft) {
    case TEXT:
      return ValueType.STRING;
    case NUMBER:
      return ValueType.DOUBLE;
    case DATE:
      return ValueType.DATE;
    }

    return ValueType.UNKNOWN_OR_ANY;

  }

	public static FieldType2 fieldTypeOf(DataType t) {

		if (t.isTopType()) {
			return null;
		}

		if (t.isDouble2()) {
			return FieldType2.TEXT;
		}

		if (t.isLongOrDouble()) {
			return FieldType2.DATE;
		}

		if (t.isSubsetLike()) {
			return FieldType2.NUMBER;
		}

		if (t.isSetLike()) {
			return FieldType2.TEXT;
		}

		if (t.isBooleanLike()) {
			return FieldType2.TEXT;
		}

		return null;
	}

 @Deprecated
 public static DataType typeFor(FieldType2 ft) {
    
	 return typeFor(ft, null);  
	 
 }
  
  /**
   * The type of a formula's reference to a column of the given type whose values are made of the given parts
   * (Column2.getParts()): that of the type for a scalar column, the union of its parts' types for a range column.
   */
  public static DataType createVars(java.util.List<FieldType2> parts, FieldType2 type) {
    if (!type.isRange()) {
      return typeFor(type);
    }
    final DataType[] types = new DataType[parts.size()];
    for (int i = 0; i < types.length; i++) {
      types[i] = typeFor(parts.get(i));
    }
    return ValueTypes.unionOf(types);
  }

  public static DataType typeFor(FieldType2 ft, Double aggregationFactor) {
    
    switch (ft) {
    case TEXT:
      return ValueTypes.getStringType();
    case NUMBER:
    	if(aggregationFactor != null && aggregationFactor == 1.0) {
    		return ValueTypes.getLongType();
    	}
    	return ValueTypes.getDoubleType();
    case DATE:
      return ValueTypes.getDateType();
    }

    throw new AssertionError();

  }
  
  	/**
	 * Builds a map of the given parameters keyed by name.
	 */
	public static SortedMap<String, FormulaVariable> buildFieldMap(ArrayList<FormulaVariable> parameters) {
		TreeMap<String, FormulaVariable> map = new TreeMap<>();
		if(parameters != null) {
			for (FormulaVariable uiFilterParameter : parameters) {
				map.put(uiFilterParameter.name, uiFilterParameter);
			}
		}
		return map;
	}

	public static void setCachedIds(int[] cachedIds) {
		QueryTable.cachedIds = cachedIds;
	}

	public static int[] getCachedIds() {
		return cachedIds;
	}

}
