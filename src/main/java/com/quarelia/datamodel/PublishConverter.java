/*
 * Converts between the legacy PublishTableSpec and DatabasePublisherOptions in both directions. It
 * carries the connection via LegacyConverter, the catalog, schema and table name, the publish
 * method, and, for updates, the record key fields. fromLegacy reports a missing connection or a
 * failed connection conversion through notices built from messages21. The static initializer
 * unpacks messages21 and only then creates instance.
 */
package com.quarelia.datamodel;

import com.quarelia.AccessConnectionOptions;
import com.quarelia.ExportTask;
import com.quarelia.IdentifierSequence;
import com.quarelia.dm._legacy.AbstractPublishTarget;
import com.quarelia.dm._legacy.PublishTableSpec;
import com.quarelia.dm._legacy.ServerConnectionSettings;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.MessageDialogs;

import java.util.ArrayList;
import java.util.Arrays;

public class PublishConverter extends PublisherConverter<DatabasePublisherOptions, PublishTableSpec> {

	/*-------------------------------------------------------------------------------------------- */
	
	public static PublishConverter instance;
	private static final String[] messages21;
	private PublishConverter() {}	

	// decodes the message strings
	static {
		// Holds the four unpacked message strings; fromLegacy reads indexes 0 to 3.
		String[] strings = new String[4];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		// Length of the first chunk, taken as the char's numeric value; later lengths are read
		// from the packed text itself.
		char chunkLength = '&';
		int index = -1;
		int key = 105;
		boolean lastPart = false;
		if (packed.length() > 0) while (true) {
			// index starts at -1, so the first increment lands on 0. Later increments step past
			// the length char that preceded the chunk.
			index++;
			char[] chars = packed.substring(index, index + chunkLength).toCharArray();
			int j = 0;
			do {
				int k;
				switch (j % 7) {
				case 0:
					k = 50; break;
				case 1:
					k = 64; break;
				case 2:
					k = 54; break;
				case 3:
					k = 115; break;
				case 4:
					k = 118; break;
				case 5:
					k = 50; break;
				default:
					k = 62; break;
				}
				// Each char is XORed with the current key XOR a value that cycles through seven
				// entries by position within the chunk.
				chars[j] = (char) (chars[j] ^ (key ^ k));
				j++;
			} while (j < chars.length);
			strings[count++] = new String(chars).intern();
			if ((index += chunkLength) < packedLength) {
				chunkLength = packed.charAt(index);
				continue;
			}
			// Once the first packed text runs out, the loop restarts on a second one with its own
			// key and first length, and stops after that one.
			if (lastPart) break;
			packed = "";
			packedLength = packed.length();
			chunkLength = ',';
			index = -1;
			key = 59;
			lastPart = true;
		}
		messages21 = strings;
		instance = new PublishConverter();
	}

	/*-------------------------------------------------------------------------------------------- */
	
	@Override
	public BlockDefinition<DatabasePublisherOptions> getFactory() {
		return PublishDefinitions.INSTANCE;
	}
	
	@Override
	public boolean acceptsPublisher(ExportTask publisher) {
		return publisher instanceof PublishTableSpec;
	}
	
	@Override
	public DatabasePublisherOptions fromLegacy(PublishTableSpec source, Logger2 log) {

		int guard = PublishMethod3.defaultFlag();
		
		DatabasePublisherOptions options2 = new DatabasePublisherOptions();

		com.quarelia.dm._legacy.AbstractDataSource legacyConnection = source.connectionDetails;
					
		if (legacyConnection == null) {
			// Shows a notice about the missing connection, then falls back to a placeholder Access
			// connection.
			MessageDialogs.showNotice(messages21[1], messages21[2]);
			
			// set dummy connection
			options2.connectionOptions = new AccessConnectionOptions();
		}

		// Connection conversion is attempted when a legacy connection exists or the guard flag is
		// nonzero. A LocalizedException2 is shown as a notice, and the options keep whatever
		// connection was set before.
		if (legacyConnection != null || guard != 0) {
			try {
				// convert server connection
				options2.connectionOptions = LegacyConverter.forLegacy(source.connectionDetails).toOptions(source.connectionDetails, log.withPrefix(messages21[3]));
			} catch (LocalizedException2 e) {
				MessageDialogs.showNotice(messages21[0], e.getMessage());
			}
		}
		
		// Catalog, schema and table come from the last three parts of the identifier.
		if (source.tableIdentifier != null) {
			options2.catalog = source.tableIdentifier.thirdLastIdentifier();
			options2.schema = source.tableIdentifier.secondLastIdentifier();
			options2.tableName = source.tableIdentifier.lastIdentifier();
		}

		
		// A method matching none of the four kinds leaves publishMethod as the new options set it.
		if (AbstractPublishTarget.methodKindFourth.getValue().equals(source.publishMethodInternal)) {
			options2.publishMethod = PublishMethod3.REPLACE_TABLE;
		} else if (AbstractPublishTarget.methodKindThird.getValue().equals(source.publishMethodInternal)) {
			options2.publishMethod = PublishMethod3.REPLACE_DATA;
		} else if (AbstractPublishTarget.methodKindFirst.getValue().equals(source.publishMethodInternal)) {
			options2.publishMethod = PublishMethod3.APPEND_DATA;
		} else if (AbstractPublishTarget.methodKindSecond.getValue().equals(source.publishMethodInternal)) {
			options2.publishMethod = PublishMethod3.UPDATE_DATA;
			
			if (source.recordKeyFields != null) {
				// Copied into an ArrayList because Arrays.asList returns a fixed-size list.
				options2.recordKeyFields = new ArrayList(Arrays.asList(source.recordKeyFields));
			}
		}
		
		
		
		return options2;
	}
	
	@Override
	public PublishTableSpec toLegacy(DatabasePublisherOptions dest) {
		
		int flag = PublishMethod3.currentFlag();
		
		PublishTableSpec legacy = new PublishTableSpec();
		
		if (dest.connectionOptions != null) {
			LegacyConverter converter = LegacyConverter.forOptions(dest.connectionOptions);
			
			// Without a matching converter, connectionDetails stays as constructed.
			if (converter != null) legacy.connectionDetails = converter.toLegacy(dest.connectionOptions);
		}
		
		// Rebuilds the identifier from the three parts, the reverse of the split in fromLegacy.
		legacy.tableIdentifier = IdentifierSequence.ofNonEmpty(dest.catalog, dest.schema, dest.tableName);
		
		
		if (dest.publishMethod == PublishMethod3.REPLACE_TABLE) {
			legacy.publishMethodInternal = AbstractPublishTarget.methodKindFourth.getValue();
		} else if (dest.publishMethod == PublishMethod3.REPLACE_DATA) {
			legacy.publishMethodInternal = AbstractPublishTarget.methodKindThird.getValue();
		} else if (dest.publishMethod == PublishMethod3.APPEND_DATA) {
			legacy.publishMethodInternal = AbstractPublishTarget.methodKindFirst.getValue();
		} else if (dest.publishMethod == PublishMethod3.UPDATE_DATA) {
			legacy.publishMethodInternal = AbstractPublishTarget.methodKindSecond.getValue();

			// Key fields are written back only for the update method.
			if (dest.recordKeyFields != null) {
				legacy.recordKeyFields = dest.recordKeyFields.toArray(new String[0]);
			}

		}
		
		
		return legacy;
	}

	

}
