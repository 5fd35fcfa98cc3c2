/*
 * Holds export options: which tabs to export, screenshot size, pixel density, and which parts of
 * the workbook screen to show. Settings are read from and written to a DataTable2 through the
 * shared WorkbookSettings persister, checked by validate(), and turned by buildOptions() into a
 * BindingMap of display overrides. The equality, hash and copy methods each list the same thirteen
 * fields, so a field added to the class must be added to every one of them.
 */
package com.quarelia;

import com.quarelia.bean.Alias;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.EnumField;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.Failure;
import com.quarelia.util.ValidationFailure;

public class ExportSettings2 extends Bean<ExportSettings2> {
	
	/**
	 * By default only titles and footers are shown, the background is switched to white, and pixel
	 * density is 4X. tabsToExport stays null, so a fresh instance fails validate() until tabs are
	 * set.
	 */
	public ExportSettings2() {

		this.screenshotWidth = null;

		this.screenshotHeight = null;

		this.showTabs = false;

		this.showSidebars = false;

		this.showTitles = true;

		this.showFooters = true;

		this.showMainToolBar = false;

		this.showCyclingToolBar = false;

		this.showViewToolBars = false;

		this.showTabNavigatorButtons = false;

		this.changeBackgroundColourToWhite = true;

		this.pixelDensityType = PixelDensity._4X;
		
	}

	public static ExportSettings2 load(final DataTable2 dt) {
		
		// Reads into a newly constructed instance, so the constructor defaults are the values the
		// persister starts from. The cast expects readInto to return a bean of this type.
		return (ExportSettings2) WorkbookSettings.PERSISTER.readInto(dt, new ExportSettings2());

	}

	public static void save(final DataTable2 dt, final ExportSettings2 exportSettings) {
		
		WorkbookSettings.PERSISTER.write(dt, exportSettings);

	}

	/**
	 * Adds one binding for each hidden element and nothing for elements left shown. With the
	 * constructor defaults this yields eight bindings: TABS, HIDE_SIDEBAR, HIDE_SIDE_PANEL,
	 * MAIN_TOOL_BAR, CYCLING_TOOL_BAR, VIEW_TOOL_BARS and TAB_NAVIGATOR_BUTTONS, plus VIEW_STYLE.
	 * Titles and footers are shown by default, so they add none.
	 */
	public BindingMap buildOptions() {
		
		final BindingMap result = new BindingMap();

		if (!this.showTabs)
			result.putBinding(LayoutKeys.TABS, LayoutKeys.HIDDEN.getValue());

		// Hiding sidebars takes two bindings, one for the sidebar and one for the side panel.
		if (!this.showSidebars) {
			
			result.putBinding(WorkbookSettings.HIDE_SIDEBAR, Boolean.TRUE);
			result.putBinding(WorkbookSettings.HIDE_SIDE_PANEL, Boolean.TRUE);
			
		}

		// Titles and footers are hidden by binding their key to null rather than to a hidden
		// value.
		if (!this.showTitles)

			result.putBinding(ViewKeys.TITLE, null);

		if (!this.showFooters)

			result.putBinding(ViewKeys.FOOTER, null);

		// Unlike the other toolbars, the main toolbar's value comes from the first entry of texts,
		// not from LayoutKeys.HIDDEN.
		if (!this.showMainToolBar)
			result.putBinding(LayoutKeys.MAIN_TOOL_BAR, texts[0]);

		if (!this.showCyclingToolBar)
			result.putBinding(LayoutKeys.CYCLING_TOOL_BAR, LayoutKeys.HIDDEN.getValue());

		if (!this.showViewToolBars)
			result.putBinding(LayoutKeys.VIEW_TOOL_BARS, LayoutKeys.HIDDEN.getValue());

		if (!this.showTabNavigatorButtons)
			result.putBinding(ViewKeys.TAB_NAVIGATOR_BUTTONS, Boolean.FALSE);

		// This flag works the other way round: true adds a binding, and each call creates a new
		// DefaultViewStyle.
		if (this.changeBackgroundColourToWhite)
			result.putBinding(WorkbookSettings.VIEW_STYLE, new DefaultViewStyle());

		return result;

	}
	

	/**
	 * No default is set, so this is null until assigned; validate() requires at least one entry.
	 */
	public String[] tabsToExport;

	/**
	 * Boxed so that each dimension can be null, which is also the constructor default.
	 */
	public Integer screenshotWidth, screenshotHeight;

