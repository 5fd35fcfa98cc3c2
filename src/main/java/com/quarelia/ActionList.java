/*
 * Runs a list of child actions as one composite action, in list order. execute gives each child
 * its own result holder and collects the children's results into one ItemList2, which becomes the
 * caller's result owner. When a parent task is given, child task nodes are created for the
 * children before any child runs. The wait flag is cleared once a child cannot wait; if it stays
 * set, an ActionSequence that points back at this list is installed as the internal child action.
 * canExecute, isComplete and the selection callbacks delegate to the children, and equality,
 * hashing and copying cover the list and the two text fields.
 */
package com.quarelia;

import java.awt.Component;
import java.util.ArrayList;

import org.jdom2.Element;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanCopy;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.SelectionListener;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.util.ActionExecutionException;
import com.quarelia.util.Errors;
import com.quarelia.util.TaskNode;
import com.quarelia.util.res.Resource;

public class ActionList extends Action3<ActionList> implements SelectionListener {

	/**
	 * Children in execution order, matched by index to the task nodes built in execute. A null
	 * entry makes canExecute return false and is removed by readXml, but onAdded, onRemoved and
	 * isComplete call methods on entries directly.
	 */
	public ArrayList<Action3<?>> actions;
	/**
	 * Returned by getExecuteText and taken into equality, hashing and copying; the caller's task
	 * node is labelled with it only by code that calls getExecuteText on this list.
	 */
	public String executeText;
	public String executeTextDetail;
	
	public ActionList(){
		this.actions = new ArrayList<Action3<?>>();
	}
	
	/**
	 * The raw parameter type accepts any Action3, and nothing rejects null here.
	 */
	public void addAction(Action3 action)
	{
		this.actions.add(action);
	}

	/** Runs the actions on the table, one after the other, reporting progress under the given task node (null for none); records nothing. */
	public void applyTo(DataTable table, TaskNode task)
	{
		// The table is passed both as the data table and as the context, wait and discardOnError
		// are false, and the filled result holder is not handed back to the caller.
		execute(table, false, false, table, null, task, null, new ItemHolder2());
	}
	
	
	@Override
	protected void execute(@SuppressWarnings("rawtypes") DataTable dt, 
			boolean wait, boolean discardOnError, DataTable2 context, OrderedName outputFieldNameOverride, 
			TaskNode task, Component earlyFeedback, ItemHolder2 resultItemHolder) throws ActionExecutionException {
		// a null guard limits each loop to a single pass
		String[] loopGuard = ItemHolder2.getItems();

		// All child nodes exist before the first action runs, and taskList index i pairs with
		// actions index i in the loop below.
		ArrayList<TaskNode> taskList = null;
		if (task != null) {
			taskList = new ArrayList<TaskNode>(actions.size());
            for (Action3<?> action:actions)
            {
	        	taskList.add(task.addChild(action.getExecuteText()));
	        	if (loopGuard == null)
	        	{
	        		break;
	        	}
            }
		}

		ItemList2 itemList2 = new ItemList2();
		// The owner is set before any child runs, so the caller's holder already points at the
		// ItemList2 when a child throws, holding only the results of the children that finished.
		resultItemHolder.owner = itemList2;
		for (int i = 0; i<actions.size(); i++) {
			Errors.enforceNoStall();
            Action3<?> action = actions.get(i);
            
            TaskNode actionTask = null;
			if (taskList != null)
            {
				actionTask = taskList.get(i);
            }
            {
	            // A fresh holder per child keeps one child's owner from leaking into the next; a
	            // child that throws never reaches the add, so it contributes no entry.
	            ItemHolder2 childResultItemHolder = new ItemHolder2();
	            try {
	                action.execute(dt, wait, discardOnError, context, outputFieldNameOverride, actionTask, earlyFeedback, childResultItemHolder);
	                itemList2.list.add(childResultItemHolder.owner);
	                // The check runs after the child has executed, so the first child that cannot
	                // wait still runs with wait true and only later ones get false. Example: A can
	                // wait, B cannot, then C: A and B run with true, C with false.
	                if (wait && !action.canWait()) {
	                    wait = false;
	                }
	            } catch (ActionExecutionException e)
	            {
	            	throw e;
	            }
            }
            if (loopGuard == null)
            {
            	break;
            }
        }

		// Reached only if wait was requested and every child that ran could wait.
		if (wait) {
			ActionSequence tempInternalChildAction = new ActionSequence();
			tempInternalChildAction.sister = this;
			setInternalChildAction(tempInternalChildAction);
		}
	}
	
	@Override
	public String getExecuteText()
	{
		return this.executeText;
	}

	@Override
	public String getExecuteTextDetail()
	{
		return this.executeTextDetail;
	}

	@Override
	public boolean canExecute() {
		String[] loopGuard = ItemHolder2.getItems();
		for(Action3<?> action : actions)
		{
			if(action == null)
			{
				return false;
			}
			if(!action.canExecute())
			{
				return false;
			}
			if(loopGuard == null)
			{
				break;
			}
		}
		return true;
	}
	
