/*
 * Configures auto-refresh for the current file: one sub-action holds a refresh-on-open choice and
 * a PublishOptions bean, each edited through its createEditorAccessory_ method. execute checks the
 * feature flag, stores the refresh choice keyed by the content's node, and saves a copy of the
 * options marked running to the content's table. addDefaultAction adds a preset instance to a
 * FileAction. Messages come from a static string table, and equality methods compare both fields
 * after the superclass check.
 */
package com.quarelia.ent.actions.files;

import com.quarelia.FeatureFlags;
import com.quarelia.PublishOptions;
import com.quarelia.PublishSettingsManager;
import com.quarelia.bean.FieldBinding;
import com.quarelia.ent.actions.FileAction;
import com.quarelia.pub.ColorUtil;
import com.quarelia.pub.EditorFactory;
import com.quarelia.pub.EmptyNode;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.Messages;

import java.io.PrintWriter;

public class ConfigureAutoRefresh extends FileSubAction {

    /**
     * Offers three ColorUtil choices, with their labels shown side by side, and preselects the
     * hasLocalFile value.
     */
    public FieldBinding createEditorAccessory_refreshOnOpenFile() {
        return FieldBinding.create(
                new Object[] { ColorUtil.firstChoice.getValue(), ColorUtil.hasLocalFile.getValue(), ColorUtil.thirdChoice.getValue() },
                new String[] { ColorUtil.firstChoice.getLabel(), ColorUtil.hasLocalFile.getLabel(), ColorUtil.thirdChoice.getLabel() },
                ColorUtil.hasLocalFile.getValue());
    }

    /** Refresh-on-open mode, one of the choices offered by its editor accessory. */
    public String refreshOnOpenFile;

	public static final String BEAN_OBJECT_CLASS_DESCRIPTION;

	
	
    public FieldBinding createEditorAccessory_liveUpdatesConfiguration() {
    	// This is a side effect on this bean's own options: building the editor accessory clears
    	// running before the options are edited.
    	this.liveUpdatesConfiguration.running = false;
        FieldBinding fb = FieldBinding.ofClass(PublishOptions.class);
        fb.title = Messages.getMessage(ConfigureAutoRefresh.strings[5]);
        fb.tooltip = Messages.getMessage(ConfigureAutoRefresh.strings[4]);
        return fb;
    }
    
    
    
    /** Live update properties for this file. */
    public PublishOptions liveUpdatesConfiguration = new PublishOptions();
	{
		// This instance initializer runs after the field initializer, so applyDefaults gets the
		// fresh PublishOptions on every construction, including the one in addDefaultAction before
		// its options are replaced.
		PublishSettingsManager.applyDefaults(this.liveUpdatesConfiguration);
	}
    
    @Override
    public void execute(PrintWriter out, PrintWriter err, final EditorFactory content) throws Exception {
    	// Fails before anything is stored when FeatureFlags reports the feature unavailable.
    	if (!FeatureFlags.isAvailable()) throw new LocalizedException2(ConfigureAutoRefresh.strings[2]);
    	
    	// The refresh choice is keyed by a new EmptyNode wrapping the content's node rather than
    	// by the raw node.
    	ColorUtil.store.put(new EmptyNode(content.getNode()), this.refreshOnOpenFile);
    	
    	// running is set on the result of copy() instead of on the field, so the edited bean keeps
    	// the value its editor accessory gave it.
    	final PublishOptions options = this.liveUpdatesConfiguration.copy();
    	options.running = true;
        PublishSettingsManager.saveSettings(content.getTable(), options, false);

        out.println(ConfigureAutoRefresh.strings[0]);
    }
    
    /** Adds a new sub-action with preset settings to the given action. */
    @Override
    public void addDefaultAction(FileAction action) {
    	final ConfigureAutoRefresh srcA = new ConfigureAutoRefresh();
    	srcA.actionName = "";
    	srcA.refreshOnOpenFile = ConfigureAutoRefresh.strings[3];
		// This replaces the default-applied options from the initializer with a new PublishOptions
		// that only sets playSoundOnUpdateAvailable here.
		final PublishOptions srcO = new PublishOptions();
		srcO.playSoundOnUpdateAvailable = true;
		srcA.liveUpdatesConfiguration = srcO;
    	
    	// This is the value the added sub-action ends with, replacing the one assigned just above.
    	srcA.refreshOnOpenFile = ColorUtil.firstChoice.getValue();
    	action.subActions.add(srcA);
	}

