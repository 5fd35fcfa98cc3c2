/*
 * Wraps a list of ClientLoggingRecord beans in a single bean, with list-aware equality, a hash
 * built from the list, and copies that never share the list reference.
 */
package com.quarelia;

import java.util.ArrayList;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

@TypeInfo(group="ClientLogging", value="ClientLoggingRecords")

public class ClientLoggingRecords extends com.quarelia.bean.restapi.ReflectiveBean
{
    
	// Property 'records':
	public ArrayList<ClientLoggingRecord> records;

	/**
	 * A new instance starts with an empty list rather than null, but a copy of a bean whose list
	 * is null stays null.
	 */
	public ClientLoggingRecords() {
		records = new ArrayList<>();
	}
    
    @Override
    @MethodAnnotation
    public boolean isEqualNested(final com.quarelia.bean.Bean o,final NullResultPolicy filterForNested) {
        final ClientLoggingRecords _o=(com.quarelia.ClientLoggingRecords)o;
        {
            // The lists match when they are the same reference, or when both are non-null, have
            // the same runtime class, and BeanUtils3.getField accepts them under the given policy.
            if (records != _o.records) if (records == null || _o.records == null || records.getClass() != _o.records.getClass() || !BeanUtils3.getField(records,_o.records,filterForNested)) return false;
        }
        return true;
    }
    @Override
    @MethodAnnotation
    public boolean isEqual(final com.quarelia.bean.Bean o) {
        final ClientLoggingRecords _o=(com.quarelia.ClientLoggingRecords)o;
        {
            if (records != _o.records) if (records == null || _o.records == null || records.getClass() != _o.records.getClass() || !BeanUtils3.getField(records,_o.records)) return false;
        }
        return true;
    }
    @Override
    @MethodAnnotation
    public int hashCode() {
        // Starts at 1, so a null list gives 1*31+0 = 31.
        int hash=1;
        hash=hash*31+(records == null ? 0 : records.hashCode());
        return hash;
    }

    public ClientLoggingRecords(final ClientLoggingRecords _o,final ArgumentHolder marker) {
        // A null list stays null; anything else goes through ListCopier.deepCopy instead of being
        // shared.
        records=_o.records == null ? null : ListCopier.deepCopy(_o.records);
    }
    @MethodAnnotation
    protected void copyFields(final ClientLoggingRecords _o) {
        records=_o.records == null ? null : ListCopier.deepCopy(_o.records);
    }
    @Override
    @MethodAnnotation
    public Bean copy() {
        return new ClientLoggingRecords(this,null);
    }
}