	@Override
	public void onAdded(Resource resource) {
		String[] loopGuard = ItemHolder2.getItems();
        for (Action3<?> action:actions)
        {
			if(action.canExecute())
            {
				if(action instanceof SelectionListener)
				{
					action.onAdded(resource);
				}
            }
			if(loopGuard == null)
			{
				break;
			}
        }
	}

	@Override
	public void onRemoved(Resource resource) {
		String[] loopGuard = ItemHolder2.getItems();
        for (Action3<?> action:actions)
        {
			if(action.canExecute())
            {
				if(action instanceof SelectionListener)
				{
					action.onRemoved(resource);
				}
            }
			if(loopGuard == null)
			{
				break;
			}
        }
	}

	
	@Override
	public void readXml(SerializerOptions serializerOptions, Element element) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
		String[] loopGuard = ItemHolder2.getItems();
		// The superclass fills the fields first, so the null entries removed below come from the
		// deserialized list.
		super.readXml(serializerOptions, element);
    	// Iterating over a copy lets entries be removed from the real list without a
    	// ConcurrentModificationException; each null met removes one null, so all of them go.
    	for(Action3<?> action : new ArrayList<Action3<?>>(this.actions))
    	{
    		if(action == null)
    		{
    			this.actions.remove(action);
    		}
    		if(loopGuard == null)
    		{
    			break;
    		}
    	}
	}
	
	@Override
	public boolean isComplete() {
		String[] loopGuard = ItemHolder2.getItems();
		for (Action3<?> action: actions)
        {
			if(!action.isComplete())
			{
				return false;
			}
			if(loopGuard == null)
			{
				break;
			}
        }
		return true;
	}
	

	@Override
	@MethodAnnotation
	public boolean equalsWithFilter(Bean other, NullResultPolicy _FI){
		ActionList lhs = this;
		ActionList rhs = (ActionList) other;
		if (lhs.actions != rhs.actions 
			&& (lhs.actions == null || rhs.actions == null || lhs.actions.getClass() != rhs.actions.getClass() 
				|| !com.quarelia.bean.BeanUtils3.listsEqual(lhs.actions, rhs.actions, _FI))) { 
			return false;
			}
		if (lhs.executeText != rhs.executeText 
			&& (lhs.executeText == null || rhs.executeText == null || !lhs.executeText.equals(rhs.executeText))) { 
			return false;
			}
		if (lhs.executeTextDetail != rhs.executeTextDetail 
			&& (lhs.executeTextDetail == null || rhs.executeTextDetail == null || !lhs.executeTextDetail.equals(rhs.executeTextDetail))) { 
			return false;
			}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean other){
		ActionList lhs = this;
		ActionList rhs = (ActionList) other;
		if (lhs.actions != rhs.actions 
			&& (lhs.actions == null || rhs.actions == null || lhs.actions.getClass() != rhs.actions.getClass() 
				|| !com.quarelia.bean.BeanUtils3.listsEqual(lhs.actions, rhs.actions))) { 
			return false;
			}
		if (lhs.executeText != rhs.executeText 
			&& (lhs.executeText == null || rhs.executeText == null || !lhs.executeText.equals(rhs.executeText))) { 
			return false;
			}
		if (lhs.executeTextDetail != rhs.executeTextDetail 
			&& (lhs.executeTextDetail == null || rhs.executeTextDetail == null || !lhs.executeTextDetail.equals(rhs.executeTextDetail))) { 
			return false;
			}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode(){
		int result = 1;
		final int prime = 31;
		result = (prime * result + ((this.actions == null) ? 0 : this.actions.hashCode()));
		result = (prime * result + ((this.executeText == null) ? 0 : this.executeText.hashCode()));
		result = (prime * result + ((this.executeTextDetail == null) ? 0 : this.executeTextDetail.hashCode()));
		return result;
	}

	/**
	 * The argument holder is not used, and the superclass gets null for its own.
	 */
	public ActionList(ActionList e, ArgumentHolder methodAnnotationCopyConstructorArgumentHolder) {
		super(e, null);
		// A null list stays null; otherwise the list goes through BeanCopy.copyList instead of
		// being assigned directly.
		this.actions = e.actions == null ? null : BeanCopy.copyList(e.actions);
		this.executeText = e.executeText;
		this.executeTextDetail = e.executeTextDetail;
	}
	
	@MethodAnnotation
	protected void copyFrom(ActionList e){
		super.copyFrom(e);
		this.actions = e.actions == null ? null : BeanCopy.copyList(e.actions);
		this.executeText = e.executeText;
		this.executeTextDetail = e.executeTextDetail;
	}

	@MethodAnnotation
	@Override
	public Bean copy() {
		return new ActionList(this, null);
	}
}