    @Override
    @com.quarelia.bean.MethodAnnotation
    public int hashCode() { return (((31 * super.hashCode() + (this.refreshOnOpenFile == null ? 0 : this.refreshOnOpenFile.hashCode())) * 31) + (this.liveUpdatesConfiguration == null ? 0 : this.liveUpdatesConfiguration.hashCode())); }
    @Override
    @com.quarelia.bean.MethodAnnotation
    public boolean matchesFiltered(com.quarelia.bean.Bean obj, com.quarelia.bean.NullResultPolicy filterForNested) {
        if (!super.matchesFiltered(obj, filterForNested)) return false;
        final ConfigureAutoRefresh that = (ConfigureAutoRefresh)obj;
        // The empty branch lets equal or both-null choices fall through to the options check,
        // while any mismatch returns false.
        if (this.refreshOnOpenFile == that.refreshOnOpenFile) {}
        else if (this.refreshOnOpenFile == null) return false;
        else if (that.refreshOnOpenFile == null) return false;
        else if (!this.refreshOnOpenFile.equals(that.refreshOnOpenFile)) return false;
        if (this.liveUpdatesConfiguration == that.liveUpdatesConfiguration) return true;
        if (this.liveUpdatesConfiguration == null) return false;
        if (that.liveUpdatesConfiguration == null) return false;
        // The nested options are compared through BeanUtils3 with the same filter policy passed
        // down.
        if (!com.quarelia.bean.BeanUtils3.equalsFiltered(this.liveUpdatesConfiguration, that.liveUpdatesConfiguration, filterForNested)) return false;
        return true;
    }
    @Override
    @com.quarelia.bean.MethodAnnotation
    public boolean equivalentTo(com.quarelia.bean.Bean obj) {
        if (!super.equivalentTo(obj)) return false;
        final ConfigureAutoRefresh that = (ConfigureAutoRefresh)obj;
        if (this.refreshOnOpenFile == that.refreshOnOpenFile) {}
        else if (this.refreshOnOpenFile == null) return false;
        else if (that.refreshOnOpenFile == null) return false;
        else if (!this.refreshOnOpenFile.equals(that.refreshOnOpenFile)) return false;
        if (this.liveUpdatesConfiguration == that.liveUpdatesConfiguration) return true;
        if (this.liveUpdatesConfiguration == null) return false;
        if (that.liveUpdatesConfiguration == null) return false;
        // Unlike matchesFiltered, the nested options are compared by their own equivalentTo with
        // no filter.
        if (!this.liveUpdatesConfiguration.equivalentTo(that.liveUpdatesConfiguration)) return false;
        return true;
    }

	private static final String[] strings;
	// Decodes the string table: two encoded parts, each a run of length-prefixed chunks.
	static {
		final String[] decoded = new String[6];
		final int[] mask = { 60, 104, 2, 112, 67, 43, 82 };
		int count = 0;
		String data = "";
		char chunkLength = '\u001d';
		int key = 37;
		int pos = -1;
		boolean secondPart = false;
		// Each chunk's chars are XORed with key ^ mask[j % 7]. The char after a chunk gives the
		// next chunk's length, and when the first part runs out the loop switches once to the
		// second part with its own length and key.
		if (data.length() != 0) while (true) {
			pos++;
			final char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				chars[j] = (char) (chars[j] ^ (key ^ mask[j % 7]));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < data.length()) {
				chunkLength = data.charAt(pos);
			} else if (!secondPart) {
				data = "";
				chunkLength = '$';
				key = 106;
				pos = -1;
				secondPart = true;
			} else {
				break;
			}
		}
		strings = decoded;
		// This is set only after strings is assigned, because the format reads entry 1 of the
		// decoded table.
		BEAN_OBJECT_CLASS_DESCRIPTION = Messages.format(strings[1]);
	}
}
