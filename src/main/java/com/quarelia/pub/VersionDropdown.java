package com.quarelia.pub;

import com.quarelia.ArrowStyle;
import com.quarelia.DvrType;
import com.quarelia.DvrTypes;
import com.quarelia.LayeredVersionPanel;
import com.quarelia.MenuComponent;
import com.quarelia.TriangleMenuButton;
import com.quarelia.ViewConfig;
import com.quarelia.WheelMenuItem;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.JMenuItem;

/**
 * The drop-down beside a view type in the {@link VersionMenu}: its menu lists the versions of the view type, and
 * choosing one opens a view of that version. A version whose id names no view type is shown disabled.
 */
class VersionDropdown extends TriangleMenuButton {

	final VersionMenu owner;
	final Map<String, AbstractItem> versions;
	final NativeViewType viewType;
	final DvrType type;
	final MenuComponent<LayeredVersionPanel, ViewConfig> parent;
	final String title;

	VersionDropdown(VersionMenu owner, String text, String tooltip, ArrowStyle style, Font font, Map<String, AbstractItem> versions,
			NativeViewType viewType, DvrType type, MenuComponent<LayeredVersionPanel, ViewConfig> parent, String title) {
		super(text, tooltip, style, font);
		this.owner = owner;
		this.versions = versions;
		this.viewType = viewType;
		this.type = type;
		this.parent = parent;
		this.title = title;
	}

	@Override
	protected void populate() {
		for (Map.Entry<String, AbstractItem> entry : versions.entrySet()) {
			final AbstractItem version = entry.getValue();
			final String label = version != null && version.getLabel() != null ? version.getLabel() : entry.getKey();
			final DvrType versionType = DvrTypes.findType(entry.getKey());
			final JMenuItem item = new WheelMenuItem(label);
			item.setEnabled(versionType != null);
			item.addActionListener(new VersionListener(versionType));
			add(item);
		}
	}

	/** Opens a view of one version, as the menu's own entries open theirs (ComputeActionListener). */
	final class VersionListener implements ActionListener {

		final DvrType versionType;

		VersionListener(DvrType versionType) {
			this.versionType = versionType;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			if (versionType == null) return;
			VersionMenu.openVersion(owner.context, versionType, false, parent != null, title, null);
		}
	}
}
