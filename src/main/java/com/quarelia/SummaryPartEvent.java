/*
 * Represents one streamed event about a summary part, adding an item id, two indexes and a nested
 * SummaryText to the inherited event data. Equality and hashing first delegate to the superclass
 * and then cover the four local fields. Copying builds a new nested part, so a copy never shares
 * it with its source.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanEquality;
import com.quarelia.bean.NullResultPolicy;

public class SummaryPartEvent extends StreamEvent2{
    /**
     * Prints the inherited type, then output_index and summary_index, each preceded by one of the
     * two stored labels. item_id and part are not printed.
     */
    @Override public void print() {
        System.out.println(
            type+
            (printLabels[0])+(output_index)+(printLabels[1])+(summary_index
        ));
    }
    public String item_id ;
    public Integer output_index ;
    public SummaryText part ;
    public Integer summary_index ;
    /**
     * Private label strings read only by print, in the order they appear in its output.
     */
    private static final String[] printLabels = new String[] {"bkG\u0014:\u0019*[@}!u}\tv"
, ":\"m"
};

    public SummaryPartEvent(){
    }

    @Override @com.quarelia.bean.MethodAnnotation
    public boolean isEqualTo(Bean obj,NullResultPolicy filterForNested){
        // Inherited fields are checked first, so a difference there returns false before the cast.
        // obj must be a SummaryPartEvent or the cast throws.
        if(!super.isEqualTo(obj,filterForNested)){ return false; }
        SummaryPartEvent e=(SummaryPartEvent)obj;
        if(!(this.item_id==e.item_id||(this.item_id!=null&&e.item_id!=null&&this.item_id.equals(e.item_id
        )))){ return false; }
        if(!(this.output_index==e.output_index||(this.output_index!=null&&e.output_index!=null&&this.output_index.equals(e.output_index
        )))){ return false; }
        // The nested part is compared through BeanEquality with the caller's policy, whereas the
        // one-argument overload calls part.isEqualTo directly.
        if(!(this.part==e.part||(this.part!=null&&e.part!=null&&BeanEquality.areEqual(this.part,e.part,filterForNested
        )))){ return false; }
        if(!(this.summary_index==e.summary_index||(this.summary_index!=null&&e.summary_index!=null&&this.summary_index.equals(e.summary_index
        )))){ return false; }
        return true; }

    @Override @com.quarelia.bean.MethodAnnotation
    public boolean isEqualTo(Bean obj){
        if(!super.isEqualTo(obj)){ return false; }
        SummaryPartEvent e=(SummaryPartEvent)obj;
        if(!(this.item_id==e.item_id||(this.item_id!=null&&e.item_id!=null&&this.item_id.equals(e.item_id
        )))){ return false; }
        if(!(this.output_index==e.output_index||(this.output_index!=null&&e.output_index!=null&&this.output_index.equals(e.output_index
        )))){ return false; }
        if(!(this.part==e.part||(this.part!=null&&e.part!=null&&this.part.isEqualTo((Bean)e.part
        )))){ return false; }
        if(!(this.summary_index==e.summary_index||(this.summary_index!=null&&e.summary_index!=null&&this.summary_index.equals(e.summary_index
        )))){ return false; }
        return true; }

    @Override @com.quarelia.bean.MethodAnnotation
    public int hashCode(){
        // Seeding with the superclass hash lets the inherited fields count, matching the
        // super.isEqualTo call in equality.
        int result=super.hashCode();
        result=31*result+(this.item_id==null?0:this.item_id.hashCode());
        result=31*result+(this.output_index==null?0:this.output_index.hashCode());
        result=31*result+(this.part==null?0:this.part.hashCode());
        result=31*result+(this.summary_index==null?0:this.summary_index.hashCode());
        return result; }

    public SummaryPartEvent(SummaryPartEvent copyFrom,ArgumentHolder marker){
        super(copyFrom,null);
        this.item_id=copyFrom.item_id;
        this.output_index=copyFrom.output_index;
        // Builds a separate SummaryText from the source part instead of sharing the reference; a
        // null part stays null.
        this.part=copyFrom.part==null?null:new SummaryText(copyFrom.part,null);
        this.summary_index=copyFrom.summary_index; }
    @com.quarelia.bean.MethodAnnotation
    protected void assignSummaryPartFrom(SummaryPartEvent copyFrom){
        // Replaces this instance's state in place: the inherited fields through the superclass,
        // then the local ones, with the same fresh copy of part.
        super.copyFieldsFrom(copyFrom);
        this.item_id=copyFrom.item_id;
        this.output_index=copyFrom.output_index;
        this.part=copyFrom.part==null?null:new SummaryText(copyFrom.part,null);
        this.summary_index=copyFrom.summary_index; }
    @Override @com.quarelia.bean.MethodAnnotation
    public Bean copy(){
        return new SummaryPartEvent(this,null);
    }

}
