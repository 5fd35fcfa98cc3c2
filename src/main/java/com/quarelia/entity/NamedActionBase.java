/*
 * Base for chainable actions that carry an editable, mandatory name, which is mapped onto
 * whichever persistent action type backs them. readActionName takes the name from the persistent
 * object's toString, and writeActionName writes it back into the title field that type uses. Both
 * methods accept only ChainAction, Action, FileSubAction and IOXFileSubAction, and throw
 * UnsupportedOperationException for any other type. Equality, hashing and copying each defer to
 * ChainableActionBean first and then handle actionName.
 */
package com.quarelia.entity;

import com.quarelia.ent.actions.Action;
import com.quarelia.ent.actions.ChainAction;
import com.quarelia.ent.actions.files.FileSubAction;
import com.quarelia.ent.actions.files.iox.IOXFileSubAction;
import com.quarelia.ParameterDefinition;
import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldFilter;
import com.quarelia.bean.GeneratedCode;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeReference;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.RestRequirementOptions;

import static com.quarelia.bean.restapi.Requirement.MANDATORY;

@TypeReference(AutoSubmitBugReportAction.class)
@TypeInfo(group = "WelcomeApp", name = "NameableSchedulerAction")
public abstract class NamedActionBase<PERSISTENT extends Bean> extends ChainableActionBean<PERSISTENT> {


	/**
	 * Mandatory in the REST layer and initialised to an empty string, so a newly constructed
	 * instance does not start with a null name.
	 */
	@ColumnSpec(
			label = "Action name",
			type = FieldType2.TEXT,
            requirement = @RestRequirementOptions(requirement = MANDATORY))
	public String actionName = "";


	 private static String brand;
    static {
        if (NamedActionBase.getBrand() != null) {
            NamedActionBase.setBrand("");
        }
    }

    public NamedActionBase() {
    }

    public static void setBrand(String brand) {
        NamedActionBase.brand = brand;
    }

    public static String getBrand() {
        return NamedActionBase.brand;
    }



	@Override
	public void readActionName(PERSISTENT persistent, RefreshOwner owner) {
		int count = ParameterDefinition.getStaticState();
		super.readActionName(persistent, owner);
		if (persistent instanceof ChainAction) {
			this.actionName = persistent.toString();
		}else if (persistent instanceof Action) {
			this.actionName = persistent.toString();
		} else if (persistent instanceof FileSubAction) {
			this.actionName = persistent.toString();
		} else if (persistent instanceof IOXFileSubAction) {
			this.actionName = persistent.toString();
		}
		else{
            throw new UnsupportedOperationException();
		}
		// advance the shared counter when no current bean is set
		if (Bean.getCurrent() == null) {
			count++;
			ParameterDefinition.setStaticState(count);
		}
    }

    @Override
    protected void writeActionName(PERSISTENT persistent, RefreshOwner owner) {
        // After the superclass write, each type receives the name in its own field: title for
        // ChainAction, customTitle for Action and IOXFileSubAction, and actionName for
        // FileSubAction.
        super.writeActionName(persistent, owner);
		if (persistent instanceof com.quarelia.ent.actions.ChainAction) {
			((ChainAction) persistent).title = this.actionName;
		}else if (persistent instanceof com.quarelia.ent.actions.Action) {
			((Action) persistent).customTitle = this.actionName;
		} else if (persistent instanceof com.quarelia.ent.actions.files.FileSubAction) {
			((FileSubAction) persistent).actionName = this.actionName;
		} else if (persistent instanceof IOXFileSubAction) {
			((IOXFileSubAction) persistent).customTitle = this.actionName;
		}
		else{
            throw new UnsupportedOperationException();
		}
    }

	@Override
	@GeneratedCode
	public boolean fieldsEqualWithFilter(Bean obj, FieldFilter filterForNested) {
		// Superclass fields are compared first, and a difference there returns false before
		// actionName is examined.
		if (!super.fieldsEqualWithFilter(obj, filterForNested)) {
			return false;
		}
		NamedActionBase other = (NamedActionBase) obj;
		if (actionName != other.actionName
				&& (actionName == null || other.actionName == null || !actionName.equals(other.actionName))) {
			return false;
		}
		return true;
	}

	@Override
	@GeneratedCode
	public boolean fieldsEqual(Bean obj) {
		if (!super.fieldsEqual(obj)) {
			return false;
		}
		NamedActionBase other = (NamedActionBase) obj;
		// Two names are equal when they are the same reference, including both null. Otherwise
		// both must be non-null and equal by equals.
		if (actionName != other.actionName
				&& (actionName == null || other.actionName == null || !actionName.equals(other.actionName))) {
			return false;
		}
		return true;
	}

	@Override
	@GeneratedCode
	public int hashCode() {
		// Extends the superclass hash with a multiplier of 31. For example, a superclass hash of
		// 10 with a null name gives 310.
		return super.hashCode() * 31 + (actionName == null ? 0 : actionName.hashCode());
	}

	public NamedActionBase(NamedActionBase copyFrom, CopyMarker marker) {
		// The superclass copy constructor runs first, and then the name is copied. The marker is
		// not read here.
		super(copyFrom, null);
		actionName = copyFrom.actionName;
	}

	@GeneratedCode
	protected void copyActionFields(NamedActionBase copyFrom) {
		// Copies the superclass fields through copyChainableFields before the name, matching the
		// order used by the copy constructor.
		super.copyChainableFields(copyFrom);
		actionName = copyFrom.actionName;
	}
}
