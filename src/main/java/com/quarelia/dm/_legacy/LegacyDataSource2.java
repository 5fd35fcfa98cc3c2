/*
 * A data-source bean that builds its table by running a multipart upload: buildSource sizes the
 * upload from the context plus any external data items, hands them to LegacyContextInput, and
 * wraps any failure in an application exception with a localized message. The rest is bean
 * plumbing: nested and shallow equality, a hash that matches the compared fields, and copies made
 * through the copy constructor, which both copy() and copyFields follow field for field.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DataSourceBase;
import com.quarelia.DataTable2;
import com.quarelia.ActionOption;
import com.quarelia.ItemHolder2;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanArrays;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.AppException;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;

import java.awt.Component;

public class LegacyDataSource2 extends DataSourceBase<LegacyDataSource2> {

    public ServerConfig context;
    public ActionOption[] externalData;

    public LegacyDataSource2() {
    }

    @Override
    protected DataTable2 buildSource(DataTable2 previous, boolean commitUI, boolean updateTree, final TaskNode parent, final Component ui, final ItemHolder2 owner) throws AppException {
        // one part plus one per external data item
        final int fileCount = 1 + (externalData == null ? 0 : externalData.length);
        // With two external data items fileCount is 3, and with a null array it is 1; previous is
        // dereferenced below for its locale settings, so it must not be null.
        final MultipartUploader script = new LegacyContextInput(this, context, fileCount, previous);
        try {
            return script.upload(parent, previous.getLocaleSettings());
        } catch (Exception e) {
            // Any exception, checked or unchecked, is caught here and passed with a localized
            // message to ErrorInfo.wrap, whose result is what the caller sees thrown.
            throw ErrorInfo.wrap(Messages.get(DECODED_STRING0[1]), null, e);
        }
    }

    @Override
    public boolean supportsMultiple() {
        return true;
    }

    @Override
    public String getTypeName() {
        return Messages.get(DECODED_STRING0[0]);
    }

    @Override
    @MethodAnnotation
    public boolean equalsNested(Bean obj, NullResultPolicy filterForNested) {
        // The cast is unchecked, so passing a bean of another type throws ClassCastException
        // instead of returning false.
        final LegacyDataSource2 that = (LegacyDataSource2) obj;
        // Two fields match when they are the same reference (both null included); if only one is
        // null they differ, otherwise BeanUtils3 compares them deeply under the given null-result
        // policy.
        if (this.context != that.context && (this.context == null || that.context == null || !BeanUtils3.equalsNested(this.context, that.context, filterForNested))) {
            return false;
        }
        if (this.externalData != that.externalData && (this.externalData == null || that.externalData == null || !BeanUtils3.equalsNested(this.externalData, that.externalData, filterForNested))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalsShallow(Bean obj) {
        final LegacyDataSource2 that = (LegacyDataSource2) obj;
        // The shallow variant uses the context's own equalsShallow and BeanUtils3.equalsShallow
        // for the array, with the same null handling as equalsNested.
        if (this.context != that.context && (this.context == null || that.context == null || !this.context.equalsShallow(that.context))) {
            return false;
        }
        if (this.externalData != that.externalData && (this.externalData == null || that.externalData == null || !BeanUtils3.equalsShallow(this.externalData, that.externalData))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // Each field is folded in with the usual 31 multiplier and a null field adds 0, so with
        // both fields null the result is 31 * (31 * 1 + 0) + 0 = 961.
        int hash = 1;
        hash = 31 * hash + (this.context == null ? 0 : this.context.hashCode());
        hash = 31 * hash + (this.externalData == null ? 0 : BeanUtils3.hashArray(this.externalData));
        return hash;
    }

    public LegacyDataSource2(LegacyDataSource2 copyFrom, ArgumentHolder marker) {
        super(copyFrom, null);
        // The context is rebuilt through ServerConfig's copy constructor, and the array is cloned
        // before BeanArrays.copyOf gets it, so the new bean never holds the source's array object.
        this.context = (copyFrom.context == null ? null : new ServerConfig(copyFrom.context, null));
        this.externalData = (ActionOption[]) (copyFrom.externalData == null ? null : BeanArrays.copyOf(copyFrom.externalData, copyFrom.externalData.clone()));
    }

    @MethodAnnotation
    protected void copyFields(LegacyDataSource2 copyFrom) {
        // copyFields repeats the constructor's field copying on an existing instance; a field
        // added to this class has to be copied in both places.
        super.copyFieldsFrom(copyFrom);
        this.context = (copyFrom.context == null ? null : new ServerConfig(copyFrom.context, null));
        this.externalData = (ActionOption[]) (copyFrom.externalData == null ? null : BeanArrays.copyOf(copyFrom.externalData, copyFrom.externalData.clone()));
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new LegacyDataSource2(this, null);
    }

    static private final String[] DECODED_STRING0;
    static {
        // The table is filled once at class load: segments are read in turn, the first length
        // coming from key and each later length from the char just before its segment, and every
        // char is XORed with a value cycling every seven positions.
        final String[] strings = new String[2];
        int count = 0;
        final String constantEncoding = "";
        final int end = constantEncoding.length();
        char key = 26;
        int i = -1;
        if (constantEncoding.length() > 0) while (true) {
            i++;
            final char[] chStrings = constantEncoding.substring(i, i + key).toCharArray();
            int j = 0;
            do {
                final int hash;
                switch(j % 7) {
                case 0: hash = 117; break;
                case 1: hash = 52; break;
                case 2: hash = 12; break;
                case 3: hash = 36; break;
                case 4: hash = 28; break;
                case 5: hash = 27; break;
                default: hash = 126; break;
                }
                chStrings[j] = (char) (chStrings[j] ^ (92 ^ hash));
                j++;
            } while (j < chStrings.length);
            strings[count++] = (new String(chStrings)).intern();
            if ((i += key) >= end) {
                break;
            }
            key = constantEncoding.charAt(i);
        }
        DECODED_STRING0 = strings;
    }
}
