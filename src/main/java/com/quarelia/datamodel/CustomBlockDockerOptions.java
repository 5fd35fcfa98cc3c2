/*
 * Holds the settings for running a custom block inside a Docker container: extra system packages,
 * an optional custom base image, and whether API libraries must be installed into that image. The
 * field annotations declare each setting's form title, type, requirement and display conditions,
 * mostly tied to the server option selecting the DOCKER environment. A static initializer decodes
 * a small message table once at class load, and validate takes its error text from that table. The
 * remaining methods give value equality, a matching hash and copying over the same four fields, so
 * a new field must be added to all of them.
 */
package com.quarelia.datamodel;

import org.apache.commons.lang3.StringUtils;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanGenerated;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.Visibility;
import com.quarelia.util.ContextualError;
import com.quarelia.util.FlagException;

@TypeInfo(group="DataManagerApi", value="CustomBlockDockerOptions")
public class CustomBlockDockerOptions extends ReflectiveBean {

	/**
	 * Set from the second entry of TEXTS at the end of the static initializer, so it is ready
	 * before any instance exists.
	 */
	private static final String SECOND_TEXT;

	/**
	 * Kept as one free-text value marked as CSV; it is optional, and its condition ties it to the
	 * DOCKER execution environment.
	 */
	@ColumnSpec(type=FieldType2.CODE, 
			title = "Custom system packages",
			description = "Enter the names of Debian/Ubuntu system packages. These will be installed within the Docker container using 'apt'. You must have a debian-based Docker base image to use this.",
			mimeType = "text/csv",
			hasRemoteFile = true,
			requirementOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
			conditions = @RestParameter(name="server-options:/customBlockExecutionEnvironment", matchMode=ConditionOperator.EQUALS, suffix="DOCKER")
			)
	public String customSystemLibraries;

	
	/**
	 * Acts as the switch for validate and needsQuareliaLibraries; while it is false,
	 * customBaseImage and installQuareliaRepLibraries have no effect there.
	 */
	@ColumnSpec(type=FieldType2.BOOLEAN, 
			title = "Use custom base image",
			description = "Allows you to specify a custom docker image "
					+ "(as opposed to the images provided by Examplesoft) for scenarios where a more customised setup is required."
					+ "For example, if the script requires the execution of custom binaries, you can bundle them in a custom image."
					+ "For more information about building custom images see [this article](https://help.examplesoft.example/support/solutions/articles/42000089078-building-custom-docker-images-for-custom-blocks)",
			conditions = @RestParameter(name="server-options:/customBlockExecutionEnvironment", matchMode=ConditionOperator.EQUALS, suffix="DOCKER")
			)
	public boolean useCustomBaseImage;
	
	/**
	 * The annotation marks this optional, but validate rejects a blank value whenever
	 * useCustomBaseImage is true.
	 */
	@ColumnSpec(
			description = "The name of the custom image. "
					+ "Either in the local registry, or to be pulled from a private/public registry."
					+ "For more information about building custom images see [this article](https://help.examplesoft.example/support/solutions/articles/42000089078-building-custom-docker-images-for-custom-blocks)",
			title = "Base Image",
			type=FieldType2.TEXT, 
			requirementOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
			visibility = Visibility.ALL,
			conditions = { 
					@RestParameter(name="useCustomBaseImage", matchMode=ConditionOperator.IS_TRUE),
					@RestParameter(name="server-options:/customBlockExecutionEnvironment", matchMode=ConditionOperator.EQUALS, suffix="DOCKER")
			}
			)
	public String customBaseImage;
	
	/**
	 * Read only together with useCustomBaseImage, so setting it alone never makes
	 * needsQuareliaLibraries return true.
	 */
	@ColumnSpec(
			type=FieldType2.BOOLEAN, 
			title = "Install Omniscope Api libraries",
			visibility = Visibility.ALL,
			description = "Tick if the custom image does not bundle Omniscope API libraries, and they are required in the script (typically the case).\n\n"
					+ "If you have built your own custom image, you may or may not have built it to include the Omniscope API libraries; tick this option "
					+ "if it did not include them (preferable, since it allows Omniscope to manage the API library separately from your custom image)."
					+ " For more information about building custom images see [this article](https://help.examplesoft.example/support/solutions/articles/42000089078-building-custom-docker-images-for-custom-blocks)",
			conditions = { 
					@RestParameter(name="useCustomBaseImage", matchMode=ConditionOperator.IS_TRUE),
					@RestParameter(name="server-options:/customBlockExecutionEnvironment", matchMode=ConditionOperator.EQUALS, suffix="DOCKER")
			}
			)
	public boolean installQuareliaRepLibraries = false;

	/**
	 * Decoded message table filled once by the static initializer; entry 0 is the error message
	 * thrown by validate.
	 */
	private static final String[] TEXTS;

	// The texts are stored encoded as length-prefixed segments and decoded at class load.
	static {
		// Has room for exactly two decoded segments.
		String[] texts = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		// Length of the first segment only; each later length is read from the character that
		// follows the previous segment.
		char segmentLength = '\u001a';
		// Starting one before the data lets the increment at the top of every pass step either
		// onto the first segment or past a length character.
		int position = -1;
		if (packedLength > 0) do {
			position++;
			// Taking a made-up layout where the first length is 3 and the next length character
			// says 2: chars 0 to 2 are decoded, the length is read at index 3, then chars 4 and 5
			// are decoded.
			texts[count++] = decode(packed.substring(position, position + segmentLength).toCharArray());
			position += segmentLength;
			// Reads the next length only while data remains, so the final pass ends without
			// indexing past the string.
			if (position < packedLength) {
				segmentLength = packed.charAt(position);
			}
		} while (position < packedLength);
		TEXTS = texts;
		SECOND_TEXT = TEXTS[1];
	}

