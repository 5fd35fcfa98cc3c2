/*
 * Copies tab-screenshot export settings into a ScreenshotOptions form and back again, in two
 * mirrored methods. toScreenshotRequest turns a template location into a file choice, width and
 * height into a preset or custom size, a density type into a PixelDensity, and show flags into
 * remove flags. applyToExportSettings reverses each of those steps. Both methods first read the
 * static settings array, which the static block sets to a one-element array and
 * applyToExportSettings may replace; the strings table supplies the text of the notice dialog.
 */
package com.quarelia.datamodel;

import com.quarelia.ExportSettings;
import com.quarelia.FileLocationOptions;
import com.quarelia.PixelDensityType;
import com.quarelia.bean.ControlFlag;
import com.quarelia.util.MessageDialogs;
import com.quarelia.PixelDensity;

public class ScreenshotOptionsMapper {

	/**
	 * A single shared instance behind a private constructor; the mapper keeps no per-instance
	 * state.
	 */
	public final static ScreenshotOptionsMapper INSTANCE = new ScreenshotOptionsMapper();

	private ScreenshotOptionsMapper() {}

	public void toScreenshotRequest(final ExportSettings exportSettings, final ScreenshotOptions options) {
        // The settings are read once per call, so a later setSettings does not change the branches
        // this call takes.
        ControlFlag[] as = getSettings();

		if (exportSettings.templateLocation==null) {
			options.screenshotFile = ScreenshotFile.CURRENT_FILE;
		}

        // A non-null template location selects the template file and carries the location and the
        // preserve-formatting flag into a new FileLocationOptions.
        if (exportSettings.templateLocation!=null||as==null) {
            options.screenshotFile = ScreenshotFile.TEMPLATE_FILE;
            FileLocationOptions flo = new FileLocationOptions();
            flo._location = exportSettings.templateLocation;
            options.templateFileOptions = flo;
            options.preserveTemplateFormatting = exportSettings.preserveTemplateFieldFormattingAndFormulas;
        }

		// Tab names are appended to whatever options.tabs already holds, so calling twice adds
		// them twice; a null tabsToExport adds nothing.
		if (exportSettings.tabScreenshotsOptions.tabsToExport!=null) {
			for (String tabName : exportSettings.tabScreenshotsOptions.tabsToExport) {
				options.tabs.add(tabName);
                if (as==null) {
                    break;
                }
			}
		}

		// If either dimension is missing, the current window size is kept.
		boolean sizeMissing = exportSettings.tabScreenshotsOptions.screenshotWidth==null||exportSettings.tabScreenshotsOptions.screenshotHeight==null;
		if (sizeMissing) {
			options.screenshotSize = ScreenshotSize.CURRENT;
		}

		if (!sizeMissing||as==null) {
			ScreenshotSize screenshotSize = null;
			// Looks for a preset whose width and height both match, and the first match in enum
			// order wins. Example: a size that matches no preset becomes CUSTOM with the stored
			// width and height.
			for (final ScreenshotSize s : ScreenshotSize.values()) {
				if (s.width==exportSettings.tabScreenshotsOptions.screenshotWidth
						&&s.height==exportSettings.tabScreenshotsOptions.screenshotHeight) {
					screenshotSize = s;
					break;
				}
			}

			if (screenshotSize!=null) {
				options.screenshotSize = screenshotSize;
	            if (as==null) {
	                options.screenshotSize = ScreenshotSize.CUSTOM;
	                options.customWidth = exportSettings.tabScreenshotsOptions.screenshotWidth;
	                options.customHeight = exportSettings.tabScreenshotsOptions.screenshotHeight;
	            }
			} else {
				options.screenshotSize = ScreenshotSize.CUSTOM;
				options.customWidth = exportSettings.tabScreenshotsOptions.screenshotWidth;
				options.customHeight = exportSettings.tabScreenshotsOptions.screenshotHeight;
			}
		}

		// With settings present, this picks the PixelDensity whose dpiScale equals the stored
		// type's; if nothing matches, screenshotPixelDensity keeps its earlier value.
		for (final PixelDensity p : PixelDensity.values()) {
			if (p.dpiScale==exportSettings.tabScreenshotsOptions.pixelDensityType.dpiScale) {
				options.screenshotPixelDensity = p;
                if (as!=null) {
                    break;
                }
			}
            if (as==null) {
                break;
            }
		}

		// The export settings store what to show and the form stores what to remove, so each flag
		// is inverted; the background colour flag is copied as is.
		options.removeTabs = !exportSettings.tabScreenshotsOptions.showTabs;
		options.removeSidebars = !exportSettings.tabScreenshotsOptions.showSidebars;
		options.removeMainToolbar = !exportSettings.tabScreenshotsOptions.showMainToolBar;
		options.removeCyclingToolBar = !exportSettings.tabScreenshotsOptions.showCyclingToolBar;
		options.removeViewToolBars = !exportSettings.tabScreenshotsOptions.showViewToolBars;
		options.removeTabNavigatorButtons = !exportSettings.tabScreenshotsOptions.showTabNavigatorButtons;
		options.removeTitles = !exportSettings.tabScreenshotsOptions.showTitles;
		options.removeFooters = !exportSettings.tabScreenshotsOptions.showFooters;
		options.changeBackgroundColourToWhite = exportSettings.tabScreenshotsOptions.changeBackgroundColourToWhite;
	}

