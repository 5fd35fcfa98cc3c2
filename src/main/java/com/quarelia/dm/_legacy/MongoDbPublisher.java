/*
 * Publishes a DataTable2 to one MongoDB collection as an export task. applyOptions checks the
 * connection, collection name and publish method. runAction then validates column names and id
 * uniqueness before a SourceLoader performs the write. The StatefulEditable methods track whether
 * the connection details hold a password. Equality, hashing and copying cover the three public
 * fields, and all messages come from a string table built once in the static block.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DataTable2;
import com.quarelia.ExportTask;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.StatefulEditable;
import com.quarelia.bean.TypeInfo;
import com.quarelia.pub.ResourceHandle;
import com.quarelia.util.CodedException;
import com.quarelia.util.ContextualException;
import com.quarelia.util.Locales;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;
import com.quarelia.util.res.Resource;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

@TypeInfo("MongoDBPublisher")
public class MongoDbPublisher extends ExportTask<ProductType2,MongoDbPublisher,ProductWindow> implements StatefulEditable
{
	
	/**
	 * Must be non-null for applyOptions to pass, and is refreshed there; copies receive their own
	 * new instance.
	 */
	public MongoConnectionDetails connectionDetails;
	
	/**
	 * Single collection name to publish to.
	 */
	public String collection;

	/**
	 * Passed unchanged as the first argument to SourceLoader.load and must be non-empty.
	 */
	public String publishMethod;
	
	/**
	 * Leaves every field null, so applyOptions throws until they are set.
	 */
	public MongoDbPublisher()
	{
	}

	@Override
	public ProductType2 getModel()
	{
		return ProductType2.INSTANCE;
	}

	@Override
	public void applyOptions(boolean isModeWorkflow) throws ContextualException
	{
		// The connection is checked and refreshed before the collection and method, so a missing
		// connection is the first error reported.
		if (connectionDetails == null) {
			throw new CodedException( strings[11] );
		}
		connectionDetails.refreshConnection();
		if (collection == null || collection.isEmpty()) {
			throw new CodedException( strings[0] );
		}else
			if(collection.toLowerCase(Locales.locale).startsWith(strings[1]) || collection.toLowerCase(Locales.locale).contains(strings[10])) {
				throw new CodedException( strings[12] );
			}
		if(publishMethod == null || publishMethod.isEmpty()) {
			throw new CodedException(strings[9]);
		}
	}

	@Override
	protected void runAction( TaskNode task, DataTable2 table, ResourceHandle handle ) throws Exception
	{
		// Fetched once and reused for the checks and the loader call.
		List<String> columnNames = table.getColumnNames();

		String idColumnName = strings[7];
		boolean idColumnPresent = false;
		// Each name is checked in order, and the first bad one aborts with a message naming that
		// column; the loop also records whether the id column exists.
		for (String columnName : columnNames)
		{
			if (columnName.indexOf("") != -1)
			{
				throw new ContextualException(Messages.format(strings[4], new Object[]{columnName}));
			}
			if (columnName.startsWith(""))
			{
				throw new ContextualException(Messages.format(strings[8], new Object[]{columnName}));
			}
			if (columnName.equals(idColumnName))
			{
				idColumnPresent = true;
			}
		}

		if (idColumnPresent)
		{
			// values of this column must be unique
			Set<Object> seen = new HashSet<Object>();
			// Runs only when the id column is present; the column index is looked up again for
			// every row.
			for (int i = 0, n = table.getRowCount(); i < n; ++i)
			{
				// Set.add returns false on a repeat, so values 5, 7, 5 throw at the third row; two
				// null ids also collide.
				if (seen.add(table.getValue(table.getColumnIndex(idColumnName), i)) == false)
				{
					throw new ContextualException(Messages.get(strings[3]), Messages.get(strings[2]));
				}
			}
		}

		// Reached only after every check passes, so failed validation never starts a write.
		SourceLoader loader = new SourceLoader(connectionDetails);
		loader.load(publishMethod, collection, table, columnNames, task);
	}

	@Override
	public boolean isModified()
	{
		// Modified means a password is currently held.
		return connectionDetails != null && connectionDetails.password != null;
	}

	@Override
	public boolean isValid()
	{
		return connectionDetails != null && connectionDetails.password == null && connectionDetails.isPasswordRequired();
	}

	@Override
	public void reset()
	{
		// Clearing the password makes isModified return false afterwards.
		if (connectionDetails != null)
			connectionDetails.password = null;
	}

	@Override
	public Resource getResource()
	{
		return null;
	}
	

	private static final String[] strings;
	private static final String RESERVED_TEXT;
	private static final String RESERVED_ALT_TEXT;

	static
	{
		// the string table is stored as two XOR-enciphered runs of length-prefixed chunks
		String[] decoded = new String[13];
		int count = 0;
		String[] packedRuns = { "", "" };
		char[] firstChunkLengths = { '$', '\u001e' };
		int[] runKeys = { 4, 9 };
		// Each run is split into chunks; the first chunk's length comes from firstChunkLengths,
		// and each later length is the char just after the previous chunk.
		for (int run = 0; run < 2; run++)
		{
			String packed = packedRuns[run];
			int packedLength = packed.length();
			char chunkLength = firstChunkLengths[run];
			int pos = -1;
			if (packed.length() > 0) while (true)
			{
				pos++;
				char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
				int i = 0;
				do
				{
					int mask;
					// The mask cycles through seven values by position within the chunk and is
					// combined with the run's key.
					switch (i % 7)
					{
						case 0:
							mask = 29;
							break;
						case 1:
							mask = 65;
							break;
						case 2:
							mask = 13;
							break;
						case 3:
							mask = 54;
							break;
						case 4:
							mask = 5;
							break;
						case 5:
							mask = 33;
							break;
						default:
							mask = 9;
							break;
					}
					chars[i] = (char) (chars[i] ^ (runKeys[run] ^ mask));
				}
				while (++i < chars.length);
				decoded[count++] = new String(chars).intern();
				// Stops at the end of the run; otherwise pos points at the next length char, which
				// the pos++ at the loop top steps past.
				if ((pos += chunkLength) >= packedLength)
				{
					break;
				}
				chunkLength = packed.charAt(pos);
			}
		}
		strings = decoded;
		RESERVED_TEXT = strings[6];
		RESERVED_ALT_TEXT = strings[5];
	}

	@Override
	@MethodAnnotation
	public boolean isEqualNested( final Bean obj, final NullResultPolicy filterForNested)
	{
		// A non-MongoDbPublisher argument throws ClassCastException, and null throws
		// NullPointerException at the first field access.
		final MongoDbPublisher other = (MongoDbPublisher)obj;

		// make sure all fields are same or both null
		if (connectionDetails == other.connectionDetails)
		{
		}
		else if (connectionDetails == null || other.connectionDetails == null || !BeanUtils.isEqualNested(connectionDetails, other.connectionDetails, filterForNested))
		{
			return false;
		}
		if (collection == other.collection)
		{
		}
		else if (collection == null || other.collection == null || !collection.equals(other.collection))
		{
			return false;
		}
		// The last field decides the result once the earlier two matched.
		if (publishMethod == other.publishMethod)
		{ // covers both being null
			return true;
		}
		else if (publishMethod == null || other.publishMethod == null)
		{
			return false;
		}
		else if (publishMethod.equals(other.publishMethod))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	@Override
	@MethodAnnotation
	public boolean isEqual( final Bean obj)
	{
		final MongoDbPublisher other = (MongoDbPublisher)obj;

		// make sure all fields are same or both null
		if (connectionDetails == other.connectionDetails)
		{
		}
		else if (connectionDetails == null || other.connectionDetails == null || !connectionDetails.isEqual((Bean) other.connectionDetails))
		{
			return false;
		}
		if (collection == other.collection)
		{
		}
		else if (collection == null || other.collection == null || !collection.equals(other.collection))
		{
			return false;
		}
		if (publishMethod == other.publishMethod)
		{ // covers both being null
			return true;
		}
		else if (publishMethod == null || other.publishMethod == null)
		{
			return false;
		}
		else if (publishMethod.equals(other.publishMethod))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	@Override
	@MethodAnnotation
	public int hashCode()
	{
		int result = 1;
		// Null fields contribute 0, and each step multiplies the running result by 31.
		result = 31 * result + (connectionDetails == null ? 0 : connectionDetails.hashCode());
		result = 31 * result + (collection == null ? 0 : collection.hashCode());
		result = 31 * result + (publishMethod == null ? 0 : publishMethod.hashCode());
		return result;
	}
	
	@Override
	@MethodAnnotation
	public Bean copy()
	{
		return new MongoDbPublisher(this, null);
	}

	@MethodAnnotation
	protected void copyFieldsFrom( final MongoDbPublisher copyFrom)
	{
		super.copyFieldsFrom(copyFrom);
		// Connection details are copied into a new object so that edits to the copy's password do
		// not reach the source; the strings are shared as-is.
		this.connectionDetails = copyFrom.connectionDetails == null ? null : new MongoConnectionDetails(copyFrom.connectionDetails, null);
		this.collection = copyFrom.collection;
		this.publishMethod = copyFrom.publishMethod;
	}

	public MongoDbPublisher( final MongoDbPublisher copyFrom, final ArgumentHolder marker)
	{
		// The superclass copy constructor copies inherited state before this class's fields.
		super(copyFrom, null);
		this.connectionDetails = copyFrom.connectionDetails == null ? null : new MongoConnectionDetails(copyFrom.connectionDetails, null);
		this.collection = copyFrom.collection;
		this.publishMethod = copyFrom.publishMethod;
	}
}
