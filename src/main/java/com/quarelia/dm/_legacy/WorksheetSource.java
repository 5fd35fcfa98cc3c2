/*
 * Describes a workbook to import by its resource URI, password and import method, and acts as the
 * key from which a WorksheetSelection is built. getFactory supplies a WorksheetSourceFactory,
 * whose create calls loadWorksheet on the container's last key, passing the container owner as the
 * task node. loadWorksheet resolves the URI, reads the sheets through LegacyDataSource and pairs
 * them with the resource's fingerprint. Both equalTo overloads compare the same three fields after
 * the inherited check passes. A static block fills the string table used by the messages and by
 * toString.
 */
package com.quarelia.dm._legacy;

import com.quarelia.Settings3;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeAnnotation;
import com.quarelia.bean.TypeLabel;
import com.quarelia.util.ElementFactory;
import com.quarelia.util.HashedValue;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;
import com.quarelia.util.res.DataFingerprint;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.util.ArrayList;

@TypeLabel("Worksheets")
@TypeAnnotation
public class WorksheetSource extends HashedValue<WorksheetSelection,WorksheetSource> {
    
    /**
     * Stored as a URI string; when it is null, loadWorksheet throws IllegalArgumentException
     * before resolving anything.
     */
    public String worksheetUrl;
    public String password;
    /**
     * Taken from the Settings3 flag unless a constructor argument replaces it, and compared with
     * == in both equalTo overloads.
     */
    public ImpexMethod impexMethod;
    /**
     * Filled once by the static block; loadWorksheet uses entries 0 and 3, toString uses entry 1,
     * and getTypeName uses entry 2.
     */
    private static final String[] strings;

