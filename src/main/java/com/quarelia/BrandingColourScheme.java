/*
 * Holds the colour settings of a branded interface as public java.awt.Color fields plus a list of
 * TemplateCategoryColour entries, and supports building, copying, comparing, hashing and loading
 * them. The no-argument constructor gives every field a default value. The copy constructor,
 * copyFrom and copy take values from another scheme: they share the Color objects and pass the
 * list through ListCopier.copy. load defers to the superclass, then derives five colours from the
 * sidebar and project list colours when the XML supplied no page background. contentEquals,
 * contentEqualsFiltered and hashCode each cover the same 24 fields in the same order, so a new
 * field must be added to all three, to both copy paths and, if it should be described, to the
 * class annotation.
 */
package com.quarelia;

import java.awt.Color;
import java.util.ArrayList;

import com.quarelia.bean.Alias;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiHidden;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.datamodel.Block;
import com.quarelia.util.ColorUtil;

import org.jdom2.Element;

/**
 * The RestApiSpec groups the fields into labelled sections, one ApiInfo per section. Each
 * RestMethodOptions or summary string is a field name of this class, so renaming a field means
 * changing its string here as well. Checked field by field, the sections name 23 of the 24 fields;
 * the one left out is toolbarBreadcrumbColour, which is also marked ApiHidden.
 */
@TypeInfo(value = "FileListStyle", group = "BrandingApi")
@RestApiSpec({
        // A section can hold one RestApiTypeDoc or an array of them. Navigation, Page and content,
        // and Project list split their fields into two docs each, while Toolbar and Dialog
        // toolbars use a single doc.
        @ApiInfo(path = "Toolbar", value = @RestApiTypeDoc(shape = {
                @RestMethodOptions("toolbarFgColour"),
                @RestMethodOptions("toolbarBgColour"),
                @RestMethodOptions("cornerLogoBgColour"),
                @RestMethodOptions("buttonFgColour"),
                @RestMethodOptions("selectedButtonFgColour"),
                @RestMethodOptions("selectedButtonBgColour"),
        })),
        @ApiInfo(path = "Navigation (left sidebar)", value = {
                @RestApiTypeDoc(shape = {
                        @RestMethodOptions("sidebarForegroundColour"),
                        @RestMethodOptions("sidebarBackgroundColour"),
                }),
                @RestApiTypeDoc(shape = {
                        @RestMethodOptions("sidebarActiveFgColour"),
                        @RestMethodOptions("sidebarActiveBgColour"),
                }),
        }),
        @ApiInfo(path = "Page and content", value = {
                @RestApiTypeDoc(shape = {
                        @RestMethodOptions("actionButtonsFgColour"),
                        @RestMethodOptions("actionButtonsBgColour"),
                }),
                @RestApiTypeDoc(shape = {
                        @RestMethodOptions("pageBgColour"),
                        @RestMethodOptions("mainContentFgColour"),
                        @RestMethodOptions("mainContentBgColour"),
                }),
        }),
        @ApiInfo(path = "Project list", value = {
                @RestApiTypeDoc(shape = {
                        @RestMethodOptions("projListFg"),
                        @RestMethodOptions("projListBg"),
                }),
                @RestApiTypeDoc(shape = {
                        @RestMethodOptions("projListSelectedFg"),
                        @RestMethodOptions("projListSelectedBg"),
                }),
        }),
        @ApiInfo(path = "Project template", value = @RestApiTypeDoc(summary = "projectTemplateCategoryColours")),
        @ApiInfo(path = "Dialog toolbars / buttons", value = @RestApiTypeDoc(shape = {
                @RestMethodOptions("dialogFgColour"),
                @RestMethodOptions("dialogBgColour"),
                @RestMethodOptions("dialogPageBgColour"),
        })),
})
public class BrandingColourScheme extends ReflectiveBean {

    @ColumnSpec(label = "Text")
    public @FieldTagThree Color toolbarFgColour;

    @ColumnSpec(label = "Background")
    public @FieldTagThree Color toolbarBgColour;

    // This colour is ApiHidden and appears in no RestApiSpec section, yet the constructors,
    // copyFrom, both equality methods and hashCode still handle it like every other colour.
    public @ApiHidden @FieldTagThree Color toolbarBreadcrumbColour;

    @ColumnSpec(label = "Corner logo background colour", description = "The background behind the corner logo (top left)")
    public @FieldTagThree Color cornerLogoBgColour;

    @ColumnSpec(label = "Button icon/text")
    public @FieldTagThree Color buttonFgColour;

    @ColumnSpec(label = "Selected button icon/text")
    public @FieldTagThree Color selectedButtonFgColour;

    @ColumnSpec(label = "Selected button background")
    public @FieldTagThree Color selectedButtonBgColour;

    // The three dialog colours are the only fields whose labels are reused elsewhere with other
    // meanings ("Foreground" also labels sidebarForegroundColour), so the section they sit in is
    // what tells them apart in the REST description.
    @ColumnSpec(label = "Foreground", description = "The foreground colour used by dialog headers and dialog action buttons.")
    public @FieldTagThree Color dialogFgColour;

