package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.util.BlueprintException;
import com.quarelia.util.CompletionListener;
import com.quarelia.util.ContextualException;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ExtractionException;
import com.quarelia.util.FormattedException;
import com.quarelia.util.Labeled;
import com.quarelia.util.Messages;
import com.quarelia.util.Task5;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.WrappedException;
import com.quarelia.util.res.DataFingerprint;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * A reference to an external file, located through its blueprint. The
 * fingerprint is re-read when it is no longer valid for the resolved resource.
 */
@ExceptionMapping(ProjectSecurityException2.class)
@TypeInfo("ExtOFBlRef")
@BeanOptions(serialization=Visibility.EXCLUDE)
public class ExternalFileReference extends BaseFileReference<DataFingerprint> {

    public FileSource omniFileBlueprint;
    public boolean isServerAndWithWalledGardenEnabled = false;
    public String iokResExtension;

    private static final String[] lookupStrings;

    // Decodes the lookup string table.
    static {
        String[] result = new String[11];
        int index = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        char segLen = '\u0014';
        int pos = -1;
        if (encoded.length() == 0) lookupStrings = result; else l1: while (true) {
            int keyStart = 19;
            pos++;
            String segment = encoded.substring(pos, pos + segLen);
            int state = -1;
            while (true) {
                int mode = state;
                int savedState = state;
                char[] chars = segment.toCharArray();
                int charCount = chars.length;
                int k = 0;
                int limit = charCount;
                char[] buf = chars;
                int keyBase = keyStart;
                int more;
                if (charCount <= 1) {
                    more = 0;
                } else {
                    more = 1;
                }
                while (true) {
                    if (more != 0) {
                        int limit2 = limit;
                        char[] buf2 = buf;
                        int idx2 = keyBase;
                        limit = limit2;
                        if (limit2 <= k) {
                            String value = new String(buf).intern();
                            int limit3 = limit;
                            switch (mode) {
                                case 0:
                                    result[index++] = value;
                                    if ((pos += segLen) < encodedLength) {
                                        segLen = encoded.charAt(pos);
                                        break;
                                    }
                                    lookupStrings = result;
                                    break l1;
                                default:
                                    result[index++] = value;
                                    if ((pos += segLen) < encodedLength) {
                                        segLen = encoded.charAt(pos);
                                        continue l1;
                                    }
                                    encoded = "";
                                    encodedLength = ""
                                            .length();
                                    segLen = '%';
                                    pos = -1;
                                    break;
                            }
                            keyStart = 59;
                            pos++;
                            segment = encoded.substring(pos, pos + segLen);
                            state = 0;
                            break;
                        }
                        more = 0;
                        continue;
                    }
                    int key = keyBase;
                    char[] cur = buf;
                    int idx = k;
                    while (true) {
                        char[] target = cur;
                        int targetIdx = idx;
                        int keyValue = key;
                        char ch = cur[idx];
                        int mask;
                        switch (k % 7) {
                            case 0:
                                mask = 6;
                                break;
                            case 1:
                                mask = 81;
                                break;
                            case 2:
                                mask = 83;
                                break;
                            case 3:
                                mask = 109;
                                break;
                            case 4:
                                mask = 60;
                                break;
                            case 5:
                                mask = 75;
                                break;
                            default:
                                mask = 31;
                                break;
                        }
                        target[targetIdx] = (char) (ch ^ (keyValue ^ mask));
                        k++;
                        if (keyBase != 0) {
                            more = 1;
                            break;
                        }
                        key = keyBase;
                        cur = buf;
                        idx = keyBase;
                    }
                }
            }
        }
    }

    public ExternalFileReference() {
    }

    public ExternalFileReference(Resource resource, boolean isServerAndWithWalledGardenEnabled) {
        this.omniFileBlueprint = new FileSource(resource);
        this.isServerAndWithWalledGardenEnabled = isServerAndWithWalledGardenEnabled;
        this.iokResExtension = resource.getExtension();
    }

    @Override
    protected String getResExtension() {
        return this.iokResExtension;
    }

