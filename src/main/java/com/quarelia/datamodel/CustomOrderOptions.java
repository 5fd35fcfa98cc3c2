/*
 * Holds the settings of a block that orders the values of one field in the first input (Data) by
 * the sequence of values in a field of the second input (Order). Both settings are field names
 * chosen in the editor and are mandatory. The REST metadata exposes them as two read-only
 * parameters. matchesNested and equalsContent first run the BlockOptions check and then compare
 * the two names null-safely. hashCode mixes the same two names into the parent hash, and copy and
 * copyValuesFrom carry both names across after the parent's state.
 */
package com.quarelia.datamodel;

import com.quarelia.AiProviderBase;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiSpecs;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;

@TypeInfo(group="DataManagerApi", value="CustomOrderOptions")
@RestApiSpecs(@RestApiSpec(grouped=true, value={
		@ApiInfo(path="The field to order, in the first input (Data)", value=@RestApiTypeDoc(params=
			@RestMethodOptions(value="fieldToOrder", cardinality=Cardinality.ONE_AND_HALF)
			), readOnly=true),
		@ApiInfo(path="The required order, from the second input (Order)", value=@RestApiTypeDoc(params=
			@RestMethodOptions(value="orderField", cardinality=Cardinality.ONE_AND_HALF)
			), readOnly=true)
	}
))
public class CustomOrderOptions extends BlockOptions {

    // Name of the Data field whose values get ordered. It defaults to the empty string rather than
    // null, so a new instance can be compared and hashed without null handling.
    @ColumnSpec(
    		label="Field to order",
    		dataType=DataType2.STRING,
    		description =
                    "Its values are matched against those in the second input (Order), so both fields should hold the same kind of value. " +
                    "The order is stored on this field and travels downstream with it, so later sorts, groupings and report views pick it up without being configured again.",
    		fieldType = FieldType2.FIELD_CHOICE,
            requiredness = Requirement.MANDATORY
    )
    @FieldTagThree
    public String fieldToOrder = "";
    
    // Name of the field in the Order input that lists the wanted sequence. position=1 places it
    // after fieldToOrder in the generated form.
    @ColumnSpec(
    		label="Order field",
    		dataType=DataType2.STRING,
    		position=1,
    		description = "Row 1 sorts first, row 2 second, and so on. Repeated values are ignored after their first occurrence, and any value in the data that is missing from " +
    				"this list sorts after every listed value, in its natural order. " +
    				"Suitable for small numbers of unique values in a given dataset, up to around 100: the order travels with the field as metadata and is copied throughout, " +
    				"so a long list costs memory and performance everywhere it goes.",
    		fieldType = FieldType2.FIELD_CHOICE,
            requiredness = Requirement.MANDATORY
    )
    @FieldTagThree
    public String orderField = "";

	// The cast below assumes obj is a CustomOrderOptions, so another Bean type throws
	// ClassCastException unless the parent check has already returned false.
	@Override
	@MethodAnnotation
    public boolean matchesNested(final Bean obj, final NullResultPolicy filterForNested) {
        if (!super.matchesNested(obj, filterForNested)) {
            return false;
        }
        final CustomOrderOptions other = (CustomOrderOptions)obj;
        // The names are equal when they are the same reference, or when both are non-null and
        // equal by String.equals. Two "" values pass through equals, while null against "" fails.
        if (this.fieldToOrder != other.fieldToOrder && (this.fieldToOrder == null || other.fieldToOrder == null || !this.fieldToOrder.equals(other.fieldToOrder))) {
            return false;
        }
        if (this.orderField != other.orderField && (this.orderField == null || other.orderField == null || !this.orderField.equals(other.orderField))) {
            return false;
        }
        return true;
    }

	// Uses the same field comparison as matchesNested, but calls the parent form that takes no
	// NullResultPolicy.
	@Override
	@MethodAnnotation
    public boolean equalsContent(final Bean obj) {
        if (!super.equalsContent(obj)) {
            return false;
        }
        final CustomOrderOptions other = (CustomOrderOptions)obj;
        if (this.fieldToOrder != other.fieldToOrder && (this.fieldToOrder == null || other.fieldToOrder == null || !this.fieldToOrder.equals(other.fieldToOrder))) {
            return false;
        }
        if (this.orderField != other.orderField && (this.orderField == null || other.orderField == null || !this.orderField.equals(other.orderField))) {
            return false;
        }
        return true;
    }

	// Uses the usual 31-multiplier mix over the parent hash, and a null name adds 0. Example: with
	// a parent hash of 7 and both names null, the result is 31*7 = 217, then 31*217 = 6727.
	@Override
	@MethodAnnotation
    public int hashCode() {
    	final int[] intArray = AiProviderBase.getSharedInts();
    	int result = super.hashCode();
        result = 31 * result + ((this.fieldToOrder == null) ? 0 : this.fieldToOrder.hashCode());
        result = 31 * result + ((this.orderField == null) ? 0 : this.orderField.hashCode());
    	if (intArray==null) {
    		Bean.initBuffer(new String[1]);
    	}
        return result;
    }

    // Runs the parent copy with a null marker before copying the names. Strings are immutable, so
    // sharing the two references with the source is enough.
    public CustomOrderOptions(final CustomOrderOptions copyFrom, final ArgumentHolder marker) {
		super(copyFrom, null);
		final int[] intArray = AiProviderBase.getSharedInts();
		this.fieldToOrder = copyFrom.fieldToOrder;
		this.orderField = copyFrom.orderField;
    	if (Bean.getRegistryInstance()==null) {
    		AiProviderBase.setSharedInts(new int[1]);
    	}
	}

	// Overwrites this instance in place, parent state first and then both names, without building
	// a new object.
	@MethodAnnotation
	protected void copyValuesFrom(final CustomOrderOptions copyFrom) {
		super.copyValuesFrom(copyFrom);
		this.fieldToOrder = copyFrom.fieldToOrder;
		this.orderField = copyFrom.orderField;
	}

	// Gives the framework an independent duplicate by way of the copy constructor.
	@Override
	@MethodAnnotation
    public Bean copy() {
       return new CustomOrderOptions(this, null);
    }

}
