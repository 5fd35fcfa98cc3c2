package com.quarelia;

import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.quarelia.bean.BeanFlags;
import com.quarelia.util.Locales;
import com.quarelia.util.res.Resource;

/**
 * Names of the entries inside a project, and helpers that classify and list them.
 */
@ProviderFor(visible=false, value=RowSet.class)
public class ProjectFiles {

    /**
     * File extension of data files.
     */
    public static final String DATA_EXTENSION = ".data";

    /**
     * Name of the project temporary directory.
     */
    public static final String PROJECT_TEMP_DIR = "proj_tmp";

	/**
	 * Name of the branding entry.
	 */
	public static final String BRANDING_DIR = "branding.internal";
	
    /**
     * Name of the attach directory.
     */
    public static final String ATTACH_DIR = "attach";
	
	/**
	 * Name of the meta directory.
	 */
	public static final String META_DIR = "meta";
	
	/**
	 * Name of the embed directory.
	 */
	public static final String EMBED_DIR = "embed";

    /**
     * Name of the saved explorations directory.
     */
    public static final String SAVED_EXPLORATIONS_DIR = "savedexplorations";
	
	/**
	 * Name of the thumbnail file.
	 */
	public static final String THUMBNAIL_FILE = "thumbnail.png";
	
	/**
	 * Name of the metatag file.
	 */
	public static final String METATAG_FILE = "metatag.json";
	
    /**
     * Name of the data tables directory.
     */
    public static final String DATATABLES_DIR = "datatables";
	
    /**
     * Name of the folder file.
     */
    public static final String FOLDER_XML = "folder.xml";
    
    /**
     * Name of the default folder file.
     */
    public static @Deprecated final String FOLDER_XML_DEFAULT = "folder.xml.default";
    
	public static final String README_DIR = "readme";
	
	public static final String README_TXT = "readme.txt";
	public static final String README_MD = "readme.md";
	public static final String BANNER_MD = "banner.md";
	
	public static final String CLEANED_DIR = "cleaned";
	
	public static final String FOLDER_THUMBNAIL = "folderthumbnail.png";
	
	public static final String FOLDER_DESCRIPTION = "folderdescription.txt";
	
	public static boolean isIgnoredFile(Resource f) {
    	if (f.isHidden()) return true;
		if (f.getName().toLowerCase(Locales.INVARIANT).startsWith(".")) return true;
        return isExcludedFile(f);
	}
	
	
    public static boolean isExcludedFile(Resource f) {
    	String[] flags = getCachedStrings();
		String filename = f.getName().toLowerCase(Locales.INVARIANT);
        if (f.isFile()) {
    		if (filename.equals(stringTable[10]) || filename.equals(stringTable[3]) || filename.equals(stringTable[11])) return true;
    		if (isReservedName(filename)) return true;
    		if (f.hasExtension(new String[]{stringTable[5]})) return true;
        }
        if (f.isDirectory() && isExcludedName(filename)) return true;
        if (flags != null) BeanFlags.setNames(new String[5]);
    	return false;
	}
    
    public static boolean isExcludedName(String name) {
    	if (name.endsWith(stringTable[17])) return true;
    	if (name.equals(stringTable[7])) return true;    	
		if (name.equals(stringTable[2])) return true;    	
		return false;    	
    }
    
	public static boolean isReservedFile(Resource f) {
		if (!f.isFile()) return false;
		return isReservedName(f.getName().toLowerCase(Locales.INVARIANT)); 
	}
	
	private static boolean isReservedName(String name) {
		if (name.equals(stringTable[15])) return true;
		if (name.equals(stringTable[16])) return true;
		if (name.equals(stringTable[13])) return true;
		if (name.equals(stringTable[6])) return true;
		if (name.equals(stringTable[8])) return true;
		if (name.equals(stringTable[14])) return true;
		return false;		
	}
	

