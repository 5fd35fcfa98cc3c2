/*
 * Turns Microsoft Fabric connection options into database source options for a SQL endpoint. The
 * options are first checked: tenant and client ids, secret, then workspace and item ids. Next the
 * workspace item is resolved into a host, database name and item type through FabricClient, with
 * the result held in SupplierCache. Finally AzureConnectionOptions are built from that target and
 * attached to the query settings copied from the Fabric options. IOExceptions from FabricClient
 * are rethrown as MessageException with their message, and user-facing texts come from a static
 * table filled by decode at class load.
 */
package com.quarelia.datamodel;

import com.fasterxml.jackson.databind.JsonNode;
import com.quarelia.AzureConnectionOptions;
import com.quarelia.FabricClient;
import com.quarelia.JdbcConnectionParam;
import com.quarelia.bean.Bean;
import com.quarelia.util.Localization;
import com.quarelia.util.MessageException;

import java.io.IOException;
import java.util.ArrayList;

public final class DatabaseConnections
{
	private static String[] markers;
	private static final String[] strings;

	static {
		setMarkers(null);
		// Fifteen slots, one per index 0 through 14 read elsewhere in this class; both decode
		// calls fill the same array.
		String[] decoded = new String[15];
		int count = 0;
		// The count returned here is passed to the second call, so its segments land right after
		// the first call's segments.
		count = decode("", '\u0016', 116, decoded, count);
		decode("", ' ', 34, decoded, count);
		strings = decoded;
	}

	private DatabaseConnections() {}

	// Decodes length-prefixed segments into out, starting at count; returns the new count
	private static int decode(String encoded, char firstLength, int key, String[] out, int count)
	{
		// Each segment's first length is given by the caller; every later length is the char right
		// after the previous segment.
		int[] masks = {41, 85, 48, 72, 50, 73, 82};
		int length = encoded.length();
		int segmentLength = firstLength;
		int pos = -1;
		// Empty input adds nothing and returns count unchanged.
		if (encoded.isEmpty()) return count;
		while (true) {
			pos++;
			char[] chars = encoded.substring(pos, pos + segmentLength).toCharArray();
			int j = 0;
			do {
				// Each char is XORed with key ^ masks[j % 7], so the mask cycles every 7 chars:
				// position 8 uses masks[1], 85 ^ key.
				chars[j] = (char) (chars[j] ^ (key ^ masks[j % 7]));
				j++;
			} while (j < chars.length);
			out[count++] = new String(chars).intern();
			pos += segmentLength;
			// pos now points at the next length char; the pos++ at the loop top steps past it to
			// the segment body.
			if (pos >= length)
				return count;
			segmentLength = encoded.charAt(pos);
		}
	}

	/**
	 * Rejects malformed tenant or client ids and a null or whitespace-only client secret, in that
	 * order.
	 */
	public static void validateConfig(MicrosoftFabricOptions o)
	{
		// Verify tenantId and clientId are in valid format
		try {
			FabricClient.validateId(o.tenantId);
			FabricClient.validateId(o.clientId);
		} catch (IOException ex) {
			throw new MessageException(ex.getMessage());
		}

		// Verify clientSecret was provided
		if (o.clientSecret == null || o.clientSecret.trim().isEmpty())
			throw new MessageException(Localization.translate(strings[0]));
	}

	/**
	 * True only when workspaceId and itemId are both non-null and not whitespace-only.
	 */
	public static boolean hasRequiredIds(MicrosoftFabricOptions o)
	{
		if (o.workspaceId == null) return false;
		if (o.workspaceId.trim().isEmpty()) return false;
		if (o.itemId == null) return false;
		if (o.itemId.trim().isEmpty()) return false;
		return true;
	}

	static void verifyConnectable(MicrosoftFabricOptions o)
	{
		validateConfig(o);

		// Presence is checked before format, so a missing id gets this localized message rather
		// than validateId's IOException text.
		if (!hasRequiredIds(o))
			throw new MessageException(Localization.translate(strings[10]));

		// Verify workspaceId and itemId are in valid format
		try {
			FabricClient.validateId(o.workspaceId);
			FabricClient.validateId(o.itemId);
		} catch (IOException ex) {
			throw new MessageException(ex.getMessage());
		}
	}

	static MicrosoftFabricTarget resolveTarget(MicrosoftFabricOptions o)
	{
		// Validation runs before the cache lookup, so invalid options never reach SupplierCache;
		// the cache is keyed on o and given lookupTarget as the supplier.
		verifyConnectable(o);
		// Connect to API and resolve values based on ids

		 return (MicrosoftFabricTarget) SupplierCache.INSTANCE.get(o, ()->lookupTarget(o));
	}
	
	/**
	 * Lists the workspace's items and takes the first whose id field equals the validated itemId.
	 * It then fetches that item's details by its type and copies the host and database name into a
	 * new target.
	 */
	private static MicrosoftFabricTarget lookupTarget(MicrosoftFabricOptions o)
	{
			FabricClient p = new FabricClient(o.tenantId, o.clientId, o.clientSecret);

			// Resolve host and database name from the workspace's item details
			try {
				// The value returned by validateId is what each listed item's id is compared
				// against; the raw o.itemId is still used for the detail call and the target.
				String itemId = FabricClient.validateId(o.itemId);
				for (JsonNode item : p.listItems(o.workspaceId)) {
					if (!itemId.equals(item.path(strings[8]).asText()))
						continue;
					String itemType = item.path(strings[11]).asText();
					JsonNode itemDetailNode = p.getItemDetails(o.workspaceId, o.itemId, itemType);

					MicrosoftFabricTarget target = new MicrosoftFabricTarget();
					target.tenantId = o.tenantId;
					target.workspaceId = o.workspaceId;
					target.itemId = o.itemId;
					target.itemType = itemType;
					target.host = FabricClient.resolveHost(itemDetailNode, itemType);
					target.databaseName = itemDetailNode.path(strings[12]).asText();
					return target;
				}
				// Reached only when no listed item matched the id.
				throw new MessageException(Localization.translate(strings[2]));
			} catch (IOException ex) {
				throw new MessageException(ex.getMessage());
			}
	}