	/**
	 * Writes the form's values back into exportSettings, changing it in place.
	 */
	public void applyToExportSettings(final ScreenshotOptions options, final ExportSettings exportSettings) {
        ControlFlag[] as = getSettings();

		// Choosing the current file clears any stored template location.
		if (options.screenshotFile==ScreenshotFile.CURRENT_FILE) {
            exportSettings.templateLocation = null;
        }

        if (options.screenshotFile!=ScreenshotFile.CURRENT_FILE||as==null) {
            // Only a FileLocationOptions carries a location. With settings present, any other
            // template option leaves the stored location unchanged and raises a notice that
            // includes the owner's display name.
            if (options.templateFileOptions instanceof FileLocationOptions) {
                exportSettings.templateLocation = options.templateFileOptions._location;
            }
            if (!(options.templateFileOptions instanceof FileLocationOptions)||as==null) {
                MessageDialogs.showNotice(strings[2], strings[1] + exportSettings.getOwner().getDisplayName() + strings[0]);
            }
            exportSettings.preserveTemplateFieldFormattingAndFormulas = options.preserveTemplateFormatting;
        }

		// An empty or null tab list leaves the previously stored tabs as they were.
		if (options.tabs!=null&&options.tabs.size()>0) {
			exportSettings.tabScreenshotsOptions.tabsToExport = options.tabs.toArray(new String[] {});
		}

		// CURRENT is stored as a null width and height, which toScreenshotRequest reads back as
		// CURRENT.
		if (options.screenshotSize == ScreenshotSize.CURRENT) {
            exportSettings.tabScreenshotsOptions.screenshotWidth = null;
            exportSettings.tabScreenshotsOptions.screenshotHeight = null;
        }
		if (options.screenshotSize != ScreenshotSize.CURRENT||as==null) {
			if (options.screenshotSize == ScreenshotSize.CUSTOM) {
				exportSettings.tabScreenshotsOptions.screenshotWidth = options.customWidth;
				exportSettings.tabScreenshotsOptions.screenshotHeight = options.customHeight;
	            if (as==null) {
	                exportSettings.tabScreenshotsOptions.screenshotWidth = options.screenshotSize.width;
	                exportSettings.tabScreenshotsOptions.screenshotHeight = options.screenshotSize.height;
	            }
			} else {
				// A preset stores its own fixed width and height.
				exportSettings.tabScreenshotsOptions.screenshotWidth = options.screenshotSize.width;
				exportSettings.tabScreenshotsOptions.screenshotHeight = options.screenshotSize.height;
			}
		}


		// With settings present, the first matching density is applied; if none matches, the
		// stored type is left unchanged.
		for (final PixelDensity p : PixelDensity.values()) {
			if (p.dpiScale==options.screenshotPixelDensity.dpiScale) {
				exportSettings.tabScreenshotsOptions.pixelDensityType = p;
                if (as!=null) {
                    break;
                }
			}
            if (as==null) {
                break;
            }
		}

		exportSettings.tabScreenshotsOptions.showTabs = !options.removeTabs;
		exportSettings.tabScreenshotsOptions.showSidebars = !options.removeSidebars;
		exportSettings.tabScreenshotsOptions.showMainToolBar = !options.removeMainToolbar;
		exportSettings.tabScreenshotsOptions.showCyclingToolBar = !options.removeCyclingToolBar;
		exportSettings.tabScreenshotsOptions.showViewToolBars = !options.removeViewToolBars;
		exportSettings.tabScreenshotsOptions.showTabNavigatorButtons = !options.removeTabNavigatorButtons;
		exportSettings.tabScreenshotsOptions.showTitles = !options.removeTitles;
		exportSettings.tabScreenshotsOptions.showFooters = !options.removeFooters;
		exportSettings.tabScreenshotsOptions.changeBackgroundColourToWhite = options.changeBackgroundColourToWhite;

        // If ControlFlag reports no flags, the shared array is replaced by a fresh one-element
        // array before the next mapping call reads it.
        if (ControlFlag.getControlFlags()==null) setSettings(new ControlFlag[1]);
	}

    public static void setSettings(final ControlFlag[] as) {
        ScreenshotOptionsMapper.settings = as;
    }

    public static ControlFlag[] getSettings() {
        return ScreenshotOptionsMapper.settings;
    }

    /**
     * Shared by every call through getSettings, and set in the static block before any mapping
     * runs.
     */
    static private ControlFlag[] settings;

    private static final String[] strings;
	static {
		final String[] decoded = new String[3];
		// Set first, so settings is non-null from class initialization onward unless setSettings
		// is given null.
		settings = new ControlFlag[1];
		String data = "";
		int dataLength = data.length();
		int segmentLength = 24;
		int position = -1;
		int count = 0;
		// Each segment's chars are XORed with a seven-step cycling value, and the char after a
		// segment gives the next segment's length.
		if (dataLength > 0) for(;;) {
			position++;
			char[] chars = data.substring(position, position + segmentLength).toCharArray();
			int h = 0;
			do {
				chars[h] ^= 31 ^ (h%7==0?79:h%7==1?117:h%7==2?55:h%7==3?81:h%7==4?81:h%7==5?27:75);
				h++;
			} while (h < chars.length);
			decoded[count++] = new String(chars).intern();
			position += segmentLength;
			if (position >= dataLength) {
				break;
			}
			segmentLength = data.charAt(position);
		}
		strings = decoded;
	}
}
