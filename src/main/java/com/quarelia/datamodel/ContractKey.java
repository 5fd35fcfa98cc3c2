package com.quarelia.datamodel;

import com.quarelia.queryapi.RegistryItem;
import com.quarelia.queryapi.PredicateValue;
import com.quarelia.queryapi.QueryException3;
import com.quarelia.util.Locales;
import com.quarelia.util.ObjectSizer;
import com.quarelia.util.ValueUtils;

import java.util.Collection;
import java.util.Objects;
import java.util.Optional;

public class ContractKey implements PredicateValue {
    
    private final String catalogName;
    private final String schemaName;
    private final String tableName;
    private final String columnName;
    private final boolean distinct;

	private static final String[] strings;
    
    ContractKey(String catalogName, String schemaName, String tableName, String columnName, boolean distinct) {
        this.catalogName = Objects.requireNonNull(catalogName);
        this.schemaName = Objects.requireNonNull(schemaName);
        this.tableName = Objects.requireNonNull(tableName);
        this.columnName = Objects.requireNonNull(columnName);
        this.distinct = distinct;
    }
    
    @Override
    public long getTimestamp() {
        return ObjectSizer.objectSize(
                ObjectSizer.withReferenceSize(ObjectSizer.stringSize(this.tableName)),
                ObjectSizer.withReferenceSize(ObjectSizer.stringSize(this.columnName)),
                ObjectSizer.withReferenceSize(ObjectSizer.stringSize(this.schemaName)),
                ObjectSizer.withReferenceSize(ObjectSizer.stringSize(this.catalogName)),
                ObjectSizer.withReferenceSize(1L)
        );
    }
    
    @Override
    public int hashCode() {
        // Deliberately do a case-insensitive match on the catalog and schema
        return 17 * this.schemaName.toLowerCase(Locales.ROOT).hashCode()
                + 13 * this.catalogName.toLowerCase(Locales.ROOT).hashCode()
                + 31 * this.tableName.hashCode()
                + 19 * this.columnName.hashCode()
                + (this.distinct ? 3 : 11);
    }
    
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ContractKey)) {
            return false;
        }
        final ContractKey other = (ContractKey) obj;
        // Deliberately do a case-insensitive match on the catalog and schema
        return this.catalogName.equalsIgnoreCase(other.catalogName)
                && this.tableName.equals(other.tableName)
                && this.columnName.equals(other.columnName)
                && this.schemaName.equalsIgnoreCase(other.schemaName)
                && this.distinct == other.distinct;
    }
    
    @Override
    public String toString() {
        return this.catalogName + strings[1] + this.schemaName + strings[0] + this.tableName + strings[0] + this.columnName;
    }

    @Override
    public boolean hasValue() {
        return this.distinct;
    }
    
    public String getCatalogName() {
        return this.catalogName;
    }
    
    public String getSchemaName() {
        return this.schemaName;
    }
    
    public String getTableName() {
        return this.tableName;
    }
    
    public String getColumnName() {
        return this.columnName;
    }
    
    public static void checkMatches(Optional<RegistryItem> queryDefinitionEntry, String table) throws QueryException3 {
        if (queryDefinitionEntry.isPresent() && !queryDefinitionEntry.get().getBody().getItems().isEmpty()) {
            final String contractTable = resolveTableName(queryDefinitionEntry);
            if (!ValueUtils.equalObjects(contractTable, table)) {
                // The contract's table name doesn't match the given table name
                throw QueryException3.ofHelp();
            }
        }
    }

    public static String resolveTableName(Optional<RegistryItem> queryDefinitionEntry) {
        if (!queryDefinitionEntry.isPresent()) {
            return null;
        }
        final Collection<? extends PredicateValue> predicates = queryDefinitionEntry.get().getBody().getItems();
        if (predicates.isEmpty()) {
            return null;
        } else if (predicates.size() > 1) {
            throw new IllegalStateException(); // More than one predicate value not supported
        }
        final PredicateValue predicate = predicates.iterator().next();
        if (predicate instanceof ContractKey) {
            return ((ContractKey) predicate).getTableName();
        } else {
            throw new IllegalStateException();
        }
    }
    
    public static ContractKey create(String catalogName, String schemaName, String tableName, String columnName, boolean distinct) {
        return new ContractKey(catalogName, schemaName, tableName, columnName, distinct);
    }

	static {
		// Decodes the string table, chunk by chunk
		String[] decoded = new String[2];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char chunkLength = '\u0002';
		int pos = -1;
		if (encoded.length() == 0) strings = decoded; else while (true) {
			pos++;
			char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 108;
						break;
					case 1:
						mask = 112;
						break;
					case 2:
						mask = 119;
						break;
					case 3:
						mask = 102;
						break;
					case 4:
						mask = 25;
						break;
					case 5:
						mask = 122;
						break;
					default:
						mask = 80;
						break;
				}
				chars[index] = (char) (chars[index] ^ (124 ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) < encodedLength) {
				chunkLength = encoded.charAt(pos);
				continue;
			}
			strings = decoded;
			break;
		}
	}

}
