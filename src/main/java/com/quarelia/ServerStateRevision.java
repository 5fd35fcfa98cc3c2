/*
 * Describes one revision of the server's sync state: a uuid, a timestamp, an optional live server
 * version, the changeset, the rejections received while this revision was the tip, the authors and
 * two flags. A table of strings is built once when the class loads, and getRevisionKey and
 * getDescription assemble their text from its entries. The two equality methods and hashCode
 * compare the same nine fields, one by one. When DebugFlags3 is enabled the constructor records a
 * stack line, and refresh empties those lines again.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import org.jdom2.Element;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMethod;
import com.quarelia.bean.FieldMarker7;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NamedElement;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.Refreshable;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.util.DateFormatCache;
import com.quarelia.DebugFlags3;
import com.quarelia.util.StackTraceDumps;

@CopyMethod("_createDeepCopy")
@TypeInfo(group = "SyncApi", value = "ServerStateRevision")
@BeanOptions(serialization = Visibility.EXCLUDE)
public class ServerStateRevision extends ReflectiveBean implements Refreshable {

    /**
     * Stays null until the first addDebugInfo call creates it. Equality treats null and an empty
     * list as different.
     */
    @FieldMarker7
    public ArrayList<String> debugInfos = null;

    /**
     * Epoch milliseconds. getRevisionKey compares it with the current time to choose a date
     * pattern.
     */
    public long date;
    @FieldTagThree
    public String uuid;
    /**
     * Null means the revision is not live. isLive and getDescription rely on this.
     */
    public Long liveServerVersion;
    @FieldTagThree
    public ServerChangeset serverChangeset = new ServerChangeset();

    @FieldTagThree
    @FieldMarkerF
    public ArrayList<ClientRejections> rejectionsWhileTip = new ArrayList<>();

    @FieldMarkerF
    @FieldTagThree
    public ArrayList<Identity> authors = new ArrayList<>();

    public boolean isChangeArchived = false;

    /**
     * isInactive reports the opposite of this flag.
     */
    public boolean isTip = false;

    private static final String[] stringTable;

    static {
        // Has 14 slots. The second decodeInto call starts at the count the first call returned, so
        // its entries come straight after those of the first block.
        String[] table = new String[14];
        int count = decodeInto(table, 0, "", 5, 81);
        decodeInto(table, count, "", 7, 29);
        stringTable = table;
    }

    // Each block holds chunks preceded by a length character; the first chunk's length is passed in.
    private static int decodeInto(String[] table, int count, String data, int firstLength, int key) {
        int length = firstLength;
        int pos = 0;
        if (data.isEmpty()) return count;
        while (true) {
            char[] chars = data.substring(pos, pos + length).toCharArray();
            int j = 0;
            do {
                chars[j] = (char) (chars[j] ^ (key ^ maskAt(j)));
                j++;
            } while (j < chars.length);
            table[count++] = new String(chars).intern();
            pos += length;
            if (pos >= data.length()) {
                return count;
            }
            length = data.charAt(pos);
            pos++;
        }
    }

    /**
     * Gives a mask that repeats with a period of 7 in index. decodeInto XORs it with the key.
     */
    private static int maskAt(int index) {
        switch (index % 7) {
            case 0:
                return 91;
            case 1:
                return 47;
            case 2:
                return 109;
            case 3:
                return 79;
            case 4:
                return 110;
            case 5:
                return 97;
            default:
                return 125;
        }
    }

    public ServerStateRevision() {
        // getStackLine(1) is trimmed before it is stored. Nothing is recorded while the flag is
        // off, so debugInfos stays null.
        if (DebugFlags3.isEnabled()) addDebugInfo(StackTraceDumps.getStackLine(1).trim());
    }

    static String newUuid() {
        // The random UUID string goes through IdStrings.requireSafe before it is returned.
        return IdStrings.requireSafe(UUID.randomUUID().toString());
    }

    public void addDebugInfo(String s) {
        if (debugInfos == null) {
            debugInfos = new ArrayList<>();
        }
        debugInfos.add(s);
    }


    @Override
    public boolean isInactive() {
        return !isTip;
    }

    /**
     * Joins the uuid (the text "null" if it is unset), the live version when present, and a fixed
     * table entry, then adds the date in a pattern chosen by age. A date at most 12 hours old
     * (43,200,000 ms) uses entry 8, one at most 2 days old (172,800,000 ms) uses entry 9, and
     * anything older uses entry 4. For example, 5 hours ago gives entry 8 and 30 hours ago gives
     * entry 9. Future dates also take the first branch.
     */
    public String getRevisionKey() {
        String diKey = uuid;
        if (liveServerVersion != null) diKey = diKey + stringTable[6] + liveServerVersion;
        diKey += stringTable[1];

        if (date >= System.currentTimeMillis() - 12 * 60 * 60 * 1000) {
            diKey += DateFormatCache.formatFor(stringTable[8]).format(new Date(date));
        } else if (date >= System.currentTimeMillis() - 2 * 24 * 60 * 60 * 1000) {
            diKey += DateFormatCache.formatFor(stringTable[9]).format(new Date(date));
        } else {
            diKey += DateFormatCache.formatFor(stringTable[4]).format(new Date(date));
        }

        diKey += "";
        return diKey;
    }

    /**
     * Builds the phrases in a fixed order (tip, live version or not-live, archived, change count,
     * the first four characters of the uuid, then the authors) and joins them with table entry 10.
     * With exactly one author that author's display name is shown, otherwise the count, so zero
     * authors shows 0. The uuid must be non-null and at least 4 characters long, and
     * serverChangeset must be non-null.
     */
    public String getDescription() {
        final List<String> phrases = new ArrayList<>();
        
        if (isTip) phrases.add(stringTable[11]);

        if (liveServerVersion != null) {
            phrases.add(stringTable[2] + liveServerVersion);
        } else {
            phrases.add(stringTable[5]);
        }

        if (isChangeArchived) phrases.add(stringTable[13]);

        if (serverChangeset.changes.isEmpty()) {
            phrases.add(stringTable[0]);
        } else {
            phrases.add(stringTable[7] + serverChangeset.changes.size());
        }

        phrases.add(uuid.substring(0, 4));

        if (authors.size() == 1) {
            String authorDisplayName = authors.get(0).getDisplayName();
            phrases.add(stringTable[12] + authorDisplayName);
        } else {
            phrases.add(stringTable[3] + authors.size());
        }


        String descr = phrases.stream().collect(Collectors.joining(stringTable[10]));
        return descr;
    }

    public boolean isNotLive() {
        return !isLive();
    }

    public boolean isLive() {
        return liveServerVersion != null;
    }


    /**
     * Both XML methods only delegate to the superclass, so the reflective serialization decides
     * which fields are read and written.
     */
    @Override
    public void readXml(SerializerOptions options, Element xmlElement) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        super.readXml(options, xmlElement);
    }

    @Override
    public NamedElement writeXml(SerializerOptions s) {
        return super.writeXml(s);
    }

    /**
     * Empties the list but keeps it, so after a refresh debugInfos is an empty list rather than
     * null.
     */
    @Override
    public void refresh() {
        if (debugInfos != null) {
            debugInfos.clear();
        }
    }
    
   

    @Override
    @MethodAnnotation
    public boolean isEqualTo(final Bean obj, final NullResultPolicy filterForNested) {
    	ServerStateRevision other = (ServerStateRevision) obj;

        if (isChangeArchived != other.isChangeArchived) {
            return false;
        }
        if (isTip != other.isTip) {
            return false;
        }
        if (date != other.date) {
            return false;
        }
    	if (uuid != other.uuid && (uuid == null || other.uuid == null || !uuid.equals(other.uuid))) {
    		return false;
    	}
        if (liveServerVersion != other.liveServerVersion && (liveServerVersion == null || other.liveServerVersion == null || !liveServerVersion.equals(other.liveServerVersion))) {
    		return false;
    	}
    	if (serverChangeset != other.serverChangeset && (serverChangeset == null || other.serverChangeset == null || !BeanUtils3.nestedEquals(serverChangeset, other.serverChangeset, filterForNested))) {
    		return false;
    	}
    	if (rejectionsWhileTip != other.rejectionsWhileTip && (rejectionsWhileTip == null || other.rejectionsWhileTip == null || rejectionsWhileTip.getClass() != other.rejectionsWhileTip.getClass() || !BeanUtils3.getField(rejectionsWhileTip, other.rejectionsWhileTip, filterForNested))) {
    		return false;
    	}
    	if (authors != other.authors && (authors == null || other.authors == null || authors.getClass() != other.authors.getClass() || !BeanUtils3.getField(authors, other.authors, filterForNested))) {
    		return false;
    	}
    	if (debugInfos != other.debugInfos && (debugInfos == null || other.debugInfos == null || debugInfos.getClass() != other.debugInfos.getClass() || !BeanUtils3.getField(debugInfos, other.debugInfos, filterForNested))) {
    		return false;
    	}
    	
        return true;
    }
    
    @Override
    @MethodAnnotation
    public boolean isEqualToUnfiltered(final Bean obj) {
    	ServerStateRevision other = (ServerStateRevision) obj;
      
        if (isChangeArchived != other.isChangeArchived) {
            return false;
        }
        if (isTip != other.isTip) {
            return false;
        }
        if (date != other.date) {
            return false;
        }
    	if (uuid != other.uuid && (uuid == null || other.uuid == null || !uuid.equals(other.uuid))) {
    		return false;
    	}
        if (liveServerVersion != other.liveServerVersion && (liveServerVersion == null || other.liveServerVersion == null || !liveServerVersion.equals(other.liveServerVersion))) {
    		return false;
    	}
    	if (serverChangeset != other.serverChangeset && (serverChangeset == null || other.serverChangeset == null || !serverChangeset.isEqualToUnfiltered((Bean) other.serverChangeset))) {
    		return false;
    	}
    	if (rejectionsWhileTip != other.rejectionsWhileTip && (rejectionsWhileTip == null || other.rejectionsWhileTip == null || rejectionsWhileTip.getClass() != other.rejectionsWhileTip.getClass() || !BeanUtils3.getField(rejectionsWhileTip, other.rejectionsWhileTip))) {
    		return false;
    	}
    	if (authors != other.authors && (authors == null || other.authors == null || authors.getClass() != other.authors.getClass() || !BeanUtils3.getField(authors, other.authors))) {
    		return false;
    	}
    	if (debugInfos != other.debugInfos && (debugInfos == null || other.debugInfos == null || debugInfos.getClass() != other.debugInfos.getClass() || !BeanUtils3.getField(debugInfos, other.debugInfos))) {
    		return false;
    	}
    	
        return true;
    }
    
    @Override
    @MethodAnnotation
    public int hashCode() {
    	int result = 1;
        
        result = result * 31 + (isChangeArchived ? 1231 : 1237);
        result = result * 31 + (isTip ? 1231 : 1237);
        result = result * 31 + (int) (date ^ (date >>> 32));
        result = result * 31 + ((uuid == null) ? 0 : uuid.hashCode());
        result = result * 31 + ((liveServerVersion == null) ? 0 : liveServerVersion.hashCode());
        result = result * 31 + ((serverChangeset == null) ? 0 : serverChangeset.hashCode());
        result = result * 31 + ((rejectionsWhileTip == null) ? 0 : rejectionsWhileTip.hashCode());
        result = result * 31 + ((authors == null) ? 0 : authors.hashCode());
        result = result * 31 + ((debugInfos == null) ? 0 : debugInfos.hashCode());

        return result;
    }
    
    

}
