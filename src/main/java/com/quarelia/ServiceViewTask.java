/*
 * Defines a ViewTask2 that builds its view by delegating to a nested AbstractViewTask held in
 * service. It reports no right field name and says it is not a group. Equality, hashing and
 * copying extend the superclass versions with serviceNameInternal and the nested task, and copies
 * get the nested task through its own copy method.
 */
package com.quarelia;

import java.awt.Component;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;

public class ServiceViewTask extends ViewTask2 {

    private static final String serviceLabel = "".intern();
    
	public String serviceNameInternal;
    /**
     * Must be set before createView is called, since it is used there without a null check.
     */
    public AbstractViewTask service;
    
	public ServiceViewTask(){}
    
    @Override
    public DataTable createView(TaskNode task, Component earlyFeedbackComponent, String[] sourceStepNames, 
    		FormatSettings service) throws Exception {
    	// The FormatSettings parameter is also named service and hides the field, so this.service
    	// is needed to reach the nested task.
    	return this.service.createView(task, earlyFeedbackComponent, sourceStepNames, service);
    }
	
    @Override
    public String getServiceName() {
		return Messages.get(serviceLabel);
    }

    @Override
    public String getRightFieldName() {
        return null;
    }

    @Override
    public boolean isGroup() {
    	return false;
    }
    

	@Override
	@MethodAnnotation
	public boolean equalsWithFilter(Bean other, NullResultPolicy _FI){
	// Superclass fields are checked first. The nested tasks must be of the same class and equal
	// under BeanUtils3.nestedEquals with the filter.
	if(!super.equalsWithFilter(other, _FI)){
    	return false;
    }
		ServiceViewTask lhs = this;
		ServiceViewTask rhs = (ServiceViewTask) other;
		if (lhs.serviceNameInternal != rhs.serviceNameInternal 
			&& (lhs.serviceNameInternal == null || rhs.serviceNameInternal == null || !lhs.serviceNameInternal.equals(rhs.serviceNameInternal))) { 
			return false;
			}
		if (lhs.service != rhs.service 
			&& (lhs.service == null || rhs.service == null || lhs.service.getClass() != rhs.service.getClass() 
				|| !com.quarelia.bean.BeanUtils3.nestedEquals(lhs.service, rhs.service, _FI))) { 
			return false;
			}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean other){
	if(!super.isEqualTo(other)){
    	return false;
    }
		ServiceViewTask lhs = this;
		ServiceViewTask rhs = (ServiceViewTask) other;
		if (lhs.serviceNameInternal != rhs.serviceNameInternal 
			&& (lhs.serviceNameInternal == null || rhs.serviceNameInternal == null || !lhs.serviceNameInternal.equals(rhs.serviceNameInternal))) { 
			return false;
			}
		if (lhs.service != rhs.service 
			&& (lhs.service == null || rhs.service == null || lhs.service.getClass() != rhs.service.getClass() 
				|| !lhs.service.isEqualTo(rhs.service))) { 
			return false;
			}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode(){
		// Starts from the superclass hash, so the inherited fields count too.
		int result = super.hashCode();
		final int prime = 31;
		result = (prime * result + ((this.serviceNameInternal == null) ? 0 : this.serviceNameInternal.hashCode()));
		result = (prime * result + ((this.service == null) ? 0 : this.service.hashCode()));
		return result;
	}

	public ServiceViewTask(ServiceViewTask e, ArgumentHolder methodAnnotationCopyConstructorArgumentHolder) {
		super(e, null);
		this.serviceNameInternal = e.serviceNameInternal;
		// A non-null nested task is copied through its own copy method, and the result is cast
		// back to AbstractViewTask.
		this.service = (AbstractViewTask)(e.service == null ? null : e.service.copy());
	}
	
	@MethodAnnotation
	protected void copyFrom(ServiceViewTask e){
	super.copyFrom(e);
		this.serviceNameInternal = e.serviceNameInternal;
		this.service = (AbstractViewTask)(e.service == null ? null : e.service.copy());
	}

	@MethodAnnotation
	@Override
	public Bean copy() {
		return new ServiceViewTask(this, null);
	}
}
