/*
 * Pipeline step that runs a configured script over the incoming table plus optional extra source
 * fields and returns the resulting table. execute prepares the script environment, checks that the
 * script declares one input per table (the main input plus each source), then hands the script and
 * chosen option values to ModelColumns. The other methods give value semantics over script,
 * sources and inputOptionValues: two equality variants, a matching hash, and deep copies through
 * the copy constructor and copyValues.
 */
package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Alias;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.Messages;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.TaskNode;
import com.quarelia.util.ProcessingException;
import com.quarelia.DataTable;
import com.quarelia.DataTable2;
import com.quarelia.FieldValue;
import com.quarelia.ItemHolder2;
import com.quarelia.ParameterDefinition;
import com.quarelia.PipelineStep;

import java.awt.Component;
import java.util.HashMap;

import lombok.SneakyThrows;

public class RScriptStep extends PipelineStep<RScriptStep>  {
	/**
	 * Must be set before execute, which reads its inputData directly.
	 */
	public DataInputSettings script = null;
	
	/**
	 * Null means the script takes only the main input.
	 */
	public FieldValue[] sources;
	
	@Alias("inputVariableValues")
	public HashMap<ParameterDefinition, Object> inputOptionValues;

	public RScriptStep() { }
	
	@Override
	@SneakyThrows
	protected DataTable2 execute(final DataTable2 input,
		boolean kargo,
		boolean flag,
		final TaskNode taskNode, 
		Component owner,
		ItemHolder2 itemHolder) throws ProcessingException {

		// Called before the input check, so the environment is prepared on each run even when the
		// check then throws.
		REnvironment.ensureReady();
		// The script takes the main input plus one input per extra source
		int expected = sources == null ? 1 : sources.length + 1;
		// E.g. two sources need three script inputs; a mismatch throws with the actual and
		// expected counts, using the message from keys[0].
		if (script.inputData.length != expected) {
			throw new ProcessingException(Messages.format(keys[0], script.inputData.length, expected));
		}
		DataTable table;
		try {
			// Any exception from building or running is wrapped with the message from keys[2];
			// lombok's SneakyThrows lets the wrapped result be thrown even when it is checked.
			table = new ModelColumns(this, new Node2<>(script, inputOptionValues), input.getLocaleSettings(), input).run(taskNode);

		} catch (Exception exception){
			throw (ErrorInfo.wrap(Messages.get(keys[2]), null, exception));
		}
		if (Bean.getDefault() == null) {
			REnvironment.trace("");
		}
		return table;
	}

	@Override
	public String getDisplayName(){
		// Display name comes from keys[1].
		return Messages.get(keys[1]);
	}
	
	@Override
	public boolean isSupported(){
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsFiltered(Bean obj, NullResultPolicy filterForNested) {
		RScriptStep other = (RScriptStep) obj;
		// Each field is compared only when the references differ; both null counts as equal, one
		// null as unequal; nested values use the filtered comparison.
		if (script != other.script
				&& (script == null || other.script == null || !BeanUtils3.equalsFiltered(script, other.script, filterForNested))) {
			return false;
		}
		if (sources != other.sources && (sources == null || other.sources == null
				|| !BeanUtils3.equalsFiltered(sources, other.sources, filterForNested))) {
			return false;
		}
		// Maps must also share a runtime class, so a HashMap subclass never equals a plain HashMap
		// here.
		if (inputOptionValues != other.inputOptionValues && (inputOptionValues == null || other.inputOptionValues == null
				|| inputOptionValues.getClass() != other.inputOptionValues.getClass()
				|| !BeanUtils3.mapEqualsFiltered(inputOptionValues, other.inputOptionValues, filterForNested))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsBean(Bean obj) {
		RScriptStep other = (RScriptStep) obj;
		// Same shape as equalsFiltered but with strict, unfiltered comparisons.
		if (script != other.script && (script == null || other.script == null || !script.equalsBean((Bean) other.script))) {
			return false;
		}
		if (sources != other.sources
				&& (sources == null || other.sources == null || !BeanUtils3.arrayEquals(sources, other.sources))) {
			return false;
		}
		if (inputOptionValues != other.inputOptionValues && (inputOptionValues == null || other.inputOptionValues == null
				|| inputOptionValues.getClass() != other.inputOptionValues.getClass()
				|| !BeanUtils3.mapEquals(inputOptionValues, other.inputOptionValues))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// Mixes the same three fields as the equality methods; with all three null it gives
		// (31*31)*31 = 29791.
		return ((1 * 31 + (script == null ? 0 : script.hashCode())) * 31
				+ (sources == null ? 0 : BeanUtils3.arrayHashCode(sources))) * 31
				+ (inputOptionValues == null ? 0 : inputOptionValues.hashCode());
	}

	public RScriptStep(RScriptStep copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		// The script is rebuilt through its copy constructor; sources and the option map go
		// through ListCopier, with sources seeded from a clone of the array.
		script = copyFrom.script == null ? null : new DataInputSettings(copyFrom.script, null);
		sources = copyFrom.sources == null ? null
				: ListCopier.copyArray(copyFrom.sources, copyFrom.sources.clone());
		inputOptionValues = copyFrom.inputOptionValues == null ? null
				: ListCopier.copyMap(copyFrom.inputOptionValues);
	}

	@MethodAnnotation
	protected void copyValues(RScriptStep copyFrom) {
		// The superclass copies its own state before the three fields are replaced.
		super.copyValues(copyFrom);
		script = copyFrom.script == null ? null : new DataInputSettings(copyFrom.script, null);
		sources = copyFrom.sources == null ? null
				: ListCopier.copyArray(copyFrom.sources, copyFrom.sources.clone());
		inputOptionValues = copyFrom.inputOptionValues == null ? null
				: ListCopier.copyMap(copyFrom.inputOptionValues);
	}

	@Override
	@MethodAnnotation
	public Bean deepCopy() {
		return new RScriptStep(this, null);
	}
	
	/**
	 * Three message keys used by execute and getDisplayName: index 0 for the input-count error, 1
	 * for the display name, 2 for the run-failure message.
	 */
	private static final String[] keys;
	
	static {
		String[] strings = new String[3];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char partLength = '^';
		int offset = -1;
		// Parts are length-prefixed: the first length is partLength, after each part the next char
		// gives the following part's length, and the loop ends once offset reaches the end.
		if (packed.length() > 0) while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + partLength).toCharArray();
			int index = 0;
			// Each character is XOR-ed with a position-dependent mask
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 58;
						break;
					case 1:
						mask = 23;
						break;
					case 2:
						mask = 25;
						break;
					case 3:
						mask = 109;
						break;
					case 4:
						mask = 35;
						break;
					case 5:
						mask = 114;
						break;
					default:
						mask = 18;
						break;
				}
				chars[index] = (char) (chars[index] ^ (51 ^ mask));
				index++;
			} while (index < chars.length);
			strings[count++] = new String(chars).intern();
			offset += partLength;
			if (offset >= packedLength) {
				break;
			}
			partLength = packed.charAt(offset);
		}
		keys = strings;
	}
}
