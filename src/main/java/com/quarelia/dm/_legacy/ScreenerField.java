package com.quarelia.dm._legacy;

import com.quarelia.pub.FieldEditors;
import com.quarelia.Node3;
import com.quarelia.Executable;
import com.quarelia.FieldValue;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.StatefulEditable;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.ContextualException;
import com.quarelia.util.ValidationException;
import com.quarelia.util.res.Resource;

import java.awt.Component;

import javax.swing.Action;

public class ScreenerField extends Bean implements FieldValue, StatefulEditable {

    private static final String[] strings;
    static {
        // Unpacks the string table: each chunk is XOR-masked, and every chunk after the first is preceded by its length
        String[] decoded = new String[3];
        int count = 0;
        String packed = "";
        int length = ""
                .length();
        char chunkLength = '\n';
        int position = -1;
        if (packed.length() > 0) while (true) {
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 68;
                        break;
                    case 1:
                        mask = 125;
                        break;
                    case 2:
                        mask = 5;
                        break;
                    case 3:
                        mask = 113;
                        break;
                    case 4:
                        mask = 54;
                        break;
                    case 5:
                        mask = 29;
                        break;
                    default:
                        mask = 25;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (63 ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += chunkLength) >= length) {
                break;
            }
            chunkLength = packed.charAt(position);
        }
        strings = decoded;
    }


    public LegacyConfig connectionDetails;

    public ScreenerSource screenerReport;

    @Override
    public String getName() {
        return strings[0];
    }

    @Override
    public String getLabel() {
        return getName();
    }

    @Override
    public boolean isRequired() {
        return true;
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public void validate()
        throws ContextualException
    {
        try {
            if(connectionDetails == null)
                throw new ValidationException(ScreenerField.strings[1]);
        }
        catch(ContextualException e) {
            throw wrapException(e);
        }
        connectionDetails.refreshConnection();
        try {
            if(screenerReport == null)
                throw new ValidationException(ScreenerField.strings[2]);
        }
        catch(ContextualException e) {
            throw wrapException(e);
        }
        screenerReport.validate();
    }

    @Override
    public Node3 getDataType() {
        return(new com.quarelia.dm._legacy.ReportFactory());
    }

    @Override
    public Executable derive(boolean forBuild) {
        return(null);
    }

    @Override
    public Resource getPath() {
        return(null);
    }

    @Override
    public boolean isModified() {
        return(connectionDetails != null && connectionDetails.password != null);
    }

    @Override
    public boolean isValid() {
        return(!isModified() && connectionDetails != null && connectionDetails.isPasswordRequired());
    }

    @Override
    public void reset() {
        connectionDetails.password = null;
    }

    @Override
    public boolean isNullable() {
        return(true);
    }

    @Override
    public FieldValue editIn(Component parent)
        throws ContextualException
    {
        return(FieldEditors.edit(this, parent));
    }

    @Override
    public Action[] createActions(Component parent) {
        return(null);
    }

    /**
     * Returns true if this object is equal to given object. <p>This method handles null object references, and null
     * references to contained objects, in the following way: <ul> <li>A null reference equals a null reference
     * (null_in_this_object.equals(null_in_that_object) is true, <li>A null reference never equals a non-null
     * reference. </ul></p>
     */
    @Override
    @MethodAnnotation()
    @SuppressWarnings({"ObjectEquality"})
    public boolean isEqualTo(Bean obj, NullResultPolicy nullResultPolicy) {
        ScreenerField o = (ScreenerField)obj;
        if(this.connectionDetails != o.connectionDetails) {
            if(this.connectionDetails == null || o.connectionDetails == null) return(false);
            if(!com.quarelia.bean.BeanUtils3.deepEquals(this.connectionDetails, o.connectionDetails, nullResultPolicy)) return(false);
        }
        if(this.screenerReport != o.screenerReport) {
            if(this.screenerReport == null || o.screenerReport == null) return(false);
            if(!com.quarelia.bean.BeanUtils3.deepEquals(this.screenerReport, o.screenerReport, nullResultPolicy)) return(false);
        }
        return(true);
    }

    /**
     * Returns true if this object is equal to given object. <p>This method handles null object references, and null
     * references to contained objects, in the following way: <ul> <li>A null reference equals a null reference
     * (null_in_this_object.equals(null_in_that_object) is true, <li>A null reference never equals a non-null
     * reference. </ul></p>
     */
    @Override
    @MethodAnnotation()
    @SuppressWarnings({"ObjectEquality"})
    public boolean isEqualTo(Bean other) {
        ScreenerField o = (ScreenerField)other;
        if(this.connectionDetails != o.connectionDetails) {
            if(this.connectionDetails == null || o.connectionDetails == null) return(false);
            if(!this.connectionDetails.isEqualTo((Bean)o.connectionDetails)) return(false);
        }
        if(this.screenerReport != o.screenerReport) {
            if(this.screenerReport == null || o.screenerReport == null) return(false);
            if(!this.screenerReport.isEqualTo((Bean)o.screenerReport)) return(false);
        }
        return(true);
    }

    /**
     * <p>Produces a hash code for this object.</p>
     */
    @Override
    @MethodAnnotation()
    public int hashCode() {
        int hash = 1;
        hash = hash * 31 + ((this.connectionDetails == null)?0:this.connectionDetails.hashCode());
        hash = hash * 31 + ((this.screenerReport == null)?0:this.screenerReport.hashCode());
        return(hash);
    }

    /** Creates a 'blank' instance of this Bean. */
    public ScreenerField() {
        screenerReport = null;
    }

    /**
     * Creates a new instance of this Bean. <p>Each reference type field of the new instance either points directly to
     * the same immutable object as the corresponding field in <code>old</code>, or else is a new field of the same
     * type, initialised with a <code>new</code> operation in this constructor or by calling its own copy constructor
     * (recursively) if it is a Bean.</p>
     *
     * @param old the object to copy
     * @param clone a marker to indicate that this is being called through the cloning mechanism (this will be supplied
     * by the caller using <code>null</code>; it is not to be used for any other purpose)
     */
    public ScreenerField(ScreenerField old, ArgumentHolder clone) {
        this.connectionDetails = ((old.connectionDetails == null)?null:new com.quarelia.dm._legacy.LegacyConfig(old.connectionDetails, null));
        this.screenerReport = ((old.screenerReport == null)?null:new com.quarelia.dm._legacy.ScreenerSource(old.screenerReport, null));
    }

    /**
     * Deep-copies the given parameter into this object. i.e. the immutable objects in the parameter are copied (by
     * reference), and the fields of this object are then recursively assigned new instances obtained through the
     * "copy constructor" method for each of these fields, if they are objects of a 'mutable' (i.e. structural)
     * type.
     */
    @MethodAnnotation()
    protected void assignFrom(ScreenerField old) {
        this.connectionDetails = ((old.connectionDetails == null)?null:new com.quarelia.dm._legacy.LegacyConfig(old.connectionDetails, null));
        this.screenerReport = ((old.screenerReport == null)?null:new com.quarelia.dm._legacy.ScreenerSource(old.screenerReport, null));
    }

    /**
     * Implements the creation of a deep copy of this object. In other words, this is a safe way to obtain a new
     * logically separate object from this bean that has exactly the same properties.
     */
    @Override
    @MethodAnnotation()
    public Bean copy() {
        return(new ScreenerField(this, null));
    }

    private static ContextualException wrapException(ContextualException e) {
        return(e);
    }

}
