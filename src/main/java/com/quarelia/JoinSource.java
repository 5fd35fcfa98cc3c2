/*
 * Defines a dataset view that joins the records of two inputs according to a JoinConfig.
 * applyOptions validates the config, performChanges rewrites its left and right field lists
 * through filterNames, and runAction passes the config, input 0 (left) and input 1 (right) to
 * RecordJoiner.joinTablesOnKeys. createExecutor clones the config with a replacement right source.
 * Equality, hashing and copying all include the config. Validation errors take their text from a
 * message table that the static initializer fills.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.ActionException;
import com.quarelia.util.CodedException;
import com.quarelia.util.DatasetException;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.ValidationException;

import java.util.ArrayList;

/**
 * Joins records from this source with records from another source.
 */
public class JoinSource extends AbstractDatasetView<Project2,JoinSource,JoinSourceEditor> {

	/**
	 * The options that control how the join will be performed.
	 */
	public JoinConfig config;

	/**
	 * Filled once by the static initializer; indices 0 to 3 are read only by the validation throws
	 * below.
	 */
	private static final String[] messages;

	public JoinSource() {
		// Starts with a config and an empty criteria list, so a fresh source has a non-null
		// config.
		config = new JoinConfig();
		config.joinCriteria = new ArrayList<>();
	}

	/** True if there is no config, or if this source equals a newly created default one. */
	public boolean isDefault(boolean flag) {
		if (config == null) return true;
		// Compares the whole source against a newly created default from Project2.JOIN, built with
		// the same flag.
		return equals(getDataset().createDefault(flag));
	}

	@Override
	public Project2 getDataset() {
		return Project2.JOIN;
	}

	@Override
	public boolean supportsNames() {
		// Names are offered only when the join adds a source field.
		return config != null && config.createSourceField;
	}

	@Override
	protected void performChanges(ValueResolver params, boolean fastChanges) throws DatasetException, ActionException, com.quarelia.util.ContextualException {
		if (config == null) throw new ValidationException(messages[1]);
		if (config != null) {
			// Both field lists go through filterNames with the same params and flag, left first
			// and then right.
			config.leftFields = filterNames(params, config.leftFields, false, fastChanges);
			config.rightFields = filterNames(params, config.rightFields, false, fastChanges);
		}
	}

	@Override
	public void applyOptions(boolean fromEditor) throws ActionException {
		if (config == null) throw new CodedException(messages[2]);
		if (config.createSourceField && config.sourceFieldName.length() == 0) throw new ValidationException(messages[3]);
		// Fails only when both lists are present and both are empty; for example, an empty left
		// list with a null right list passes.
		if (config.leftFields != null && config.leftFields.size() == 0) {
			if (config.rightFields != null && config.rightFields.size() == 0) {
				throw new ValidationException(messages[0]);
			}
		}
	}

	@Override
	protected ChangeSet runAction(ValueResolver params, boolean fastUpdate, FormatSettings executionContext) throws DatasetException, ActionException {
		// The target value and the two resolved inputs, each paired with its dataset name, go
		// straight to the joiner; no state of this source is changed.
		return RecordJoiner.joinTablesOnKeys(executionContext, config, params.getTargetValue(), params.resolve(0), getDatasetName(0), params.resolve(1), getDatasetName(1));
	}

	@Override
	protected ActionExecutor createExecutor(ActionOption... newSources) {
		// Exactly one new source is accepted, and it becomes the right side of a duplicated
		// config, so this source's own config is not reassigned.
		if (newSources.length != 1) throw new IllegalArgumentException();

		JoinConfig newConfig = config.duplicate();
		newConfig.rightSource = newSources[0];

		return newConfig;
	}

	@Override
	public String describeChanges(ActionExecSettings result) {
		return null;
	}

	/** Searchable only when no new fields are created. */
	@Override
	public boolean isSearchable() {
		return !config.createNewFields;
	}

	/**
	 * Compares the settings of this Join source with those of another.
	 */
	@Override
	@MethodAnnotation
	public boolean isEqualNested(Bean obj, NullResultPolicy filterForNested) {
		if (!super.isEqualNested(obj, filterForNested)) return false;
		JoinSource that = (JoinSource) obj;
		// The same reference, including two null configs, counts as equal; if only one side is
		// null, they differ.
		if (this.config == that.config) return true;
		if (this.config == null) return false;
		if (that.config == null) return false;
		return BeanUtils3.equalsNested(this.config, that.config, filterForNested);
	}

	@Override
	@MethodAnnotation
	public boolean isEqual(Bean obj) {
		if (!super.isEqual(obj)) return false;
		JoinSource that = (JoinSource) obj;
		if (this.config == that.config) return true;
		if (this.config == null) return false;
		if (that.config == null) return false;
		return this.config.isEqual((Bean) that.config);
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int result = super.hashCode();
		// A null config contributes 0, which is consistent with isEqual treating two null configs
		// as equal.
		result = 31 * result + (config != null ? config.hashCode() : 0);
		return result;
	}

	/** Copy constructor. */
	public JoinSource(JoinSource that, ArgumentHolder unused) {
		super(that, null);
		// Builds a new JoinConfig from the original, so the copy gets its own config object.
		this.config = that.config == null ? null : new JoinConfig(that.config, null);
	}

	/** Copies all the member variables from the other bean. */
	@MethodAnnotation
	protected void copyFrom(JoinSource other) {
		super.copyValues(other);
		this.config = other.config == null ? null : new JoinConfig(other.config, null);
	}

	/** @return a copy of this source */
	@Override
	@MethodAnnotation
	public Bean copy() {
		return new JoinSource(this, null);
	}

	// Decodes the message strings.
	static {
		// Rebuilds the message strings in chunks. The first chunk of a string is 26 characters
		// starting at position 0. After each chunk, the character at the current position gives
		// the next chunk's length, and the pos++ at the top of the loop skips past it. Each
		// character is XORed with 49 combined with a key that cycles through seven values by
		// index. After the first encoded string runs out, a second one is read starting with a
		// chunk of 21, and then the loop stops.
		String[] decoded = new String[4];
		int count = 0;
		String encoded = "";
		int length = encoded.length();
		int chunkLength = 26;
		int pos = -1;
		boolean lastPart = false;
		if (encoded.length() != 0) while (true) {
			pos++;
			char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
					case 0:
						key = 85;
						break;
					case 1:
						key = 63;
						break;
					case 2:
						key = 86;
						break;
					case 3:
						key = 5;
						break;
					case 4:
						key = 56;
						break;
					case 5:
						key = 100;
						break;
					default:
						key = 25;
						break;
				}
				chars[index] = (char) (chars[index] ^ (49 ^ key));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < length) {
				chunkLength = encoded.charAt(pos);
				continue;
			}
			if (lastPart) break;
			encoded = "";
			length = encoded.length();
			chunkLength = 21;
			pos = -1;
			lastPart = true;
		}
		messages = decoded;
	}
}
