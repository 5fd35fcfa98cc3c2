/*
 * Defines a publish target that writes a DataTable2 into a database table. applyOptions checks the
 * settings. runAction then opens a ConnectionHandle and runs the table SQL steps chosen by the
 * publish method. It writes the rows either as a keyed update batch or as a plain row batch, then
 * commits and always closes the connection. The table name lives in an IdentifierSequence; the
 * flat legacy name field is filled only while XML is read or written. Equality, hashing and
 * copying cover all six instance fields, and copying deep-copies the connection details and the
 * identifier.
 */
package com.quarelia.dm._legacy;

import com.quarelia.AbstractNode;
import com.quarelia.ComponentIcon;
import com.quarelia.DataTable2;
import com.quarelia.IdentifierSequence;
import com.quarelia.bean.Alias;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NamedElement;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.StatefulEditable;
import com.quarelia.pub.ResourceHandle;
import com.quarelia.util.CodedException;
import com.quarelia.util.CollectionUtils2;
import com.quarelia.util.ContextException;
import com.quarelia.util.Errors;
import com.quarelia.util.FlaggedException;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.res.Resource;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.jdom2.Element;

public class PublishTableSpec extends AbstractPublishTarget<Strings, PublishTableSpec, TableSourceOptions> implements StatefulEditable {
    /**
     * Holds the messages used by error codes and task labels, filled once by the static
     * initializer; code refers to entries only by fixed index.
     */
    private static final String[] lookupStrings;
    /**
     * Connection the target publishes through; most methods below, including the editing-state
     * ones, test it for null before use.
     */
    public AbstractDataSource connectionDetails;
    @Alias("tableName")
    public String _LEGACY_tableName;
    /**
     * Table name as a sequence of identifier parts; getName, applyOptions, runAction and XML
     * conversion all read it.
     */
    public IdentifierSequence tableIdentifier;
    public String prePublishCustomSql;
    public String postPublishCustomSql;
    /**
     * Defaults to 200 in the constructor and is passed unchanged to TableSqlRunner.executeRowSql.
     */
    public int textColumnExtraSpace;

    public PublishTableSpec() {
        this.prePublishCustomSql = null;
        this.postPublishCustomSql = null;
        this.textColumnExtraSpace = 200;
    }

    @Override
    public Strings getModel() {
        return Strings.INSTANCE;
    }

    @Override
    public String getName() {
        return IdentifierNames.toName(this.tableIdentifier);
    }

    @Override
    public void applyOptions(final boolean forceValidate) throws ContextException {
        if (this.connectionDetails == null) {
            throw new CodedException(PublishTableSpec.lookupStrings[4]);
        }
        this.connectionDetails.refreshConnection();
        // Rejects a missing identifier and one with any empty part.
        if (this.tableIdentifier == null || !this.tableIdentifier.hasNoEmptyIdentifiers()) {
            throw new CodedException(PublishTableSpec.lookupStrings[7]);
        }
        if (ValueUtils.equalObjects(this.publishMethodInternal, (Object)PublishMethodQuery.instance())) {
            if (this.recordKeyFields == null || this.recordKeyFields.length == 0) {
                throw new FlaggedException(PublishTableSpec.lookupStrings[3]);
            }
        }
    }

