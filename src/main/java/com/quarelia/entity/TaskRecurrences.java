/*
 * Holds a task's list of recurrence patterns and moves it between this bean and the persistent
 * Task. readFromPersistent turns each persistent Recurrence into a TaskRecurrence and appends it.
 * writeToPersistent turns each TaskRecurrence back through load and appends the result to the
 * task. Neither method clears its target list first, so each call adds one entry per source
 * recurrence to whatever is already there. Equality and hashing look only at the recurrences list,
 * and copies pass it through ListCopier.copy.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.ent.scheduler.Recurrence;
import com.quarelia.ent.scheduler.Task;

import java.util.ArrayList;

@TypeInfo(value = "TaskRecurrenceOptions", group = "WelcomeApp")
public class TaskRecurrences extends ReflectiveBean  implements TaskPersistable     
    {       
    public TaskRecurrences()     
        {
        // Starts with an empty list, so readFromPersistent can append to it directly.
        this.recurrences = new ArrayList<TaskRecurrence>();
        }
    
            @Override
            public void readFromPersistent(Task persistentTask, RefreshOwner owner)
                {
                // New entries go after any already in the list, so reading twice into the same
                // object lists each recurrence twice. Each TaskRecurrence fills itself from its
                // persistent counterpart using the same owner.
                persistentTask.recurrences.forEach(persistentRecurrence -> 
                    {
                    TaskRecurrence r = new TaskRecurrence();
                    r.readFromPersistence(persistentRecurrence, owner);
                    this.recurrences.add(r);
                    });
                }

            @Override
            public void writeToPersistent(Task persistentTask, RefreshOwner owner)
                {
                // Each TaskRecurrence produces its Recurrence through load(owner), and the result
                // is appended to the task's collection without removing earlier entries. A null
                // recurrences list makes forEach throw NullPointerException.
                this.recurrences.forEach(r -> 
                    {
                    Recurrence persistentRecurrence = r.load(owner);
                    persistentTask.recurrences.add(persistentRecurrence);
                    });
                }
            
                    /** equalsNested must handle equality rather than identity semantics for nested beans
                    */     
                    @Override
                    @MethodAnnotation
                    public boolean equalsNested(Bean obj, NullResultPolicy filterForNested)    
                        {
                        // obj must be a TaskRecurrences. Two null lists are equal by the reference
                        // check; otherwise both lists need the same runtime class before
                        // BeanUtils3.getField compares them with the caller's filter.
                        TaskRecurrences other = (TaskRecurrences)obj;
                        if (this.recurrences != other.recurrences) 
                            {             
                            if (this.recurrences == null || other.recurrences == null || this.recurrences.getClass() != other.recurrences.getClass() || !BeanUtils3.getField(this.recurrences, other.recurrences, filterForNested))
                                return false;
                            };       
                        return true; 
                        }    
                        
                    /** equalsFields tests equality of only the fields in this bean     */     
                    @Override
                    @MethodAnnotation
                    public boolean equalsFields(Bean obj)    
                        {
                        TaskRecurrences other = (TaskRecurrences)obj;
                        if (this.recurrences != other.recurrences) 
                            {             
                            // Same checks, but BeanUtils3.getField is called without a filter.
                            if (this.recurrences == null || other.recurrences == null || this.recurrences.getClass() != other.recurrences.getClass() || !BeanUtils3.getField(this.recurrences, other.recurrences))
                                return false;
                            };       
                        return true; 
                        }    
            
                @Override
                @MethodAnnotation
                public int hashCode()     
                    { 
                    final int prime = 31; 
                    int hash = 1;
                    // An empty ArrayList hashes to 1, so an empty bean hashes to 31*1+1 = 32,
                    // while a null list gives 31.
                    hash = prime * hash + (this.recurrences == null ? 0 : this.recurrences.hashCode());
                    return hash; 
                    }   
                public   TaskRecurrences  (TaskRecurrences copyFrom, ArgumentHolder marker)            
                    { 
                    // A null source list stays null rather than becoming empty.
                    this.recurrences = (copyFrom.recurrences == null ? null : ListCopier.copy(copyFrom.recurrences));           
                    }   
                     
                @MethodAnnotation
                protected void copyFieldsFrom(TaskRecurrences copyFrom)        
                    {
                    // Replaces the current list with a new one made from the source; a null source
                    // list sets this one to null.
                    this.recurrences = (copyFrom.recurrences == null ? null : ListCopier.copy(copyFrom.recurrences));                  
                    }

                @Override
                @MethodAnnotation
                public Bean copy() 
                    {
                    return new TaskRecurrences(this, null);
                    }
                  
            @ColumnSpec(
                requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL), 
                help = "You may specify one or more recurrence patterns", label = "Add recurrence", hidden = false, visible = true
                )
             @FieldMarkerF()  public ArrayList<TaskRecurrence> recurrences;
    }