	public static DatabaseSourceOptions buildOptions(MicrosoftFabricOptions o)
	{
		return buildConnectionOptions(o, resolveTarget(o));
	}

	/**
	 * verifyConnectable runs again here, so the options are checked even when a caller passes an
	 * already-resolved target; host and item type are checked after it.
	 */
	static DatabaseSourceOptions buildConnectionOptions(MicrosoftFabricOptions o, MicrosoftFabricTarget target)
	{
		//
		// Build a DatabaseSourceOptions object whose vendorConnectionOptions point at the resolved target
		//
		String[] currentMarkers = getMarkers();

		verifyConnectable(o);

		try {
			FabricClient.validateHost(target.host);
		} catch (IOException ex) {
			throw new MessageException(ex.getMessage());
		}

		if (!FabricClient.isSupportedItemType(target.itemType))
			throw new MessageException(Localization.translate(strings[13]));

		// Setup AzureConnectionOptions for the resolved host and database
		AzureConnectionOptions c = new AzureConnectionOptions();
		c.host = target.host;
		// quoteSqlString rejects a blank database name or one with control characters, so an item
		// without a usable name fails here.
		c.databaseName = quoteSqlString(target.databaseName);
		// 1433 is the standard SQL Server port; instanceName stays null so the host and port alone
		// select the server.
		c.port = 1433;
		c.instanceName = null;
		c.randomAccessMode = false;		
		// The service principal's client id and secret act as the SQL login.
		c.passwordOptions.username = o.clientId;
		c.passwordOptions.password = o.clientSecret;

		// Three fixed JDBC parameters are appended in this order to additionalParams.
		addParam(c, strings[14], strings[1]);
		addParam(c, strings[6], strings[9]);
		addParam(c, strings[5], strings[7]);

		// Build the overall data source options.
		DatabaseSourceOptions result = buildQueryOptions(o);
		result.vendorConnectionOptions = c;
		if (currentMarkers != null)
			Bean.setMarkers(new String[1]);
		return result;
	}

	static DatabaseSourceOptions buildQueryOptions(MicrosoftFabricOptions o)
	{
		//
		// Build a DatabaseSourceOptions object for the specified MicrosoftFabricOptions without resolving
		// the connection.  The returned object's vendorConnectionOptions is null.
		//
		DatabaseSourceOptions result = new DatabaseSourceOptions();
		{
			result.vendorConnectionOptions = null;
			result.confirmed = true;
			// Only QueryMode.CUSTOM maps to QueryType.CUSTOM; every other mode becomes a table
			// query.
			result.queryType = (o.queryType == QueryMode.CUSTOM) ? QueryType.CUSTOM : QueryType.TABLE;
			result.tableQueryOptions.table = o.table;
			result.tableQueryOptions.allFields = o.allFields;
			// Copied into a new list, so later edits to either list do not affect the other.
			result.tableQueryOptions.selectedFields = new ArrayList<>(o.selectedFields);
			result.customSQL = o.customSQL;
			result.confirmedCustomSQL = o.confirmedCustomSQL;
			result.previewType = o.previewType;
			result.evaluateRecordCount = false;
			result.autoCorrectFieldNameCase = false;
			if (Bean.getMarkers() == null)
				setMarkers(new String[4]);
		}
		return result;
	}

	/**
	 * Resolves the target through buildOptions, so this can call the Fabric API unless the target
	 * is already cached.
	 */
	public static Block<DatabaseSourceOptions> buildItemDefinition(Block<MicrosoftFabricOptions> source)
	{
		return buildItemDefinitionWith(source, buildOptions(source.getOptions()));
	}

	static Block<DatabaseSourceOptions> buildItemDefinitionWith(Block<MicrosoftFabricOptions> source, DatabaseSourceOptions connectionOptions)
	{
		//
		// Build a Block<DatabaseSourceOptions> carrying the given options and the source's name,
		// data options and fingerprint.
		//
		var result = new Block<DatabaseSourceOptions>();
		result.name = source.name;
		result.definitionName = DefinitionNames.DATABASE.getName();
		result.options = connectionOptions;
		// Data options are copied, while the fingerprint is shared with the source block.
		result.dataOptions = source.dataOptions.copy();
		result.sourceFingerprint = source.sourceFingerprint;
		return result;
	}

	/**
	 * Null, whitespace-only and control-character values all fail with the same localized message,
	 * strings[3].
	 */
	public static String quoteSqlString(String value)
	{
		if (value == null || value.trim().isEmpty())
			throw new MessageException(Localization.translate(strings[3]));

		if (value.chars().anyMatch(Character::isISOControl))
			throw new MessageException(Localization.translate(strings[3]));

		return "" + value.replace("", strings[4]) + "";
	}

	/**
	 * Appends one name/value parameter; duplicate names are not checked.
	 */
	private static void addParam(AzureConnectionOptions c, String key, String value)
	{
		JdbcConnectionParam p = new JdbcConnectionParam();
		p.name = key;
		p.value = value;
		c.additionalParams.add(p);
	}

	public static void setMarkers(String[] markers)
	{
		DatabaseConnections.markers = markers;
	}

	public static String[] getMarkers()
	{
		return markers;
	}
}
