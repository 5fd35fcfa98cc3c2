package com.quarelia.dm._legacy;

import com.quarelia.BorderedPanel3;
import com.quarelia.CheckableList;
import com.quarelia.TextLabelDisplay;
import com.quarelia.UiBuildException;
import com.quarelia.util.ContextException;

import java.util.List;

import javax.swing.JCheckBox;

/**
 * The settings panel of a {@link FriendsFollowersQuery}: the user's name, whether the friends (checked) or the
 * followers are read, and the fields to read of each. Its rows' labels are hidden strings, as those of its twin
 * {@link TwitterUserQueryPanel}; none is in the tree, so they read empty.
 */
public class TwitterFieldSpec extends AbstractSettingsPanel2<FontAwareComponent, FriendsFollowersQuery, TwitterFieldSpec> {

	private BorderedPanel3 userNameField;
	private JCheckBox friendsBox;
	private CheckableList<AbstractPlaceColumn> fieldsList;

	public TwitterFieldSpec(final ReportViewPanel configurePage) {
		super(configurePage);
	}

	@Override
	public FontAwareComponent getDefinition() {
		return FontAwareComponent.FRIENDS_AND_FOLLOWERS;
	}

	@Override
	protected void buildControls() throws UiBuildException {
		super.buildControls();

		userNameField = new BorderedPanel3(this, 20);
		userNameField.setListener(changeListener);
		addField("", userNameField);

		friendsBox = new JCheckBox();
		friendsBox.addActionListener(this);
		addField("", friendsBox);

		fieldsList = new CheckableList<AbstractPlaceColumn>(this);
		final TextLabelDisplay fieldsView = fieldsList.createRenderer();
		fieldsView.setListener(changeListener);
		fieldsList.setItems(new FieldConverter().createItems());
		addField("", fieldsView);
	}

	@Override
	public void loadSettings(final FriendsFollowersQuery settings) {
		if (settings.userName != null) {
			userNameField.setText(settings.userName);
		}
		friendsBox.setSelected(settings.getFriends);
		if (settings.fields != null && settings.fields.length > 0) {
			fieldsList.onUpdate(new FieldConverter().toList(settings.fields), false);
		}
	}

	@Override
	public FriendsFollowersQuery build() throws ContextException {
		final FriendsFollowersQuery settings = new FriendsFollowersQuery();
		final String userName = userNameField.getText().trim();
		if (userName.length() > 0) {
			settings.userName = userName;
		}
		settings.getFriends = friendsBox.isSelected();
		final List<AbstractPlaceColumn> checked = fieldsList.getCheckedItems();
		if (checked.size() > 0) {
			final String[] fields = new String[checked.size()];
			for (int i = 0; i < checked.size(); i++) {
				fields[i] = checked.get(i).getName();
			}
			settings.fields = fields;
		}
		return settings;
	}
}
