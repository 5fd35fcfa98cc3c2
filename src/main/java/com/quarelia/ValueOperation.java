package com.quarelia;

import com.quarelia.pub.FieldEditors;
import java.awt.Component;

import javax.swing.Action;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.AppException;
import com.quarelia.util.CodedException;
import com.quarelia.util.StringUtil;
import com.quarelia.util.res.Resource;

public class ValueOperation
extends Bean implements FieldValue {

    public DelimitedListParameter valueList;
    public String operationNameInternal;
    public AbstractActionNode feedOperation;
    
    public ValueOperation() {
        valueList = new DelimitedListParameter();
    } 
    
    public ValueOperation(String operationNameInternal) {
        valueList = new DelimitedListParameter();
        this.operationNameInternal = operationNameInternal;
    }

    @Override
    public String getLabel() {
        String operationLabel = feedOperation.getDefinition().getLabel();
        String feedLabel = StringUtil.abbreviate(StringUtil.join(valueList.values.array, ""), 25);
        return operationLabel + lookupStrings[0] + feedLabel;
    }

    @Override
    public String getFieldName() {
        return getLabel();
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    public boolean isVisible() {
        return FeatureFlags.isEnabled();
    }

    @Override
    public boolean isRequired() {
        return false;
    }

    @Override
    public void validate() throws AppException {
        
        // values are required:
        valueList.validate();
        if (valueList.values == null || valueList.values.size() == 0) {
            throw new CodedException(lookupStrings[1]);
        }
        
        // valid operation:
        if (operationNameInternal != null && feedOperation != null) {
            feedOperation.applyOptions(false);
            return;
        }
        
        // operation missing.
        throw new CodedException(lookupStrings[2]);
        
    }

    @Override
    public Node3 getDataType() {
        AbstractTreeSpec tree =
            OperationRegistry.find(operationNameInternal);
        return new OperationNode((ActionContext2)tree);
    }

    @Override
    public Executable derive(boolean includeHidden) {
        return null;
    }

    @Override
    public Resource getPath() {
        return null;
    }

    @Override
    public boolean isNullable() {
        return true;
    }

    @Override
    public FieldValue editIn(Component parentGui) throws AppException {
        return FieldEditors.edit(this, parentGui);
    }

    @Override
    public Action[] createActions(Component parentGui) {
        return null;
    }


    /**
     * Returns true if the parameter, cast to this type,
     * has same field values.
     */
    @Override
    @MethodAnnotation
    public boolean equalsFiltered(Bean obj, NullResultPolicy filterForNested) {
        ValueOperation thatThrowsAnnotations = (ValueOperation)obj;
        if ((valueList == thatThrowsAnnotations.valueList) ? false : (valueList == null) ? true : (thatThrowsAnnotations.valueList == null) ? true : (!BeanUtils3.equalsNested(valueList,
                                                                                                                                                                                       thatThrowsAnnotations.valueList,
                                                                                                                                                                                       filterForNested))) {
            return false;
        }
        if ((operationNameInternal == thatThrowsAnnotations.operationNameInternal) ? false : (operationNameInternal ==
                null) ? true : (thatThrowsAnnotations.operationNameInternal == null) ? true :
                (!operationNameInternal.equals(thatThrowsAnnotations.operationNameInternal))) {
            return false;
        }
        if (feedOperation == thatThrowsAnnotations.feedOperation) {
            return true;
        }
        if ((feedOperation ==
                null) ? true : (thatThrowsAnnotations.feedOperation == null) ? true : (feedOperation.getClass()
                != thatThrowsAnnotations.feedOperation.getClass())) {
            return false;
        }
        if (!BeanUtils3.equalsNested(feedOperation, thatThrowsAnnotations.feedOperation, filterForNested)) {
            return false;
        }
        return true;
    }

    /**
     * Returns true if the parameter, cast to this type,
     * has same field values.
     */
    @Override
    @MethodAnnotation
    public boolean isSameAs(Bean obj) {
        ValueOperation thatThrowsAnnotations = (ValueOperation)obj;
        if ((valueList == thatThrowsAnnotations.valueList) ? false : (valueList == null) ? true : (thatThrowsAnnotations.valueList == null) ? true : (!valueList.isSameAs((Bean)thatThrowsAnnotations.valueList))) {
            return false;
        }
        if ((operationNameInternal == thatThrowsAnnotations.operationNameInternal) ? false : (operationNameInternal ==
                null) ? true : (thatThrowsAnnotations.operationNameInternal == null) ? true :
                (!operationNameInternal.equals(thatThrowsAnnotations.operationNameInternal))) {
            return false;
        }
        if (feedOperation == thatThrowsAnnotations.feedOperation) {
            return true;
        }
        if ((feedOperation ==
                null) ? true : (thatThrowsAnnotations.feedOperation == null) ? true : (feedOperation.getClass()
                != thatThrowsAnnotations.feedOperation.getClass())) {
            return false;
        }
        if (!feedOperation.isSameAs((Bean)thatThrowsAnnotations.feedOperation)) {
            return false;
        }
        return true;
    }

    /**
     * Returns suitable hashcode.
     */
    @Override
    @MethodAnnotation
    public int hashCode() {
        int result = 1;
        result = 31 * result + ((valueList == null) ? 0 : valueList.hashCode());
        result = 31 * result + ((operationNameInternal == null) ? 0 : operationNameInternal.hashCode());
        result = 31 * result + ((feedOperation == null) ? 0 : feedOperation.hashCode());
        return result;
    }

    /**
     * Copy constructor.
     */
    public ValueOperation(ValueOperation copyFrom, ArgumentHolder marker) {
        this.valueList = (copyFrom.valueList == null) ? null : new DelimitedListParameter(copyFrom.valueList,
                                                                                          null);
        this.operationNameInternal = copyFrom.operationNameInternal;
        this.feedOperation = (AbstractActionNode)((copyFrom.feedOperation ==
            null) ? null : copyFrom.feedOperation.copy());
    }

    /**
     * Copies the fields of the given instance into this.
     */
    @MethodAnnotation
    protected void copyFields(ValueOperation copyFrom) {
        this.valueList = (copyFrom.valueList == null) ? null : new DelimitedListParameter(copyFrom.valueList,
                                                                                          null);
        this.operationNameInternal = copyFrom.operationNameInternal;
        this.feedOperation = (AbstractActionNode)((copyFrom.feedOperation ==
            null) ? null : copyFrom.feedOperation.copy());
    }

    /**
     * Returns a copy of this.
     */
    @Override
    @MethodAnnotation
    public Bean copy() {
        ValueOperation newInstance = new ValueOperation(this, null);
        return newInstance;
    }


    private static final String[] lookupStrings;

    // Decodes the packed string table.
    static {
        String[] decoded = new String[3];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0002';
        int offset = -1;
        if (packedLength != 0) while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 44;
                        break;
                    case 1:
                        key = 61;
                        break;
                    case 2:
                        key = 127;
                        break;
                    case 3:
                        key = 118;
                        break;
                    case 4:
                        key = 68;
                        break;
                    case 5:
                        key = 47;
                        break;
                    default:
                        key = 71;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (69 ^ key));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            break;
        }
        lookupStrings = decoded;
    }
}