	public boolean showTabs, showSidebars, showTitles;

	@Alias("showAnnotations")
	public boolean showFooters;

	public boolean showMainToolBar, showCyclingToolBar, showViewToolBars, showTabNavigatorButtons,
			changeBackgroundColourToWhite;

	@EnumField
	public PixelDensity pixelDensityType;
	
	/**
	 * Fails alike on a null or an empty array, with texts[1] as the message; no other field is
	 * checked.
	 */
	public void validate() throws Failure {
		
		if ((this.tabsToExport == null) || (this.tabsToExport.length == 0)) {
			
			throw new ValidationFailure(texts[1]);
			
		}
		
	}
	
	/**
	 * Two entries, filled once at class load: [0] is the main toolbar binding value and [1] is the
	 * validation message.
	 */
	private static final String[] texts;
	// Decodes the obfuscated strings; each chunk's length is stored in the char that follows the previous chunk
	static { final String[] strings=new String[2]; int n=0; final String strbuf="";
    	final int strbuflen="".length();
    	char c='\u0011';
    	int id=-1;
    	// Each chunk's characters are XORed with a key that cycles every seven positions, then
    	// interned and stored in order; the loop ends once id reaches strbuflen.
    	if (strbuf.length() == 0) texts = strings; else while(true) { id++; char[] charbuf=strbuf.substring(id,id+c).toCharArray(); int i=0,count=charbuf.length;
  		do { charbuf[i]^=36^((i%7==0)?38:((i%7==1)?84:((i%7==2)?27:((i%7==3)?89:((i%7==4)?86:((i%7==5)?10:24)))))); } while(++i<count);
  		strings[n++] = new String(charbuf).intern(); if((id+=c)<strbuflen) { c=strbuf.charAt(id); continue; }
  		texts = strings; break; }
    	}

    @com.quarelia.bean.MethodAnnotation
    @Override
    public boolean isEqualToNested(final com.quarelia.bean.Bean o, final NullResultPolicy filterForNested) {
        ExportSettings2 vco = (ExportSettings2) o;
        // The identity test first treats two null arrays, or the same array, as equal. After that
        // test, a single null means unequal.
        if ((this.tabsToExport != vco.tabsToExport) && (this.tabsToExport == null || vco.tabsToExport == null || !BeanUtils3.valuesEqualNested(this.tabsToExport, vco.tabsToExport, filterForNested))) return false;
        if ((this.screenshotWidth != vco.screenshotWidth) && (this.screenshotWidth == null || vco.screenshotWidth == null || !this.screenshotWidth.equals(vco.screenshotWidth))) return false;
        if ((this.screenshotHeight != vco.screenshotHeight) && (this.screenshotHeight == null || vco.screenshotHeight == null || !this.screenshotHeight.equals(vco.screenshotHeight))) return false;
        if (this.showTabs != vco.showTabs) return false;
        if (this.showSidebars != vco.showSidebars) return false;
        if (this.showTitles != vco.showTitles) return false;
        if (this.showFooters != vco.showFooters) return false;
        if (this.showMainToolBar != vco.showMainToolBar) return false;
        if (this.showCyclingToolBar != vco.showCyclingToolBar) return false;
        if (this.showViewToolBars != vco.showViewToolBars) return false;
        if (this.showTabNavigatorButtons != vco.showTabNavigatorButtons) return false;
        if (this.changeBackgroundColourToWhite != vco.changeBackgroundColourToWhite) return false;
        if ((this.pixelDensityType != vco.pixelDensityType)) return false;
        return true;
    }

    @com.quarelia.bean.MethodAnnotation
    @Override
    public boolean isEqualTo(final com.quarelia.bean.Bean o) {
        ExportSettings2 vco = (ExportSettings2) o;
        if ((this.tabsToExport != vco.tabsToExport) && (this.tabsToExport == null || vco.tabsToExport == null || !BeanUtils3.arraysEqual(this.tabsToExport, vco.tabsToExport))) return false;
        if ((this.screenshotWidth != vco.screenshotWidth) && (this.screenshotWidth == null || vco.screenshotWidth == null || !this.screenshotWidth.equals(vco.screenshotWidth))) return false;
        if ((this.screenshotHeight != vco.screenshotHeight) && (this.screenshotHeight == null || vco.screenshotHeight == null || !this.screenshotHeight.equals(vco.screenshotHeight))) return false;
        if (this.showTabs != vco.showTabs) return false;
        if (this.showSidebars != vco.showSidebars) return false;
        if (this.showTitles != vco.showTitles) return false;
        if (this.showFooters != vco.showFooters) return false;
        if (this.showMainToolBar != vco.showMainToolBar) return false;
        if (this.showCyclingToolBar != vco.showCyclingToolBar) return false;
        if (this.showViewToolBars != vco.showViewToolBars) return false;
        if (this.showTabNavigatorButtons != vco.showTabNavigatorButtons) return false;
        if (this.changeBackgroundColourToWhite != vco.changeBackgroundColourToWhite) return false;
        if ((this.pixelDensityType != vco.pixelDensityType)) return false;
        return true;
    }

