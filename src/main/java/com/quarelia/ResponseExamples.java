/*
 * Holds a list of ResponseExample beans, loaded by handing the text from ResourceLoader2 to a
 * JsonBinder. It also keeps static tables that map an AssistantKind and a set of tags to
 * example-set names. The static initialiser fills a constant string array, then builds two tables
 * from it. select first looks in promptTemplates and keeps at most one match; if none matches, or
 * rawOnly is set, it falls back to assistantModes. Equality, hashing and copying look only at the
 * examples list.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.AbstractEmptyBean;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.util.Diagnostics;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.res.ResourceLoader2;

@BeanOptions(naming = Visibility.INCLUDE, serialization = Visibility.EXCLUDE, deserialization = Visibility.EXCLUDE)
@ApiNameAnnotation("Examples of AI responses, used to generate a prompt and perhaps training data")
public class ResponseExamples extends AbstractEmptyBean {
    
    /**
     * Each entry has a name, an optional AssistantKind and an optional tag; select skips an entry
     * only when a non-null kind or tag is not satisfied.
     */
    private static final ArrayList<NamedRef> assistantModes;
    /**
     * Each entry is matched against a kind and a tag set through ColumnKey.matches in select.
     */
    private static final ArrayList<ColumnKey> promptTemplates; 

    /**
     * 23 constants, used both by the two tables and by the diagnostic message in select.
     */
    private static final String[] strings;
    static {
        // Decodes two packed blocks of length-prefixed parts into the constant strings
        String[] decoded = new String[23];
        // Each block holds length-prefixed parts. The first part's length is given up front (2
        // here, 23 for the second block); after that, the char right after a part gives the next
        // part's length. pos starts at -1 so the pre-increment lands on 0 and later steps past
        // each length char.
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int partLength = 2;
        int pos = -1;
        int key = 38;
        boolean lastBlock = false;
        // The length check keeps substring from running on a block with no characters.
        if (packedLength > 0) while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + partLength).toCharArray();
            int n = chars.length;
            int k = 0;
            do {
                int mask;
                // Each char is XORed with key ^ mask, where the mask cycles through seven values
                // by position; for the first char of the first block that is 38 ^ 120 = 94.
                switch (k % 7) {
                    case 0: mask = 120; break;
                    case 1: mask = 55; break;
                    case 2: mask = 38; break;
                    case 3: mask = 35; break;
                    case 4: mask = 6; break;
                    case 5: mask = 103; break;
                    default: mask = 4; break;
                }
                chars[k] = (char) (chars[k] ^ (key ^ mask));
                k++;
            } while (k < n);
            // Parts are interned and stored in the order they are read.
            decoded[count++] = new String(chars).intern();
            pos += partLength;
            // While characters remain, the char at pos holds the next part's length and the loop
            // reads again.
            if (pos < packedLength) {
                partLength = packed.charAt(pos);
                continue;
            }
            if (lastBlock) {
                break;
            }
            // After the first block, the loop switches to a second block with its own first-part
            // length and key; after that block it stops.
            packed = "";
            packedLength = packed.length();
            partLength = 23;
            pos = -1;
            key = 57;
            lastBlock = true;
        }
        strings = decoded;
        
        assistantModes = new ArrayList<>();
        // The first two entries are tied to a kind; the rest depend only on a tag.
        assistantModes.add(new NamedRef(strings[20], AssistantKind.DASHBOARD_ASSISTANT, null));
        assistantModes.add(new NamedRef(strings[2], AssistantKind.INSTANT_DASHBOARD, null));
        assistantModes.add(new NamedRef(strings[5], null, strings[3]));
        assistantModes.add(new NamedRef(strings[6], null, strings[1]));
        assistantModes.add(new NamedRef(strings[4], null, strings[12]));
        assistantModes.add(new NamedRef(strings[7], null, strings[14]));
        assistantModes.add(new NamedRef(strings[18], null, strings[21]));

        promptTemplates = new ArrayList<>();
        
        
        // Dashboard assistant
        promptTemplates.add(new ColumnKey(strings[8], AssistantKind.DASHBOARD_ASSISTANT, strings[10], strings[16]));
        promptTemplates.add(new ColumnKey(strings[9], AssistantKind.DASHBOARD_ASSISTANT, strings[10], strings[16], strings[15]));

        // Instant Dashboard
        promptTemplates.add(new ColumnKey(strings[13], AssistantKind.INSTANT_DASHBOARD, strings[10], strings[11]));
        promptTemplates.add(new ColumnKey(strings[22], AssistantKind.INSTANT_DASHBOARD, strings[10], strings[11], strings[15]));
    }
    
    
    
    @Deprecated
    public static final List<String> getNames(){
        List<String> out = new ArrayList<>();
        // Names from both tables, assistantModes first, each in table order.
        for (NamedRef r : assistantModes) out.add(r.name);
        for (ColumnKey r : promptTemplates) out.add(r.name);
        return out;
    }
    
    @Deprecated
    public static final List<List<Object>> getEntries() {
        List<List<Object>> out = new ArrayList<>();
        // Arrays.asList gives a fixed-size pair of the template's type and allowed names.
        for (ColumnKey r : promptTemplates) out.add(Arrays.asList(new Object[] { r.type, r.allowedNames }));
        return out;
    }
    
    public static final List<String> select(AssistantKind context, Set<String> tags, boolean rawOnly) {
        List<String> out = new ArrayList<>();
        
        if (!rawOnly) {
            for (ColumnKey r : promptTemplates) 
                if (r.matches(context, tags)) out.add(r.name);
            
            // When several templates match, the choice is reported through Diagnostics and cut to
            // the first. subList returns a view of the ArrayList rather than a new list.
            if (out.size() > 0) {
                if (out.size() > 1) {
                    Diagnostics.report((Object) (strings[17] + context + strings[0] + tags + strings[19] + out));
                    out = out.subList(0, 1);
                }
                return out;
            }
        }

        
        // Reached only when rawOnly is set or no template matched, so out is still empty. The
        // result can hold several names, or none.
        for (NamedRef r : assistantModes) {
            if (r.source != null && !ValueUtils.equal(r.source, context)) continue;
            // A tagged entry needs a non-null tag set that contains its tag.
            if (r.tag != null && (tags == null || !tags.contains(r.tag))) continue;
            out.add(r.name); 
        }
        return out;
    }
    
    
    
    
    @Deprecated
    public static String toPlain(String b64) {
        return ResourceLoader2.open(b64).getContents();
    }
    
    public static ResponseExamples load(String b64, JsonBinder jsonBinder) {
        try {
            // A RestApiException is rethrown wrapped in an unchecked RuntimeException, so callers
            // get no checked exception.
            return jsonBinder.fromStringLogged(toPlain(b64), ResponseExamples.class, false);
        }
        catch (RestApiException e) {
            throw new RuntimeException(e);
        }
    }
    
    
    
    /**
     * The no-argument constructor leaves this null, unlike Chat's list.
     */
    public ArrayList<ResponseExample> examples;
    
    

    @Override
    @MethodAnnotation
    public boolean deepEquals(Bean obj, NullResultPolicy filterForNested) {
        final ResponseExamples o = (ResponseExamples)obj;
        if (examples != o.examples) {
            if (examples == null || o.examples == null) return false;
            // Both lists must have the same runtime class before BeanUtils3.getField compares
            // their elements.
            if (examples.getClass() != o.examples.getClass()) return false;
            if (!com.quarelia.bean.BeanUtils3.getField(examples, o.examples, filterForNested)) return false;
        }
        return true;
    }
    
    
    @Override
    @MethodAnnotation
    public boolean deepEquals(Bean obj) {
        final ResponseExamples o = (ResponseExamples)obj;
        if (examples != o.examples) {
            if (examples == null || o.examples == null) return false;
            if (examples.getClass() != o.examples.getClass()) return false;
            if (!com.quarelia.bean.BeanUtils3.getField(examples, o.examples)) return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int result = 1;
        // A null list contributes 0, so an empty bean hashes to 31.
        result = 31 * result + (examples == null ? 0 : examples.hashCode());
        return result;
    }
            
    public ResponseExamples(ResponseExamples original, ArgumentHolder marker) {
        super(original, null);
        // A null list stays null; otherwise the field holds the result of ListCopier.copy.
        examples = (original.examples == null ? null : ListCopier.copy(original.examples));
    }
        
    public ResponseExamples() {
    }
    
    
    @MethodAnnotation
    protected void copyFields(ResponseExamples original) {
        // The superclass state is assigned before examples is replaced.
        super.assignFrom(original);
        examples = (original.examples == null ? null : ListCopier.copy(original.examples));
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        // The copy constructor does the work, with a null marker.
        return new ResponseExamples(this, null);
    }

    
}
