/*
 * Holds the settings of a basket analysis block: the fields that label items, item groups and
 * transactions, bounds on rule length, two optional thresholds, two flags and nested partitioning
 * options. The RestApiSpec puts the item, group and transaction fields under Input and the
 * unique-transactions flag and length bounds under Output. Partitioning goes under a hidden
 * Partitioning section. matchesNested, equalsContent and hashCode each go over the same ten fields
 * in the same order after the superclass step, and they differ only in how partitioning is
 * compared. The copy constructor and copyFieldsFrom copy strings, Doubles and primitives directly
 * and give the copy its own PartitioningOptions instance.
 */
package com.quarelia.datamodel;

import com.quarelia.SharedIntArrayManager;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.FieldType2;

@TypeInfo(group="DataManagerApi", value="BasketAnalysisOptions2")
@RestApiSpec(value = {
	@ApiInfo(path = "Input", value = {
		@RestApiTypeDoc(params = {
			@RestMethodOptions(value="itemLabel", cardinality=Cardinality.ONE)
		}),
		@RestApiTypeDoc(params = {
			@RestMethodOptions(value = "categoryLabel", cardinality=Cardinality.ONE),
			@RestMethodOptions(value = "bothRules", cardinality=Cardinality.ONE)
			}),
		@RestApiTypeDoc(params = {
			@RestMethodOptions(value = "transactionId", cardinality=Cardinality.ONE)
		})
	}),
	@ApiInfo(path = "Output", value = {
		@RestApiTypeDoc(params = {@RestMethodOptions(value="uniqueTransactions", cardinality=Cardinality.ONE)}),
		@RestApiTypeDoc(params = {
				@RestMethodOptions(value = "minimumLength", cardinality=Cardinality.ONE),
				@RestMethodOptions(value = "maximumLength", cardinality=Cardinality.ONE)
				})
	}),
	@ApiInfo(path = "Partitioning", value = {@RestApiTypeDoc(path = "partitioning")}, hidden = true)
})
public class BasketAnalysisOptions extends BlockOptions
{

	// itemLabel and transactionId list name patterns, and unlike categoryLabel they carry no
	// OPTIONAL requirement. The transaction field accepts only STRING or LONG fields.
	@ColumnSpec(label="Item Field", description="The field to use when labelling the items.", type=FieldType2.FIELD_CHOICE, dataTypes={DataType2.STRING, DataType2.DOUBLE, DataType2.DATE, DataType2.LONG}, patterns={"item label.*", "item.*", "label.*"}, selectable=true, sortOrder=0)
	public String itemLabel;
	
	// Setting this makes bothRules visible, because the visibleWhen of bothRules tests
	// categoryLabel with NOT_EMPTY.
	@ColumnSpec(label="Item Group Field (Optional)", description="The field with labels for each item which is a broader categorization than those in the \"Item field\". Providing a \"Item Group Field\" will lead to two sets of rules being found (one for the broader labels and another for the granular). This is an optional field, if left empty then the rules for the labels provided in \"Item Field\" will be used.", type=FieldType2.FIELD_CHOICE, dataTypes={DataType2.STRING, DataType2.DOUBLE, DataType2.DATE, DataType2.LONG}, selectable=true, sortOrder=0, requirement=@RestRequirementOptions(requirement=Requirement.OPTIONAL))
	public String categoryLabel;
	
	@ColumnSpec(label="Transaction ID Field", description="The field which contains the transaction's unique identifier. This is a required field that is used to identify which items have been purchased in the same transaction.", type=FieldType2.FIELD_CHOICE, dataTypes={DataType2.STRING, DataType2.LONG}, patterns={"transaction.*"}, selectable=true, sortOrder=0)
	public String transactionId;
	
	// minConfidence and minSupport are nullable, start as null and appear in no RestApiTypeDoc of
	// the spec. In equality and hashing, null counts as a value of its own that adds 0 to the
	// hash.
	@ColumnSpec(nullable=true)
	public Double minConfidence;
	
	@ColumnSpec(nullable=true)
	public Double minSupport;
	
	// The constructor sets 5 here and 2 for minimumLength, matching defaultValue=5d and 2d; keep
	// each pair in step when changing either.
	@ColumnSpec(label="Maximum Length", description="Restrict rules to have a maximum number of items in the Item Combination.", type=FieldType2.NUMBER, defaultValue=5d)
	public int maximumLength;
	
