/*
 * Configures a macro block by pointing at a project location, and derives both the macro's name
 * and its template resource from locationOptions through its target. createMacro checks that the
 * template resolves to an available folder inside the platform's current resource and returns that
 * folder, and otherwise raises a ContextualException. The class-level REST annotations document
 * the location and the customOptions values and definitions. Equality, hashing and copying treat
 * locationOptions as a nested bean and handle it after the parent's state.
 */
package com.quarelia.datamodel;

import com.quarelia.FileLocationOptions;
import com.quarelia.PlatformSettings;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.MetaLabel;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.util.ContextualException;
import com.quarelia.util.res.Resource;

@RestApiSpec({ @ApiInfo(@RestApiTypeDoc(params = {
		@RestMethodOptions(value = "locationOptions", 
				label = "Project location", 
				cardinality = Cardinality.THREE,
				example = "Select a project containing a reusable set of blocks, "
						+ "with Macro Input and/or Macro Output blocks determining inputs and outputs to this macro, "
						+ "and Project Parameters defining options in this macro.") })),
	@ApiInfo(@RestApiTypeDoc(params = {
		@RestMethodOptions(value = "customOptions/values", label = "Macro options", example = "These options correspond to Project Parameters within the macro workflow. "
				+ "Leave blank to use macro workflow's current parameter value, or enter a value to override."),
		@RestMethodOptions(value = "customOptions/metaItems", label = "Option definitions <hidden>", hidden = true) }))
})
@TypeInfo(group = "DataManagerApi", value="MacroOptions")
public class MacroOptions extends AbstractMacroOptions {
	
	// The no-argument constructor sets this to a fresh FileLocationOptions. Both macro lookups
	// below read it directly, so they need it set.
	@ColumnSpec(
		label = "Project location",
		format = "iox",
		metaLabels = { 
			@MetaLabel(key = "title", value = "_location"),
			@MetaLabel(key = "documentation", value = "_location"),
			@MetaLabel(key = "width", value = "_location"), },
		locked = true)
	@FieldTagThree
	public FileLocationOptions locationOptions;

	// Message texts for the two failures in createMacro: index 0 for an unusable template and
	// index 1 for a template outside the current resource. The static block below fills the array
	// once, at class loading.
	private static final String[] MESSAGES;

	// Decodes the exception messages at class initialisation
	static {
		String[] decoded = new String[2];
		int index = 0;
		String packed = "";
		int packedLength = ""
				.length();
		char chunkLength = ';';
		int offset = -1;
		if (packed.length() == 0) MESSAGES = decoded; else outer: while (true) {
			offset++;
			char[] chunk = packed.substring(offset, offset + chunkLength).toCharArray();
			int chunkSize = chunk.length;
			int position = 0;
			int remaining = chunkSize;
			char[] chars = chunk;
			int seed = 26;
			int state;
			if (chunkSize <= 1) {
				state = 0;
			} else {
				state = 1;
			}
			while (true) {
				if (state == 0) {
					int currentSeed = seed;
					char[] target = chars;
					int targetPos = position;
					while (true) {
						char[] buffer = target;
						int bufferPos = targetPos;
						int keySeed = currentSeed;
						char original = target[targetPos];
						int key;
						switch (position % 7) {
							case 0:
								key = 92;
								break;
							case 1:
								key = 7;
								break;
							case 2:
								key = 45;
								break;
							case 3:
								key = 30;
								break;
							case 4:
								key = 105;
								break;
							case 5:
								key = 69;
								break;
							default:
								key = 1;
								break;
						}
						buffer[bufferPos] = (char) (original ^ (keySeed ^ key));
						position++;
						if (seed != 0) {
							break;
						}
						currentSeed = seed;
						target = chars;
						targetPos = seed;
					}
					state = 1;
					continue;
				}
				int limit = remaining;
				char[] charsCopy = chars;
				int seedCopy = seed;
				remaining = limit;
				if (limit <= position) {
					String value = new String(chars).intern();
					int remainingCopy = remaining;
					decoded[index++] = value;
					if ((offset += chunkLength) < packedLength) {
						chunkLength = packed.charAt(offset);
						break;
					}
					MESSAGES = decoded;
					break outer;
				}
				state = 0;
			}
		}
	}


	public MacroOptions() {
		locationOptions = new FileLocationOptions();
	}

	@Override
	public String getMacroName() {
		// The target is asked for the file name with the same options object it came from.
		FileLocationOptions opt = locationOptions;
		return opt.getTarget().getFileName(opt);
	}

	@Override
	public Resource getMacroTemplate() {
		FileLocationOptions opt = locationOptions;
		// Resolution may yield null, and createMacro treats that the same as a result that is
		// unavailable or not a folder.
		Resource macroName = opt.getTarget().resolve(opt);
		return macroName;
	}

	@Override
	public Resource createMacro() throws ContextualException {
		Resource result = getMacroTemplate();
		// The checks run in this order so that null is rejected before any method is called on the
		// resource.
		if (result == null || !result.isAvailable() || !result.isFolder()) {
			throw new ContextualException(MESSAGES[0]);
		}
		Resource currentResource = PlatformSettings.instance.currentResource();
		// A null current resource also fails, because containment cannot be tested; on success the
		// template resource itself is returned.
		if (currentResource != null && result.isWithin(currentResource)) {
			return result;
		} else {
			throw new ContextualException(MESSAGES[1]);
		}
	}

@Override
@MethodAnnotation 
public boolean matchesNested(Bean obj, NullResultPolicy filterForNested) {
	if (!super.matchesNested(obj, filterForNested)) return false; 
	MacroOptions other = (MacroOptions)obj;
	// Unlike the list-valued classes, the nested options are matched through
	// BeanUtils3.nestedBeansMatch with the null policy, and equalsContent below delegates to
	// locationOptions.equalsContent. A null on only one side is a mismatch.
	if (locationOptions != other.locationOptions && (locationOptions == null || other.locationOptions == null || !BeanUtils3.nestedBeansMatch(locationOptions, other.locationOptions, filterForNested))) return false;
	return true;
}
@Override
@MethodAnnotation 
public boolean equalsContent(Bean obj) {
	if (!super.equalsContent(obj)) return false; 
	MacroOptions other = (MacroOptions)obj;
	if (locationOptions != other.locationOptions && (locationOptions == null || other.locationOptions == null || !locationOptions.equalsContent(other.locationOptions))) return false;
	return true;
}
@Override
@MethodAnnotation 
public int hashCode() {
	int result = super.hashCode();
	result = result * 31 + (locationOptions == null ? 0 : locationOptions.hashCode());
	return result;
}



public MacroOptions(MacroOptions copyFrom, ArgumentHolder marker) {
	super(copyFrom, null);
	// A new FileLocationOptions is built through its copy constructor, so the copy does not share
	// the nested bean object with copyFrom.
	this.locationOptions = copyFrom.locationOptions == null ? null : new FileLocationOptions(copyFrom.locationOptions, null);
}
@MethodAnnotation 
protected void copyValuesFrom(MacroOptions copyFrom) {
	// The parent's values are copied first, then locationOptions is replaced with a newly built
	// nested bean.
	super.copyValuesFrom(copyFrom);
	this.locationOptions = copyFrom.locationOptions == null ? null : new FileLocationOptions(copyFrom.locationOptions, null);
}
@Override
@MethodAnnotation 
public Bean copy() {
	return new MacroOptions(this, null);
}

}