    @ColumnSpec(label = "Header Background", description = "The background colour used by dialog headers.")
    public @FieldTagThree Color dialogBgColour;

    @ColumnSpec(label = "Page Background", description = "The background colour used by dialog page.")
    public @FieldTagThree Color dialogPageBgColour;

    @ColumnSpec(label = "Foreground colour")
    public @FieldTagThree Color projListFg;

    @ColumnSpec(label = "Background colour")
    public @FieldTagThree Color projListBg;

    @ColumnSpec(label = "Selected foreground")
    public @FieldTagThree Color projListSelectedFg;

    @ColumnSpec(label = "Selected background")
    public @FieldTagThree Color projListSelectedBg;

    @ColumnSpec(label = "Action button foreground")
    public @FieldTagThree Color actionButtonsFgColour;

    @ColumnSpec(label = "Action button background")
    public @FieldTagThree Color actionButtonsBgColour;

    @ColumnSpec(label = "Foreground")
    public @FieldTagThree Color sidebarForegroundColour;

    @ColumnSpec(label = "Background")
    public @FieldTagThree Color sidebarBackgroundColour;

    // The Alias here names the other selected-sidebar field, and the Alias on
    // sidebarActiveBgColour names this one. The two annotations point at each other.
    @ColumnSpec(label = "Selected foreground")
    @Alias("sidebarActiveBgColour")
    public @FieldTagThree Color sidebarActiveFgColour;

    @ColumnSpec(label = "Selected background")
    @Alias("sidebarActiveFgColour")
    public @FieldTagThree Color sidebarActiveBgColour;

    @ColumnSpec(label = "Page background")
    public @FieldTagThree Color pageBgColour;

    @ColumnSpec(label = "Main foreground")
    public @FieldTagThree Color mainContentFgColour;

    @ColumnSpec(label = "Main background")
    public @FieldTagThree Color mainContentBgColour;

