package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.datamodel.SortOrder;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.IntegerField;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.ListField;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.AbstractEmptyBean;
import com.quarelia.bean.restapi.ApiDescription;
import com.quarelia.bean.restapi.ApiType;

import java.util.ArrayList;

@BeanOptions(nullValues = Visibility.INCLUDE, defaultValues = Visibility.INCLUDE, emptyValues = Visibility.INCLUDE)

public class QueryStep extends AbstractEmptyBean
{
   //==========  Bean fields ==========

  /**
    * A unique identifier for this query, within the current analysis session, unique within all datasets. It must be a stable, machine-readable token (e.g. `filter_active_customers`), and is used to link the tool invocation, the resulting dataset, and any later narrative or conclusions referring to this query. Not shown to end users directly, but serves as the authoritative reference for traceability, provenance, and for constructing the final process narrative.
   */
  public @ApiDescription("A unique identifier for this query, within the current analysis session, unique within all datasets. It must be a stable, machine-readable token (e.g. `filter_active_customers`), and is used to link the tool invocation, the resulting dataset, and any later narrative or conclusions referring to this query. Not shown to end users directly, but serves as the authoritative reference for traceability, provenance, and for constructing the final process narrative.") @FieldTagThree String dataset_id;
  
  /**
    * A short, human-readable label for this query and resulting dataset, summarizing what the query is doing in a single line or what the dataset represents. Used to identify the dataset in the final analysis narrative and in the UI. Titles should be concise and descriptive, e.g. `Filter to active customers`.
   */
  public @ApiDescription("A short, human-readable label for this query and resulting dataset, summarizing what the query is doing in a single line or what the dataset represents. Used to identify the dataset in the final analysis narrative and in the UI. Titles should be concise and descriptive, e.g. `Filter to active customers`.") @FieldTagThree String title;
  
  /**
    * A brief explanation of why the assistant is executing this query at this point in the analysis. This should describe the purpose or hypothesis the query is meant to support, not the mechanics of the query. For example: `Filtering to active customers allows accurate churn calculations in the next query`. This field captures the assistant’s reasoning at the moment of decision, and may later be contrasted with “conclusions” derived from the actual result.
   */
  public @ApiDescription("A brief explanation of why the assistant is executing this query at this point in the analysis. This should describe the purpose or hypothesis the query is meant to support, not the mechanics of the query. For example: `Filtering to active customers allows accurate churn calculations in the next query`. This field captures the assistant\u2019s reasoning at the moment of decision, and may later be contrasted with \u201cconclusions\u201d derived from the actual result.") @FieldTagThree String intent;
  
  /**
    * operation type enum - e.g. filter, aggregate, join
   */
  public @ApiDescription("operation type enum - e.g. filter, aggregate, join") @Provenance @FieldTagThree StepType type;
  
  /**
    * The input data for this query, a string containing the dataset identifier (either a previously executed query, or a source table)
   */
  public @ApiDescription("The input data for this query, a string containing the dataset identifier (either a previously executed query, or a source table)") @OperationField(operations={"filter","aggregate","sort","limit","select","derive","window"}, required=true) @ApiType(String.class) Object input;
  
  /**
    * The filters to apply, in conjunction (AND)
   */
  public @OperationFields({@OperationField(operations="filter", required=true, description="The filters to apply, in conjunction (AND)"),
      @OperationField(operations={"aggregate","sort","limit","select","derive","window"}, required=false, description="Optional pre-filter on the input data, applied before the operation. Filters are in conjunction (AND). Use this instead of a separate filter query when you need to constrain the input to specific values.")}) @ListField ArrayList<ComparisonFilter> where;
  
  /**
    * The dimension fields to group by
   */
  public @OperationField(operations="aggregate", required=true, description="The dimension fields to group by") @ListField ArrayList<String> group_by;
  
  /**
    * The aggregated measures to calculate for each grouping row
   */
  public @OperationField(operations="aggregate", required=true, description="The aggregated measures to calculate for each grouping row") @ListField ArrayList<AggregateField> measures;
  
  /**
    * column (from `input`) to sort on
   */
  public @OperationField(operations="sort", required=true, description="column (from `input`) to sort on") String by;
  
