package com.quarelia;

import java.awt.Font;

import javax.swing.SwingConstants;

import com.quarelia.pub.AppContext2;
import com.quarelia.pub.ColorUtil;

/**
 * The options of a project's desktop layout that its settings hold: the page (stage) view, the width of the
 * side panels, the editor and the toolbar (their scripts and text styles), and the images of the view.
 */
public class ProjectOptions {

	/** A flag option of the layout: active where the settings hold it set. */
	public static class Mode extends OptionValue<Boolean> {

		public Mode(String name) {
			super(name);
		}

		/** Whether the settings hold this flag set (unset: off). */
		public boolean isActive(PanelSource settings) {
			return getBooleanOr(settings, false);
		}
	}

	/** Whether the project is shown as a page (stage) rather than as docked windows. */
	public static final Mode stageMode = new Mode("stage_mode");

	/** The page that the stage view shows. */
	public static final OptionValue<PageSetup> STAGE = new OptionValue<PageSetup>("stage");

	/** The width of the side panels (before scaling); 0 when unset, the layout's default then. */
	public static final OptionValue<Integer> SIDE_WIDTH = new OptionValue<Integer>("side_width");

	/** The script of the editor shown beside the image, and that of the toolbar. */
	public static final OptionValue<String> EDITOR_CODE = new OptionValue<String>("editor_code");
	public static final OptionValue<String> TOOLBAR_CODE = new OptionValue<String>("toolbar_code");

	/** The background of the view: the id of its image, its colour, and whether the image is shown faded. */
	public static final OptionValue<String> BACKGROUND_IMAGE_ID = new OptionValue<String>("background_image_id");
	public static final OptionValue<String> BACKGROUND_COLOUR = new OptionValue<String>("background_colour");
	public static final Mode BACKGROUND_FADED = new Mode("background_faded");

	/** Whether the side panels are placed without split panes. */
	public static final Mode SPLIT_DISABLED = new Mode("split_disabled");

	/** The alignment of the image beside the editor. */
	public static int imageAlignment = SwingConstants.CENTER;

	/** The text styles of the editor and of the toolbar. */
	private static final FontSettings editorFont = new FontSettings();
	private static final FontSettings toolbarFont = new FontSettings();
	private static AppContext3 editorContext = null;
	private static AppContext3 toolbarContext = null;

	private ProjectOptions() {
	}

	private static void initContexts() {
		if (editorContext != null) return;

		editorFont.fontStyle = Font.PLAIN;
		toolbarFont.fontStyle = Font.PLAIN;
		editorContext = new AppContext3(EDITOR_CODE.getKey(), editorFont, 0);
		toolbarContext = new AppContext3(TOOLBAR_CODE.getKey(), toolbarFont, 0);
		editorContext.bindTo(ItemRegistry4.instance);
		toolbarContext.bindTo(ItemRegistry4.instance);
	}

	/** The page that the stage view of the table shows (a default page when none is set). */
	public static PageSetup getStage(DataTable2 table) {
		PageSetup stage = STAGE.getValueFrom(table);
		return stage != null ? stage : new PageSetup();
	}

	/** Whether the change touches the editor: its script or its text style. */
	public static boolean affectsEditor(ChangeEvent2 change) {
		if (change.affects(EDITOR_CODE)) {
			return true;
		}
		initContexts();
		if (editorContext.properties != null) {
			for (NodeProperty property : editorContext.properties) {
				if (change.affects(property)) {
					return true;
				}
			}
		}
		return false;
	}

	/** The width of the side panels that the table sets, 0 when it sets none. */
	public static int getSideWidth(DataTable2 table) {
		return SIDE_WIDTH.getIntOr(table, 0);
	}

	/** The script of the editor, null when the table shows none. */
	public static String getEditorCode(DataTable2 table) {
		return EDITOR_CODE.getValueFrom(table);
	}

	/** The text style of the editor of the table, shown in the view. */
	public static TextStyleBinding getEditorStyle(AppContext2 view, DataTable2 table) {
		initContexts();
		return new TextStyleBinding(editorContext, view, table.getWorkspace(), table, ItemRegistry4.instance.defaultKey);
	}

	/** The text style of the toolbar of the table, shown in the view. */
	public static TextStyleBinding getToolbarStyle(AppContext2 view, DataTable2 table) {
		initContexts();
		return new TextStyleBinding(toolbarContext, view, table.getWorkspace(), table, ItemRegistry4.instance.defaultKey);
	}

	/** The script of the toolbar, null when the table shows none. */
	public static String getToolbarScript(DataTable2 table, TextStyleBinding style) {
		return TOOLBAR_CODE.getValueFrom(table);
	}

	/** The data of the image that the assets hold under the id; null for no id or no such image. */
	public static byte[] getImageData(AppContext2 assets, String imageId) {
		if (imageId == null || imageId.length() == 0) {
			return null;
		}
		return new OptionValue<byte[]>(ColorUtil.IMAGE_ID.getKey() + "." + imageId).getValueFrom(assets.getSettings());
	}

	/** The data of the background image of the view, null when it has none. */
	public static byte[] getBackgroundImageData(AppContext2 assets) {
		return getImageData(assets, BACKGROUND_IMAGE_ID.getValueFrom(assets.getSettings()));
	}

	/** The background colour of the table's view (a colour text), null for the default. */
	public static String getBackgroundColour(DataTable2 table) {
		return BACKGROUND_COLOUR.getValueFrom(table);
	}

	public static boolean isBackgroundFaded(DataTable2 table) {
		return BACKGROUND_FADED.isActive(table);
	}

	public static boolean isSplitDisabled(DataTable2 table) {
		return SPLIT_DISABLED.isActive(table);
	}

	/** Whether the table holds anything to show. */
	public static boolean hasContent(DataTable2 table) {
		return !table.isEmpty();
	}
}
