/*
 * Holds the settings for a sentiment analysis step. These are the input fields to analyse, whether
 * to score each sentence rather than each record, and whether to write 0 when no score can be
 * computed. The REST annotations put the field list under Input and both flags under Output.
 * Matching, content equality and hashing first defer to BlockOptions and then check the list and
 * the two flags. Both copy paths give the new object its own field list.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanCopying;
import com.quarelia.bean.BeanEquality;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;

@TypeInfo(group="DataManagerApi", value="SentimentAnalysisOptions")
@RestApiSpec(value={ 
        @ApiInfo(path="Input", value=@RestApiTypeDoc(params=@RestMethodOptions(value="fieldsToUse", cardinality=Cardinality.TWO))), 
        @ApiInfo(path="Output", value=@RestApiTypeDoc(params={@RestMethodOptions(value="polarityPerSentence", cardinality=Cardinality.ONE),
                                                             @RestMethodOptions(value="zerofyNonComputableSentiment", cardinality=Cardinality.ONE)}))
})
public class SentimentAnalysisOptions extends BlockOptions {
  
    // The user picks these from the available fields through a field chooser. The list starts
    // empty, and its element order affects the hash.
    @ColumnSpec(label="Fields to Use", dataType=DataType2.STRING
    		, type=FieldType2.FIELD_CHOICE
    		, addLabel="Add field"
    		, description="These fields will be used in the sentiment analysis."
    		, requirement=@RestRequirementOptions(example="Select fields to use."))
    public ArrayList<String> fieldsToUse;
   
    // Off by default, so scores are produced per record unless this is set.
    @ColumnSpec(label="Per sentence"
    		, type=FieldType2.BOOLEAN
    		, description="Produce polarity scores per sentence as opposed to per record")
    public boolean polarityPerSentence;
    
    // Off by default, so a score that cannot be computed leaves the sentiment field empty.
    @ColumnSpec(label="Set sentiment to zero if non-computable"
    		, type=FieldType2.BOOLEAN
    		, description="Sets the sentiment field to 0 when a score could not be calculated (as opposed to leaving it empty)")
    public boolean zerofyNonComputableSentiment;
    
    // There is no explicit super() call, so Java runs the BlockOptions no-argument constructor
    // implicitly before these assignments.
    public SentimentAnalysisOptions() {
        this.fieldsToUse = new ArrayList<String>();    
        this.polarityPerSentence = false;
        zerofyNonComputableSentiment = false;
    }

    @MethodAnnotation
    @Override
    public boolean matchesNested(Bean bean, NullResultPolicy filterForNested) {
        if (!super.matchesNested(bean, filterForNested)) { return false; }
        SentimentAnalysisOptions obj = (SentimentAnalysisOptions)bean;
        // A shared reference, including both null, passes. Otherwise both lists must be non-null,
        // of the same concrete class, and match under the given policy.
        if (fieldsToUse != obj.fieldsToUse && (fieldsToUse == null || obj.fieldsToUse == null
                || fieldsToUse.getClass() != obj.fieldsToUse.getClass()
                || !BeanEquality.listMatches(fieldsToUse, obj.fieldsToUse, filterForNested))) {
            return false;
        }
        if (polarityPerSentence != obj.polarityPerSentence) return false;
        if (zerofyNonComputableSentiment != obj.zerofyNonComputableSentiment) return false;
      return true;
    }

    @MethodAnnotation
    @Override
    public boolean equalsContent(Bean bean) {
        if (!super.equalsContent(bean)) { return false; }
        SentimentAnalysisOptions obj = (SentimentAnalysisOptions)bean;
        // Same checks as matchesNested, except that BeanEquality.listEquals decides without a
        // policy.
        if (fieldsToUse != obj.fieldsToUse && (fieldsToUse == null || obj.fieldsToUse == null
                || fieldsToUse.getClass() != obj.fieldsToUse.getClass()
                || !BeanEquality.listEquals(fieldsToUse, obj.fieldsToUse))) {
            return false;
        }
        if (polarityPerSentence != obj.polarityPerSentence) return false;
        if (zerofyNonComputableSentiment != obj.zerofyNonComputableSentiment) return false;
      return true;
    }

    @MethodAnnotation
    @Override
    public int hashCode() {
        int _hash = super.hashCode();
        // A null list contributes 0. Each flag adds 1231 when true or 1237 when false, matching
        // Boolean.hashCode.
        _hash = 31 * _hash + (fieldsToUse == null ? 0 : fieldsToUse.hashCode());
        _hash = 31 * _hash + (polarityPerSentence ?1231:1237);
        _hash = 31 * _hash + (zerofyNonComputableSentiment ?1231:1237);
      return _hash;
    }

    /**
     * Copy constructor. Prefer to use {@link #copy()} rather than
     * invoking this directly. However, you may need to do so in subclass copy
     * constructors.
     * 
     * @param copyFrom The source object which content is being copied into the
     *            constructed object.
     */
    public SentimentAnalysisOptions(SentimentAnalysisOptions copyFrom, ArgumentHolder marker) {
        super(copyFrom, (ArgumentHolder)null);
        // The copy gets its own list through BeanCopying.copyList, so adding fields to one object
        // does not change the other. A null list stays null.
        this.fieldsToUse = copyFrom.fieldsToUse == null ? null : BeanCopying.copyList(copyFrom.fieldsToUse);
        this.polarityPerSentence = copyFrom.polarityPerSentence;
        this.zerofyNonComputableSentiment = copyFrom.zerofyNonComputableSentiment;
    }
    
    @MethodAnnotation
    protected void copyFields(SentimentAnalysisOptions copyFrom) {
        // Runs the BlockOptions copy first and then applies the same rules as the copy constructor
        // to this instance.
        super.copyFields(copyFrom);
        this.fieldsToUse = copyFrom.fieldsToUse == null ? null : BeanCopying.copyList(copyFrom.fieldsToUse);
        this.polarityPerSentence = copyFrom.polarityPerSentence;
        this.zerofyNonComputableSentiment = copyFrom.zerofyNonComputableSentiment;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        // Passes null as the marker. The copy constructor does the list copying.
        return (Bean)new SentimentAnalysisOptions(this, (ArgumentHolder)null);
    }

}
