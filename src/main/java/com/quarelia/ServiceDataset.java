/*
 * Dataset view that configures a single ServiceTask and hands it out as the executor.
 * performChanges adjusts the task's service field list from the resolved input, applyOptions
 * checks the service settings and throws on the first missing piece, and createExecutor returns
 * that same task instance. Equality, hashing and copying extend the base class with the task, and
 * copies get their own ServiceTask.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.Beans;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedMethod;
import com.quarelia.bean.NestedFilter;
import com.quarelia.util.CodedException;
import com.quarelia.util.ContextException;
import com.quarelia.util.FlagException;

public class ServiceDataset extends AbstractDatasetView<Entity2, ServiceDataset, ServiceSelectionPanel>
{
	/**
	 * Created by the default constructor; createExecutor hands out this instance itself, so
	 * changes made through the executor are seen here.
	 */
	public ServiceTask action;

	/**
	 * Messages used by applyOptions, indexed 0 to 3.
	 */
	private static final String[] strings;

	// Unpacks the encoded message strings
	static {
		String[] decoded = new String[4];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\'';
		int pos = -1;
		int key = 67;
		boolean lastPart = false;
		// Chunks are read in sequence: the first length is the initial chunkLength, and each later
		// length is the character right after the previous chunk. When the first packed string is
		// used up, a second pass starts with its own length and key, and the loop ends after that
		// pass.
		if (packed.length() != 0) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 58;
					break;
				case 1:
					mask = 102;
					break;
				case 2:
					mask = 89;
					break;
				case 3:
					mask = 4;
					break;
				case 4:
					mask = 29;
					break;
				case 5:
					mask = 3;
					break;
				default:
					mask = 44;
					break;
				}
				// Each character is XORed with the current key combined with a mask chosen by its
				// position modulo 7.
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			if (lastPart) {
				break;
			}
			lastPart = true;
			packed = "";
			packedLength = packed.length();
			chunkLength = ' ';
			pos = -1;
			key = 66;
		}
		strings = decoded;
	}
	
	public ServiceDataset() {
		this.action = new ServiceTask();
	}
	
	@Override
	public Entity2 getDataset() {
		return Entity2.DEFAULT;
	}
	
	/**
	 * Filters the selected fields against the input; a single-column
	 * selection replaces them.
	 */
	@Override
	protected void performChanges(final ValueResolver params, boolean isConfigLoaded)
			throws ErrorCodeException, ContextException, com.quarelia.util.ContextualException {
		if (this.action.service != null) {
			// Fields are filtered against params first; a single-column input then overrides that
			// result with its one title, while any other column count keeps the filtered list.
			// Nothing changes when no service is set.
			this.action.service.fields = filterStrings(params, this.action.service.fields, true, isConfigLoaded);
			DataTable changeset = params.resolveSingle();
			if (changeset != null && changeset.getColumnCount() == 1) {
				this.action.service.fields = new String[] { changeset.getColumnTitle(0) };
			}
		}
	}

	@Override
	public void applyOptions(boolean progress) throws ContextException {
		Entity2.validate();
		// Checks run in order, so only the first failure is reported: missing service, no fields,
		// no usable source language, no target languages.
		if (this.action.service == null) {
			throw new FlagException(strings[2]);
		}
		if( this.action.service.fields==null || this.action.service.fields.length==0 ) {
			throw new CodedException( strings[0] );
		}
		// A source language is accepted either as a valid code or as an explicit sourceLanguage
		// value.
		if( !this.action.service.getSourceLanguageCode().isValid() && this.action.service.sourceLanguage==null ) {
			throw new CodedException( strings[3] );
		}
		if( this.action.service.targetLanguages==null || this.action.service.targetLanguages.length==0 ) {
			throw new CodedException( strings[1] );
		}

		if( Bean.getRegistryInstance() == null )
		{
			Entity2.initialize(new int[1]);
		}
	}

	@Override
	protected ActionExecutor<?> createExecutor(ActionOption... options) {
		// Any option is rejected, and the held task is returned as is rather than copied.
		if( options.length > 0 ) { throw new IllegalArgumentException(); }
		return this.action;
	}

	@Override
	@GeneratedMethod
	public boolean equalsWithFilter(Bean obj, NestedFilter filterForNested) {
		if (!super.equalsWithFilter(obj, filterForNested)) {
			return false;
		}
		ServiceDataset other = (ServiceDataset) obj;
		if (this.action == other.action) {
			return true;
		}
		if (this.action == null || other.action == null) {
			return false;
		}
		// The base class must match first; the task is then compared by reference, then for a
		// single null, and finally by deep equality under the filter.
		return Beans.deepEquals(this.action, other.action, filterForNested);
	}

	@Override
	@GeneratedMethod
	public boolean equalsBean(Bean obj) {
		if (!super.equalsBean(obj)) {
			return false;
		}
		ServiceDataset other = (ServiceDataset) obj;
		if (this.action == other.action) {
			return true;
		}
		if (this.action == null || other.action == null) {
			return false;
		}
		// Same order as equalsWithFilter, ending with the task's own unfiltered bean equality.
		return this.action.equalsBean((Bean) other.action);
	}

	@Override
	@GeneratedMethod
	public int hashCode() {
		// Example: a base hash h with a null task gives h * 31.
		return super.hashCode() * 31 + (this.action == null ? 0 : this.action.hashCode());
	}

	public ServiceDataset(ServiceDataset copyFrom, CopyMarker marker) {
		super(copyFrom, null);
		// The task goes through its copy constructor so the duplicate does not share it with the
		// source.
		this.action = copyFrom.action == null ? null : new ServiceTask(copyFrom.action, null);
	}

	@GeneratedMethod
	protected void copyValues(ServiceDataset copyFrom) {
		super.copyValues(copyFrom);
		this.action = copyFrom.action == null ? null : new ServiceTask(copyFrom.action, null);
	}

	@Override
	@GeneratedMethod
	public Bean duplicate() {
		return new ServiceDataset(this, null);
	}
	
}