    private BeanHolder2<DataFingerprint> loadBlueprint() throws BlueprintException {
        Resource resource = this.resolveResource();
        try {
            try {
                Closer closer = this.omniFileBlueprint.open(null);
                DataFingerprint fp = closer.options;
                if (!fp.isValidFor(resource, false)) {
                    this.omniFileBlueprint.getResolver().invalidate();
                    closer = this.omniFileBlueprint.open(null);
                    fp = closer.options;
                }
                return new BeanHolder2<>(closer.owner, fp);
            } catch (ContextualException ex) {
                if (ex.getCause() instanceof IOException) {
                    throw (IOException)ex.getCause();
                }
                if (ex.getCause() instanceof RuntimeException) {
                    throw (RuntimeException)ex.getCause();
                }
                if (ex.getCause() instanceof Error) {
                    throw (Error)ex.getCause();
                }
                throw new RuntimeException(lookupStrings[2]);
            }
        }
        catch (WrappedException wrapped) {
            throw wrapped;
        }
        catch (Exception e) {
            System.err.println(lookupStrings[4] + resource + lookupStrings[10] + e.getClass());
            throw ExternalFileReference.translateException(e, lookupStrings[8] + resource, false);
        }
    }

    @Override
    public BeanHolder2<DataFingerprint> load(boolean isPreRun) throws BlueprintException {
        return this.loadBlueprint();
    }

    /** Opens the referenced file: its blueprint with the editor that holds it (see {@link #load}). */
    public BeanHolder2<DataFingerprint> openSession(boolean isPreRun) {
        return load(isPreRun);
    }

    @Override
    public boolean matches(DataFingerprint options) {
        try {
            return ValueUtils.equalObjects(this.loadBlueprint().bean, options);
        }
        catch (BlueprintException resEx) {
            return false;
        }
    }

    @Override
    public <T, E extends Exception> T invoke(Task5<T, E> operation) throws E {
        return operation.call();
    }

    @Override
    public String toString() {
        String location = this.omniFileBlueprint.location;
        return lookupStrings[3] + location + "";
    }

    @Override
    protected boolean isServerAndWithWalledGardenEnabled() {
        return this.isServerAndWithWalledGardenEnabled;
    }

    /** An external file is located through its blueprint, not open in a window: what is cached for it is kept. */
    @Override
    public boolean isBounded() {
        return false;
    }

    public Resource resolveResource() {
        Resource resource = ResourceLoader2.find(this.omniFileBlueprint.location);
        if (resource == null) {
            throw new IllegalStateException();
        }
        return resource;
    }

    private static BlueprintException translateException(Throwable e, String path, boolean silent) throws BlueprintException, ExtractionException {
        String[] cachedNames = BeanHolder2.getCachedNames();
        if (e instanceof FormattedException) {
            throw new ProjectSecurityException2(((FormattedException)e).getDescription());
        }
        if (e instanceof ExtractionException) {
            throw (ExtractionException)e;
        }
        if (e instanceof Labeled) {
            throw new BlueprintException(((Labeled)e).getLabel());
        }
        if (e instanceof FileNotFoundException) {
            throw new BlueprintException(Messages.lookup(lookupStrings[1]));
        }
        if (e instanceof IOException) {
            throw new BlueprintException(Messages.lookup(lookupStrings[0]));
        }
        if (e instanceof CompletionListener) {
            System.err.println(((CompletionListener)e).describe());
            throw new BlueprintException(Messages.lookup(lookupStrings[9]));
        }
        ErrorInfo error = ErrorInfo.of(e);
        if (error == null) {
            e.printStackTrace();
            ErrorReporter2.log((Object)(lookupStrings[5] + path), e);
            if (cachedNames == null) {
                throw new BlueprintException(Messages.lookup(lookupStrings[7]));
            }
        }
        if (silent) {
            System.err.println(error.getDetails());
            if (cachedNames == null) {
                throw new BlueprintException(Messages.lookup(lookupStrings[7]));
            }
        }
        ErrorReporter2.report((Object)(lookupStrings[6] + path + "\n" + error), e);
        throw new BlueprintException(Messages.lookup(lookupStrings[7]));
    }

