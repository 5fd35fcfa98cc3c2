package com.quarelia.dm._legacy;

import com.quarelia.InputEditor;
import com.quarelia.StyledButton;
import com.quarelia.util.ErrorInfo;

import java.awt.BorderLayout;

import javax.swing.JLabel;

/**
 * The connection editor in the cube query panel's toolbar (CubeQueryPanel.createEditor): holds the OLAP server's
 * connection details and, on its button, reads the server's cubes (OlapCubeIndex.loadCubes) and hands the details
 * with the cube index to the panel (CubeQueryPanel.handle).
 */
@SuppressWarnings("serial")
class CubeQueryEditor extends InputEditor {

	private final CubeQueryPanel owner;
	private final JLabel serverLabel = new JLabel();
	private final StyledButton connectButton = new StyledButton("\u21bb");
	private ServerUrlSettings connectionDetails;

	CubeQueryEditor(CubeQueryPanel owner) {
		super();
		this.owner = owner;
		setOpaque(false);
		setLayout(new BorderLayout());
		add(serverLabel, BorderLayout.CENTER);
		add(connectButton, BorderLayout.EAST);
		connectButton.addActionListener(e -> connect());
		showState();
	}

	public void setConnectionDetails(ServerUrlSettings connectionDetails) {
		this.connectionDetails = connectionDetails;
		showState();
	}

	public ServerUrlSettings getConnectionDetails() {
		return connectionDetails;
	}

	/** Reads the cubes of the server and hands them to the panel; none where the reading fails. */
	void connect() {
		OlapCubeIndex index = null;
		if (connectionDetails != null) {
			try {
				index = OlapCubeIndex.loadCubes(this, connectionDetails);
			} catch (Exception e) {
				ErrorInfo.show(this, e);
			}
		}
		owner.handle(connectionDetails, index);
	}

	private void showState() {
		serverLabel.setText(connectionDetails == null || connectionDetails.serverURL == null ? "" : connectionDetails.serverURL);
		connectButton.setEnabled(connectionDetails != null);
	}
}
