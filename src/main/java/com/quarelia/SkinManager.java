/*
 * Finds, caches, lists, saves and deletes named themes ("skins"), each pairing a name with a theme
 * that can match a ViewStyle. Skins come from two sources: beans read from a set of candidate
 * resources, cached per resource and handed out through createCopy, and the files in one combined
 * skin folder that is located once and then remembered. Lookups search the folder skins first,
 * then the resource skins, and fall back to the shared defaultSkin. Saving and deleting confirm
 * with the user through dialogs, write or remove a file in the skin folder, then fire registry.
 * All state is held in static fields.
 */
package com.quarelia;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import com.quarelia.bean.BeanSerializer;
import com.quarelia.bean.BeanXml;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.AppResources;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Messages;
import com.quarelia.util.WrappedException;
import com.quarelia.util.res.Files2;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader3;

public class SkinManager {
/**
 * Text table read by index throughout the class; filled once by the static block below.
 */
private final static String[] strings;

static {
	// Decodes the string table: each blob is a run of chunks, the first of known length,
	// every later one preceded by its length as a single char
	final String[] blobs = { "", "" };
	final int[] firstLengths = { 35, 5 };
	final int[] seeds = { 94, 98 };
	final int[] keys = { 74, 55, 64, 100, 52, 66, 47 };
	final String[] decoded = new String[33];
	int count = 0;
	for (int b = 0; b < blobs.length; b++) {
		final String blob = blobs[b];
		final int length = blob.length();
		int chunkLength = firstLengths[b];
		int pos = -1;
		if (blob.length() != 0) while (true) {
			pos++;
			final char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				// Each char is XORed with its blob's seed combined with a key picked by the char's
				// position within its chunk modulo seven, so the key cycle restarts at every
				// chunk.
				chars[j] = (char) (chars[j] ^ (seeds[b] ^ keys[j % 7]));
				j++;
			} while (j < chars.length);
			// The count runs across all blobs, so the second blob's entries follow directly after
			// the first blob's.
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos >= length) break;
			// The char just past a chunk is read as the next chunk's length; the pos++ at the top
			// of the loop then steps over that char before the next substring is taken.
			chunkLength = blob.charAt(pos);
		}
	}
	strings = decoded;
}

/**
 * Listeners here are notified after every save or delete, whether or not the file operation
 * succeeded.
 */
public final static ChangeNotifier3 registry = new ChangeNotifier3();
/**
 * Holds the skin as first loaded for each resource; getSkin hands out copies, not these entries.
 */
private final static Map<Resource, NamedTheme> skinCache = new HashMap<Resource, NamedTheme>();
/**
 * Has no view, and is compared by identity in getSkinsMatching and deleteSkin.
 */
public final static NamedTheme defaultSkin = new NamedTheme(Messages.getPlainString(strings[1]), null);
private static NamedTheme currentSkin = null;
/**
 * Set while the current skin loads, so a re-entrant getCurrentSkin call gets null instead of
 * starting a second load.
 */
private static boolean loading = false;
/**
 * Set only once a usable folder is found; a failed lookup leaves it null so later calls retry.
 */
private static Resource skinFile = null;







/** Returns the resource at the given path, or null if it does not exist */
private static Resource findResource(final String relPath) {
	Resource res = AppResources.getFileResource(relPath);
	// A resource that is returned but does not exist counts the same as none.
	if (res==null || !res.exists()) return null;
	return res;
}




/***
 * Returns the skin held by the given resource, caching it per resource.
 */
public static NamedTheme getSkin(final Resource resource, final String filename) {
	if (resource==null) return null;

	NamedTheme skin = skinCache.get(resource);
	// Only successful loads are cached, so a resource yielding no skin is read again on every
	// call.
	if (skin==null) {
		skin = loadSkin(resource, filename);
		if (skin!=null) {
			skinCache.put(resource, skin);
		}
	}

	if (skin!=null) {
		// Callers receive the result of createCopy, never the cached object itself.
		skin = (NamedTheme) skin.createCopy();
	}

	return skin;
}





private static NamedTheme loadSkin(final Resource resource, final String description) {
	try {
		// A bean of any other type gives null rather than an error.
		if (resource.readBean() instanceof NamedTheme) {
			return (NamedTheme) resource.readBean();
		} else {
			return null;
		}
	} catch (WrappedException e) {
		// WrappedException passes through unchanged; any other failure is rethrown with the
		// description in its message.
		throw e;
	} catch (Exception e) {
		throw new RuntimeException(strings[19] +description+ "", e);
	}
}