    /**
     * List files in a sub-directory of the project.
     */
    public static List<Resource> listEntries(BlockEntry solus) throws IOException {
        String[] flags = getCachedStrings();
        Resource f = solus.getResource();
        if (f == null) return Collections.emptyList();
        Resource res = f.child(stringTable[1]);
        if (!res.exists()) return Collections.emptyList();        
        List<Resource> ls = new ArrayList<Resource>();
        for (Resource fs : res.children()) {
            ls.add(fs);
            if (flags != null) break;
        }
        return ls;
    }    
    
    
    public static List<Resource> listFilesRecursive(BlockEntry solus) throws IOException {
    	Resource f = solus.getResource();
    	if (f == null) return Collections.emptyList();    	
    	Resource res = f.child(stringTable[12]);
    	if (!res.exists()) return Collections.emptyList();    	
    	ArrayList<Resource> ls = new ArrayList<Resource>();      	
    	Files.walkFileTree(res.toFile().toPath(), new FileCollector(ls)); 
    	return ls;    	
    }

	
    /**
     * List the items of a sub-directory of the project.
     */
    public static List<Resource> listItems(BlockEntry solus) throws IOException {
    	Resource f = solus.getResource();
    	if (f == null) return Collections.emptyList();		
    	// look for the sub-directory
		f = f.child(stringTable[9]);
		if (!f.exists()) return Collections.emptyList();
        return Arrays.asList(f.children());		
    }
    
    public static List<Resource> listSubEntries(BlockEntry solus) throws IOException {
        String[] flags = getCachedStrings();
        Resource f = solus.getResource();
        if (f == null) return Collections.emptyList();
        Resource res = f.child(stringTable[18]);
        if (!res.exists()) return Collections.emptyList();
        List<Resource> ls = new ArrayList<Resource>();
        for (Resource fs : res.children()) {
            ls.add(fs);
            if (flags != null) break;
        }
        return ls;
    }
    
    
    public static List<Resource> listRootEntries(BlockEntry solus) throws IOException {
        String[] flags = getCachedStrings();
        Resource f = solus.getResource();
        if (f == null) return Collections.emptyList();
        Resource res = f.child(stringTable[0]);
        if (!res.exists()) return Collections.emptyList();
        List<Resource> ls = new ArrayList<Resource>();
        for (Resource fs : res.children()) {
            ls.add(fs);
            if (flags != null) break;
        }
        return ls;
    }
    
    private static String[] cachedStrings;

    public static void setCachedStrings(String[] array) {
        ProjectFiles.cachedStrings = array;
    }

    public static String[] getCachedStrings() {
        return ProjectFiles.cachedStrings;
    }
    
    private static final String[] stringTable;

    private static final String DEFAULT_VALUE;

    static {
        String[] table = new String[19];
        int index = 0;
        String string = "";
        int length = "".length();
        char deobfuscationStep = '\n';
        setCachedStrings((String[])null);
        int position = -1;
        // Decodes the string table from two encoded runs.
        if (length == 0) { stringTable = table; DEFAULT_VALUE = stringTable[4]; } else outer:
        while (true) {
            int triggerKey = 16;
            position++;
            String chunk = string.substring(position, position + deobfuscationStep);
            int pass = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int charIndex = 0;
                boolean checkEnd = charCount > 1;
                while (true) {
                    if (checkEnd && charCount <= charIndex) {
                        String decoded = new String(chars).intern();
                        table[index++] = decoded;
                        if (pass == 0) {
                            if ((position += deobfuscationStep) >= length) {
                                stringTable = table;
                                DEFAULT_VALUE = stringTable[4];
                                break outer;
                            }
                            deobfuscationStep = string.charAt(position);
                        } else {
                            if ((position += deobfuscationStep) < length) {
                                deobfuscationStep = string.charAt(position);
                                continue outer;
                            }
                            string = "";
                            length = "".length();
                            deobfuscationStep = '\u0005';
                            position = -1;
                        }
                        triggerKey = 100;
                        position++;
                        chunk = string.substring(position, position + deobfuscationStep);
                        pass = 0;
                        break;
                    }
                    int value;
                    switch (charIndex % 7) {
                        case 0: {
                            value = 65;
                            break;
                        }
                        case 1: {
                            value = 51;
                            break;
                        }
                        case 2: {
                            value = 123;
                            break;
                        }
                        case 3: {
                            value = 91;
                            break;
                        }
                        case 4: {
                            value = 48;
                            break;
                        }
                        case 5: {
                            value = 37;
                            break;
                        }
                        default: {
                            value = 28;
                            break;
                        }
                    }
                    chars[charIndex] = (char)(chars[charIndex] ^ (triggerKey ^ value));
                    charIndex++;
                    checkEnd = true;
                }
            }
        }
    }
    
}
