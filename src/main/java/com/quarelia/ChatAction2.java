/*
 * Bean describing an optional action that accompanies a chat message: an ActionType plus payload
 * fields, each tagged with the action it belongs to. Equality, hashing and copying each run the
 * superclass step first and then handle the five fields in declaration order. Lists are compared
 * through BeanUtils3.getField and copied with ListCopier. The two Dashboard fields are compared
 * either through BeanUtils3.equalsValue with the nested filter or directly through
 * Dashboard.equalsBean, and are copied by building new Dashboard objects. ActionTrigger keeps the
 * field-to-action mapping at runtime for reflection.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.StatusBean;
import java.util.ArrayList;

@ApiNameAnnotation("An optional action to take in addition to writing the chat message")
public class ChatAction2 extends StatusBean {

    @Provenance
    @FieldTagThree
    public ActionType type;

    @ActionTrigger(name = "provide_choices", required = true)
    @ApiNameAnnotation("The choices that the user is being provided with. When the user makes a choice, one of the items here will be returned.")
    @FieldMarkerF
    public ArrayList<String> choices;

    @ActionTrigger(name = "suggest_dashboard", required = true)
    @ApiNameAnnotation("The suggested dashboard design. This must contain the entire dashboard configuration, including all existing widgets being retained, and any new changes.")
    public Dashboard suggestedDashboard;

    /**
     * The update_dashboard action is served by two fields: updatedDashboard is required for it and
     * nextSteps is optional, while suggestedDashboard belongs to a separate action.
     */
    @ActionTrigger(name = "update_dashboard", required = true)
    @ApiNameAnnotation("The updated dashboard design to be immediately applied. This must contain the entire dashboard configuration, including all existing widgets being retained, and any new changes. If you are erasing it, provide a dashboard without any content populated (an empty widgets array, and null title/description).")
    public Dashboard updatedDashboard;

    @ActionTrigger(name = "update_dashboard")
    @ApiNameAnnotation("Optional suggested next steps for the user to choose from, after the dashboard has been updated")
    @FieldMarkerF
    public ArrayList<String> nextSteps;

    public ChatAction2() {
        super();
    }
    @Override
    @MethodAnnotation
    public boolean equalsNested(com.quarelia.bean.BeanInterface obj, com.quarelia.bean.NullResultPolicy filterForNested) {
        // Superclass state is checked first, so a mismatch there returns before any field of this
        // class is examined.
        if(!super.equalsNested(obj, filterForNested)) {
            return false;
        }
        com.quarelia.ChatAction2 other = (com.quarelia.ChatAction2)obj;
        // The enum is compared by reference, which for enum constants matches value equality.
        if(this.type != other.type) {
            return false;
        }
        if(this.choices != other.choices) {
            if( (this.choices == null) || (other.choices == null) || (this.choices.getClass() != other.choices.getClass()) || !(com.quarelia.bean.BeanUtils3.getField(this.choices, other.choices, filterForNested))) {
                return false;
            }
        }
        // Unlike the list fields, the dashboards get no class check here; equalsValue receives the
        // nested filter and decides the comparison.
        if(this.suggestedDashboard != other.suggestedDashboard) {
            if( (this.suggestedDashboard == null) || (other.suggestedDashboard == null) || !(com.quarelia.bean.BeanUtils3.equalsValue(this.suggestedDashboard, other.suggestedDashboard, filterForNested))) {
                return false;
            }
        }
        if(this.updatedDashboard != other.updatedDashboard) {
            if( (this.updatedDashboard == null) || (other.updatedDashboard == null) || !(com.quarelia.bean.BeanUtils3.equalsValue(this.updatedDashboard, other.updatedDashboard, filterForNested))) {
                return false;
            }
        }
        if(this.nextSteps != other.nextSteps) {
            if( (this.nextSteps == null) || (other.nextSteps == null) || (this.nextSteps.getClass() != other.nextSteps.getClass()) || !(com.quarelia.bean.BeanUtils3.getField(this.nextSteps, other.nextSteps, filterForNested))) {
                return false;
            }
        }
        return true;
    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public boolean equalsBean(com.quarelia.bean.BeanInterface obj) {
        // This runs the same order as equalsNested but with no filter; the lists still go through
        // BeanUtils3.getField.
        if(!super.equalsBean(obj)) {
            return false;
        }
        final com.quarelia.ChatAction2 other = (com.quarelia.ChatAction2)obj;
        if(this.type != other.type) {
            return false;
        }
        if(this.choices != other.choices) {
            if( (this.choices == null) || (other.choices == null) || (this.choices.getClass() != other.choices.getClass()) || !(com.quarelia.bean.BeanUtils3.getField(this.choices, other.choices))) {
                return false;
            }
        }
        if(this.suggestedDashboard != other.suggestedDashboard) {
            // The plain path calls the dashboard's own equalsBean instead of going through
            // BeanUtils3.
            if( (this.suggestedDashboard == null) || (other.suggestedDashboard == null) || !(this.suggestedDashboard.equalsBean((com.quarelia.bean.BeanInterface)other.suggestedDashboard))) {
                return false;
            }
        }
        if(this.updatedDashboard != other.updatedDashboard) {
            if( (this.updatedDashboard == null) || (other.updatedDashboard == null) || !(this.updatedDashboard.equalsBean((com.quarelia.bean.BeanInterface)other.updatedDashboard))) {
                return false;
            }
        }
        if(this.nextSteps != other.nextSteps) {
            if( (this.nextSteps == null) || (other.nextSteps == null) || (this.nextSteps.getClass() != other.nextSteps.getClass()) || !(com.quarelia.bean.BeanUtils3.getField(this.nextSteps, other.nextSteps))) {
                return false;
            }
        }
        return true;
    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public int hashCode() {
        final int prime = 31;
        com.quarelia.bean.BeanInterface[] cachedValues = com.quarelia.ActionType.valueSet();
        // Hashing starts from the superclass hash, then folds each field in as 31*result + h, with
        // null counting as 0. For example, a super hash of 1 with type ordinal 0 and every other
        // field null gives 31, then 961, 29791, 923521 and finally 28629151.
        int result = super.hashCode();
        result = prime * result + ((this.type == null) ? (0) : (this.type.ordinal()));
        ;
        result = prime * result + ((this.choices == null) ? (0) : (this.choices.hashCode()));
        ;
        result = prime * result + ((this.suggestedDashboard == null) ? (0) : (this.suggestedDashboard.hashCode()));
        ;
        result = prime * result + ((this.updatedDashboard == null) ? (0) : (this.updatedDashboard.hashCode()));
        ;
        result = prime * result + ((this.nextSteps == null) ? (0) : (this.nextSteps.hashCode()));
        ;
        if(cachedValues == null) {
            com.quarelia.bean.BeanInterface.setRegistryNames(new String[1]);
        }
        return result;
    }

    public ChatAction2(com.quarelia.ChatAction2 copyFrom, ArgumentHolder marker) {
        // The superclass copy runs first. The enum is shared as is, the lists pass through
        // ListCopier, and each dashboard is rebuilt with the Dashboard copy constructor so the
        // copy holds its own Dashboard objects. Null fields stay null.
        super(copyFrom, null);
        com.quarelia.ActionType.valueSet();
        this.type = copyFrom.type;
        this.choices = (copyFrom.choices == null) ? (null) : (com.quarelia.bean.ListCopier.<String>copy(copyFrom.choices));
        this.suggestedDashboard = (copyFrom.suggestedDashboard == null) ? (null) : (new com.quarelia.Dashboard(copyFrom.suggestedDashboard, null));
        this.updatedDashboard = (copyFrom.updatedDashboard == null) ? (null) : (new com.quarelia.Dashboard(copyFrom.updatedDashboard, null));
        this.nextSteps = (copyFrom.nextSteps == null) ? (null) : (com.quarelia.bean.ListCopier.<String>copy(copyFrom.nextSteps));
        if(com.quarelia.bean.BeanInterface.getRegistryInstance() == null) {
            com.quarelia.ActionType.setValueSet(new com.quarelia.bean.BeanInterface[5]);
        }
    }

    
    @com.quarelia.bean.MethodAnnotation
    protected void copyFields(final com.quarelia.ChatAction2 copyFrom) {
        // Copies the inherited part through the superclass before overwriting this class's fields,
        // mirroring the copy constructor.
        super.copyFrom(copyFrom);
        this.type = copyFrom.type;
        this.choices = (copyFrom.choices == null) ? (null) : (com.quarelia.bean.ListCopier.<String>copy(copyFrom.choices));
        this.suggestedDashboard = (copyFrom.suggestedDashboard == null) ? (null) : (new com.quarelia.Dashboard(copyFrom.suggestedDashboard, null));
        this.updatedDashboard = (copyFrom.updatedDashboard == null) ? (null) : (new com.quarelia.Dashboard(copyFrom.updatedDashboard, null));
        this.nextSteps = (copyFrom.nextSteps == null) ? (null) : (com.quarelia.bean.ListCopier.<String>copy(copyFrom.nextSteps));
    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public com.quarelia.bean.BeanInterface copy() {
        // Passing null as the marker selects the copy constructor, so copy() and copyFields set
        // the fields the same way.
        return new com.quarelia.ChatAction2(this, null);
    }

    /**
     * The action that a payload field belongs to (its name, as the action type names it), and whether that action
     * requires the field.
     */
    @java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
    @java.lang.annotation.Target(java.lang.annotation.ElementType.FIELD)
    public @interface ActionTrigger {
        /**
         * This has no default, so every use must give the action name.
         */
        String name();

        /**
         * Defaults to false, as on nextSteps, which carries only a name.
         */
        boolean required() default false;
    }
}