    @com.quarelia.bean.MethodAnnotation
    @Override
    public int hashCode() {
        Tracer.enter();
        int result = 1;
        result = 31 * result + (this.tabsToExport == null ? 0 : BeanUtils3.arrayHashCode(this.tabsToExport));
        result = 31 * result + (this.screenshotWidth == null ? 0 : this.screenshotWidth.hashCode());
        result = 31 * result + (this.screenshotHeight == null ? 0 : this.screenshotHeight.hashCode());
        result = 31 * result + (this.showTabs ? 1231 : 1237);
        result = 31 * result + (this.showSidebars ? 1231 : 1237);
        result = 31 * result + (this.showTitles ? 1231 : 1237);
        result = 31 * result + (this.showFooters ? 1231 : 1237);
        result = 31 * result + (this.showMainToolBar ? 1231 : 1237);
        result = 31 * result + (this.showCyclingToolBar ? 1231 : 1237);
        result = 31 * result + (this.showViewToolBars ? 1231 : 1237);
        result = 31 * result + (this.showTabNavigatorButtons ? 1231 : 1237);
        result = 31 * result + (this.changeBackgroundColourToWhite ? 1231 : 1237);
        result = 31 * result + (this.pixelDensityType == null ? 0 : this.pixelDensityType.ordinal());
        if (Bean.getRegistryInstance() == null) {
            Tracer.note("");
        }
        return result;
    }

    /**
     * marker is not used; it only selects this copy overload. The array is cloned so that the copy
     * can change its own tabsToExport entries without affecting the source, while the Integer and
     * enum values are shared.
     */
    public ExportSettings2(ExportSettings2 copyFrom, ArgumentHolder marker) {
        this.tabsToExport = copyFrom.tabsToExport == null ? null : copyFrom.tabsToExport.clone();
        this.screenshotWidth = copyFrom.screenshotWidth;
        this.screenshotHeight = copyFrom.screenshotHeight;
        this.showTabs = copyFrom.showTabs;
        this.showSidebars = copyFrom.showSidebars;
        this.showTitles = copyFrom.showTitles;
        this.showFooters = copyFrom.showFooters;
        this.showMainToolBar = copyFrom.showMainToolBar;
        this.showCyclingToolBar = copyFrom.showCyclingToolBar;
        this.showViewToolBars = copyFrom.showViewToolBars;
        this.showTabNavigatorButtons = copyFrom.showTabNavigatorButtons;
        this.changeBackgroundColourToWhite = copyFrom.changeBackgroundColourToWhite;
        this.pixelDensityType = copyFrom.pixelDensityType;
    }

    @com.quarelia.bean.MethodAnnotation
    protected void copyFields(ExportSettings2 copyFrom) {
        this.tabsToExport = copyFrom.tabsToExport == null ? null : copyFrom.tabsToExport.clone();
        this.screenshotWidth = copyFrom.screenshotWidth;
        this.screenshotHeight = copyFrom.screenshotHeight;
        this.showTabs = copyFrom.showTabs;
        this.showSidebars = copyFrom.showSidebars;
        this.showTitles = copyFrom.showTitles;
        this.showFooters = copyFrom.showFooters;
        this.showMainToolBar = copyFrom.showMainToolBar;
        this.showCyclingToolBar = copyFrom.showCyclingToolBar;
        this.showViewToolBars = copyFrom.showViewToolBars;
        this.showTabNavigatorButtons = copyFrom.showTabNavigatorButtons;
        this.changeBackgroundColourToWhite = copyFrom.changeBackgroundColourToWhite;
        this.pixelDensityType = copyFrom.pixelDensityType;
    }

    @com.quarelia.bean.MethodAnnotation
    @Override
    public Bean copy() {
        return new ExportSettings2(this, null);
    }

}
