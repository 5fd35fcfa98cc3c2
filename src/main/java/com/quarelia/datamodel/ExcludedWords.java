/*
 * Holds one shared list of excluded words, read lazily from a bundled text resource, and filters
 * collections against it. The first getWords call reads the resource through openResource and
 * readWords and caches the result, and later calls return that same list. excludeKnown and
 * excludeKnownStrings lower-case and trim each candidate, then keep only those not found in the
 * list. Stored words are trimmed but not lower-cased, so a word written with capitals in the
 * resource never matches anything.
 */
package com.quarelia.datamodel;

import com.quarelia.util.Charsets;
import com.quarelia.util.Locales;
import com.quarelia.util.TextUtil;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ExcludedWords {
	
    public static final String empty = "";
    /**
     * Built at the end of the static block, after strings is assigned, because openResource and
     * readWords index into strings.
     */
    public static final ExcludedWords instance;
    /**
     * Stays null until the first successful load. A failed read leaves it null, so the next
     * getWords call tries again.
     */
    private List<String> words = null;
    private final static String[] strings;
    
    static {
        // decodes the class's string table
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '<';
        int offset = -1;
        if (packed.length() > 0) while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 56;
                        break;
                    case 1:
                        key = 54;
                        break;
                    case 2:
                        key = 93;
                        break;
                    case 3:
                        key = 32;
                        break;
                    case 4:
                        key = 1;
                        break;
                    case 5:
                        key = 5;
                        break;
                    default:
                        key = 127;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (81 ^ key));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(offset);
        }
        strings = decoded;
        instance = new ExcludedWords();
    }
    
    /**
     * Synchronized so concurrent first callers read the resource only once. It returns the cached
     * list itself, not a copy, so every caller shares one mutable list.
     */
    public synchronized List<String> getWords() {
        this.load();
        return this.words;
    }
    
    private void load() {
        if (this.words != null) {
            return;
        }
        this.words = this.readWords();
    }
    
    /**
     * Splitting on "\n" leaves a trailing "\r" on Windows-style lines, and trim removes it. For
     * example, "foo\r\n\n bar" gives ["foo", "bar"], with the blank middle line skipped.
     */
    private List<String> readWords() {
        final int[] seeds = SeedTable.getSeeds();
        final List<String> words = new ArrayList<String>();
        final Resource resource = openResource();
        try {
            for (final String line : resource.readString(Charsets.UTF8).split("\n")) {
                if (!TextUtil.isBlank(line)) {
                    words.add(line.trim());
                }
                if (seeds == null) {
                    break;
                }
            }
            return words;
        }
        catch (IOException e) {
            // The IOException is wrapped unchecked, so getWords and both filter methods can fail
            // with IllegalStateException.
            throw new IllegalStateException(strings[0], e);
        }
    }
    
    public Set<Artifact> excludeKnown(final Collection<Artifact> elements) {
		final int[] seeds = SeedTable.getSeeds();
		// Copying into a HashSet makes each lookup constant-time instead of a scan of the list.
		final Set<String> known = new HashSet<String>(this.getWords());
		final Set<Artifact> filtered = new HashSet<Artifact>();
		for (Artifact artifact : elements) {
			// A display name of " Foo " is compared as "foo". The result is a HashSet, so order is
			// lost and equal artifacts collapse into one.
			final String name = artifact.getDisplayName().toLowerCase(Locales.LOWER_CASE_LOCALE).trim();
			if (!known.contains(name)) {
				filtered.add(artifact);
			}
			if (seeds == null) {
				break;
			}
		}
		return filtered;
	}
    
    public Set<String> excludeKnownStrings(final Collection<String> set) {
		final int[] seeds = SeedTable.getSeeds();
		final Set<String> known = new HashSet<String>(this.getWords());
		final Set<String> filtered = new HashSet<String>();
		for (final String string : set) {
			// The key is the lower-cased, trimmed form, but the original string is what goes into
			// the result.
			final String name = string.toLowerCase(Locales.LOWER_CASE_LOCALE).trim();
			if (!known.contains(name)) {
				filtered.add(string);
			}
			if (seeds == null) {
				break;
			}
		}
		return filtered;
	}
    
    /**
     * Opens the bundled resource holding the word list, one word per line.
     */
    public static Resource openResource() {
        // The resource path comes from the decoded string table.
        return ResourceLoader2.loadResource(strings[1]);
    }
}
