/*
 * Holds nine colours for toolbar and button styling as public java.awt.Color fields, each carrying
 * a ColumnSpec label, and describes them for a REST API under the path Toolbar in four groups. The
 * no-argument constructor gives every field a default, and one of those defaults comes from
 * ColorUtil.parseNamedColor applied to a string built once in the static initializer.
 * equalsWithFilter and equalsOther apply the same null-aware, class-strict comparison to all nine
 * fields in declaration order. hashCode combines the same nine fields, so equal instances hash
 * alike. deepCopy and copyFrom assign field references from a source instance.
 */
package com.quarelia;

import java.awt.Color;
import com.quarelia.bean.Alias;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.util.ColorUtil;

/**
 * The four groups list the toolbar colours, the plain and selected button colours, the action
 * button colours, and the call-to-action colour. Each string names a field declared below, and
 * callToActionFgColour is the only entry marked readOnly.
 */
@RestApiSpec(@ApiInfo(path = "Toolbar", value = {
		@RestApiTypeDoc(p = {
				@RestMethodOptions("toolbarFgColour"),
				@RestMethodOptions("toolbarBgColour"),
				@RestMethodOptions("cornerLogoBgColour")
		}),
		@RestApiTypeDoc(p = {
				@RestMethodOptions("buttonFgColour"),
				@RestMethodOptions("selectedButtonFgColour"),
				@RestMethodOptions("selectedButtonBgColour")
		}),
		@RestApiTypeDoc(p = {
				@RestMethodOptions("actionButtonFgColour"),
				@RestMethodOptions("actionButtonBgColour")
		}),
		@RestApiTypeDoc(p = {
				@RestMethodOptions(value = "callToActionFgColour", readOnly = true)
		})
}))
@TypeInfo(value = "WorkflowStyle", group = "BrandingApi")
public class WorkflowBrandingStyle extends ReflectiveBean {

	// Palette constants are assigned as they are, so every instance built here shares those Color
	// objects. The static initializer sets strings before any constructor can run, so
	// parseNamedColor sees its final value.
	public WorkflowBrandingStyle() {
		super();

		toolbarFgColour = Palette.DIM_OVERLAY;
		toolbarBgColour = Palette.LIGHT_GRAY;
		cornerLogoBgColour = Palette.PRIMARY_BLUE;

		actionButtonFgColour = Color.WHITE;
		actionButtonBgColour = ColorUtil.parseNamedColor(strings);

		// This is RGB 72, 122, 220 with full alpha. Color.hashCode returns getRGB, here
		// 0xFF487ADC, and that is what this field adds in hashCode.
		callToActionFgColour = new Color(72, 122, 220);

		buttonFgColour = Palette.FAINT_OVERLAY;
		selectedButtonFgColour = Palette.DEFAULT_BACKGROUND;
		selectedButtonBgColour = Palette.DEFAULT_OVERLAY;
	}

	@ColumnSpec(label = "Toolbar icon/text")
	@FieldTagThree
	public Color toolbarFgColour;

	@ColumnSpec(label = "Toolbar background")
	@FieldTagThree
	public Color toolbarBgColour;

	@ColumnSpec(label = "Corner logo background colour",
			description = "The background behind the corner logo (top left)")
	@FieldTagThree
	public Color cornerLogoBgColour;

	// The Alias annotation attaches the second name actionButtonsFgColour to this field alongside
	// its declared name.
	@ColumnSpec(label = "Action button foreground",
			note = "Used for Add block button foreground")
	@FieldTagThree
	@Alias("actionButtonsFgColour")
	public Color actionButtonFgColour;

	// Likewise attaches actionButtonsBgColour as a second name for this field.
	@ColumnSpec(label = "Action button background",
			note = "Used for Add block button background")
	@FieldTagThree
	@Alias("actionButtonsBgColour")
	public Color actionButtonBgColour;

	@ColumnSpec(label = "Call to action button icon/text",
			description = "To highlight to the user that an action is needed. For example, when execution required.")
	@FieldTagThree
	public Color callToActionFgColour;

	@ColumnSpec(label = "Button icon/text")
	@FieldTagThree
	public Color buttonFgColour;

	@ColumnSpec(label = "Selected button icon/text")
	@FieldTagThree
	public Color selectedButtonFgColour;

	@ColumnSpec(label = "Selected button background")
	@FieldTagThree
	public Color selectedButtonBgColour;

	// Built once at class initialization and read only by the no-argument constructor.
	private static final String strings;

	static {
		// Decodes the encrypted string constant with a rotating XOR key
		int key = 31;
		char[] chars = "".toCharArray();
		for (int index = 0; index < chars.length; index++) {
			// Each character is XORed with key 31 combined with a constant picked by index modulo
			// 7. The constants are 62, 44, 122, 6, 71, 115 and 16 for remainders 0 through 6, so
			// the mask repeats every seven characters.
			chars[index] = (char) (chars[index] ^ (key ^ (index % 7 != 0 ? index % 7 != 1 ? index % 7 != 2 ? index % 7 != 3 ? index % 7 != 4 ? index % 7 != 5 ? 16 : 115 : 71 : 6 : 122 : 44 : 62)));
		}
		// intern returns the pooled String with this content, so the field refers to the JVM-wide
		// shared instance.
		strings = new String(chars).intern();
	}

