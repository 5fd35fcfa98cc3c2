/*
 * Wraps an optional FileDataSource, a local flag and optional timestamp FormatOptions as an
 * editable spec. The state checks isModified, isValid, reset and getResource forward to the source
 * and treat a null source as unmodified, invalid and without a resource. getDelegate turns the
 * spec into a LegacyFile export task whose FileTarget carries the local flag and takes its
 * location from the source's legacy fields. Equality, hashing and copying cover the three fields,
 * with copies building new source and options objects.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.StatefulEditable;
import com.quarelia.util.ValidationException;
import com.quarelia.util.res.Resource;

/**
 * Holds a file source spec.
 */
public class FileSourceSpec extends DelegatingExportTask implements StatefulEditable {
    /**
     * May be null; each method here checks for null before using it.
     */
    public FileDataSource source;

    public boolean local;

    public FormatOptions timestampOptions;

    public FileSourceSpec() {
    }

    public FileSourceSpec(final boolean local) {
        this.local = local;
    }

    @Override
    public boolean isModified() {
        return (source != null) && source.isModified();
    }

    @Override
    public boolean isValid() {
        return (source != null) && source.isValid();
    }

    @Override
    public void reset() {
        if (source!=null)
            source.reset();
    }


    /**
     * The body is empty, so this never throws ValidationException whatever the value of saving.
     */
    @Override
    public void applyOptions(
        final boolean saving
    ) throws ValidationException {
    }

    @Override
    public Resource getResource() {
        if (source == null) return null;
        return source.getResource();
    }

    /**
     * Builds a new LegacyFile on every call and hands it a duplicate of the source rather than the
     * spec's own object. When the source is null, the target keeps only the local flag and any
     * timestamp options.
     */
    @Override
    public ExportTask getDelegate() {
        final LegacyFile fs = new LegacyFile();

        final FileTarget target = new FileTarget(this.local);
        fs.target = target;
        if (source != null) {
            fs.fileSource = (FileDataSource) source.duplicate();

            if (source._LEGACY_location != null) {
                target.targetLocation = source._LEGACY_location;//LEGACY
            }
            // This check runs after the _LEGACY_location one, so when both apply the
            // ConfigFileReader location overwrites it.
            if (source.getLocation() instanceof ConfigFileReader) {
                target.targetLocation = ((ConfigFileReader) source.getLocation()).location;//LEGACY
            }
        }
        if (this.timestampOptions!=null)
            target.timestampOptions = (FormatOptions) this.timestampOptions.duplicate();
        return fs;
    }


    @Override
    @MethodAnnotation
    public boolean isEqualNested(final Bean obj, final NullResultPolicy filterForNested) {
        final FileSourceSpec other = (FileSourceSpec)obj;
        if (this.local!=other.local) return false;
        // The identity test makes two nulls or the same object equal. Otherwise a null on one side
        // or sources of different classes are unequal before any nested comparison runs.
        if (this.source!=other.source && (this.source==null || other.source==null || this.source.getClass()!=other.source.getClass() || !com.quarelia.bean.BeanUtils3.areEqualNested(this.source, other.source, filterForNested))) {
            return false;
        }
        if (this.timestampOptions!=other.timestampOptions && (this.timestampOptions==null || other.timestampOptions==null || !com.quarelia.bean.BeanUtils3.areEqualNested(this.timestampOptions, other.timestampOptions, filterForNested))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isEqual(final Bean obj) {
        final FileSourceSpec other = (FileSourceSpec)obj;
        if (this.local!=other.local) return false;
        if (this.source!=other.source && (this.source==null || other.source==null || this.source.getClass()!=other.source.getClass() || !this.source.isEqual(other.source))) {
            return false;
        }
        if (this.timestampOptions!=other.timestampOptions && (this.timestampOptions==null || other.timestampOptions==null || !this.timestampOptions.isEqual(other.timestampOptions))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int result = 1;
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false. For example,
        // local true with both fields null gives 31*1+1231=1262, then 1262*31=39122, then
        // 39122*31=1212782.
        result = (31 * result) + (this.local?1231:1237);
        result = (31 * result) + ((this.source==null) ? 0 : this.source.hashCode());
        result = (31 * result) + (this.timestampOptions==null ? 0 : this.timestampOptions.hashCode());
        return result;
    }

    /**
     * The marker argument is ignored and null is passed to super. The source is copied through
     * copy() and the timestamp options through the FormatOptions copy constructor, and null stays
     * null.
     */
    public FileSourceSpec(final FileSourceSpec copyFrom, final ArgumentHolder marker) {
        super(copyFrom, null);
        this.local = copyFrom.local;
        this.source = (copyFrom.source==null) ? null : ((FileDataSource)copyFrom.source.copy());
        this.timestampOptions = (copyFrom.timestampOptions==null) ? null : new FormatOptions(copyFrom.timestampOptions, null);
    }

    /**
     * Does the same field copying as the copy constructor, but onto an existing instance, after
     * super.copyValues has copied the base fields.
     */
    @MethodAnnotation
    protected void copyFieldsFrom(final FileSourceSpec copyFrom) {
        super.copyValues(copyFrom);
        this.local = copyFrom.local;
        this.source = (copyFrom.source==null) ? null : ((FileDataSource)copyFrom.source.copy());
        this.timestampOptions = (copyFrom.timestampOptions==null) ? null : new FormatOptions(copyFrom.timestampOptions, null);
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new FileSourceSpec(this, null);
    }

}