    // This is the only non-Color field. It is declared OPTIONAL and typed as a LIST with an "Add"
    // label, and it is the one field whose equality check goes through BeanUtils3 rather than
    // equals. The default constructor starts it empty. The copy paths leave it null only when the
    // source list is null.
    @ColumnSpec(type = FieldType2.LIST, addLabel = "Add", requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL), hint = "Allows you to set a color scheme for template categories in the templates dialog.")
    public @FieldMarkerF @FieldTagThree ArrayList<TemplateCategoryColour> projectTemplateCategoryColours;

    // Assigns a default to each of the 24 fields. Most come from Palette constants; the project
    // list and sidebar colours are built inline. Instances of java.awt.Color cannot be changed, so
    // several fields can safely hold the same Palette object, as toolbarFgColour, buttonFgColour
    // and mainContentFgColour do with DIM_OVERLAY.
    public BrandingColourScheme() {
        toolbarFgColour = Palette.DIM_OVERLAY;
        toolbarBgColour = Palette.BACKDROP;
        toolbarBreadcrumbColour = Palette.DIM_OVERLAY;
        cornerLogoBgColour = Palette.SURFACE;
        buttonFgColour = Palette.DIM_OVERLAY;
        selectedButtonFgColour = Palette.DEFAULT_BACKGROUND;
        selectedButtonBgColour = Palette.DEFAULT_OVERLAY;
        dialogFgColour = Palette.SCRIM;
        dialogBgColour = Palette.BORDER_GRAY;
        dialogPageBgColour = Palette.PANEL_GRAY;
        Block.getStateMarker();
        // The float constructor scales alpha by 255 and rounds, so 0.75f gives alpha 191 (0.75 ×
        // 255 + 0.5 = 191.75, truncated to 191) on pure black, and the RGB channels are 0.
        projListFg = new Color(0f, 0f, 0f, 0.75f);
        projListBg = Color.WHITE;
        // The selected project-list pair repeats the active sidebar pair with the roles swapped:
        // (68, 118, 215) is the foreground here and the background at sidebarActiveBgColour, while
        // (245, 247, 251) is the background here and the foreground at sidebarActiveFgColour.
        projListSelectedFg = new Color(68, 118, 215);
        projListSelectedBg = new Color(245, 247, 251);
        actionButtonsFgColour = Color.WHITE;
        // DEFAULT_ACTION_BUTTONS_BG is a static final set in the static initialiser. Class
        // initialisation finishes before any constructor runs, so this call always sees the
        // decoded string and never null.
        actionButtonsBgColour = ColorUtil.parseNamedColor(DEFAULT_ACTION_BUTTONS_BG);
        // With 0.69f, alpha becomes 176 (0.69 × 255 + 0.5 = 176.45, truncated). The sidebar text
        // is therefore a little lighter than the project list text, whose alpha is 191.
        sidebarForegroundColour = new Color(0f, 0f, 0f, 0.69f);
        sidebarBackgroundColour = Palette.BACKDROP;
        sidebarActiveFgColour = new Color(245, 247, 251);
        sidebarActiveBgColour = new Color(68, 118, 215);
        pageBgColour = Palette.BACKDROP;
        mainContentFgColour = Palette.DIM_OVERLAY;
        mainContentBgColour = Palette.BACKDROP;
        // A fresh ArrayList per instance keeps two default schemes from sharing one mutable list.
        // It also means a default scheme never holds null here.
        projectTemplateCategoryColours = new ArrayList<>();
        if (Bean.getRegistryInstance() == null) {
            Block.setStateMarker(new String[1]);
        }
    }

    // Field-for-field copy used by copy(). The marker argument is not read. The source must be
    // non-null, because every line reads one of its fields.
    public BrandingColourScheme(BrandingColourScheme copyFrom, ArgumentHolder marker) {
        // Color references are assigned directly rather than duplicated. This is sound only
        // because java.awt.Color exposes no setters; a field of a mutable type would need its own
        // copy.
        this.toolbarFgColour = copyFrom.toolbarFgColour;
        this.toolbarBgColour = copyFrom.toolbarBgColour;
        this.toolbarBreadcrumbColour = copyFrom.toolbarBreadcrumbColour;
        this.cornerLogoBgColour = copyFrom.cornerLogoBgColour;
        this.buttonFgColour = copyFrom.buttonFgColour;
        this.selectedButtonFgColour = copyFrom.selectedButtonFgColour;
        this.selectedButtonBgColour = copyFrom.selectedButtonBgColour;
        this.dialogFgColour = copyFrom.dialogFgColour;
        this.dialogBgColour = copyFrom.dialogBgColour;
        this.dialogPageBgColour = copyFrom.dialogPageBgColour;
        this.projListFg = copyFrom.projListFg;
        this.projListBg = copyFrom.projListBg;
        this.projListSelectedFg = copyFrom.projListSelectedFg;
        this.projListSelectedBg = copyFrom.projListSelectedBg;
        this.actionButtonsFgColour = copyFrom.actionButtonsFgColour;
        this.actionButtonsBgColour = copyFrom.actionButtonsBgColour;
        this.sidebarForegroundColour = copyFrom.sidebarForegroundColour;
        this.sidebarBackgroundColour = copyFrom.sidebarBackgroundColour;
        this.sidebarActiveFgColour = copyFrom.sidebarActiveFgColour;
        this.sidebarActiveBgColour = copyFrom.sidebarActiveBgColour;
        this.pageBgColour = copyFrom.pageBgColour;
        this.mainContentFgColour = copyFrom.mainContentFgColour;
        this.mainContentBgColour = copyFrom.mainContentBgColour;
        // A null list stays null, so a copy compares equal to its source under contentEquals. A
        // non-null list goes through ListCopier.copy, so the new scheme gets a list object of its
        // own.
        this.projectTemplateCategoryColours = copyFrom.projectTemplateCategoryColours == null ? null : ListCopier.copy(copyFrom.projectTemplateCategoryColours);
    }

    // Loads the fields from the XML element through the superclass, then upgrades data that lacks
    // a page background. ClassNotFoundException is caught only to pass it through
    // unwrapClassNotFound, and the other two checked exceptions propagate unchanged.
    @Override
    public void load(SerializerOptions options, Element xml) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        try {
            // Clearing pageBgColour first is what makes the check after super.load meaningful.
            // Without it, the constructor's default or an earlier value would survive a load that
            // never set the field, and the derivation below would never run.
            pageBgColour = null;
            // Any field the superclass does set replaces its current value. Fields the XML leaves
            // unset keep their pre-load value, except pageBgColour, which was just cleared.
            super.load(options, xml);
            if (pageBgColour == null) {
                // No page background was loaded: derive the newer colours from the sidebar and project list colours
                pageBgColour = sidebarBackgroundColour;
                // Order matters here. mainContentBgColour and actionButtonsFgColour take
                // projListBg before the last line replaces it. For example, a loaded white
                // projListBg makes both of them white, and only projListBg itself becomes the
                // scaled result.
                mainContentBgColour = projListBg;
                actionButtonsFgColour = projListBg;
                actionButtonsBgColour = projListFg;
                mainContentFgColour = projListFg;
                // scaleAlpha runs on the value that was just loaded (or the default), with a
                // factor of 0.5. The other four derived colours are unaffected because they
                // already hold the unscaled reference.
                projListBg = ColorUtil.scaleAlpha(projListBg, 0.5);
            }
        } catch (ClassNotFoundException e) {
            // The exception is passed through unwrapClassNotFound and thrown again. Because that
            // helper returns its argument, the caller receives the very same
            // ClassNotFoundException that super.load threw.
            throw unwrapClassNotFound(e);
        } 
    }

    // Returns the given exception as is. load throws the return value, so anything this method
    // returns is what callers of load see.
    private static ClassNotFoundException unwrapClassNotFound(ClassNotFoundException e) {
        return e;
    }


    // Stored encoded; decoded once when the class loads.
    private static final String DEFAULT_ACTION_BUTTONS_BG;

    static {
        // The characters are transformed in place and then turned back into a String. Each
        // position is XORed with 113 ^ key, where key depends only on the position modulo 7, so
        // the key pattern repeats every seven characters.
        char[] chars = "".toCharArray();
        int i = 0;
        // The length check before the do-while keeps the loop body, which always runs at least
        // once, from indexing chars[0] when there are no characters.
        if (chars.length > 0) do {
            int key;
            // Position 0 uses key 66, position 1 uses 23, and so on up to position 6 (the default
            // branch, 87). Position 7 wraps back to key 66.
            switch (i % 7) {
                case 0:
                    key = 66;
                    break;
                case 1:
                    key = 23;
                    break;
                case 2:
                    key = 15;
                    break;
                case 3:
                    key = 44;
                    break;
                case 4:
                    key = 47;
                    break;
                case 5:
                    key = 63;
                    break;
                default:
                    key = 87;
                    break;
            }
            // XOR with the same value twice gives back the input, so applying this loop to its own
            // output would restore the stored characters. The cast back to char keeps each result
            // within 16 bits.
            chars[i] = (char) (chars[i] ^ (113 ^ key));
            i++;
        } while (i < chars.length);
        // The decoded string is interned and assigned once. The constructor reads it on every
        // instance creation through ColorUtil.parseNamedColor.
        DEFAULT_ACTION_BUTTONS_BG = new String(chars).intern();
    }

    // Compares two schemes field by field, like contentEquals, but checks the template list with
    // BeanUtils3.listsEqualFiltered and the given filter. It returns at the first difference. The
    // cast throws ClassCastException when obj is another Bean type, and a null obj fails with
    // NullPointerException on the first field read.
    @Override
    @MethodAnnotation
    public boolean contentEqualsFiltered(Bean obj, NestedFilter filterForNested) {
        BrandingColourScheme other = (BrandingColourScheme) obj;
        // Each colour follows the same rule. The same reference, including both null, passes. If
        // exactly one is null, or the two have different runtime classes, the schemes are unequal.
        // Otherwise Color.equals decides by comparing the packed ARGB values. So two separate new
        // Color(68, 118, 215) objects match, but a Color and a Color subclass with the same value
        // do not.
        if (toolbarFgColour != other.toolbarFgColour && (toolbarFgColour == null || other.toolbarFgColour == null
                || toolbarFgColour.getClass() != other.toolbarFgColour.getClass()
                || !toolbarFgColour.equals(other.toolbarFgColour))) {
            return false;
        }
        if (toolbarBgColour != other.toolbarBgColour && (toolbarBgColour == null || other.toolbarBgColour == null
                || toolbarBgColour.getClass() != other.toolbarBgColour.getClass()
                || !toolbarBgColour.equals(other.toolbarBgColour))) {
            return false;
        }
        if (toolbarBreadcrumbColour != other.toolbarBreadcrumbColour && (toolbarBreadcrumbColour == null
                || other.toolbarBreadcrumbColour == null
                || toolbarBreadcrumbColour.getClass() != other.toolbarBreadcrumbColour.getClass()
                || !toolbarBreadcrumbColour.equals(other.toolbarBreadcrumbColour))) {
            return false;
        }
        if (cornerLogoBgColour != other.cornerLogoBgColour && (cornerLogoBgColour == null
                || other.cornerLogoBgColour == null
                || cornerLogoBgColour.getClass() != other.cornerLogoBgColour.getClass()
                || !cornerLogoBgColour.equals(other.cornerLogoBgColour))) {
            return false;
        }
        if (buttonFgColour != other.buttonFgColour && (buttonFgColour == null || other.buttonFgColour == null
                || buttonFgColour.getClass() != other.buttonFgColour.getClass()
                || !buttonFgColour.equals(other.buttonFgColour))) {
            return false;
        }
        if (selectedButtonFgColour != other.selectedButtonFgColour && (selectedButtonFgColour == null
                || other.selectedButtonFgColour == null
                || selectedButtonFgColour.getClass() != other.selectedButtonFgColour.getClass()
                || !selectedButtonFgColour.equals(other.selectedButtonFgColour))) {
            return false;
        }
        if (selectedButtonBgColour != other.selectedButtonBgColour && (selectedButtonBgColour == null
                || other.selectedButtonBgColour == null
                || selectedButtonBgColour.getClass() != other.selectedButtonBgColour.getClass()
                || !selectedButtonBgColour.equals(other.selectedButtonBgColour))) {
            return false;
        }
        if (dialogFgColour != other.dialogFgColour && (dialogFgColour == null || other.dialogFgColour == null
                || dialogFgColour.getClass() != other.dialogFgColour.getClass()
                || !dialogFgColour.equals(other.dialogFgColour))) {
            return false;
        }
        if (dialogBgColour != other.dialogBgColour && (dialogBgColour == null || other.dialogBgColour == null
                || dialogBgColour.getClass() != other.dialogBgColour.getClass()
                || !dialogBgColour.equals(other.dialogBgColour))) {
            return false;
        }
        if (dialogPageBgColour != other.dialogPageBgColour && (dialogPageBgColour == null
                || other.dialogPageBgColour == null
                || dialogPageBgColour.getClass() != other.dialogPageBgColour.getClass()
                || !dialogPageBgColour.equals(other.dialogPageBgColour))) {
            return false;
        }
        if (projListFg != other.projListFg && (projListFg == null || other.projListFg == null
                || projListFg.getClass() != other.projListFg.getClass() || !projListFg.equals(other.projListFg))) {
            return false;
        }
        if (projListBg != other.projListBg && (projListBg == null || other.projListBg == null
                || projListBg.getClass() != other.projListBg.getClass() || !projListBg.equals(other.projListBg))) {
            return false;
        }
        if (projListSelectedFg != other.projListSelectedFg && (projListSelectedFg == null
                || other.projListSelectedFg == null
                || projListSelectedFg.getClass() != other.projListSelectedFg.getClass()
                || !projListSelectedFg.equals(other.projListSelectedFg))) {
            return false;
        }
        if (projListSelectedBg != other.projListSelectedBg && (projListSelectedBg == null
                || other.projListSelectedBg == null
                || projListSelectedBg.getClass() != other.projListSelectedBg.getClass()
                || !projListSelectedBg.equals(other.projListSelectedBg))) {
            return false;
        }
        if (actionButtonsFgColour != other.actionButtonsFgColour && (actionButtonsFgColour == null
                || other.actionButtonsFgColour == null
                || actionButtonsFgColour.getClass() != other.actionButtonsFgColour.getClass()
                || !actionButtonsFgColour.equals(other.actionButtonsFgColour))) {
            return false;
        }
        if (actionButtonsBgColour != other.actionButtonsBgColour && (actionButtonsBgColour == null
                || other.actionButtonsBgColour == null
                || actionButtonsBgColour.getClass() != other.actionButtonsBgColour.getClass()
                || !actionButtonsBgColour.equals(other.actionButtonsBgColour))) {
            return false;
        }
        if (sidebarForegroundColour != other.sidebarForegroundColour && (sidebarForegroundColour == null
                || other.sidebarForegroundColour == null
                || sidebarForegroundColour.getClass() != other.sidebarForegroundColour.getClass()
                || !sidebarForegroundColour.equals(other.sidebarForegroundColour))) {
            return false;
        }
        if (sidebarBackgroundColour != other.sidebarBackgroundColour && (sidebarBackgroundColour == null
                || other.sidebarBackgroundColour == null
                || sidebarBackgroundColour.getClass() != other.sidebarBackgroundColour.getClass()
                || !sidebarBackgroundColour.equals(other.sidebarBackgroundColour))) {
            return false;
        }
        if (sidebarActiveFgColour != other.sidebarActiveFgColour && (sidebarActiveFgColour == null
                || other.sidebarActiveFgColour == null
                || sidebarActiveFgColour.getClass() != other.sidebarActiveFgColour.getClass()
                || !sidebarActiveFgColour.equals(other.sidebarActiveFgColour))) {
            return false;
        }
        if (sidebarActiveBgColour != other.sidebarActiveBgColour && (sidebarActiveBgColour == null
                || other.sidebarActiveBgColour == null
                || sidebarActiveBgColour.getClass() != other.sidebarActiveBgColour.getClass()
                || !sidebarActiveBgColour.equals(other.sidebarActiveBgColour))) {
            return false;
        }
        if (pageBgColour != other.pageBgColour && (pageBgColour == null || other.pageBgColour == null
                || pageBgColour.getClass() != other.pageBgColour.getClass() || !pageBgColour.equals(other.pageBgColour))) {
            return false;
        }
        if (mainContentFgColour != other.mainContentFgColour && (mainContentFgColour == null
                || other.mainContentFgColour == null
                || mainContentFgColour.getClass() != other.mainContentFgColour.getClass()
                || !mainContentFgColour.equals(other.mainContentFgColour))) {
            return false;
        }
        if (mainContentBgColour != other.mainContentBgColour && (mainContentBgColour == null
                || other.mainContentBgColour == null
                || mainContentBgColour.getClass() != other.mainContentBgColour.getClass()
                || !mainContentBgColour.equals(other.mainContentBgColour))) {
            return false;
        }
        // The list uses the same null and class checks as the colours, but its contents are
        // compared by BeanUtils3.listsEqualFiltered with filterForNested. This is the only place
        // in the method where the filter has any effect.
        if (projectTemplateCategoryColours != other.projectTemplateCategoryColours && (projectTemplateCategoryColours == null
                || other.projectTemplateCategoryColours == null
                || projectTemplateCategoryColours.getClass() != other.projectTemplateCategoryColours.getClass()
                || !BeanUtils3.listsEqualFiltered(projectTemplateCategoryColours, other.projectTemplateCategoryColours,
                filterForNested))) {
            return false;
        }
        // Reached only when all 24 fields passed their checks.
        return true;
    }

    // Same walk and same rules as contentEqualsFiltered, but the template lists are compared with
    // BeanUtils3.listsEqual and no filter. Two schemes equal here are therefore checked on their
    // whole list contents.
    @Override
    @MethodAnnotation
    public boolean contentEquals(Bean obj) {
        // obj must be a BrandingColourScheme. Any other Bean fails this cast, and null fails on
        // the first field read.
        BrandingColourScheme other = (BrandingColourScheme) obj;
        if (toolbarFgColour != other.toolbarFgColour && (toolbarFgColour == null || other.toolbarFgColour == null
                || toolbarFgColour.getClass() != other.toolbarFgColour.getClass()
                || !toolbarFgColour.equals(other.toolbarFgColour))) {
            return false;
        }
        if (toolbarBgColour != other.toolbarBgColour && (toolbarBgColour == null || other.toolbarBgColour == null
                || toolbarBgColour.getClass() != other.toolbarBgColour.getClass()
                || !toolbarBgColour.equals(other.toolbarBgColour))) {
            return false;
        }
        if (toolbarBreadcrumbColour != other.toolbarBreadcrumbColour && (toolbarBreadcrumbColour == null
                || other.toolbarBreadcrumbColour == null
                || toolbarBreadcrumbColour.getClass() != other.toolbarBreadcrumbColour.getClass()
                || !toolbarBreadcrumbColour.equals(other.toolbarBreadcrumbColour))) {
            return false;
        }
        if (cornerLogoBgColour != other.cornerLogoBgColour && (cornerLogoBgColour == null
                || other.cornerLogoBgColour == null
                || cornerLogoBgColour.getClass() != other.cornerLogoBgColour.getClass()
                || !cornerLogoBgColour.equals(other.cornerLogoBgColour))) {
            return false;
        }
        if (buttonFgColour != other.buttonFgColour && (buttonFgColour == null || other.buttonFgColour == null
                || buttonFgColour.getClass() != other.buttonFgColour.getClass()
                || !buttonFgColour.equals(other.buttonFgColour))) {
            return false;
        }
        if (selectedButtonFgColour != other.selectedButtonFgColour && (selectedButtonFgColour == null
                || other.selectedButtonFgColour == null
                || selectedButtonFgColour.getClass() != other.selectedButtonFgColour.getClass()
                || !selectedButtonFgColour.equals(other.selectedButtonFgColour))) {
            return false;
        }
        if (selectedButtonBgColour != other.selectedButtonBgColour && (selectedButtonBgColour == null
                || other.selectedButtonBgColour == null
                || selectedButtonBgColour.getClass() != other.selectedButtonBgColour.getClass()
                || !selectedButtonBgColour.equals(other.selectedButtonBgColour))) {
            return false;
        }
        if (dialogFgColour != other.dialogFgColour && (dialogFgColour == null || other.dialogFgColour == null
                || dialogFgColour.getClass() != other.dialogFgColour.getClass()
                || !dialogFgColour.equals(other.dialogFgColour))) {
            return false;
        }
        if (dialogBgColour != other.dialogBgColour && (dialogBgColour == null || other.dialogBgColour == null
                || dialogBgColour.getClass() != other.dialogBgColour.getClass()
                || !dialogBgColour.equals(other.dialogBgColour))) {
            return false;
        }
        if (dialogPageBgColour != other.dialogPageBgColour && (dialogPageBgColour == null
                || other.dialogPageBgColour == null
                || dialogPageBgColour.getClass() != other.dialogPageBgColour.getClass()
                || !dialogPageBgColour.equals(other.dialogPageBgColour))) {
            return false;
        }
        if (projListFg != other.projListFg && (projListFg == null || other.projListFg == null
                || projListFg.getClass() != other.projListFg.getClass() || !projListFg.equals(other.projListFg))) {
            return false;
        }
        if (projListBg != other.projListBg && (projListBg == null || other.projListBg == null
                || projListBg.getClass() != other.projListBg.getClass() || !projListBg.equals(other.projListBg))) {
            return false;
        }
        if (projListSelectedFg != other.projListSelectedFg && (projListSelectedFg == null
                || other.projListSelectedFg == null
                || projListSelectedFg.getClass() != other.projListSelectedFg.getClass()
                || !projListSelectedFg.equals(other.projListSelectedFg))) {
            return false;
        }
        if (projListSelectedBg != other.projListSelectedBg && (projListSelectedBg == null
                || other.projListSelectedBg == null
                || projListSelectedBg.getClass() != other.projListSelectedBg.getClass()
                || !projListSelectedBg.equals(other.projListSelectedBg))) {
            return false;
        }
        if (actionButtonsFgColour != other.actionButtonsFgColour && (actionButtonsFgColour == null
                || other.actionButtonsFgColour == null
                || actionButtonsFgColour.getClass() != other.actionButtonsFgColour.getClass()
                || !actionButtonsFgColour.equals(other.actionButtonsFgColour))) {
            return false;
        }
        if (actionButtonsBgColour != other.actionButtonsBgColour && (actionButtonsBgColour == null
                || other.actionButtonsBgColour == null
                || actionButtonsBgColour.getClass() != other.actionButtonsBgColour.getClass()
                || !actionButtonsBgColour.equals(other.actionButtonsBgColour))) {
            return false;
        }
        if (sidebarForegroundColour != other.sidebarForegroundColour && (sidebarForegroundColour == null
                || other.sidebarForegroundColour == null
                || sidebarForegroundColour.getClass() != other.sidebarForegroundColour.getClass()
                || !sidebarForegroundColour.equals(other.sidebarForegroundColour))) {
            return false;
        }
        if (sidebarBackgroundColour != other.sidebarBackgroundColour && (sidebarBackgroundColour == null
                || other.sidebarBackgroundColour == null
                || sidebarBackgroundColour.getClass() != other.sidebarBackgroundColour.getClass()
                || !sidebarBackgroundColour.equals(other.sidebarBackgroundColour))) {
            return false;
        }
        if (sidebarActiveFgColour != other.sidebarActiveFgColour && (sidebarActiveFgColour == null
                || other.sidebarActiveFgColour == null
                || sidebarActiveFgColour.getClass() != other.sidebarActiveFgColour.getClass()
                || !sidebarActiveFgColour.equals(other.sidebarActiveFgColour))) {
            return false;
        }
        if (sidebarActiveBgColour != other.sidebarActiveBgColour && (sidebarActiveBgColour == null
                || other.sidebarActiveBgColour == null
                || sidebarActiveBgColour.getClass() != other.sidebarActiveBgColour.getClass()
                || !sidebarActiveBgColour.equals(other.sidebarActiveBgColour))) {
            return false;
        }
        if (pageBgColour != other.pageBgColour && (pageBgColour == null || other.pageBgColour == null
                || pageBgColour.getClass() != other.pageBgColour.getClass() || !pageBgColour.equals(other.pageBgColour))) {
            return false;
        }
        if (mainContentFgColour != other.mainContentFgColour && (mainContentFgColour == null
                || other.mainContentFgColour == null
                || mainContentFgColour.getClass() != other.mainContentFgColour.getClass()
                || !mainContentFgColour.equals(other.mainContentFgColour))) {
            return false;
        }
        if (mainContentBgColour != other.mainContentBgColour && (mainContentBgColour == null
                || other.mainContentBgColour == null
                || mainContentBgColour.getClass() != other.mainContentBgColour.getClass()
                || !mainContentBgColour.equals(other.mainContentBgColour))) {
            return false;
        }
        // Identical null and class checks to the colours above. Only the final content test
        // differs from the filtered version: it is BeanUtils3.listsEqual.
        if (projectTemplateCategoryColours != other.projectTemplateCategoryColours && (projectTemplateCategoryColours == null
                || other.projectTemplateCategoryColours == null
                || projectTemplateCategoryColours.getClass() != other.projectTemplateCategoryColours.getClass()
                || !BeanUtils3.listsEqual(projectTemplateCategoryColours, other.projectTemplateCategoryColours))) {
            return false;
        }
        return true;
    }

    // Folds the 24 fields, in the same order as the equality methods, into one int using the usual
    // multiply-by-31 scheme, with 0 standing for a null field. Color.hashCode is its ARGB value,
    // so colours that contentEquals accepts hash the same way.
    @Override
    @MethodAnnotation
    public int hashCode() {
        String[] marker = Block.getStateMarker();
        // Starting from 1 rather than 0 gives a scheme whose first fields are null a different
        // hash from one where those fields are missing from the sequence. For example, with
        // toolbarFgColour null and toolbarBgColour hashing to h, the result after two steps is (1
        // × 31 + 0) × 31 + h = 961 + h.
        int result = 1;
        // Each step multiplies by 31 and adds the next field's hash. int arithmetic wraps on
        // overflow without error, which is expected after 24 steps.
        result = result * 31 + (toolbarFgColour == null ? 0 : toolbarFgColour.hashCode());
        result = result * 31 + (toolbarBgColour == null ? 0 : toolbarBgColour.hashCode());
        result = result * 31 + (toolbarBreadcrumbColour == null ? 0 : toolbarBreadcrumbColour.hashCode());
        result = result * 31 + (cornerLogoBgColour == null ? 0 : cornerLogoBgColour.hashCode());
        result = result * 31 + (buttonFgColour == null ? 0 : buttonFgColour.hashCode());
        result = result * 31 + (selectedButtonFgColour == null ? 0 : selectedButtonFgColour.hashCode());
        result = result * 31 + (selectedButtonBgColour == null ? 0 : selectedButtonBgColour.hashCode());
        result = result * 31 + (dialogFgColour == null ? 0 : dialogFgColour.hashCode());
        result = result * 31 + (dialogBgColour == null ? 0 : dialogBgColour.hashCode());
        result = result * 31 + (dialogPageBgColour == null ? 0 : dialogPageBgColour.hashCode());
        result = result * 31 + (projListFg == null ? 0 : projListFg.hashCode());
        result = result * 31 + (projListBg == null ? 0 : projListBg.hashCode());
        result = result * 31 + (projListSelectedFg == null ? 0 : projListSelectedFg.hashCode());
        result = result * 31 + (projListSelectedBg == null ? 0 : projListSelectedBg.hashCode());
        result = result * 31 + (actionButtonsFgColour == null ? 0 : actionButtonsFgColour.hashCode());
        result = result * 31 + (actionButtonsBgColour == null ? 0 : actionButtonsBgColour.hashCode());
        result = result * 31 + (sidebarForegroundColour == null ? 0 : sidebarForegroundColour.hashCode());
        result = result * 31 + (sidebarBackgroundColour == null ? 0 : sidebarBackgroundColour.hashCode());
        result = result * 31 + (sidebarActiveFgColour == null ? 0 : sidebarActiveFgColour.hashCode());
        result = result * 31 + (sidebarActiveBgColour == null ? 0 : sidebarActiveBgColour.hashCode());
        result = result * 31 + (pageBgColour == null ? 0 : pageBgColour.hashCode());
        result = result * 31 + (mainContentFgColour == null ? 0 : mainContentFgColour.hashCode());
        result = result * 31 + (mainContentBgColour == null ? 0 : mainContentBgColour.hashCode());
        // The list's hash comes from ArrayList.hashCode, which combines its elements' hashCode
        // values. It therefore depends on how TemplateCategoryColour defines hashCode, not on the
        // BeanUtils3 comparison used by the equality methods.
        result = result * 31 + (projectTemplateCategoryColours == null ? 0 : projectTemplateCategoryColours.hashCode());
        if (marker == null) {
            Bean.setStateMarker(new String[4]);
        }
        // The result depends only on field values. Two schemes with the same colours and lists of
        // equal element hashes get the same number.
        return result;
    }

    // Overwrites every field of this existing instance with the values from copyFrom, following
    // the same rules as the copy constructor. It is protected, so only subclasses and code in this
    // package can call it. A null argument throws NullPointerException on the first read.
    @MethodAnnotation
    protected void copyFrom(BrandingColourScheme copyFrom) {
        // Nothing from this scheme's old values is kept. Even fields that are null in copyFrom
        // become null here.
        this.toolbarFgColour = copyFrom.toolbarFgColour;
        this.toolbarBgColour = copyFrom.toolbarBgColour;
        this.toolbarBreadcrumbColour = copyFrom.toolbarBreadcrumbColour;
        this.cornerLogoBgColour = copyFrom.cornerLogoBgColour;
        this.buttonFgColour = copyFrom.buttonFgColour;
        this.selectedButtonFgColour = copyFrom.selectedButtonFgColour;
        this.selectedButtonBgColour = copyFrom.selectedButtonBgColour;
        this.dialogFgColour = copyFrom.dialogFgColour;
        this.dialogBgColour = copyFrom.dialogBgColour;
        this.dialogPageBgColour = copyFrom.dialogPageBgColour;
        this.projListFg = copyFrom.projListFg;
        this.projListBg = copyFrom.projListBg;
        this.projListSelectedFg = copyFrom.projListSelectedFg;
        this.projListSelectedBg = copyFrom.projListSelectedBg;
        this.actionButtonsFgColour = copyFrom.actionButtonsFgColour;
        this.actionButtonsBgColour = copyFrom.actionButtonsBgColour;
        this.sidebarForegroundColour = copyFrom.sidebarForegroundColour;
        this.sidebarBackgroundColour = copyFrom.sidebarBackgroundColour;
        this.sidebarActiveFgColour = copyFrom.sidebarActiveFgColour;
        this.sidebarActiveBgColour = copyFrom.sidebarActiveBgColour;
        this.pageBgColour = copyFrom.pageBgColour;
        this.mainContentFgColour = copyFrom.mainContentFgColour;
        this.mainContentBgColour = copyFrom.mainContentBgColour;
        // The old list of this scheme is dropped rather than cleared, so anything still holding a
        // reference to it does not see the change. A null source list leaves this field null.
        this.projectTemplateCategoryColours = copyFrom.projectTemplateCategoryColours == null ? null : ListCopier.copy(copyFrom.projectTemplateCategoryColours);

    }

    // Returns a new scheme built by the copy constructor with a null marker, which that
    // constructor does not read. The result has the same colours and a list obtained through
    // ListCopier.copy.
    @Override
    @MethodAnnotation
    public Bean copy() {
        // The declared return type is Bean, so callers that need the colour fields must cast the
        // result back to BrandingColourScheme.
        return new BrandingColourScheme(this, null);
    }
}
