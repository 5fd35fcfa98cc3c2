/*
 * Holds the report-wide branding style: font settings, a light/dark invert switch, toolbar, tab,
 * dialog, button and page colours, and three nested style beans, each starting from defaults set
 * in the no-argument constructor. Reading from an XML element goes through the reflective
 * superclass, after which readFrom back-fills the active-tab colours when the input did not supply
 * them. Two equality methods walk every field in the same order; one compares nested beans through
 * BeanUtils3 with a filter, the other through their own equalsValues, and hashCode mixes the same
 * fields. The copy constructor, copyFields and copy share one rule: plain values are shared by
 * reference while nested beans are rebuilt.
 */
package com.quarelia;

import java.awt.Color;

import org.jdom2.Element;

import com.quarelia.bean.Alias;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.util.ColorUtil;

/**
 * Branding style bean whose fields are public and read and written reflectively by the superclass;
 * the annotations below lay out which fields the REST API documentation groups under each heading,
 * and the final three entries carry only a summary naming a nested bean field.
 */
@TypeInfo(value = "ReportStyle", group = "BrandingApi")
@RestApiSpec({
		// The strings given to @RestMethodOptions are this class's field names, and annotation
		// strings are not checked by the compiler, so renaming a field means updating its string
		// here by hand.
		@ApiInfo(path = "Light/Dark mode", value = @RestApiTypeDoc(params = @RestMethodOptions("allowStyleInvert"))),
		@ApiInfo(path = "Toolbar", value = {
				@RestApiTypeDoc(params = { @RestMethodOptions("toolbarFgColour"), @RestMethodOptions("toolbarBgColour"), @RestMethodOptions("cornerLogoBgColour") }),
				@RestApiTypeDoc(params = { @RestMethodOptions("buttonFgColour"), @RestMethodOptions("selectedButtonFgColour"), @RestMethodOptions("selectedButtonBgColour") }),
				@RestApiTypeDoc(params = { @RestMethodOptions("actionButtonFgColour"), @RestMethodOptions("actionButtonBgColour"), @RestMethodOptions("barometerColour"), @RestMethodOptions("warningButtonFgColour"), @RestMethodOptions("warningButtonBgColour"), @RestMethodOptions("activeDeviceColour") }) }),
		@ApiInfo(path = "Tabs", value = { 
				@RestApiTypeDoc(params = { @RestMethodOptions("tabFgColour"), @RestMethodOptions("tabsBgColour") }), 
				@RestApiTypeDoc(params = { @RestMethodOptions("activeTabFgColour"), @RestMethodOptions("activeTabBgColour") }),
				@RestApiTypeDoc(params = @RestMethodOptions("tabFontSize")) }),
		@ApiInfo(path = "Dialog toolbars / buttons", value = @RestApiTypeDoc(params = { @RestMethodOptions("dialogFgColour"), @RestMethodOptions("dialogBgColour"), @RestMethodOptions("dialogPageBgColour") })),
		@ApiInfo(path = "Page", value = @RestApiTypeDoc(params = @RestMethodOptions("pageBgColour"))),
		@ApiInfo(value = @RestApiTypeDoc(summary = "viewStyle")),
		@ApiInfo(value = @RestApiTypeDoc(summary = "viewTooltipStyle")),
		@ApiInfo(value = @RestApiTypeDoc(summary = "dataOptions")) })
public class ReportStyle extends ReflectiveBean {

	// The font name and the two font flags after it are the only fields with skipNull set; the
	// constructor starts the name at null and both flags at false.
	@ColumnSpec(skipNull = true)
	public String reportFontName;
	// Boxed Boolean, so it can hold null as well as true or false; both equality methods treat two
	// nulls as equal and a null against a value as different.
	@ColumnSpec(skipNull = true)
	@FieldTagThree()
	public Boolean reportFontUseFauxVariants;
	@ColumnSpec(skipNull = true)
	@FieldTagThree()
	public Boolean reportFontUseTabularNumerals;

	// Primitive, so it can never be null, is not set in the constructor and starts as false;
	// hashCode folds it in as 1231 or 1237.
	@ColumnSpec(label = "Allow Viewer to invert style colours", description = "Enable the Light/Dark mode button in the Viewer interface, allowing the viewer to invert the style colours.")
	public boolean allowStyleInvert;

	// Every Color field is compared in the equality methods by identical runtime class as well as
	// equals, so a Color subclass instance never matches a plain Color even with the same RGB.
	@ColumnSpec(label = "Text")
	@FieldTagThree
	public Color toolbarFgColour;

	@ColumnSpec(label = "Background")
	@FieldTagThree
	public Color toolbarBgColour;

	@ColumnSpec(label = "Corner logo background colour", description = "The background behind the corner logo (top left)")
	@FieldTagThree
	public Color cornerLogoBgColour;

	@ColumnSpec(label = "Barometer colour", description = "The colour of the barometer. This is used to represent the filtered in data. Filtered out data is automatically calculated by fading this colour.")
	@FieldTagThree
	public Color barometerColour;

	// Unlike most defaults, this one is built from a literal RGB triple rather than a Palette
	// constant.
	@ColumnSpec(label = "Active device colour", description = "The foreground colour of the active filter devices. This setting is overridden in each filters view. You must click 'Apply to views'.")
	@FieldTagThree
	public Color activeDeviceColour;