  /**
    * sort direction (ascending, descending)
   */
  public @ApiDescription("") @OperationField(operations="sort", required=true, description="sort direction (ascending, descending)") SortOrder order;
  
  /**
    * The number of rows to limit to
   */
  public @OperationField(operations="limit", required=true, description="The number of rows to limit to") @IntegerField Integer limit;
  
  /**
    * The left input for this join, a string containing the dataset identifier (either a previously executed query, or a source table)
   */
  public @ApiDescription("The left input for this join, a string containing the dataset identifier (either a previously executed query, or a source table)") @OperationField(operations="join", required=true) @ApiType(String.class) Object left;
  
  /**
    * The right input for this join, a string containing the dataset identifier (either a previously executed query, or a source table)
   */
  public @ApiDescription("The right input for this join, a string containing the dataset identifier (either a previously executed query, or a source table)") @OperationField(operations="join", required=true) @ApiType(String.class) Object right;
  
  /**
    * The join type to use
   */
  public @OperationField(operations="join", required=true, description="The join type to use") JoinType join_type;
  
  /**
    * The join constraints; mandatory for all join types except 'cross', for which it must be null
   */
  public @OperationField(operations="join", description="The join constraints; mandatory for all join types except 'cross', for which it must be null") @ListField ArrayList<JoinFieldPair> on;
  
  /**
    * Optional pre-filter on the left input, applied before the join. Filters are in conjunction (AND). Use this to constrain the left table to specific values without a separate filter query.
   */
  public @OperationField(operations="join", required=false, description="Optional pre-filter on the left input, applied before the join. Filters are in conjunction (AND). Use this to constrain the left table to specific values without a separate filter query.") @ListField ArrayList<ComparisonFilter> left_where;
  
  /**
    * Optional pre-filter on the right input, applied before the join. Filters are in conjunction (AND). Use this to constrain the right table to specific values without a separate filter query.
   */
  public @OperationField(operations="join", required=false, description="Optional pre-filter on the right input, applied before the join. Filters are in conjunction (AND). Use this to constrain the right table to specific values without a separate filter query.") @ListField ArrayList<ComparisonFilter> right_where;
  
  /**
    * keep these columns only
   */
  public @OperationField(operations="select", required=true, description="keep these columns only") @ListField @MinSize(value = 1) ArrayList<String> include;
  
  /**
    * The additional fields to emit, each being a derived calculation with a UNIQUE alias. Expressions may reference fields that exist in the `input` schema, and also other aliases being defined in the same query, in any order; chaining calculations in the same query is permitted.
   */
  public @OperationField(operations="derive", required=true, description="The additional fields to emit, each being a derived calculation with a UNIQUE alias. Expressions may reference fields that exist in the `input` schema, and also other aliases being defined in the same query, in any order; chaining calculations in the same query is permitted.") @ListField ArrayList<ComputedColumn> fields;
  
  /**
    * optional - List of fields that define independent groups - Omit or empty [] for a global window
   */
  public @OperationField(operations="window", required=true, description="optional - List of fields that define independent groups - Omit or empty\u202f[] for a global window") @ListField ArrayList<String> partition_by;
  
  /**
    * Array of columns to add with calculated window function results
   */
  public @OperationField(operations="window", required=true, description="Array of columns to add with calculated window function results") @ListField ArrayList<WindowColumn> windows;
  
  /**
    * Specifies what result rows to retrieve.
  */
  public @ApiDescription("Specifies what result rows to retrieve.") @FieldTagThree RetrieveMode retrieve;
public String describe()
  {
    String result = title == null ? dataset_id : title;
    
    result = strings[0] + result + "";
    if (intent != null) result += strings[1] + intent + "";
    
    return result;
  }
  // Encoded text: [0] precedes the title, [1] precedes the intent
  private static final String[] strings;
  static 
  {
    String[] decoded = new String[2];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char segmentLength = '\u0011';
    int offset = -1;
    if (packedLength > 0) while (true)
    {
      offset++;
      char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
      int index = 0;
      do
      {
        int key;
        switch (index % 7)
        {
          case 0:
            key = 42;
            break;
          case 1:
            key = 46;
            break;
          case 2:
            key = 52;
            break;
          case 3:
            key = 124;
            break;
          case 4:
            key = 93;
            break;
          case 5:
            key = 75;
            break;
          default:
            key = 48;
            break;
        }
        chars[index] = (char) (chars[index] ^ (37 ^ key));
        index++;
      }
      while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      offset += segmentLength;
      if (offset < packedLength)
      {
        // Each following segment is prefixed by its length
        segmentLength = packed.charAt(offset);
        continue;
      }
      break;
    }
    strings = decoded;
  }


