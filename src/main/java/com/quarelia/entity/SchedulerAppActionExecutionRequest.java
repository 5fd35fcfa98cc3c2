/*
 * Carries one request to execute a scheduler action: a request type, the ChainableActionBean to
 * run and a numeric request id. Comparison checks the type by reference, the action by runtime
 * class and then content, and the id by value. Copying shares the type reference, copies the
 * action through its copy(), and keeps the id.
 */
package com.quarelia.entity;

@com.quarelia.bean.TypeInfo(value="SchedulerAppActionExecutionRequest", group="WelcomeApp")
public class SchedulerAppActionExecutionRequest extends com.quarelia.bean.restapi.ReflectiveBean {
	
	/**
	 * Compared with != alone, so two requests match on type only when they hold the same
	 * SchedulerActionRequestType object.
	 */
	@com.quarelia.bean.FieldTagThree
    public SchedulerActionRequestType type;
	/**
	 * Untagged and possibly null; both comparisons and hashCode treat a null action explicitly.
	 */
	public ChainableActionBean action;
	/**
	 * A primitive id that is 0 on a new instance and is compared by value.
	 */
	public long requestId;

	public SchedulerAppActionExecutionRequest() {}
	

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean equalsPersistentNested(com.quarelia.bean.Bean obj, com.quarelia.bean.NullResultPolicy filterForNested) {
        final SchedulerAppActionExecutionRequest other = (SchedulerAppActionExecutionRequest) obj;

        if (type != other.type) return false;
        // The actions must match in exact runtime class before the nested comparison runs under
        // filterForNested.
        if (action != other.action && (action == null || other.action == null || action.getClass() != other.action.getClass() ||  !com.quarelia.bean.BeanUtils3.equalsNested( action, other.action, filterForNested )) ) return false;
        if (requestId != other.requestId) return false;

		return true;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean equalsPersistent(com.quarelia.bean.Bean obj) {
        final SchedulerAppActionExecutionRequest other = (SchedulerAppActionExecutionRequest) obj;
        if (type != other.type) return false;
        if (action != other.action && (action == null || other.action == null || action.getClass() != other.action.getClass() ||  !action.equalsPersistent( other.action )) ) return false;
        if (requestId != other.requestId) return false;

		return true;
    }

	@Override
	@com.quarelia.bean.MethodAnnotation
	public int hashCode() {
        com.quarelia.bean.Bean[] typeInstances = SchedulerActionRequestType.getInstances();
        final int prime = 31;
        int result = 1;
        // Uses the type's ordinal rather than its hashCode, so this term depends only on the
        // type's position, with 0 for null.
        result = prime * result + ((type == null) ? 0 : type.ordinal());
        result = prime * result + ((action == null) ? 0 : action.hashCode());
        // Folds the 64-bit id into an int by XORing its high and low halves, as Long.hashCode
        // does. Both requestId 1 and 2^32 contribute 1 here.
        result = prime * result + (int)(requestId ^ (requestId >>> 32));
        if (typeInstances == null) {
            com.quarelia.bean.Bean.init(new String[4]);
        }

		return result;
    }
	
	public SchedulerAppActionExecutionRequest(SchedulerAppActionExecutionRequest copyFrom, com.quarelia.bean.ArgumentHolder marker) {
		SchedulerActionRequestType.getInstances();
		this.type = copyFrom.type;
		// The action's copy() result is cast back to ChainableActionBean; a null action stays
		// null.
		this.action = (copyFrom.action == null ? null : (ChainableActionBean)copyFrom.action.copy());
		this.requestId =  copyFrom.requestId;
		if (com.quarelia.bean.Bean.getInstance() == null) {
			SchedulerActionRequestType.init(new com.quarelia.bean.Bean[4]);
		}
	}
	
	/**
	 * Makes the same three assignments as the copy constructor, applied to an existing instance.
	 */
	@com.quarelia.bean.MethodAnnotation
	protected void copyFields(SchedulerAppActionExecutionRequest copyFrom) {
		this.type = copyFrom.type;
		this.action = (copyFrom.action == null ? null : (ChainableActionBean)copyFrom.action.copy());
		this.requestId =  copyFrom.requestId;
	}
	
	/**
	 * Delegates to the copy constructor with a null marker.
	 */
	@Override
	@com.quarelia.bean.MethodAnnotation
	public com.quarelia.bean.Bean copy() {
        return new SchedulerAppActionExecutionRequest(this, null); //create and return a copy
    }

}