	// The @Alias gives this field a second name; its default comes from Color.WHITE, while the
	// matching background default is parsed from ACTION_BUTTON_BG_NAME.
	@ColumnSpec(label = "Action button foreground", note = "Used for Add view button foreground")
	@Alias("actionButtonsFgColour")
	@FieldTagThree
	public Color actionButtonFgColour;

	@ColumnSpec(label = "Action button background", note = "Used for Add view button background")
	@Alias("actionButtonsBgColour")
	@FieldTagThree
	public Color actionButtonBgColour;

	// The four tab colours are linked in readFrom: when a read leaves activeTabFgColour null, the
	// active-tab pair is derived from this field and tabsBgColour.
	@ColumnSpec(group = "tab", label = "Text")
	@FieldTagThree
	public Color tabFgColour;

	// Default is Palette.HOVER_GRAY, but after a read with no activeTabFgColour this field's value
	// moves into activeTabBgColour and it is replaced by toolbarBgColour.
	@Alias("tabBgColour")
	@ColumnSpec(group = "tab", label = "Tab bar background")
	@FieldTagThree
	public Color tabsBgColour;

	// readFrom clears this field before reading, so a null afterwards is how the class detects
	// that the input carried no active-tab settings.
	@ColumnSpec(group = "tab", label = "Active tab foreground")
	@FieldTagThree
	public Color activeTabFgColour;
	
	@ColumnSpec(group = "tab", label = "Active tab background")
	@FieldTagThree
	public Color activeTabBgColour;
	
	// Boxed Integer defaulting to 16; compared with equals and hashed through Integer.hashCode,
	// with null allowed.
	@ColumnSpec(group = "tab", label = "Font size")
	@FieldTagThree
	public Integer tabFontSize;

	@ColumnSpec(label = "Foreground", description = "The foreground colour used by dialog headers and dialog action buttons.")
	@FieldTagThree
	public Color dialogFgColour;

	@ColumnSpec(label = "Header Background", description = "The background colour used by dialog headers.")
	@FieldTagThree
	public Color dialogBgColour;

	@ColumnSpec(label = "Page Background", description = "The background colour used by dialog pages.")
	@FieldTagThree
	public Color dialogPageBgColour;

	@ColumnSpec(label = "Button icon/text")
	@FieldTagThree
	public Color buttonFgColour;

	@ColumnSpec(label = "Selected button icon/text")
	@FieldTagThree
	public Color selectedButtonFgColour;

	@ColumnSpec(label = "Selected button background")
	@FieldTagThree
	public Color selectedButtonBgColour;

	@ColumnSpec(label = "Warning button icon/text", description = "The foreground colour for warning buttons i.e. Save and Fix queries buttons.")
	@FieldTagThree
	public Color warningButtonFgColour;

	@ColumnSpec(label = "Warning button background", description = "The background colour for warning buttons i.e. Save and Fix queries buttons.")
	@FieldTagThree
	public Color warningButtonBgColour;

	@ColumnSpec(label = "Page background")
	@FieldTagThree
	public Color pageBgColour;

	// Nested bean: equalsNested compares it through BeanUtils3.equalsWithFilter, equalsValues
	// through its own equalsValues, and both copy paths rebuild it with the ViewStyle2 copy
	// constructor.
	@FieldTagThree
	public ViewStyle2 viewStyle;

	// Same treatment as viewStyle in equality and copying, using the ViewTooltipStyle copy
	// constructor.
	@FieldTagThree
	public ViewTooltipStyle viewTooltipStyle;

	// The @Alias supplies a second name for this nested bean; like the other two nested fields it
	// is deep-copied rather than shared.
	@FieldTagThree
	@Alias("dataColours")
	public DataColourSettings dataOptions;

	// Set once in the static initializer and read only by the no-argument constructor, which hands
	// it to ColorUtil.parseNamedColor for the action button background.
	private static final String ACTION_BUTTON_BG_NAME;

	// decode the stored constant
	static {
		// The characters of this literal are transformed in place; the string it holds determines
		// the name passed to parseNamedColor.
		char[] chars = "".toCharArray();
		// Each character is rewritten using a key chosen from its index modulo 7, so the same
		// seven keys repeat in order across the string.
		for (int i = 0; i < chars.length; i++) {
			int key;
			// Cases 0 to 5 pick their own key and every index with remainder 6 falls to the
			// default key.
			switch (i % 7) {
				case 0:
					key = 52;
					break;
				case 1:
					key = 51;
					break;
				case 2:
					key = 111;
					break;
				case 3:
					key = 61;
					break;
				case 4:
					key = 123;
					break;
				case 5:
					key = 45;
					break;
				default:
					key = 32;
					break;
			}
			// The key is first combined with 43 by XOR and that result is XORed with the
			// character, then narrowed back to a char.
			chars[i] = (char) (chars[i] ^ (43 ^ key));
		}
		// Interning makes the result share the JVM's canonical instance for equal string contents.
		ACTION_BUTTON_BG_NAME = new String(chars).intern();
	}

