/*
 * Pairs an auto-refresh behaviour with a list of report input metadata, and gives the bean
 * framework equality, hashing and copying for both fields. A copy gets a new
 * AutoRefreshOnOpenBehaviour built by that class's copy constructor and a list produced by
 * ListCopier.copy. Null fields stay null in the copy.
 */
package com.quarelia.entity;

import com.quarelia.AutoRefreshOnOpenBehaviour;
import com.quarelia.ReportInputMetadata;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanType;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

import java.util.ArrayList;

@BeanType
public class BehaviourInputMetadata extends Bean {
	
	public AutoRefreshOnOpenBehaviour behaviour;
	/**
	 * A null list and an empty list are unequal under both equality methods, because null only
	 * matches null.
	 */
	public ArrayList<ReportInputMetadata> inputMetadata;
	
	public BehaviourInputMetadata() {}

	
	@Override
	@MethodAnnotation
	public boolean equalsNested(Bean obj,NullResultPolicy filterForNested){
		BehaviourInputMetadata other=(BehaviourInputMetadata) obj;
		if(this.behaviour!=other.behaviour){
			if(this.behaviour==null || other.behaviour==null || !BeanUtils3.deepEquals(this.behaviour,other.behaviour,filterForNested))
				return false;
		}
		if(this.inputMetadata!=other.inputMetadata){
			// Both lists must also have the same runtime class, so an ArrayList and a subclass
			// holding the same elements compare unequal. Only then are the elements compared by
			// listEquals with the nested filter.
			if(this.inputMetadata==null || other.inputMetadata==null || this.inputMetadata.getClass()!=other.inputMetadata.getClass() || !BeanUtils3.listEquals(this.inputMetadata,other.inputMetadata,filterForNested))
				return false;
		}
		return true;
	}
	
	@Override
	@MethodAnnotation
	public boolean equalsSimple(Bean obj){
		BehaviourInputMetadata other=(BehaviourInputMetadata) obj;
		if(this.behaviour!=other.behaviour){
			if(this.behaviour==null || other.behaviour==null || !this.behaviour.equalsSimple(other.behaviour))
				return false;
		}
		if(this.inputMetadata!=other.inputMetadata){
			// Same rules as equalsNested, except that the elements are compared by listEquals
			// without a filter.
			if(this.inputMetadata==null || other.inputMetadata==null || this.inputMetadata.getClass()!=other.inputMetadata.getClass() || !BeanUtils3.listEquals(this.inputMetadata,other.inputMetadata))
				return false;
		}
		return true;
	}
	
	@Override
	@MethodAnnotation
	public int hashCode(){
		int prime=31;
		int result=1;
		result=result*prime+(this.behaviour==null? 0 : this.behaviour.hashCode());
		// ArrayList.hashCode depends on the elements and their order. With both fields null the
		// result goes 1, then 31, then 961. An empty list adds 1 instead of 0, so it hashes
		// differently from null.
		result=result*prime+(this.inputMetadata==null? 0 : this.inputMetadata.hashCode());
		return result;
	}
	
	public BehaviourInputMetadata(BehaviourInputMetadata copyFrom,ArgumentHolder marker) {
		this.behaviour=copyFrom.behaviour==null? null : new AutoRefreshOnOpenBehaviour(copyFrom.behaviour,null);
		// The list is copied through ListCopier rather than shared, so adding to or removing from
		// the copy leaves the source list as it was.
		this.inputMetadata=copyFrom.inputMetadata==null? null : ListCopier.copy(copyFrom.inputMetadata);
	}
	
	@MethodAnnotation
	protected void copyFields(BehaviourInputMetadata copyFrom) {
		this.behaviour=copyFrom.behaviour==null? null : new AutoRefreshOnOpenBehaviour(copyFrom.behaviour,null);
		this.inputMetadata=copyFrom.inputMetadata==null? null : ListCopier.copy(copyFrom.inputMetadata);
	}

	@Override
	@MethodAnnotation
	public com.quarelia.bean.Bean copy() {
		return new BehaviourInputMetadata(this,null);
	}

}