private static NamedTheme getSkinForResource(final String folderPath) {
	final Resource file = findResource(folderPath);
	// The folder path serves both as the lookup path and as the description used in error
	// messages.
	return getSkin(file, folderPath);
}
public static NamedTheme getSkinFor(final DataTable2 current) {
	final ViewStyle currentView = ViewStyle.create(current);
	final NamedTheme skin = getSkinOrDefault(currentView);
	return skin;
}
/** Return the first useful skin matching view, or the default skin. */
public static NamedTheme getSkinOrDefault(final ViewStyle view) {
	// findSkin returns null for a null view or when nothing matches, so either case yields
	// defaultSkin.
	NamedTheme skin = findSkin(view);
	if (skin!=null) return skin;
	return defaultSkin;
}
public static NamedTheme findSkin(final ViewStyle view) {
	if (view==null) return null;
	// Folder skins are checked first, so a folder skin matching the same view wins over a resource
	// skin.
	for (final NamedTheme skin : listSkins()) {
		if (skin.theme.matches((Object) view)) return skin;
	}
	for (final NamedTheme skin : getSkinsFromResources()) {
		if (skin.theme.matches((Object) view)) return skin;
	}
	return null;
}
public static Collection<NamedTheme> getSkins() {
	return getSkinsMatching(null);
}
public static Collection<NamedTheme> getSkinsFor(final DataTable2 current) {
	final ViewStyle currentView = ViewStyle.create(current);
	return getSkinsMatching(currentView);
}
public static Collection<NamedTheme> getSkinsMatching(final ViewStyle view) {
	// The TreeSet orders by NamedTheme's natural ordering and keeps the first of any skins
	// comparing equal, so resource skins win over folder skins on ties.
	final Set<NamedTheme> skins = new TreeSet<NamedTheme>();
	skins.addAll( getSkinsFromResources() );
	skins.addAll( listSkins() );
	// For a null view, as getSkins passes, findSkin returns null, so the default skin is always
	// included in that case.
	final NamedTheme recommendedTheme = getSkinOrDefault(view);
	if (recommendedTheme==defaultSkin) skins.add(defaultSkin);  // If there are no useful skins, include the default skin
	return skins;
}
public static NamedTheme getCurrentSkin() {
	if (loading) return null;
	if (currentSkin==null) {
		loading = true;
		// If no skin is found, currentSkin stays null and the next call tries again.
		currentSkin = getSkinForResource(AppResources.getResourceFolder());
		loading = false;
	}
	return currentSkin;
}
public static void resetCurrentSkin() {
	currentSkin  = null;
}
public static void clearCache() {
	skinCache.clear();
}
public static NamedTheme getSystemSkin() {
	// Unlike getCurrentSkin, nothing is remembered here; each call goes through getSkin's cache
	// and copy.
	return getSkinForResource(AppResources.getResourceFolder());
}




/***
 * Resources that may hold skins, besides the user's skin folder.
 */
public static Collection<Resource> getResourceCandidates() {
	// The set collapses duplicates; missing candidates add null, removed below.
	Set<Resource> resources = new HashSet<Resource>();
	resources.add( findResource(Messages.getPlainString(strings[29])) );
	resources.add( findResource(Messages.getPlainString(strings[10])) );
	resources.add( findResource(Messages.getPlainString(strings[30])) );
	resources.add( findResource(Messages.getPlainString(strings[15])) );
	resources.add( findResource(Messages.getPlainString(strings[26])) );
	resources.add( findResource(AppResources.getResourceFolder()) );
	resources.add( findResource(Messages.getPlainString(strings[31])) );
	// Library resources are added without the existence check the others get.
	Resource[] scriptFiles = AppResources.getLibraryResources();
	if (scriptFiles!=null)
		for (Resource resource : scriptFiles)
			resources.add(resource);
	resources.remove(null);
	return resources;
}





/** Skins held by the candidate resources. */
public static Collection<NamedTheme> getSkinsFromResources() {
	Collection<Resource> resources = getResourceCandidates();
	final Set<NamedTheme> result = new HashSet<NamedTheme>();
	for (Resource resource : resources) {
		NamedTheme skin = getSkin(resource, resource.getName());
		result.add( skin );
	}
	// Resources without a skin contributed null.
	result.remove(null);
	return result;
}




public static List<NamedTheme> listSkins() {
	List<NamedTheme> skins = new ArrayList<NamedTheme>();
	Resource skinFile = getSkinFile();
	if (skinFile==null) return skins;
	// Created on the first failure only, so one report covers every bad file.
	ErrorReporter2 errs = null;
	try {
		final Resource[] skinFiles = skinFile.listFiles(strings[24]);
		if (skinFiles==null) return skins;
		for (Resource file : skinFiles) {
			if (file==null) continue;
			try {
				final BeanSerializer bean = file.readBean();
				if (bean instanceof NamedTheme) {
					skins.add( (NamedTheme) bean );
				} else {
					// Files that hold some other bean are warned about one by one and skipped.
					Dialogs.showWarning(null, strings[22], strings[4] +file.getDisplayName());
				}
			} catch (Exception e) {
				if (errs==null) errs = new ErrorReporter2(strings[6]);
				// A failing file is recorded with its path and the loop moves on to the rest.
				errs.add((Object) file.getPath());
				errs.add(e);
			}
		}
	} catch (WrappedException e) {
		throw e;
	} catch (Exception e) {
		if (errs==null) errs = new ErrorReporter2(strings[23]);
		errs.add(e);
	}
	// Reported once after every file was tried; skins that did load are still returned.
	if (errs!=null) errs.report();
	return skins;
}
public static NamedTheme getSkinByName(final String name) {
	NamedTheme match = null;
	for (NamedTheme skin : getSkins()) {
		// Case-insensitive; the first match in getSkins's order wins, null if none.
		if (skin.name.equalsIgnoreCase(name)) {
			match = skin;
			break;
		}
	}
	return match;
}