	// Builds the default style; these values are what fields keep when a read does not overwrite
	// them, and readFrom's inheritance step relies on tabFgColour, tabsBgColour and
	// toolbarBgColour having values here.
	public ReportStyle() {
		reportFontName = null;
		// The two font flags start as false rather than null, so a fresh instance and one whose
		// flags were read as null differ in both equality methods.
		reportFontUseFauxVariants = false;
		reportFontUseTabularNumerals = false;
    
		toolbarFgColour = Palette.DARK_TEXT;
		toolbarBgColour = Palette.LIGHT_GRAY;
		cornerLogoBgColour = Palette.PRIMARY_BLUE;

		barometerColour = Palette.SELECTION;
		activeDeviceColour = new Color(3, 129, 216);

		actionButtonFgColour = Color.WHITE;
		// The only default resolved at construction time through ColorUtil rather than taken from
		// Palette, Color or a literal RGB.
		actionButtonBgColour = ColorUtil.parseNamedColor(ACTION_BUTTON_BG_NAME);

		tabFgColour = Palette.DARK_TEXT;
		tabsBgColour = Palette.HOVER_GRAY;
		activeTabFgColour = Palette.DARK_TEXT;
    activeTabBgColour = Palette.WHITE;
    // Font size default of 16; tabFontSize is a boxed Integer, so callers that read it must allow
    // for null after deserialization.
    tabFontSize = 16;
		
		dialogFgColour = Palette.DARK_TEXT;
		dialogBgColour = Palette.BORDER_GRAY;
		dialogPageBgColour = Palette.PANEL_GRAY;

		buttonFgColour = Palette.DARK_TEXT;
		selectedButtonFgColour = Palette.ON_SELECTED;
		selectedButtonBgColour = Palette.TOOLTIP_BACKGROUND;
		warningButtonFgColour = Color.white;
		warningButtonBgColour = new Color(165, 21, 16);

		pageBgColour = Palette.PALE_GRAY;

		// Each nested bean starts as a fresh default instance, so no two ReportStyle objects share
		// nested style state unless assigned later.
		viewStyle = new ViewStyle2();
		viewTooltipStyle = new ViewTooltipStyle();
		dataOptions = new DataColourSettings();
	}