    @Override
    protected void runAction(final TaskNode task, final DataTable2 dt, final ResourceHandle handle) throws Exception {
        // Exactly one of these two flags can be true, because each compares the same publish
        // method with a different singleton.
        final boolean performInsert = ValueUtils.equalObjects(this.publishMethodInternal, (Object)PublishMethodReplace.instance());
        final boolean useUpdates = ValueUtils.equalObjects(this.publishMethodInternal, (Object)PublishMethodQuery.instance());
        final TaskNode taskConnection = (task != null) ? task.addChild(Messages.get(PublishTableSpec.lookupStrings[8])) : null;
        final TaskNode taskCustomPre = (task != null && performInsert) ? task.addChild(Messages.get(PublishTableSpec.lookupStrings[1])) : null;
        final TaskNode taskAutoCreate = (task != null) ? task.addChild(Messages.get(PublishTableSpec.lookupStrings[5])) : null;
        final TaskNode taskExecute = (task != null) ? task.addChild(Messages.get(PublishTableSpec.lookupStrings[0])) : null;
        final TaskNode taskUpdate = (task != null && useUpdates) ? task.addChild(Messages.get(PublishTableSpec.lookupStrings[6])) : null;
        final TaskNode taskInsert = (task != null && !useUpdates) ? task.addChild(Messages.get(PublishTableSpec.lookupStrings[2])) : null;
        // Key fields are checked against the table's fields before any connection opens, so a
        // misspelt key fails without touching the database.
        if (ValueUtils.equalObjects(this.publishMethodInternal, (Object)PublishMethodQuery.instance())) {
            for (final String fieldName : this.recordKeyFields) {
                if (dt.findField(fieldName) == null) {
                    throw new ContextException(Messages.format(PublishTableSpec.lookupStrings[9], new Object[]{fieldName}));
                }
            }
        }
        // The icon of the connection's root node is passed to every TableSqlRunner call below.
        final ComponentIcon iconConnection = this.connectionDetails.getRootNode().getIcon();
        final List<String> allColumnNames = dt.getFieldNames();
        for (final String columnName : allColumnNames) {
            if (columnName.indexOf("") != -1) {
                throw new ContextException(Messages.format(PublishTableSpec.lookupStrings[11], new Object[]{columnName}));
            }
        }
        final ConnectionHandle cn = new ConnectionHandle(this.connectionDetails, taskConnection);
        try {
            cn.connect();
            // Replace mode runs a quiet table statement first, under the pre-step task that exists
            // only in this mode.
            if (performInsert) {
                if (taskCustomPre != null) {
                    taskCustomPre.start();
                }
                TableSqlRunner.executeQuietly(cn, this.tableIdentifier, iconConnection);
                Errors.enforceNoStall();
            }
            // Replace always reaches executeRowSql. Other methods first try tryExecuteTableSql and
            // fall back to executeRowSql only when it returns false. The evaluation order means
            // replace never calls tryExecuteTableSql.
            if (ValueUtils.equalObjects(this.publishMethodInternal, (Object)PublishMethodReplace.instance())
                    || !TableSqlRunner.tryExecuteTableSql(cn, this.tableIdentifier, iconConnection)) {
                if (taskAutoCreate != null) {
                    taskAutoCreate.start();
                }
                TableSqlRunner.executeRowSql(cn, this.tableIdentifier, (List)allColumnNames, dt, iconConnection, this.textColumnExtraSpace);
                Errors.enforceNoStall();
            }
            // The after method adds one more table statement before the rows are written.
            if (ValueUtils.equalObjects(this.publishMethodInternal, (Object)PublishMethodAfter.instance())) {
                if (taskExecute != null) {
                    taskExecute.start();
                }
                TableSqlRunner.executeTableSql(cn, this.tableIdentifier, iconConnection);
                Errors.enforceNoStall();
            }
            if (useUpdates) {
                if (taskUpdate != null) {
                    taskUpdate.start();
                }
                // Case-insensitive set, so a key field "ID" matches a column named "id". With keys
                // {"ID"} and columns id, Name, Price, the where list is [id] and the update list
                // is [Name, Price].
                final TreeSet<String> tableColumnNames = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
                CollectionUtils2.addAll(tableColumnNames, this.recordKeyFields);
                final List<String> whereCNames = new ArrayList<String>();
                final List<String> updateCNames = new ArrayList<String>();
                // Column names are taken from the table in column order, not from recordKeyFields,
                // so both lists follow the table's layout.
                for (int j = 0; j < dt.getColumnCount(); ++j) {
                    final AbstractNode column = dt.getColumn(j);
                    if (tableColumnNames.contains(column.getName())) {
                        whereCNames.add(column.getName());
                    }
                    else {
                        updateCNames.add(column.getName());
                    }
                }
                // A table whose columns are all keys has nothing to update, so it is rejected
                // before the batch runs.
                if (updateCNames.size() == 0) {
                    throw new FlaggedException(PublishTableSpec.lookupStrings[10]);
                }
                TableSqlRunner.executeKeyedBatch(cn, this.tableIdentifier, whereCNames, updateCNames, dt, taskUpdate, iconConnection);
            }
            else {
                if (taskInsert != null) {
                    taskInsert.start();
                }
                // Every method except query ends here with an insert-style batch over all field
                // names.
                TableSqlRunner.executeRowBatch(cn, this.tableIdentifier, (List)allColumnNames, dt, taskInsert, iconConnection);
            }
            // Commit comes only after the final batch returns. An exception anywhere earlier skips
            // it, and the finally block still closes the connection.
            cn.commit();
        }
        finally {
            cn.close();
        }
    }

    @Override
    public boolean isModified() {
        return this.connectionDetails != null && this.connectionDetails.password != null;
    }

    @Override
    public boolean isValid() {
        return this.connectionDetails != null && this.connectionDetails.password == null && this.connectionDetails.isPasswordRequired();
    }

    @Override
    public void reset() {
        if (this.connectionDetails != null) {
            this.connectionDetails.password = null;
        }
    }

    @Override
    public Resource getResource() {
        return (this.connectionDetails == null) ? null : this.connectionDetails.getResource();
    }

