package com.quarelia.ent.actions.files;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeLabel;
import com.quarelia.dm._legacy.DataModel;
import com.quarelia.dm._legacy.Parameter;
import com.quarelia.dm._legacy.StoredModelValue;
import com.quarelia.dm._legacy.TypedValues;
import com.quarelia.ent.actions.FileAction;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.LocalizedException2;
import com.quarelia.FieldValue;

import java.io.PrintWriter;

/**
 * Sets the value of one parameter of the DataManager model that the file holds, as
 * {@link ReconfigureDataManagerSourceBlock} replaces one of its source blocks: the parameter of that name
 * becomes a copy of {@link #newValue}.
 */
@TypeLabel("Set DataManager Parameter Value")
public class SetDataManagerParameterValue extends FileSubAction {

	public String parameterName;
	public Parameter<?> newValue;

	@Override
	public String toString() {
		return super.toString() + (parameterName == null ? "" : " " + parameterName)
				+ (newValue == null ? "" : " = " + newValue);
	}

	@Override
	public void execute(PrintWriter out, PrintWriter err, EditorFactory factory) throws Exception {

		FieldValue inputEntity = factory.getInputEntity();

		// Find the DataModel being used as input...
		if (!(inputEntity instanceof StoredModelValue)) {
			err.println("The file holds no DataManager model: " + parameterName + " is not set.");
			return;
		}

		// Find the requested parameter in the DataModel...
		DataModel model = ((StoredModelValue) inputEntity).storedModel;
		if (parameterName == null || !model.parameters.containsKey(parameterName))
			throw new LocalizedException2("No parameter named " + parameterName);
		if (newValue == null) {
			err.println("No value given for the parameter " + parameterName);
			return;
		}

		// Replace the parameter's value...
		model.parameters.put(parameterName, (Parameter<?>) newValue.copy());

		out.println(parameterName + " = " + newValue);
	}

	@Override
	public void addDefaultAction(FileAction act) {
		SetDataManagerParameterValue a = new SetDataManagerParameterValue();
		a.actionName = "";
		a.parameterName = "";
		a.newValue = new TypedValues();
		act.subActions.add(a);
	}

	/**
	 * Compares parameterName and newValue in addition to the inherited comparison.
	 */
	@Override
	@MethodAnnotation
	public boolean equalsNested(Bean b, NullResultPolicy r) {
		SetDataManagerParameterValue that = (SetDataManagerParameterValue) b;
		return super.equalsNested(b, r)
				&& (parameterName == null ? that.parameterName == null : parameterName.equals(that.parameterName))
				&& (newValue == that.newValue
					|| (newValue != null && that.newValue != null && BeanUtils3.equalsNested(newValue, that.newValue, r)));
	}

	/**
	 * Compares parameterName and newValue in addition to the inherited comparison.
	 */
	@Override
	@MethodAnnotation
	public boolean equalsBean(Bean b) {
		SetDataManagerParameterValue that = (SetDataManagerParameterValue) b;
		return super.equalsBean(b)
				&& (parameterName == null ? that.parameterName == null : parameterName.equals(that.parameterName))
				&& (newValue == that.newValue
					|| (newValue != null && that.newValue != null && BeanUtils3.equalsBean(newValue, that.newValue)));
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int result = super.hashCode() * 31;
		result += (parameterName == null) ? 0 : parameterName.hashCode();
		result *= 31;
		result += (newValue == null) ? 0 : newValue.hashCode();
		return result;
	}
}