	//==========  Bean method implementations ==========




	@Override
	@MethodAnnotation
	public boolean equalsContentNested(Bean obj, NullResultPolicy filterForNested) 
	{
		QueryStep b = (QueryStep)obj;
		if (!(dataset_id==b.dataset_id || (dataset_id!=null && b.dataset_id!=null && dataset_id.equals(b.dataset_id)))) return false;
		if (!(title==b.title || (title!=null && b.title!=null && title.equals(b.title)))) return false;
		if (!(intent==b.intent || (intent!=null && b.intent!=null && intent.equals(b.intent)))) return false;
		if (!(type==b.type)) return false;
		if (!(input==b.input || (input!=null && b.input!=null && input.getClass()==b.input.getClass() && BeanUtils3.equalsValueNested(input,b.input,filterForNested)))) return false;
		if (!(where==b.where || (where!=null && b.where!=null && where.getClass()==b.where.getClass() && BeanUtils3.equalsListNested(where,b.where,filterForNested)))) return false;
		if (!(group_by==b.group_by || (group_by!=null && b.group_by!=null && group_by.getClass()==b.group_by.getClass() && BeanUtils3.equalsListNested(group_by,b.group_by,filterForNested)))) return false;
		if (!(measures==b.measures || (measures!=null && b.measures!=null && measures.getClass()==b.measures.getClass() && BeanUtils3.equalsListNested(measures,b.measures,filterForNested)))) return false;
		if (!(by==b.by || (by!=null && b.by!=null && by.equals(b.by)))) return false;
		if (!(order==b.order)) return false;
		if (!(limit==b.limit || (limit!=null && b.limit!=null && limit.equals(b.limit)))) return false;
		if (!(left==b.left || (left!=null && b.left!=null && left.getClass()==b.left.getClass() && BeanUtils3.equalsValueNested(left,b.left,filterForNested)))) return false;
		if (!(right==b.right || (right!=null && b.right!=null && right.getClass()==b.right.getClass() && BeanUtils3.equalsValueNested(right,b.right,filterForNested)))) return false;
		if (!(join_type==b.join_type)) return false;
		if (!(on==b.on || (on!=null && b.on!=null && on.getClass()==b.on.getClass() && BeanUtils3.equalsListNested(on,b.on,filterForNested)))) return false;
		if (!(left_where==b.left_where || (left_where!=null && b.left_where!=null && left_where.getClass()==b.left_where.getClass() && BeanUtils3.equalsListNested(left_where,b.left_where,filterForNested)))) return false;
		if (!(right_where==b.right_where || (right_where!=null && b.right_where!=null && right_where.getClass()==b.right_where.getClass() && BeanUtils3.equalsListNested(right_where,b.right_where,filterForNested)))) return false;
		if (!(include==b.include || (include!=null && b.include!=null && include.getClass()==b.include.getClass() && BeanUtils3.equalsListNested(include,b.include,filterForNested)))) return false;
		if (!(fields==b.fields || (fields!=null && b.fields!=null && fields.getClass()==b.fields.getClass() && BeanUtils3.equalsListNested(fields,b.fields,filterForNested)))) return false;
		if (!(partition_by==b.partition_by || (partition_by!=null && b.partition_by!=null && partition_by.getClass()==b.partition_by.getClass() && BeanUtils3.equalsListNested(partition_by,b.partition_by,filterForNested)))) return false;
		if (!(windows==b.windows || (windows!=null && b.windows!=null && windows.getClass()==b.windows.getClass() && BeanUtils3.equalsListNested(windows,b.windows,filterForNested)))) return false;
		if (!(retrieve==b.retrieve)) return false;
		return true;
	}