	/**
	 * Each character is XORed with 59 combined with a key picked by its index modulo 7. Running
	 * the same routine twice restores the input. The passed array is changed in place, and callers
	 * hand it a fresh array from toCharArray.
	 */
	private static String decode(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			// The key repeats every seven characters, so index 7 uses the same key as index 0.
			switch (i % 7) {
				case 0:
					mask = 42;
					break;
				case 1:
					mask = 121;
					break;
				case 2:
					mask = 99;
					break;
				case 3:
					mask = 97;
					break;
				case 4:
					mask = 125;
					break;
				case 5:
					mask = 104;
					break;
				default:
					mask = 4;
					break;
			}
			chars[i] = (char) (chars[i] ^ (59 ^ mask));
		}
		return new String(chars).intern();
	}

	public CustomBlockDockerOptions() {
	}
	
	/**
	 * True only when a custom base image is in use and the install option is ticked; for example,
	 * the install option with useCustomBaseImage false yields false.
	 */
	public boolean needsQuareliaLibraries() {
		return this.useCustomBaseImage && this.installQuareliaRepLibraries;
	}
	
	public void validate() throws ContextualError {
		// Without a custom image there is nothing to check, so any customBaseImage value, even
		// null, passes.
		if (!this.useCustomBaseImage) return;
		
		// StringUtils.isBlank treats null, the empty string and whitespace-only text alike, so "
		// " is rejected too.
		if (StringUtils.isBlank(customBaseImage)) throw new FlagException(TEXTS[0]);
	}

	@Override
	@BeanGenerated
	public boolean valuesEqualFiltered(Bean obj, BeanFilter filterForNested) {
		CustomBlockDockerOptions other = (CustomBlockDockerOptions) obj;
		// The reference test covers two nulls or the same instance; otherwise both must be
		// non-null and equal.
		if (customSystemLibraries != other.customSystemLibraries && (customSystemLibraries == null
				|| other.customSystemLibraries == null || !customSystemLibraries.equals(other.customSystemLibraries))) {
			return false;
		}
		if (useCustomBaseImage != other.useCustomBaseImage) {
			return false;
		}
		if (customBaseImage != other.customBaseImage && (customBaseImage == null || other.customBaseImage == null
				|| !customBaseImage.equals(other.customBaseImage))) {
			return false;
		}
		if (installQuareliaRepLibraries != other.installQuareliaRepLibraries) {
			return false;
		}
		return true;
	}

	@Override
	@BeanGenerated
	public boolean valuesEqual(Bean obj) {
		CustomBlockDockerOptions other = (CustomBlockDockerOptions) obj;
		if (customSystemLibraries != other.customSystemLibraries && (customSystemLibraries == null
				|| other.customSystemLibraries == null || !customSystemLibraries.equals(other.customSystemLibraries))) {
			return false;
		}
		if (useCustomBaseImage != other.useCustomBaseImage) {
			return false;
		}
		if (customBaseImage != other.customBaseImage && (customBaseImage == null || other.customBaseImage == null
				|| !customBaseImage.equals(other.customBaseImage))) {
			return false;
		}
		if (installQuareliaRepLibraries != other.installQuareliaRepLibraries) {
			return false;
		}
		return true;
	}

	@Override
	@BeanGenerated
	public int hashCode() {
		// Booleans contribute 1231 or 1237 as Boolean.hashCode does. A new instance, with null
		// strings and false flags, gives ((31 × 31 + 1237) × 31 + 0) × 31 + 1237 = 2113515.
		return (((1 * 31 + (customSystemLibraries == null ? 0 : customSystemLibraries.hashCode())) * 31
				+ (useCustomBaseImage ? 1231 : 1237)) * 31 + (customBaseImage == null ? 0 : customBaseImage.hashCode()))
				* 31 + (installQuareliaRepLibraries ? 1231 : 1237);
	}

	/**
	 * The marker only selects this overload and is not read. The strings are immutable, so sharing
	 * their references leaves the copy independent.
	 */
	public CustomBlockDockerOptions(CustomBlockDockerOptions copyFrom, CopyMarker marker) {
		customSystemLibraries = copyFrom.customSystemLibraries;
		useCustomBaseImage = copyFrom.useCustomBaseImage;
		customBaseImage = copyFrom.customBaseImage;
		installQuareliaRepLibraries = copyFrom.installQuareliaRepLibraries;
	}

	@BeanGenerated
	protected void assignFrom(CustomBlockDockerOptions copyFrom) {
		customSystemLibraries = copyFrom.customSystemLibraries;
		useCustomBaseImage = copyFrom.useCustomBaseImage;
		customBaseImage = copyFrom.customBaseImage;
		installQuareliaRepLibraries = copyFrom.installQuareliaRepLibraries;
	}

	@Override
	@BeanGenerated
	public Bean copy() {
		// Goes through the copy constructor with a null marker, which it ignores.
		return new CustomBlockDockerOptions(this, null);
	}
	
}