    @Override
    @MethodAnnotation
    public boolean equalsWithFilter(Bean obj, NullResultPolicy filterForNested) {
        ExternalFileReference other = (ExternalFileReference)obj;
        if (this.omniFileBlueprint == other.omniFileBlueprint) {
            if (this.isServerAndWithWalledGardenEnabled != other.isServerAndWithWalledGardenEnabled) {
                return false;
            }
            if (this.iokResExtension == other.iokResExtension) {
                return true;
            }
            if (this.iokResExtension == null) {
                return false;
            }
            if (other.iokResExtension == null) {
                return false;
            }
            if (!this.iokResExtension.equals(other.iokResExtension)) {
                return false;
            }
            return true;
        }
        if (this.omniFileBlueprint == null) {
            return false;
        }
        if (other.omniFileBlueprint == null) {
            return false;
        }
        if (!BeanUtils3.equalsNested(this.omniFileBlueprint, other.omniFileBlueprint, filterForNested)) {
            return false;
        }
        if (this.isServerAndWithWalledGardenEnabled != other.isServerAndWithWalledGardenEnabled) {
            return false;
        }
        if (this.iokResExtension == other.iokResExtension) {
            return true;
        }
        if (this.iokResExtension == null) {
            return false;
        }
        if (other.iokResExtension == null) {
            return false;
        }
        if (!this.iokResExtension.equals(other.iokResExtension)) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalsBean(Bean obj) {
        ExternalFileReference other = (ExternalFileReference)obj;
        if (this.omniFileBlueprint == other.omniFileBlueprint) {
            if (this.isServerAndWithWalledGardenEnabled != other.isServerAndWithWalledGardenEnabled) {
                return false;
            }
            if (this.iokResExtension == other.iokResExtension) {
                return true;
            }
            if (this.iokResExtension == null) {
                return false;
            }
            if (other.iokResExtension == null) {
                return false;
            }
            if (!this.iokResExtension.equals(other.iokResExtension)) {
                return false;
            }
            return true;
        }
        if (this.omniFileBlueprint == null) {
            return false;
        }
        if (other.omniFileBlueprint == null) {
            return false;
        }
        if (!this.omniFileBlueprint.equalsBean(other.omniFileBlueprint)) {
            return false;
        }
        if (this.isServerAndWithWalledGardenEnabled != other.isServerAndWithWalledGardenEnabled) {
            return false;
        }
        if (this.iokResExtension == other.iokResExtension) {
            return true;
        }
        if (this.iokResExtension == null) {
            return false;
        }
        if (other.iokResExtension == null) {
            return false;
        }
        if (!this.iokResExtension.equals(other.iokResExtension)) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        BeanHolder2.getCachedNames();
        int result = 1;
        result = 31 * result + (this.omniFileBlueprint == null ? 0 : this.omniFileBlueprint.hashCode());
        result = 31 * result + (this.isServerAndWithWalledGardenEnabled ? 1231 : 1237);
        result = 31 * result + (this.iokResExtension == null ? 0 : this.iokResExtension.hashCode());
        if (Bean.getRegistryInstance() == null) {
            BeanHolder2.setCachedNames(new String[5]);
        }
        return result;
    }

    public ExternalFileReference(ExternalFileReference copyFrom, ArgumentHolder marker) {
        super(copyFrom, null);
        this.omniFileBlueprint = (FileSource)(copyFrom.omniFileBlueprint == null ? null : copyFrom.omniFileBlueprint.copy());
        this.isServerAndWithWalledGardenEnabled = copyFrom.isServerAndWithWalledGardenEnabled;
        this.iokResExtension = copyFrom.iokResExtension;
    }

    @MethodAnnotation
    protected void copyFieldsFrom(ExternalFileReference copyFrom) {
        super.copyFieldsFrom(copyFrom);
        this.omniFileBlueprint = (FileSource)(copyFrom.omniFileBlueprint == null ? null : copyFrom.omniFileBlueprint.copy());
        this.isServerAndWithWalledGardenEnabled = copyFrom.isServerAndWithWalledGardenEnabled;
        this.iokResExtension = copyFrom.iokResExtension;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new ExternalFileReference(this, null);
    }
}