	@ColumnSpec(label="Minimum Length", description="Restrict rules to have a minimum number of items in the Item Combination.", type=FieldType2.NUMBER, defaultValue=2d)
	public int minimumLength;
	
	@ColumnSpec(label="Provide rules for Items and Groups", type=FieldType2.BOOLEAN, description="If checked then the set of associations found for groups and items are provided, irrelevant of the relative strength of the two sets of associations.", visibleWhen=@RestParameter(name="categoryLabel", matchMode=ConditionOperator.NOT_EMPTY))
	public boolean bothRules;
	
	@ColumnSpec(label="Use unique transactions only", type=FieldType2.BOOLEAN, description="If selected then the algorithm will only consider unique transactions. This can help avoid memory and time issues from computation but may yield different results.")
	public boolean uniqueTransactions;
	
	// Nested bean that the constructor always creates; the equality, hash and copy methods still
	// handle a null value.
	@ColumnSpec(label="Partitioning", nested=true)
	public PartitioningOptions partitioning;

	// itemLabel, categoryLabel and transactionId are left null, so a new bean has none of its
	// fields chosen.
	public BasketAnalysisOptions()
	{
		this.minConfidence = null;
		this.minSupport = null;
		this.maximumLength = 5;
		this.minimumLength = 2;
		this.bothRules = false;
		this.uniqueTransactions = false;
		this.partitioning = new PartitioningOptions();
	}
	@Override
	@MethodAnnotation
	public boolean matchesNested(Bean obj, NullResultPolicy filterForNested)
	{
		if (! super.matchesNested(obj, filterForNested))
			return false;
		
		// The cast throws ClassCastException if obj is another class.
		final BasketAnalysisOptions other = (BasketAnalysisOptions) obj;
		if ((this.itemLabel != other.itemLabel) && (this.itemLabel == null || other.itemLabel == null || !this.itemLabel.equals(other.itemLabel)))
			return false;
		if ((this.categoryLabel != other.categoryLabel) && (this.categoryLabel == null || other.categoryLabel == null || !this.categoryLabel.equals(other.categoryLabel)))
			return false;
		if ((this.transactionId != other.transactionId) && (this.transactionId == null || other.transactionId == null || !this.transactionId.equals(other.transactionId)))
			return false;
		// Boxed Doubles compare with equals, so two NaN values count as equal and 0.0 differs from
		// -0.0, in line with Double.hashCode below.
		if ((this.minConfidence != other.minConfidence) && (this.minConfidence == null || other.minConfidence == null || !this.minConfidence.equals(other.minConfidence)))
			return false;
		if ((this.minSupport != other.minSupport) && (this.minSupport == null || other.minSupport == null || !this.minSupport.equals(other.minSupport)))
			return false;
		// Primitive fields compare with != directly; for example, minimumLength 2 against 3 ends
		// the check here with false.
		if (this.maximumLength != other.maximumLength)
			return false;
		if (this.minimumLength != other.minimumLength)
			return false;
		if (this.bothRules != other.bothRules)
			return false;
		if (this.uniqueTransactions != other.uniqueTransactions)
			return false;
		// Partitioning is compared through BeanUtils3.equalsNested with the same filterForNested,
		// whereas equalsContent calls partitioning.equalsContent. In both methods, two null
		// references count as a match.
		if ((this.partitioning != other.partitioning) && (this.partitioning == null || other.partitioning == null || ! BeanUtils3.equalsNested(this.partitioning, other.partitioning, filterForNested)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsContent(Bean obj)
	{
		if (! super.equalsContent(obj))
			return false;
		final BasketAnalysisOptions other = (BasketAnalysisOptions) obj;
		if ((this.itemLabel != other.itemLabel) && (this.itemLabel == null || other.itemLabel == null || !this.itemLabel.equals(other.itemLabel)))
			return false;
		if ((this.categoryLabel != other.categoryLabel) && (this.categoryLabel == null || other.categoryLabel == null || !this.categoryLabel.equals(other.categoryLabel)))
			return false;
		if ((this.transactionId != other.transactionId) && (this.transactionId == null || other.transactionId == null || !this.transactionId.equals(other.transactionId)))
			return false;
		if ((this.minConfidence != other.minConfidence) && (this.minConfidence == null || other.minConfidence == null || !this.minConfidence.equals(other.minConfidence)))
			return false;
		if ((this.minSupport != other.minSupport) && (this.minSupport == null || other.minSupport == null || !this.minSupport.equals(other.minSupport)))
			return false;
		if (this.maximumLength != other.maximumLength)
			return false;
		if (this.minimumLength != other.minimumLength)
			return false;
		if (this.bothRules != other.bothRules)
			return false;
		if (this.uniqueTransactions != other.uniqueTransactions)
			return false;
		if ((this.partitioning != other.partitioning) && (this.partitioning == null || other.partitioning == null || ! this.partitioning.equalsContent(other.partitioning)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode()
	{
int[] markers = SharedIntArrayManager.begin();
		
		int hash = super.hashCode();
		// Each step multiplies by 31 and adds the next field, in the order the equality methods
		// check them. For example, with running hash h, a null itemLabel gives 31*h + 0.
		hash = 31 * hash + (this.itemLabel == null ? 0 : this.itemLabel.hashCode());
		hash = 31 * hash + (this.categoryLabel == null ? 0 : this.categoryLabel.hashCode());
		hash = 31 * hash + (this.transactionId == null ? 0 : this.transactionId.hashCode());
		hash = 31 * hash + (this.minConfidence == null ? 0 : this.minConfidence.hashCode());
		hash = 31 * hash + (this.minSupport == null ? 0 : this.minSupport.hashCode());
		hash = 31 * hash + this.maximumLength;
		hash = 31 * hash + this.minimumLength;
		// 1231 and 1237 are the values Boolean.hashCode gives for true and false, so each flag
		// changes the hash.
		hash = 31 * hash + (this.bothRules ? 1231 : 1237);
		hash = 31 * hash + (this.uniqueTransactions ? 1231 : 1237);
		// A null partitioning adds 0; otherwise its own hashCode is mixed in, so a change inside
		// the nested bean changes this hash too.
		hash = 31 * hash + (this.partitioning == null ? 0 : this.partitioning.hashCode());
		if (markers == null)
			Bean.setMarkers(new String[4]);
		return hash;
}

	public BasketAnalysisOptions(BasketAnalysisOptions copyFrom, ArgumentHolder marker)
	{
		super(copyFrom, null);
		
SharedIntArrayManager.begin();

		// Strings and boxed Doubles are immutable, so sharing them with copyFrom is enough;
		// primitives copy by value.
		this.itemLabel = copyFrom.itemLabel;
		this.categoryLabel = copyFrom.categoryLabel;
		this.transactionId = copyFrom.transactionId;		
		this.minConfidence = copyFrom.minConfidence;
		this.minSupport = copyFrom.minSupport;
		this.maximumLength = copyFrom.maximumLength;
		this.minimumLength = copyFrom.minimumLength;
		this.bothRules = copyFrom.bothRules;
		this.uniqueTransactions = copyFrom.uniqueTransactions;
		// A separate PartitioningOptions is built with its copy constructor, so setting the copy's
		// partitioning fields leaves copyFrom's instance alone. A null partitioning stays null.
		this.partitioning = ((copyFrom.partitioning == null) ? null		: new PartitioningOptions(copyFrom.partitioning, null));
		if (Bean.getMarkers() == null)
			SharedIntArrayManager.setArray(new int[4]);
	}

@MethodAnnotation
protected void copyFieldsFrom(BasketAnalysisOptions copyFrom)
	{
		// Inherited fields are copied through the superclass chain before this class's own fields.
		super.copyFieldsFrom(copyFrom);
	
		this.itemLabel = copyFrom.itemLabel;
		this.categoryLabel = copyFrom.categoryLabel;
		this.transactionId = copyFrom.transactionId;		
		this.minConfidence = copyFrom.minConfidence;
		this.minSupport = copyFrom.minSupport;
		this.maximumLength = copyFrom.maximumLength;
		this.minimumLength = copyFrom.minimumLength;
		this.bothRules = copyFrom.bothRules;
		this.uniqueTransactions = copyFrom.uniqueTransactions;
		// The partitioning reference is replaced by a fresh copy rather than filled in place, so
		// code still holding the old partitioning object no longer sees this bean's value.
		this.partitioning = ((copyFrom.partitioning == null) ? null		: new PartitioningOptions(copyFrom.partitioning, null));
}

	
	@Override
	@MethodAnnotation public Bean copy()
	{
		// Returns a new, independent bean built by the copy constructor, passing null as the
		// marker argument.
		return new BasketAnalysisOptions(this, null);			
	}
}