	@Override
	@MethodAnnotation
	public boolean equalsContent(Bean obj) 
	{
		QueryStep b = (QueryStep)obj;
		if (!(dataset_id==b.dataset_id || (dataset_id!=null && b.dataset_id!=null && dataset_id.equals(b.dataset_id)))) return false;
		if (!(title==b.title || (title!=null && b.title!=null && title.equals(b.title)))) return false;
		if (!(intent==b.intent || (intent!=null && b.intent!=null && intent.equals(b.intent)))) return false;
		if (!(type==b.type)) return false;
		if (!(input==b.input || (input!=null && b.input!=null && input.getClass()==b.input.getClass() && BeanUtils3.equalsValue(input,b.input)))) return false;
		if (!(where==b.where || (where!=null && b.where!=null && where.getClass()==b.where.getClass() && BeanUtils3.equalsList(where,b.where)))) return false;
		if (!(group_by==b.group_by || (group_by!=null && b.group_by!=null && group_by.getClass()==b.group_by.getClass() && BeanUtils3.equalsList(group_by,b.group_by)))) return false;
		if (!(measures==b.measures || (measures!=null && b.measures!=null && measures.getClass()==b.measures.getClass() && BeanUtils3.equalsList(measures,b.measures)))) return false;
		if (!(by==b.by || (by!=null && b.by!=null && by.equals(b.by)))) return false;
		if (!(order==b.order)) return false;
		if (!(limit==b.limit || (limit!=null && b.limit!=null && limit.equals(b.limit)))) return false;
		if (!(left==b.left || (left!=null && b.left!=null && left.getClass()==b.left.getClass() && BeanUtils3.equalsValue(left,b.left)))) return false;
		if (!(right==b.right || (right!=null && b.right!=null && right.getClass()==b.right.getClass() && BeanUtils3.equalsValue(right,b.right)))) return false;
		if (!(join_type==b.join_type)) return false;
		if (!(on==b.on || (on!=null && b.on!=null && on.getClass()==b.on.getClass() && BeanUtils3.equalsList(on,b.on)))) return false;
		if (!(left_where==b.left_where || (left_where!=null && b.left_where!=null && left_where.getClass()==b.left_where.getClass() && BeanUtils3.equalsList(left_where,b.left_where)))) return false;
		if (!(right_where==b.right_where || (right_where!=null && b.right_where!=null && right_where.getClass()==b.right_where.getClass() && BeanUtils3.equalsList(right_where,b.right_where)))) return false;
		if (!(include==b.include || (include!=null && b.include!=null && include.getClass()==b.include.getClass() && BeanUtils3.equalsList(include,b.include)))) return false;
		if (!(fields==b.fields || (fields!=null && b.fields!=null && fields.getClass()==b.fields.getClass() && BeanUtils3.equalsList(fields,b.fields)))) return false;
		if (!(partition_by==b.partition_by || (partition_by!=null && b.partition_by!=null && partition_by.getClass()==b.partition_by.getClass() && BeanUtils3.equalsList(partition_by,b.partition_by)))) return false;
		if (!(windows==b.windows || (windows!=null && b.windows!=null && windows.getClass()==b.windows.getClass() && BeanUtils3.equalsList(windows,b.windows)))) return false;
		if (!(retrieve==b.retrieve)) return false;
		return true;
	}




	@Override
	@MethodAnnotation
	public int hashCode() 
	{
		int[] flags = RuntimeState.flags();
		int result = (1);
		result = 31*result + (dataset_id==null? 0: dataset_id.hashCode());
		result = 31*result + (title==null? 0: title.hashCode());
		result = 31*result + (intent==null? 0: intent.hashCode());
		result = 31*result + (type==null? 0: type.ordinal());
		result = 31*result + (input==null ? 0: input.hashCode());
		result = 31*result + (where==null ? 0: where.hashCode());
		result = 31*result + (group_by==null ? 0: group_by.hashCode());
		result = 31*result + (measures==null ? 0: measures.hashCode());
		result = 31*result + (by==null ? 0: by.hashCode());
		result = 31*result + (order==null? 0: order.ordinal());
		result = 31*result + (limit==null? 0: limit.hashCode());
		result = 31*result + (left==null ? 0: left.hashCode());
		result = 31*result + (right==null ? 0: right.hashCode());
		result = 31*result + (join_type==null? 0: join_type.ordinal());
		result = 31*result + (on==null ? 0: on.hashCode());
		result = 31*result + (left_where==null ? 0: left_where.hashCode());
		result = 31*result + (right_where==null ? 0: right_where.hashCode());
		result = 31*result + (include==null ? 0: include.hashCode());
		result = 31*result + (fields==null ? 0: fields.hashCode());
		result = 31*result + (partition_by==null ? 0: partition_by.hashCode());
		result = 31*result + (windows==null ? 0: windows.hashCode());
		result = 31*result + (retrieve==null? 0: retrieve.ordinal());
		if (flags==null) Bean.checkState(new String[5]);
		return result;
	}