    // Decodes the class's string table.
    static {
        String[] decoded = new String[4];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0010';
        int offset = -1;
        if (packed.length() == 0) strings = decoded;
        else outer: while (true) {
            int key = 99;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int mode = -1;
            while (true) {
                int currentMode = mode;
                int modeCopy = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int currentKey = key;
                int checkEnd;
                if (charCount <= 1) {
                    checkEnd = 0;
                } else {
                    checkEnd = 1;
                }
                while (true) {
                    if (checkEnd != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int keyCopy = currentKey;
                        limit = limitCopy;
                        if (limitCopy <= index) {
                            String value = new String(buffer).intern();
                            int limitSnapshot = limit;
                            // Two packed sources are processed in turn. Chunks of the first use
                            // key 99 and mode -1. When the first runs out, the block switches to
                            // the second source with key 29 and mode 0, and the last chunk of the
                            // second source stores the finished table.
                            switch (currentMode) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    strings = decoded;
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue outer;
                                    }
                                    packed = "";
                                    packedLength = "".length();
                                    chunkLength = '\u0012';
                                    offset = -1;
                                    break;
                            }
                            key = 29;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            mode = 0;
                            break;
                        }
                        checkEnd = 0;
                        continue;
                    }
                    int stepKey = currentKey;
                    char[] source = buffer;
                    int position = index;
                    while (true) {
                        char[] target = source;
                        int targetIndex = position;
                        int keyValue = stepKey;
                        char original = source[position];
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 126;
                                break;
                            case 1:
                                mask = 113;
                                break;
                            case 2:
                                mask = 81;
                                break;
                            case 3:
                                mask = 22;
                                break;
                            case 4:
                                mask = 33;
                                break;
                            case 5:
                                mask = 95;
                                break;
                            default:
                                mask = 39;
                                break;
                        }
                        // Each char is XORed with the current key and a mask picked by index mod
                        // 7; with a nonzero key, one char is handled per pass before the end check
                        // runs again.
                        target[targetIndex] = (char) (original ^ (keyValue ^ mask));
                        index++;
                        if (currentKey != 0) {
                            checkEnd = 1;
                            break;
                        }
                        stepKey = currentKey;
                        source = buffer;
                        position = currentKey;
                    }
                }
            }
        }
    }

    public WorksheetSource() {
        // The default import method follows the global Settings3 flag: POI when usePoi() is true,
        // otherwise JACOB_CSV.
        this.impexMethod = Settings3.current.usePoi() ? ImpexMethod.POI : ImpexMethod.JACOB_CSV;
    }
    
    public WorksheetSource(final Resource worksheetRes, final String password, final ImpexMethod impexMethod) {
        // This settings-based default is overwritten below by the impexMethod argument, so passing
        // null leaves the field null.
        this.impexMethod = Settings3.current.usePoi() ? ImpexMethod.POI : ImpexMethod.JACOB_CSV;
        // Only the URI is kept, not the Resource itself; loadWorksheet resolves it again through
        // ResourceLoader2 each time it runs.
        this.worksheetUrl = worksheetRes.getUri();
        this.password = password;
        this.impexMethod = impexMethod;
    }
    
    @Override
    public ElementFactory<WorksheetSelection,WorksheetSource> getFactory() {
        // Returns a new stateless factory object on every call.
        return new WorksheetSourceFactory();
    }
    
    @Override
    public String getTypeName() {
        // The display name is looked up through Messages, using a key taken from the string table.
        return Messages.get(strings[2]);
    }
    
    @Override
    public String toString() {
        return strings[1] + worksheetUrl + "";
    }
    
    /** Loads the worksheets. */
    private WorksheetSelection loadWorksheet(final TaskNode num) throws Exception {
        if (this.worksheetUrl == null) throw new IllegalArgumentException();
        final Resource res = ResourceLoader2.resolve(worksheetUrl);
        // An unresolvable URI becomes a LocalizedException2 whose text is a localized message,
        // then another table string, then the URI.
        if (res == null) throw new LocalizedException2(Messages.get(strings[0]) + strings[3] + worksheetUrl);
        // The import settings carry this key's method, the resolved resource and the password;
        // readSheets then reads every sheet with num as its task node.
        final ImpexSettings impex = new ImpexSettings();
        impex.impexMethod = this.impexMethod;
        impex.setResource(res);
        impex.password = password;
        final ArrayList sheets = LegacyDataSource.readSheets(impex, num);
        // The fingerprint comes from loading the resource again with no task node, calling
        // getFingerprint with false.
        final DataFingerprint fp = impex.loadResource((TaskNode) null).getFingerprint(false);
        return new WorksheetSelection(this, fp, sheets);
    }
    
    /** Compare field equality. */
    @Override
    @MethodAnnotation
    public boolean equalTo(Bean obj, NullResultPolicy filterForNested) {
        // If obj is not a WorksheetSource and the inherited check still passes, the cast below
        // throws ClassCastException.
        if(!super.equalTo(obj, filterForNested)) { return false; }
        WorksheetSource that = (WorksheetSource)obj;
        
        // Reference-equal strings, including two nulls, pass. Otherwise both must be non-null and
        // equal by equals; for example, null against a set URL returns false.
        if (this.worksheetUrl != that.worksheetUrl) {
            if (this.worksheetUrl == null) { return false; }
            if (that.worksheetUrl == null) { return false; }
            if (!this.worksheetUrl.equals(that.worksheetUrl)) { return false; }
        }
        
        // The password follows the same null-tolerant rule as the URL.
        if (this.password != that.password) {
            if (this.password == null) { return false; }
            if (that.password == null) { return false; }
            if (!this.password.equals(that.password)) { return false; }
        }
        
        if (this.impexMethod != that.impexMethod) { return false; }
        
        return true;
    }
    
    @Override
    @MethodAnnotation
    public boolean equalTo(Bean obj) {
        // Same field comparisons as the overload above, but the inherited check is called without
        // a NullResultPolicy.
        if(!super.equalTo(obj)) { return false; }
        WorksheetSource that = (WorksheetSource)obj;
        
        if (this.worksheetUrl != that.worksheetUrl) {
            if (this.worksheetUrl == null) { return false; }
            if (that.worksheetUrl == null) { return false; }
            if (!this.worksheetUrl.equals(that.worksheetUrl)) { return false; }
        }
        
        if (this.password != that.password) {
            if (this.password == null) { return false; }
            if (that.password == null) { return false; }
            if (!this.password.equals(that.password)) { return false; }
        }
        
        if (this.impexMethod != that.impexMethod) { return false; }
        
        return true;
    }
    
    /** Makes the worksheet selection of a {@link WorksheetSource} key by loading its workbook. */
    private static final class WorksheetSourceFactory implements ElementFactory<WorksheetSelection,WorksheetSource> {
        @Override
        public WorksheetSelection create(final com.quarelia.util.ShapeContainer<WorksheetSelection,WorksheetSource> container) throws Exception {
            // Builds the selection from the container's last key, passing the container owner as
            // the TaskNode that loadWorksheet hands on to readSheets.
            return container.getLast().loadWorksheet(container.getOwner());
        }
    }
}