	@Override
	@MethodAnnotation
	public boolean equalsWithFilter(Bean obj, NullResultPolicy filterForNested) {
		// The cast throws ClassCastException for another Bean type, and a null obj throws
		// NullPointerException at the first field read.
		WorkflowBrandingStyle other = (WorkflowBrandingStyle) obj;
		// Identical references, including both null, pass, while exactly one null fails. The
		// getClass test makes a Color subclass unequal to a plain Color even when Color.equals,
		// which compares RGB values, would accept the pair.
		if (this.toolbarFgColour != other.toolbarFgColour && (this.toolbarFgColour == null || other.toolbarFgColour == null || this.toolbarFgColour.getClass() != other.toolbarFgColour.getClass() || !this.toolbarFgColour.equals(other.toolbarFgColour))) {
			return false;
		}
		if (this.toolbarBgColour != other.toolbarBgColour && (this.toolbarBgColour == null || other.toolbarBgColour == null || this.toolbarBgColour.getClass() != other.toolbarBgColour.getClass() || !this.toolbarBgColour.equals(other.toolbarBgColour))) {
			return false;
		}
		if (this.cornerLogoBgColour != other.cornerLogoBgColour && (this.cornerLogoBgColour == null || other.cornerLogoBgColour == null || this.cornerLogoBgColour.getClass() != other.cornerLogoBgColour.getClass() || !this.cornerLogoBgColour.equals(other.cornerLogoBgColour))) {
			return false;
		}
		if (this.actionButtonFgColour != other.actionButtonFgColour && (this.actionButtonFgColour == null || other.actionButtonFgColour == null || this.actionButtonFgColour.getClass() != other.actionButtonFgColour.getClass() || !this.actionButtonFgColour.equals(other.actionButtonFgColour))) {
			return false;
		}
		if (this.actionButtonBgColour != other.actionButtonBgColour && (this.actionButtonBgColour == null || other.actionButtonBgColour == null || this.actionButtonBgColour.getClass() != other.actionButtonBgColour.getClass() || !this.actionButtonBgColour.equals(other.actionButtonBgColour))) {
			return false;
		}
		if (this.callToActionFgColour != other.callToActionFgColour && (this.callToActionFgColour == null || other.callToActionFgColour == null || this.callToActionFgColour.getClass() != other.callToActionFgColour.getClass() || !this.callToActionFgColour.equals(other.callToActionFgColour))) {
			return false;
		}
		if (this.buttonFgColour != other.buttonFgColour && (this.buttonFgColour == null || other.buttonFgColour == null || this.buttonFgColour.getClass() != other.buttonFgColour.getClass() || !this.buttonFgColour.equals(other.buttonFgColour))) {
			return false;
		}
		if (this.selectedButtonFgColour != other.selectedButtonFgColour && (this.selectedButtonFgColour == null || other.selectedButtonFgColour == null || this.selectedButtonFgColour.getClass() != other.selectedButtonFgColour.getClass() || !this.selectedButtonFgColour.equals(other.selectedButtonFgColour))) {
			return false;
		}
		if (this.selectedButtonBgColour != other.selectedButtonBgColour && (this.selectedButtonBgColour == null || other.selectedButtonBgColour == null || this.selectedButtonBgColour.getClass() != other.selectedButtonBgColour.getClass() || !this.selectedButtonBgColour.equals(other.selectedButtonBgColour))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsOther(Bean obj) {
		// Runs the same nine checks as equalsWithFilter in the same order. A field added to the
		// class needs a clause in both methods, in hashCode and in both copy routines.
		WorkflowBrandingStyle other = (WorkflowBrandingStyle) obj;
		if (this.toolbarFgColour != other.toolbarFgColour && (this.toolbarFgColour == null || other.toolbarFgColour == null || this.toolbarFgColour.getClass() != other.toolbarFgColour.getClass() || !this.toolbarFgColour.equals(other.toolbarFgColour))) {
			return false;
		}
		if (this.toolbarBgColour != other.toolbarBgColour && (this.toolbarBgColour == null || other.toolbarBgColour == null || this.toolbarBgColour.getClass() != other.toolbarBgColour.getClass() || !this.toolbarBgColour.equals(other.toolbarBgColour))) {
			return false;
		}
		if (this.cornerLogoBgColour != other.cornerLogoBgColour && (this.cornerLogoBgColour == null || other.cornerLogoBgColour == null || this.cornerLogoBgColour.getClass() != other.cornerLogoBgColour.getClass() || !this.cornerLogoBgColour.equals(other.cornerLogoBgColour))) {
			return false;
		}
		if (this.actionButtonFgColour != other.actionButtonFgColour && (this.actionButtonFgColour == null || other.actionButtonFgColour == null || this.actionButtonFgColour.getClass() != other.actionButtonFgColour.getClass() || !this.actionButtonFgColour.equals(other.actionButtonFgColour))) {
			return false;
		}
		if (this.actionButtonBgColour != other.actionButtonBgColour && (this.actionButtonBgColour == null || other.actionButtonBgColour == null || this.actionButtonBgColour.getClass() != other.actionButtonBgColour.getClass() || !this.actionButtonBgColour.equals(other.actionButtonBgColour))) {
			return false;
		}
		if (this.callToActionFgColour != other.callToActionFgColour && (this.callToActionFgColour == null || other.callToActionFgColour == null || this.callToActionFgColour.getClass() != other.callToActionFgColour.getClass() || !this.callToActionFgColour.equals(other.callToActionFgColour))) {
			return false;
		}
		if (this.buttonFgColour != other.buttonFgColour && (this.buttonFgColour == null || other.buttonFgColour == null || this.buttonFgColour.getClass() != other.buttonFgColour.getClass() || !this.buttonFgColour.equals(other.buttonFgColour))) {
			return false;
		}
		if (this.selectedButtonFgColour != other.selectedButtonFgColour && (this.selectedButtonFgColour == null || other.selectedButtonFgColour == null || this.selectedButtonFgColour.getClass() != other.selectedButtonFgColour.getClass() || !this.selectedButtonFgColour.equals(other.selectedButtonFgColour))) {
			return false;
		}
		if (this.selectedButtonBgColour != other.selectedButtonBgColour && (this.selectedButtonBgColour == null || other.selectedButtonBgColour == null || this.selectedButtonBgColour.getClass() != other.selectedButtonBgColour.getClass() || !this.selectedButtonBgColour.equals(other.selectedButtonBgColour))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int hash = 1;
		// Each step multiplies by 31 and adds the field's hash, or 0 for null, and int overflow
		// wraps silently. Color.hashCode is the ARGB value, so opaque white adds 0xFFFFFFFF, which
		// is -1 as an int.
		int hash2 = (hash * 31) + (this.toolbarFgColour == null ? 0 : this.toolbarFgColour.hashCode());
		int hash3 = (hash2 * 31) + (this.toolbarBgColour == null ? 0 : this.toolbarBgColour.hashCode());
		int hash4 = (hash3 * 31) + (this.cornerLogoBgColour == null ? 0 : this.cornerLogoBgColour.hashCode());
		int hash5 = (hash4 * 31) + (this.actionButtonFgColour == null ? 0 : this.actionButtonFgColour.hashCode());
		int hash6 = (hash5 * 31) + (this.actionButtonBgColour == null ? 0 : this.actionButtonBgColour.hashCode());
		int hash7 = (hash6 * 31) + (this.callToActionFgColour == null ? 0 : this.callToActionFgColour.hashCode());
		int hash8 = (hash7 * 31) + (this.buttonFgColour == null ? 0 : this.buttonFgColour.hashCode());
		int hash9 = (hash8 * 31) + (this.selectedButtonFgColour == null ? 0 : this.selectedButtonFgColour.hashCode());
		return (hash9 * 31) + (this.selectedButtonBgColour == null ? 0 : this.selectedButtonBgColour.hashCode());
	}

	@Override
	@MethodAnnotation
	public Bean deepCopy() {
		// Routes through the copy constructor with a null marker, so the result holds the same
		// Color references as this instance.
		return new WorkflowBrandingStyle(this, null);
	}

	// Assigns each of the nine fields from copyFrom instead of taking the no-argument
	// constructor's defaults. The superclass no-argument constructor still runs implicitly first.
	public WorkflowBrandingStyle(WorkflowBrandingStyle copyFrom, ArgumentHolder marker) {
		this.toolbarFgColour = copyFrom.toolbarFgColour;
		this.toolbarBgColour = copyFrom.toolbarBgColour;
		this.cornerLogoBgColour = copyFrom.cornerLogoBgColour;
		this.actionButtonFgColour = copyFrom.actionButtonFgColour;
		this.actionButtonBgColour = copyFrom.actionButtonBgColour;
		this.callToActionFgColour = copyFrom.callToActionFgColour;
		this.buttonFgColour = copyFrom.buttonFgColour;
		this.selectedButtonFgColour = copyFrom.selectedButtonFgColour;
		this.selectedButtonBgColour = copyFrom.selectedButtonBgColour;
	}

	// Overwrites all nine fields of an existing instance with copyFrom's references, using the
	// same assignments as the copy constructor. A null copyFrom throws NullPointerException.
	@MethodAnnotation
	protected void copyFrom(WorkflowBrandingStyle copyFrom) {
		this.toolbarFgColour = copyFrom.toolbarFgColour;
		this.toolbarBgColour = copyFrom.toolbarBgColour;
		this.cornerLogoBgColour = copyFrom.cornerLogoBgColour;
		this.actionButtonFgColour = copyFrom.actionButtonFgColour;
		this.actionButtonBgColour = copyFrom.actionButtonBgColour;
		this.callToActionFgColour = copyFrom.callToActionFgColour;
		this.buttonFgColour = copyFrom.buttonFgColour;
		this.selectedButtonFgColour = copyFrom.selectedButtonFgColour;
		this.selectedButtonBgColour = copyFrom.selectedButtonBgColour;
	}
}