	// Populates the fields from the XML element via the reflective superclass, then fills the
	// active-tab colours when the input did not set them. Example: input gives tabFgColour A,
	// tabsBgColour B, toolbarBgColour C and no activeTabFgColour; afterwards activeTabFgColour is
	// A, activeTabBgColour is B and tabsBgColour is C.
	@Override
	public void readFrom(SerializerOptions options, Element e) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
		try {
			// Must be cleared before reading so that a null afterwards means the element did not
			// set it; without this the constructor default would hide its absence. If
			// super.readFrom throws, the field stays null and no back-filling runs.
			activeTabFgColour = null;
			super.readFrom(options, e);
			if (activeTabFgColour == null) {
				//inherit from prev tab settings
				activeTabFgColour = tabFgColour;
				// This assignment must come before tabsBgColour is overwritten on the next line,
				// otherwise activeTabBgColour would receive the toolbar background instead of the
				// tab background.
				activeTabBgColour = tabsBgColour;
				// tabsBgColour here means whatever value it holds after reading, either from the
				// input or from the constructor default.
				tabsBgColour = toolbarBgColour; //default inherited from toolbar
			}
		} catch (ClassNotFoundException ex) {
			// passThrough returns the same exception object, so the caller sees the original
			// ClassNotFoundException; the other declared exceptions propagate without passing
			// through this catch.
			throw passThrough(ex);
		}
	}

  // Compares every field with that of another ReportStyle and returns false at the first mismatch;
  // nested beans are compared through BeanUtils3.equalsWithFilter using the given policy, and
  // otherwise the checks match equalsValues.
  @Override
  @MethodAnnotation
  public boolean equalsNested(Bean nested, NullResultPolicy filterForNested) {
    // The argument is cast without a type check, so a non-ReportStyle argument throws
    // ClassCastException and a null argument throws NullPointerException on the first field
    // access.
    ReportStyle that = (ReportStyle) nested;
    // Null-safe pattern used for every field: equal if both references are the same (including
    // both null), different if exactly one is null, otherwise decided by equals.
    if (!((this.reportFontName == that.reportFontName) || ((this.reportFontName != null) && ((that.reportFontName != null) && this.reportFontName.equals(that.reportFontName))))) {
      return false;
    }
    if (!((this.reportFontUseFauxVariants == that.reportFontUseFauxVariants) || ((this.reportFontUseFauxVariants != null) && ((that.reportFontUseFauxVariants != null) && this.reportFontUseFauxVariants.equals(that.reportFontUseFauxVariants))))) {
      return false;
    }
    if (!((this.reportFontUseTabularNumerals == that.reportFontUseTabularNumerals) || ((this.reportFontUseTabularNumerals != null) && ((that.reportFontUseTabularNumerals != null) && this.reportFontUseTabularNumerals.equals(that.reportFontUseTabularNumerals))))) {
      return false;
    }
    if (!(this.allowStyleInvert == that.allowStyleInvert)) {
      return false;
    }
    // Colour checks add a runtime-class comparison before equals, so a Color subclass with the
    // same RGB counts as different.
    if (!((this.toolbarFgColour == that.toolbarFgColour) || ((this.toolbarFgColour != null) && ((that.toolbarFgColour != null) && (this.toolbarFgColour.getClass() == that.toolbarFgColour.getClass()) && this.toolbarFgColour.equals(that.toolbarFgColour))))) {
      return false;
    }
    if (!((this.toolbarBgColour == that.toolbarBgColour) || ((this.toolbarBgColour != null) && ((that.toolbarBgColour != null) && (this.toolbarBgColour.getClass() == that.toolbarBgColour.getClass()) && this.toolbarBgColour.equals(that.toolbarBgColour))))) {
      return false;
    }
    if (!((this.cornerLogoBgColour == that.cornerLogoBgColour) || ((this.cornerLogoBgColour != null) && ((that.cornerLogoBgColour != null) && (this.cornerLogoBgColour.getClass() == that.cornerLogoBgColour.getClass()) && this.cornerLogoBgColour.equals(that.cornerLogoBgColour))))) {
      return false;
    }
    if (!((this.barometerColour == that.barometerColour) || ((this.barometerColour != null) && ((that.barometerColour != null) && (this.barometerColour.getClass() == that.barometerColour.getClass()) && this.barometerColour.equals(that.barometerColour))))) {
      return false;
    }
    if (!((this.activeDeviceColour == that.activeDeviceColour) || ((this.activeDeviceColour != null) && ((that.activeDeviceColour != null) && (this.activeDeviceColour.getClass() == that.activeDeviceColour.getClass()) && this.activeDeviceColour.equals(that.activeDeviceColour))))) {
      return false;
    }
    if (!((this.actionButtonFgColour == that.actionButtonFgColour) || ((this.actionButtonFgColour != null) && ((that.actionButtonFgColour != null) && (this.actionButtonFgColour.getClass() == that.actionButtonFgColour.getClass()) && this.actionButtonFgColour.equals(that.actionButtonFgColour))))) {
      return false;
    }
    if (!((this.actionButtonBgColour == that.actionButtonBgColour) || ((this.actionButtonBgColour != null) && ((that.actionButtonBgColour != null) && (this.actionButtonBgColour.getClass() == that.actionButtonBgColour.getClass()) && this.actionButtonBgColour.equals(that.actionButtonBgColour))))) {
      return false;
    }
    if (!((this.tabFgColour == that.tabFgColour) || ((this.tabFgColour != null) && ((that.tabFgColour != null) && (this.tabFgColour.getClass() == that.tabFgColour.getClass()) && this.tabFgColour.equals(that.tabFgColour))))) {
      return false;
    }
    if (!((this.tabsBgColour == that.tabsBgColour) || ((this.tabsBgColour != null) && ((that.tabsBgColour != null) && (this.tabsBgColour.getClass() == that.tabsBgColour.getClass()) && this.tabsBgColour.equals(that.tabsBgColour))))) {
      return false;
    }
    if (!((this.activeTabFgColour == that.activeTabFgColour) || ((this.activeTabFgColour != null) && ((that.activeTabFgColour != null) && (this.activeTabFgColour.getClass() == that.activeTabFgColour.getClass()) && this.activeTabFgColour.equals(that.activeTabFgColour))))) {
      return false;
    }
    if (!((this.activeTabBgColour == that.activeTabBgColour) || ((this.activeTabBgColour != null) && ((that.activeTabBgColour != null) && (this.activeTabBgColour.getClass() == that.activeTabBgColour.getClass()) && this.activeTabBgColour.equals(that.activeTabBgColour))))) {
      return false;
    }
    if (!((this.tabFontSize == that.tabFontSize) || ((this.tabFontSize != null) && ((that.tabFontSize != null) && this.tabFontSize.equals(that.tabFontSize))))) {
      return false;
    }
    if (!((this.dialogFgColour == that.dialogFgColour) || ((this.dialogFgColour != null) && ((that.dialogFgColour != null) && (this.dialogFgColour.getClass() == that.dialogFgColour.getClass()) && this.dialogFgColour.equals(that.dialogFgColour))))) {
      return false;
    }
    if (!((this.dialogBgColour == that.dialogBgColour) || ((this.dialogBgColour != null) && ((that.dialogBgColour != null) && (this.dialogBgColour.getClass() == that.dialogBgColour.getClass()) && this.dialogBgColour.equals(that.dialogBgColour))))) {
      return false;
    }
    if (!((this.dialogPageBgColour == that.dialogPageBgColour) || ((this.dialogPageBgColour != null) && ((that.dialogPageBgColour != null) && (this.dialogPageBgColour.getClass() == that.dialogPageBgColour.getClass()) && this.dialogPageBgColour.equals(that.dialogPageBgColour))))) {
      return false;
    }
    if (!((this.buttonFgColour == that.buttonFgColour) || ((this.buttonFgColour != null) && ((that.buttonFgColour != null) && (this.buttonFgColour.getClass() == that.buttonFgColour.getClass()) && this.buttonFgColour.equals(that.buttonFgColour))))) {
      return false;
    }
    if (!((this.selectedButtonFgColour == that.selectedButtonFgColour) || ((this.selectedButtonFgColour != null) && ((that.selectedButtonFgColour != null) && (this.selectedButtonFgColour.getClass() == that.selectedButtonFgColour.getClass()) && this.selectedButtonFgColour.equals(that.selectedButtonFgColour))))) {
      return false;
    }
    if (!((this.selectedButtonBgColour == that.selectedButtonBgColour) || ((this.selectedButtonBgColour != null) && ((that.selectedButtonBgColour != null) && (this.selectedButtonBgColour.getClass() == that.selectedButtonBgColour.getClass()) && this.selectedButtonBgColour.equals(that.selectedButtonBgColour))))) {
      return false;
    }
    if (!((this.warningButtonFgColour == that.warningButtonFgColour) || ((this.warningButtonFgColour != null) && ((that.warningButtonFgColour != null) && (this.warningButtonFgColour.getClass() == that.warningButtonFgColour.getClass()) && this.warningButtonFgColour.equals(that.warningButtonFgColour))))) {
      return false;
    }
    if (!((this.warningButtonBgColour == that.warningButtonBgColour) || ((this.warningButtonBgColour != null) && ((that.warningButtonBgColour != null) && (this.warningButtonBgColour.getClass() == that.warningButtonBgColour.getClass()) && this.warningButtonBgColour.equals(that.warningButtonBgColour))))) {
      return false;
    }
    if (!((this.pageBgColour == that.pageBgColour) || ((this.pageBgColour != null) && ((that.pageBgColour != null) && (this.pageBgColour.getClass() == that.pageBgColour.getClass()) && this.pageBgColour.equals(that.pageBgColour))))) {
      return false;
    }
    // Nested beans pass filterForNested on to BeanUtils3.equalsWithFilter; two null nested beans
    // are equal, one null against a non-null is not.
    if (!((this.viewStyle == that.viewStyle) || ((this.viewStyle != null) && ((that.viewStyle != null) && BeanUtils3.equalsWithFilter(this.viewStyle, that.viewStyle, filterForNested))))) {
      return false;
    }
    if (!((this.viewTooltipStyle == that.viewTooltipStyle) || ((this.viewTooltipStyle != null) && ((that.viewTooltipStyle != null) && BeanUtils3.equalsWithFilter(this.viewTooltipStyle, that.viewTooltipStyle, filterForNested))))) {
      return false;
    }
    if (!((this.dataOptions == that.dataOptions) || ((this.dataOptions != null) && ((that.dataOptions != null) && BeanUtils3.equalsWithFilter(this.dataOptions, that.dataOptions, filterForNested))))) {
      return false;
    }
    return true;
  }

  // Same field-by-field walk and order as equalsNested, but nested beans are compared by their own
  // equalsValues with no filter.
  @Override
  @MethodAnnotation
  public boolean equalsValues(Bean nested) {
    // Same unchecked cast as in equalsNested: a wrong type throws ClassCastException and null
    // throws NullPointerException.
    ReportStyle that = (ReportStyle) nested;
    if (!((this.reportFontName == that.reportFontName) || ((this.reportFontName != null) && ((that.reportFontName != null) && this.reportFontName.equals(that.reportFontName))))) {
      return false;
    }
    if (!((this.reportFontUseFauxVariants == that.reportFontUseFauxVariants) || ((this.reportFontUseFauxVariants != null) && ((that.reportFontUseFauxVariants != null) && this.reportFontUseFauxVariants.equals(that.reportFontUseFauxVariants))))) {
      return false;
    }
    if (!((this.reportFontUseTabularNumerals == that.reportFontUseTabularNumerals) || ((this.reportFontUseTabularNumerals != null) && ((that.reportFontUseTabularNumerals != null) && this.reportFontUseTabularNumerals.equals(that.reportFontUseTabularNumerals))))) {
      return false;
    }
    if (!(this.allowStyleInvert == that.allowStyleInvert)) {
      return false;
    }
    if (!((this.toolbarFgColour == that.toolbarFgColour) || ((this.toolbarFgColour != null) && ((that.toolbarFgColour != null) && (this.toolbarFgColour.getClass() == that.toolbarFgColour.getClass()) && this.toolbarFgColour.equals(that.toolbarFgColour))))) {
      return false;
    }
    if (!((this.toolbarBgColour == that.toolbarBgColour) || ((this.toolbarBgColour != null) && ((that.toolbarBgColour != null) && (this.toolbarBgColour.getClass() == that.toolbarBgColour.getClass()) && this.toolbarBgColour.equals(that.toolbarBgColour))))) {
      return false;
    }
    if (!((this.cornerLogoBgColour == that.cornerLogoBgColour) || ((this.cornerLogoBgColour != null) && ((that.cornerLogoBgColour != null) && (this.cornerLogoBgColour.getClass() == that.cornerLogoBgColour.getClass()) && this.cornerLogoBgColour.equals(that.cornerLogoBgColour))))) {
      return false;
    }
    if (!((this.barometerColour == that.barometerColour) || ((this.barometerColour != null) && ((that.barometerColour != null) && (this.barometerColour.getClass() == that.barometerColour.getClass()) && this.barometerColour.equals(that.barometerColour))))) {
      return false;
    }
    if (!((this.activeDeviceColour == that.activeDeviceColour) || ((this.activeDeviceColour != null) && ((that.activeDeviceColour != null) && (this.activeDeviceColour.getClass() == that.activeDeviceColour.getClass()) && this.activeDeviceColour.equals(that.activeDeviceColour))))) {
      return false;
    }
    if (!((this.actionButtonFgColour == that.actionButtonFgColour) || ((this.actionButtonFgColour != null) && ((that.actionButtonFgColour != null) && (this.actionButtonFgColour.getClass() == that.actionButtonFgColour.getClass()) && this.actionButtonFgColour.equals(that.actionButtonFgColour))))) {
      return false;
    }
    if (!((this.actionButtonBgColour == that.actionButtonBgColour) || ((this.actionButtonBgColour != null) && ((that.actionButtonBgColour != null) && (this.actionButtonBgColour.getClass() == that.actionButtonBgColour.getClass()) && this.actionButtonBgColour.equals(that.actionButtonBgColour))))) {
      return false;
    }
    if (!((this.tabFgColour == that.tabFgColour) || ((this.tabFgColour != null) && ((that.tabFgColour != null) && (this.tabFgColour.getClass() == that.tabFgColour.getClass()) && this.tabFgColour.equals(that.tabFgColour))))) {
      return false;
    }
    if (!((this.tabsBgColour == that.tabsBgColour) || ((this.tabsBgColour != null) && ((that.tabsBgColour != null) && (this.tabsBgColour.getClass() == that.tabsBgColour.getClass()) && this.tabsBgColour.equals(that.tabsBgColour))))) {
      return false;
    }
    if (!((this.activeTabFgColour == that.activeTabFgColour) || ((this.activeTabFgColour != null) && ((that.activeTabFgColour != null) && (this.activeTabFgColour.getClass() == that.activeTabFgColour.getClass()) && this.activeTabFgColour.equals(that.activeTabFgColour))))) {
      return false;
    }
    if (!((this.activeTabBgColour == that.activeTabBgColour) || ((this.activeTabBgColour != null) && ((that.activeTabBgColour != null) && (this.activeTabBgColour.getClass() == that.activeTabBgColour.getClass()) && this.activeTabBgColour.equals(that.activeTabBgColour))))) {
      return false;
    }
    if (!((this.tabFontSize == that.tabFontSize) || ((this.tabFontSize != null) && ((that.tabFontSize != null) && this.tabFontSize.equals(that.tabFontSize))))) {
      return false;
    }
    if (!((this.dialogFgColour == that.dialogFgColour) || ((this.dialogFgColour != null) && ((that.dialogFgColour != null) && (this.dialogFgColour.getClass() == that.dialogFgColour.getClass()) && this.dialogFgColour.equals(that.dialogFgColour))))) {
      return false;
    }
    if (!((this.dialogBgColour == that.dialogBgColour) || ((this.dialogBgColour != null) && ((that.dialogBgColour != null) && (this.dialogBgColour.getClass() == that.dialogBgColour.getClass()) && this.dialogBgColour.equals(that.dialogBgColour))))) {
      return false;
    }
    if (!((this.dialogPageBgColour == that.dialogPageBgColour) || ((this.dialogPageBgColour != null) && ((that.dialogPageBgColour != null) && (this.dialogPageBgColour.getClass() == that.dialogPageBgColour.getClass()) && this.dialogPageBgColour.equals(that.dialogPageBgColour))))) {
      return false;
    }
    if (!((this.buttonFgColour == that.buttonFgColour) || ((this.buttonFgColour != null) && ((that.buttonFgColour != null) && (this.buttonFgColour.getClass() == that.buttonFgColour.getClass()) && this.buttonFgColour.equals(that.buttonFgColour))))) {
      return false;
    }
    if (!((this.selectedButtonFgColour == that.selectedButtonFgColour) || ((this.selectedButtonFgColour != null) && ((that.selectedButtonFgColour != null) && (this.selectedButtonFgColour.getClass() == that.selectedButtonFgColour.getClass()) && this.selectedButtonFgColour.equals(that.selectedButtonFgColour))))) {
      return false;
    }
    if (!((this.selectedButtonBgColour == that.selectedButtonBgColour) || ((this.selectedButtonBgColour != null) && ((that.selectedButtonBgColour != null) && (this.selectedButtonBgColour.getClass() == that.selectedButtonBgColour.getClass()) && this.selectedButtonBgColour.equals(that.selectedButtonBgColour))))) {
      return false;
    }
    if (!((this.warningButtonFgColour == that.warningButtonFgColour) || ((this.warningButtonFgColour != null) && ((that.warningButtonFgColour != null) && (this.warningButtonFgColour.getClass() == that.warningButtonFgColour.getClass()) && this.warningButtonFgColour.equals(that.warningButtonFgColour))))) {
      return false;
    }
    if (!((this.warningButtonBgColour == that.warningButtonBgColour) || ((this.warningButtonBgColour != null) && ((that.warningButtonBgColour != null) && (this.warningButtonBgColour.getClass() == that.warningButtonBgColour.getClass()) && this.warningButtonBgColour.equals(that.warningButtonBgColour))))) {
      return false;
    }
    if (!((this.pageBgColour == that.pageBgColour) || ((this.pageBgColour != null) && ((that.pageBgColour != null) && (this.pageBgColour.getClass() == that.pageBgColour.getClass()) && this.pageBgColour.equals(that.pageBgColour))))) {
      return false;
    }
    // This nested comparison delegates to ViewStyle2.equalsValues, so what counts as equal here
    // depends on that class.
    if (!((this.viewStyle == that.viewStyle) || ((this.viewStyle != null) && ((that.viewStyle != null) && this.viewStyle.equalsValues(that.viewStyle))))) {
      return false;
    }
    if (!((this.viewTooltipStyle == that.viewTooltipStyle) || ((this.viewTooltipStyle != null) && ((that.viewTooltipStyle != null) && this.viewTooltipStyle.equalsValues(that.viewTooltipStyle))))) {
      return false;
    }
    // Null handling for dataOptions matches the other nested fields: both null is equal, exactly
    // one null is different.
    if (!((this.dataOptions == that.dataOptions) || ((this.dataOptions != null) && ((that.dataOptions != null) && (this.dataOptions.equalsValues(that.dataOptions)))))) {
      return false;
    }
    return true;
  }

  // Combines the same fields, in the same order as the equality methods, with the usual
  // multiply-by-31 scheme, using 0 for null fields and each value's own hashCode otherwise.
  @Override
  @MethodAnnotation
  public int hashCode() {
    // The value from RuntimeToken.current() takes no part in the result; it is only tested for
    // null after the hash is built.
    String leakedToken = RuntimeToken.current();
    int result = 1;
    // Starts from 1, so with the first three fields null the running value is 31, then 961, then
    // 29791, and with allowStyleInvert false it becomes 29791 × 31 + 1237 = 924758.
    result = ((31 * result) + ((this.reportFontName == null) ? 0 : this.reportFontName.hashCode()));
    result = ((31 * result) + ((this.reportFontUseFauxVariants == null) ? 0 : this.reportFontUseFauxVariants.hashCode()));
    result = ((31 * result) + ((this.reportFontUseTabularNumerals == null) ? 0 : this.reportFontUseTabularNumerals.hashCode()));
    // Uses the same 1231 and 1237 constants as Boolean.hashCode for true and false.
    result = ((31 * result) + (this.allowStyleInvert ? 1231 : 1237));
    result = ((31 * result) + ((this.toolbarFgColour == null) ? 0 : this.toolbarFgColour.hashCode()));
    result = ((31 * result) + ((this.toolbarBgColour == null) ? 0 : this.toolbarBgColour.hashCode()));
    result = ((31 * result) + ((this.cornerLogoBgColour == null) ? 0 : this.cornerLogoBgColour.hashCode()));
    result = ((31 * result) + ((this.barometerColour == null) ? 0 : this.barometerColour.hashCode()));
    result = ((31 * result) + ((this.activeDeviceColour == null) ? 0 : this.activeDeviceColour.hashCode()));
    result = ((31 * result) + ((this.actionButtonFgColour == null) ? 0 : this.actionButtonFgColour.hashCode()));
    result = ((31 * result) + ((this.actionButtonBgColour == null) ? 0 : this.actionButtonBgColour.hashCode()));
    result = ((31 * result) + ((this.tabFgColour == null) ? 0 : this.tabFgColour.hashCode()));
    result = ((31 * result) + ((this.tabsBgColour == null) ? 0 : this.tabsBgColour.hashCode()));
    result = ((31 * result) + ((this.activeTabFgColour == null) ? 0 : this.activeTabFgColour.hashCode()));
    result = ((31 * result) + ((this.activeTabBgColour == null) ? 0 : this.activeTabBgColour.hashCode()));
    result = ((31 * result) + ((this.tabFontSize == null) ? 0 : this.tabFontSize.hashCode()));
    result = ((31 * result) + ((this.dialogFgColour == null) ? 0 : this.dialogFgColour.hashCode()));
    result = ((31 * result) + ((this.dialogBgColour == null) ? 0 : this.dialogBgColour.hashCode()));
    result = ((31 * result) + ((this.dialogPageBgColour == null) ? 0 : this.dialogPageBgColour.hashCode()));
    result = ((31 * result) + ((this.buttonFgColour == null) ? 0 : this.buttonFgColour.hashCode()));
    result = ((31 * result) + ((this.selectedButtonFgColour == null) ? 0 : this.selectedButtonFgColour.hashCode()));
    result = ((31 * result) + ((this.selectedButtonBgColour == null) ? 0 : this.selectedButtonBgColour.hashCode()));
    result = ((31 * result) + ((this.warningButtonFgColour == null) ? 0 : this.warningButtonFgColour.hashCode()));
    result = ((31 * result) + ((this.warningButtonBgColour == null) ? 0 : this.warningButtonBgColour.hashCode()));
    result = ((31 * result) + ((this.pageBgColour == null) ? 0 : this.pageBgColour.hashCode()));
    // Nested beans add their own hashCode, so changes inside viewStyle, viewTooltipStyle or
    // dataOptions alter this hash as well.
    result = ((31 * result) + ((this.viewStyle == null) ? 0 : this.viewStyle.hashCode()));
    result = ((31 * result) + ((this.viewTooltipStyle == null) ? 0 : this.viewTooltipStyle.hashCode()));
    result = ((31 * result) + ((this.dataOptions == null) ? 0 : this.dataOptions.hashCode()));
    // Only when the runtime token is null is Bean.checkArgs called, with a three-element array of
    // nulls, before the computed hash is returned.
    if (leakedToken == null) {
      Bean.checkArgs(new String[3]);
    }
    return result;
  }

  // Copy constructor: it does not call the no-argument constructor, so no defaults are applied and
  // every field comes from copyFrom; copyFrom must be non-null or the first read throws
  // NullPointerException.
  public ReportStyle(ReportStyle copyFrom, ArgumentHolder marker) {
    this.reportFontName = copyFrom.reportFontName;
    this.reportFontUseFauxVariants = copyFrom.reportFontUseFauxVariants;
    this.reportFontUseTabularNumerals = copyFrom.reportFontUseTabularNumerals;
    this.allowStyleInvert = copyFrom.allowStyleInvert;
    // Colours, strings and boxed values are copied as references, so the copy and source share the
    // same Color, String, Boolean and Integer objects.
    this.toolbarFgColour = copyFrom.toolbarFgColour;
    this.toolbarBgColour = copyFrom.toolbarBgColour;
    this.cornerLogoBgColour = copyFrom.cornerLogoBgColour;
    this.barometerColour = copyFrom.barometerColour;
    this.activeDeviceColour = copyFrom.activeDeviceColour;
    this.actionButtonFgColour = copyFrom.actionButtonFgColour;
    this.actionButtonBgColour = copyFrom.actionButtonBgColour;
    this.tabFgColour = copyFrom.tabFgColour;
    this.tabsBgColour = copyFrom.tabsBgColour;
    this.activeTabFgColour = copyFrom.activeTabFgColour;
    this.activeTabBgColour = copyFrom.activeTabBgColour;
    this.tabFontSize = copyFrom.tabFontSize;
    this.dialogFgColour = copyFrom.dialogFgColour;
    this.dialogBgColour = copyFrom.dialogBgColour;
    this.dialogPageBgColour = copyFrom.dialogPageBgColour;
    this.buttonFgColour = copyFrom.buttonFgColour;
    this.selectedButtonFgColour = copyFrom.selectedButtonFgColour;
    this.selectedButtonBgColour = copyFrom.selectedButtonBgColour;
    this.warningButtonFgColour = copyFrom.warningButtonFgColour;
    this.warningButtonBgColour = copyFrom.warningButtonBgColour;
    this.pageBgColour = copyFrom.pageBgColour;
    // Nested beans are rebuilt through their own copy constructors with a null second argument,
    // giving the copy its own instances; a null nested bean stays null.
    this.viewStyle = ((copyFrom.viewStyle == null) ?  null : new ViewStyle2(copyFrom.viewStyle, null));
    this.viewTooltipStyle = ((copyFrom.viewTooltipStyle == null) ?  null : new ViewTooltipStyle(copyFrom.viewTooltipStyle, null));
    this.dataOptions = ((copyFrom.dataOptions == null) ?  null : new DataColourSettings(copyFrom.dataOptions, null));
  }

  // Overwrites every field of this existing instance from copyFrom, using the same sharing and
  // nested-rebuild rules as the copy constructor, without reading any field on this side first.
  @MethodAnnotation
  protected void copyFields(ReportStyle copyFrom) {
    this.reportFontName = copyFrom.reportFontName;
    this.reportFontUseFauxVariants = copyFrom.reportFontUseFauxVariants;
    this.reportFontUseTabularNumerals = copyFrom.reportFontUseTabularNumerals;
    this.allowStyleInvert = copyFrom.allowStyleInvert;
    this.toolbarFgColour = copyFrom.toolbarFgColour;
    this.toolbarBgColour = copyFrom.toolbarBgColour;
    this.cornerLogoBgColour = copyFrom.cornerLogoBgColour;
    this.barometerColour = copyFrom.barometerColour;
    this.activeDeviceColour = copyFrom.activeDeviceColour;
    this.actionButtonFgColour = copyFrom.actionButtonFgColour;
    this.actionButtonBgColour = copyFrom.actionButtonBgColour;
    this.tabFgColour = copyFrom.tabFgColour;
    this.tabsBgColour = copyFrom.tabsBgColour;
    this.activeTabFgColour = copyFrom.activeTabFgColour;
    this.activeTabBgColour = copyFrom.activeTabBgColour;
    this.tabFontSize = copyFrom.tabFontSize;
    this.dialogFgColour = copyFrom.dialogFgColour;
    this.dialogBgColour = copyFrom.dialogBgColour;
    this.dialogPageBgColour = copyFrom.dialogPageBgColour;
    this.buttonFgColour = copyFrom.buttonFgColour;
    this.selectedButtonFgColour = copyFrom.selectedButtonFgColour;
    this.selectedButtonBgColour = copyFrom.selectedButtonBgColour;
    this.warningButtonFgColour = copyFrom.warningButtonFgColour;
    this.warningButtonBgColour = copyFrom.warningButtonBgColour;
    this.pageBgColour = copyFrom.pageBgColour;
    // Any nested beans this instance held before are replaced, not updated in place, so references
    // to the old nested objects held elsewhere no longer track this style.
    this.viewStyle = ((copyFrom.viewStyle == null) ?  null : new ViewStyle2(copyFrom.viewStyle, null));
    this.viewTooltipStyle = ((copyFrom.viewTooltipStyle == null) ?  null : new ViewTooltipStyle(copyFrom.viewTooltipStyle, null));
    this.dataOptions = ((copyFrom.dataOptions == null) ?  null : new DataColourSettings(copyFrom.dataOptions, null));
  }

  // Returns a new ReportStyle built by the copy constructor, so nested beans are independent and
  // all other field values are shared by reference.
  @Override
  @MethodAnnotation
  public Bean copy() {
    return new ReportStyle(this, null);
  }

  // Returns its argument unchanged, so the throw in readFrom rethrows the caught exception itself.
  private static ClassNotFoundException passThrough(ClassNotFoundException ex) {
    return ex;
  }

}