public static Resource getSkinFile() {
	if (skinFile!=null) return skinFile;
	try {
		final Resource userFolder = Files2.getUserResource(strings[14]);
		final Resource allUsersFolder  = Files2.getAllUsersResource(strings[20]);
		final Resource localFolder = Files2.getLocalResource(strings[20]);
		final Resource classpath = ResourceLoader3.getResource(strings[3]);
		// The four locations are merged into one resource, and mkdirs runs before the directory
		// test so a missing folder can be created.
		final Resource folder = Files2.combine(new Resource[] { userFolder, allUsersFolder, localFolder, classpath });
		folder.mkdirs();
		if (!folder.isDirectory()) return null;
		skinFile = folder;
		return skinFile;
	} catch (Exception e) {
		// Any failure is treated as having no skin folder.
		return null;
	}
}
public static boolean hasSkinFile() {
	return (getSkinFile()!=null);
}






public static boolean hasSkinFor(final ViewStyle view) {
	// Only folder skins are checked here, unlike findSkin, which also checks resource skins.
	for (NamedTheme skin : listSkins()) {
		if (skin.theme.matches((Object) view)) {
			return true;
		}
	}
	return false;
}






static boolean deleteSkin(final Component component, final NamedTheme skin) {
	// The default skin can't be deleted, nor can anything without a skin folder
	if (skin==defaultSkin || !hasSkinFile()) return false;

	// Confirm that the user didn't pick this skin by accident
	if (!Dialogs.confirm(component, Messages.getString(strings[11]),
			Messages.format(strings[17], new Object[]{skin.name}),
			Messages.getString(strings[8]),
			Messages.getString(strings[9]))) {
		return false;
	}

	// The file is named from the skin's name plus a suffix, matching how saveSkin names it.
	Resource skinSkin = getSkinFile().getChild(skin.name + strings[13]);
	try {
		skinSkin.delete();
	} catch (Exception e) {
		ErrorReporter2.reportError((Object) strings[25], (Throwable) e);
	}
	// Fired and true returned even when the delete failed and was reported.
	registry.fireStateChanged();
	return true;
}
public static boolean saveSkin(final Component component, final ViewStyle view) {
	final NamedTheme skin = promptForSkin(component, view);
	if (skin==null) return false;

	Resource skinSkin = getSkinFile().getChild(skin.name + strings[32]);
	try {
		// The skin is serialised to XML bytes and written over any existing file.
		skinSkin.write( BeanXml.beanToBytes(null, skin, true) );
	} catch (Exception e) {
		ErrorReporter2.reportError((Object) strings[16], (Throwable) e);
	}
	registry.fireStateChanged();
	return true;
}
public static NamedTheme promptForSkin(final Component component, final ViewStyle view) {
	String promptMessage = "";
	String name = "";
	prompt:
	while (true) {
		// The last entered name is pre-filled, and promptMessage carries the previous refusal into
		// the new prompt text.
		name = Dialogs.promptText(component, Messages.getString(strings[27]), Messages.format(strings[21], new Object[]{promptMessage}), name);
			if (name==null) return null;  // They cancelled.
			// Users may not shadow a skin defined elsewhere under the same name
			String refuseMessage = null;
			// The loop does not stop at a match; every match sets the same message.
			for (final NamedTheme otherSkin : getSkinsFromResources()) {
				if (otherSkin.name.equalsIgnoreCase(name)) {
					final String scriptfileUsed = Messages.getString(strings[0]);
					refuseMessage = strings[7] +scriptfileUsed+ strings[12];
				}
			}
			// On a clean pass refuseMessage is null, clearing the message for any later prompt.
			promptMessage = refuseMessage;
			if (refuseMessage!=null) continue;
			for (final NamedTheme previouslySaved : listSkins()) {
				// A saved skin of this name is only overwritten once the user agrees
				if (previouslySaved.name.equalsIgnoreCase(name)
						&& !Dialogs.confirm(component, Messages.getString(strings[5]),
								Messages.format(strings[28], new Object[]{name}),
								Messages.getString(strings[2]),
								Messages.getString(strings[18]) )) {
					// Declining the overwrite prompts again with the same name pre-filled.
					continue prompt;  // Prompt for a new name
				}
			}
			// Reached once the name shadows no resource skin and the user agreed to overwrite each
			// saved skin of that name.
			break;
	}
	final NamedTheme skin = new NamedTheme(name, view);
	return skin;
}


}
