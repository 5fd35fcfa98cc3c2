/*
 * Represents a step whose output is an earlier result picked by index, optionally bound to a named
 * parameter. runAction resolves the index through the resolver and returns the table either raw or
 * wrapped as an array, depending on the caller. isRowEnabled enables only that row. getItems
 * exposes a binding while a parameter name is set; refresh clears the name and clearDatasetNames
 * resets the index.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.List;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.CodedException;
import com.quarelia.util.LocalizedException;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.ValueFormatter;
import com.quarelia.util.FormatSettings;

public class InputParameter extends AbstractDatasetView<RuntimeFlags, InputParameter, InputView>  implements BlockInterface {

	/**
	 * Key for the coded exception built by createLookup.
	 */
	private static final String lookupKey;

	// Decodes the packed lookup key.
	static {
		char[] chars = "".toCharArray();
		int i = 0;
		if (chars.length != 0) do {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 77;
					break;
				case 1:
					mask = 103;
					break;
				case 2:
					mask = 70;
					break;
				case 3:
					mask = 43;
					break;
				case 4:
					mask = 70;
					break;
				case 5:
					mask = 45;
					break;
				default:
					mask = 30;
					break;
			}
			// Each char is XORed with 66 combined with a mask that cycles every seven positions.
			chars[i] = (char) (chars[i] ^ (66 ^ mask));
			i++;
		} while (i < chars.length);
		lookupKey = new String(chars).intern();
	}

	/**
	 * Index of the result this step passes through; it is 0 by default and after
	 * clearDatasetNames.
	 */
	public int input;
	/**
	 * Name of the parameter bound to this step; while it is null, getItems returns an empty list.
	 */
	public String input_parameterName;

	public InputParameter() {
		input = 0;
	}

	@Override
	public RuntimeFlags getDataset() {
		return RuntimeFlags.DATASET;
	}

	@Override
	protected void performChanges(ValueResolver r, boolean repair) throws StatusException, LocalizedException {
	}

	@Override
	protected Action3 createExecutor(ActionOption... options) {
		// Calling this always throws; the step's result is produced by runAction.
		throw new IllegalStateException();
	}

	@Override
	public void applyOptions(boolean repair) throws LocalizedException {
	}

	@Override
	protected DataTable runAction(ValueResolver resolver, boolean callerExpectsDataTableStructure, FormatSettings formatter)
			throws StatusException {


		DataTable odt = resolver.resolve(input);

		// Example: with input 2, the table resolved for index 2 is returned unchanged unless the
		// caller expects the table structure.
		if (!callerExpectsDataTableStructure) {
			return odt;
		}

		return ArrayFactory.asArray(odt);
	}

	@Override
	public boolean isRowEnabled(int rowIndex) {
		// Only the row at the input index counts as enabled; for example, input 3 enables row 3
		// alone.
		return rowIndex == input;
	}

	@Override
	public void clearDatasetNames() {
		super.clearDatasetNames();
		input = 0;
	}

	@Override
	public void refresh() {
		this.input_parameterName = null;
	}

	@Override
	public List<ParameterBase> getItems() {
		// A new list is built on each call and holds one InputBinding or none.
		List<ParameterBase> parameters =  new ArrayList<>();
		if (this.input_parameterName != null) {
			parameters.add(new InputBinding(this, this.input_parameterName));
		}
		return parameters;
	}

	static LocalizedException2 createLookup() {
		return new CodedException(lookupKey);
	}


	public InputParameter(InputParameter copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		// Copies the index and the name; the marker is not used.
		this.input = copyFrom.input;
		this.input_parameterName = copyFrom.input_parameterName;
	}

	@MethodAnnotation
	protected void copyFields(InputParameter copyFrom) {
		super.copyValues(copyFrom);
		this.input = copyFrom.input;
		this.input_parameterName = copyFrom.input_parameterName;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new InputParameter(this, null);
	}

	@MethodAnnotation
	@Override
	public boolean isEqualNested(Bean obj, NullResultPolicy filterForNested) {
		if (!super.isEqualNested(obj, filterForNested)) {
			return false;
		}
		InputParameter other = (InputParameter) obj;
		if (this.input != other.input) {
			return false;
		}
		// Reached only after the indexes match; the same reference, including both null, ends the
		// check as equal.
		if (this.input_parameterName == other.input_parameterName) {
			return true;
		}
		if (this.input_parameterName == null) {
			return false;
		}
		if (other.input_parameterName == null) {
			return false;
		}
		if (!this.input_parameterName.equals(other.input_parameterName)) {
			return false;
		}
		return true;
	}

	@MethodAnnotation
	@Override
	public boolean isEqual(Bean obj) {
		if (!super.isEqual(obj)) {
			return false;
		}
		InputParameter other = (InputParameter) obj;
		if (this.input != other.input) {
			return false;
		}
		if (this.input_parameterName == other.input_parameterName) {
			return true;
		}
		if (this.input_parameterName == null) {
			return false;
		}
		if (other.input_parameterName == null) {
			return false;
		}
		if (!this.input_parameterName.equals(other.input_parameterName)) {
			return false;
		}
		return true;
	}

	@MethodAnnotation
	@Override
	public int hashCode() {
		int result = super.hashCode();
		// Example: superclass hash h, input 2 and a null name give (h*31+2)*31.
		result = result * 31 + this.input;
		result = result * 31 + (this.input_parameterName == null ? 0 : this.input_parameterName.hashCode());
		return result;
	}

}