    @Override
    public void readXml(final SerializerOptions options, final Element e) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        this._LEGACY_tableName = null;
        super.readXml(options, e);
        // An identifier read from the XML wins. A flat name is used only when no identifier was
        // present, and it is wrapped as a new IdentifierSequence.
        if (this.tableIdentifier == null && this._LEGACY_tableName != null) {
            this.tableIdentifier = new IdentifierSequence(this._LEGACY_tableName);
        }
        // Cleared again so the legacy field stays null between XML operations.
        this._LEGACY_tableName = null;
    }

    @Override
    public NamedElement toXml(final SerializerOptions options) {
        this._LEGACY_tableName = ((this.tableIdentifier == null) ? null : this.tableIdentifier.concatenate());
        final NamedElement e = super.toXml(options);
        this._LEGACY_tableName = null;
        return e;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualNested(final Bean obj, final NullResultPolicy filterForNested) {
        if (!super.isEqualNested(obj, filterForNested)) {
            return false;
        }
        final PublishTableSpec other = (PublishTableSpec)obj;
        if (this.connectionDetails != other.connectionDetails) {
            if (this.connectionDetails == null) {
                return false;
            }
            if (other.connectionDetails == null) {
                return false;
            }
            if (this.connectionDetails.getClass() != other.connectionDetails.getClass()) {
                return false;
            }
            if (!BeanUtils3.equalsNested((Bean)this.connectionDetails, (Bean)other.connectionDetails, filterForNested)) {
                return false;
            }
        }
        if (this._LEGACY_tableName != other._LEGACY_tableName) {
            if (this._LEGACY_tableName == null) {
                return false;
            }
            if (other._LEGACY_tableName == null) {
                return false;
            }
            if (!this._LEGACY_tableName.equals(other._LEGACY_tableName)) {
                return false;
            }
        }
        if (this.tableIdentifier != other.tableIdentifier) {
            if (this.tableIdentifier == null) {
                return false;
            }
            if (other.tableIdentifier == null) {
                return false;
            }
            if (!BeanUtils3.equalsNested((Bean)this.tableIdentifier, (Bean)other.tableIdentifier, filterForNested)) {
                return false;
            }
        }
        if (this.prePublishCustomSql != other.prePublishCustomSql) {
            if (this.prePublishCustomSql == null) {
                return false;
            }
            if (other.prePublishCustomSql == null) {
                return false;
            }
            if (!this.prePublishCustomSql.equals(other.prePublishCustomSql)) {
                return false;
            }
        }
        if (this.postPublishCustomSql != other.postPublishCustomSql) {
            if (this.postPublishCustomSql == null) {
                return false;
            }
            if (other.postPublishCustomSql == null) {
                return false;
            }
            if (!this.postPublishCustomSql.equals(other.postPublishCustomSql)) {
                return false;
            }
        }
        return this.textColumnExtraSpace == other.textColumnExtraSpace;
    }

    @Override
    @MethodAnnotation
    public boolean isEqual(final Bean obj) {
        if (!super.isEqual(obj)) {
            return false;
        }
        final PublishTableSpec other = (PublishTableSpec)obj;
        if (this.connectionDetails != other.connectionDetails) {
            if (this.connectionDetails == null) {
                return false;
            }
            if (other.connectionDetails == null) {
                return false;
            }
            if (this.connectionDetails.getClass() != other.connectionDetails.getClass()) {
                return false;
            }
            if (!this.connectionDetails.isEqual((Bean)other.connectionDetails)) {
                return false;
            }
        }
        if (this._LEGACY_tableName != other._LEGACY_tableName) {
            if (this._LEGACY_tableName == null) {
                return false;
            }
            if (other._LEGACY_tableName == null) {
                return false;
            }
            if (!this._LEGACY_tableName.equals(other._LEGACY_tableName)) {
                return false;
            }
        }
        if (this.tableIdentifier != other.tableIdentifier) {
            if (this.tableIdentifier == null) {
                return false;
            }
            if (other.tableIdentifier == null) {
                return false;
            }
            if (!this.tableIdentifier.isEqual((Bean)other.tableIdentifier)) {
                return false;
            }
        }
        if (this.prePublishCustomSql != other.prePublishCustomSql) {
            if (this.prePublishCustomSql == null) {
                return false;
            }
            if (other.prePublishCustomSql == null) {
                return false;
            }
            if (!this.prePublishCustomSql.equals(other.prePublishCustomSql)) {
                return false;
            }
        }
        if (this.postPublishCustomSql != other.postPublishCustomSql) {
            if (this.postPublishCustomSql == null) {
                return false;
            }
            if (other.postPublishCustomSql == null) {
                return false;
            }
            if (!this.postPublishCustomSql.equals(other.postPublishCustomSql)) {
                return false;
            }
        }
        return this.textColumnExtraSpace == other.textColumnExtraSpace;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int hash = super.hashCode() * 31;
        hash += ((this.connectionDetails == null) ? 0 : this.connectionDetails.hashCode());
        hash *= 31;
        hash += ((this._LEGACY_tableName == null) ? 0 : this._LEGACY_tableName.hashCode());
        hash *= 31;
        hash += ((this.tableIdentifier == null) ? 0 : this.tableIdentifier.hashCode());
        hash *= 31;
        hash += ((this.prePublishCustomSql == null) ? 0 : this.prePublishCustomSql.hashCode());
        hash *= 31;
        hash += ((this.postPublishCustomSql == null) ? 0 : this.postPublishCustomSql.hashCode());
        hash *= 31;
        hash += this.textColumnExtraSpace;
        return hash;
    }

    /**
     * Copy constructor: the connection details and the identifier get fresh copies, while the
     * strings and the int are shared as values.
     */
    public PublishTableSpec(final PublishTableSpec copyFrom, final ArgumentHolder marker) {
        super(copyFrom, (ArgumentHolder)null);
        this.connectionDetails = (AbstractDataSource)((copyFrom.connectionDetails == null) ? null : copyFrom.connectionDetails.copy());
        this._LEGACY_tableName = copyFrom._LEGACY_tableName;
        this.tableIdentifier = ((copyFrom.tableIdentifier == null) ? null : new IdentifierSequence(copyFrom.tableIdentifier, (ArgumentHolder)null));
        this.prePublishCustomSql = copyFrom.prePublishCustomSql;
        this.postPublishCustomSql = copyFrom.postPublishCustomSql;
        this.textColumnExtraSpace = copyFrom.textColumnExtraSpace;
    }

    /**
     * Mirrors the copy constructor for an existing instance, after the superclass copies its own
     * fields.
     */
    @MethodAnnotation
    protected void copyFieldsFrom(final PublishTableSpec copyFrom) {
        super.copyFieldsFrom(copyFrom);
        this.connectionDetails = (AbstractDataSource)((copyFrom.connectionDetails == null) ? null : copyFrom.connectionDetails.copy());
        this._LEGACY_tableName = copyFrom._LEGACY_tableName;
        this.tableIdentifier = ((copyFrom.tableIdentifier == null) ? null : new IdentifierSequence(copyFrom.tableIdentifier, (ArgumentHolder)null));
        this.prePublishCustomSql = copyFrom.prePublishCustomSql;
        this.postPublishCustomSql = copyFrom.postPublishCustomSql;
        this.textColumnExtraSpace = copyFrom.textColumnExtraSpace;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new PublishTableSpec(this, null);
    }

    // Decodes the lookup strings from two packed blocks, each chunk XOR-masked with its block's key.
    static {
        // Twelve slots, filled in order by count as each chunk is decoded.
        final String[] decoded = new String[12];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        // The first chunk's length comes from this initial value; each later length is read from
        // the character that follows the previous chunk.
        char chunkLength = '\u0013';
        // Starts at -1 because each pass first steps over the length character; for the first
        // chunk this lands on index 0.
        int pos = -1;
        int key = 69;
        boolean secondBlock = false;
        // The loop runs only when the first block has content.
        if (packed.length() > 0) while (true) {
            ++pos;
            final String chunk = packed.substring(pos, pos + chunkLength);
            final char[] chars = chunk.toCharArray();
            int i = 0;
            if (chars.length > 0) do {
                int mask;
                // The per-character mask cycles through seven values by index mod 7. It is
                // combined with the block key by XOR and applied to each character.
                switch (i % 7) {
                    case 0:
                        mask = 52;
                        break;
                    case 1:
                        mask = 8;
                        break;
                    case 2:
                        mask = 113;
                        break;
                    case 3:
                        mask = 52;
                        break;
                    case 4:
                        mask = 92;
                        break;
                    case 5:
                        mask = 105;
                        break;
                    default:
                        mask = 13;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
                ++i;
            } while (i < chars.length);
            // Each decoded chunk is interned and stored at the next index.
            decoded[count++] = new String(chars).intern();
            // Moves to the character after the chunk, which holds the next chunk's length if the
            // block continues.
            pos += chunkLength;
            if (pos < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            // Once both blocks are used up, the loop ends and the array is published.
            if (secondBlock) {
                break;
            }
            // Switches to the second block with its own first chunk length and key, starting again
            // at -1.
            packed = "";
            packedLength = "".length();
            chunkLength = '\u0014';
            pos = -1;
            key = 126;
            secondBlock = true;
        }
        lookupStrings = decoded;
    }
}