	@Override
	@MethodAnnotation
	public Bean copy()
	{
		return new QueryStep(this, null);
	}

	public QueryStep() 
	{
		super();
	}
	
	public QueryStep(QueryStep copyFrom, ArgumentHolder marker)
	{
		super(copyFrom, null);
		dataset_id=copyFrom.dataset_id;
		title=copyFrom.title;
		intent=copyFrom.intent;
		type=copyFrom.type;
		input=copyFrom.input==null ? null : ListCopier.copyValue(Object.class, copyFrom.input);
		where=copyFrom.where==null ? null : ListCopier.copyList(copyFrom.where);
		group_by=copyFrom.group_by==null ? null : ListCopier.copyList(copyFrom.group_by);
		measures=copyFrom.measures==null ? null : ListCopier.copyList(copyFrom.measures);
		by=copyFrom.by;
		order=copyFrom.order;
		limit=copyFrom.limit;
		left=copyFrom.left==null ? null : ListCopier.copyValue(Object.class, copyFrom.left);
		right=copyFrom.right==null ? null : ListCopier.copyValue(Object.class, copyFrom.right);
		join_type=copyFrom.join_type;
		on=copyFrom.on==null ? null : ListCopier.copyList(copyFrom.on);
		left_where=copyFrom.left_where==null ? null : ListCopier.copyList(copyFrom.left_where);
		right_where=copyFrom.right_where==null ? null : ListCopier.copyList(copyFrom.right_where);
		include=copyFrom.include==null ? null : ListCopier.copyList(copyFrom.include);
		fields=copyFrom.fields==null ? null : ListCopier.copyList(copyFrom.fields);
		partition_by=copyFrom.partition_by==null ? null : ListCopier.copyList(copyFrom.partition_by);
		windows=copyFrom.windows==null ? null : ListCopier.copyList(copyFrom.windows);
		retrieve=copyFrom.retrieve;
	}

	@MethodAnnotation
	protected void assignFrom(QueryStep copyFrom)
	{
		super.assignFrom(copyFrom);
		dataset_id=copyFrom.dataset_id;
		title=copyFrom.title;
		intent=copyFrom.intent;
		type=copyFrom.type;
		input=copyFrom.input==null ? null : ListCopier.copyValue(Object.class, copyFrom.input);
		where=copyFrom.where==null ? null : ListCopier.copyList(copyFrom.where);
		group_by=copyFrom.group_by==null ? null : ListCopier.copyList(copyFrom.group_by);
		measures=copyFrom.measures==null ? null : ListCopier.copyList(copyFrom.measures);
		by=copyFrom.by;
		order=copyFrom.order;
		limit=copyFrom.limit;
		left=copyFrom.left==null ? null : ListCopier.copyValue(Object.class, copyFrom.left);
		right=copyFrom.right==null ? null : ListCopier.copyValue(Object.class, copyFrom.right);
		join_type=copyFrom.join_type;
		on=copyFrom.on==null ? null : ListCopier.copyList(copyFrom.on);
		left_where=copyFrom.left_where==null ? null : ListCopier.copyList(copyFrom.left_where);
		right_where=copyFrom.right_where==null ? null : ListCopier.copyList(copyFrom.right_where);
		include=copyFrom.include==null ? null : ListCopier.copyList(copyFrom.include);
		fields=copyFrom.fields==null ? null : ListCopier.copyList(copyFrom.fields);
		partition_by=copyFrom.partition_by==null ? null : ListCopier.copyList(copyFrom.partition_by);
		windows=copyFrom.windows==null ? null : ListCopier.copyList(copyFrom.windows);
		retrieve=copyFrom.retrieve;
	}
	
	

}
