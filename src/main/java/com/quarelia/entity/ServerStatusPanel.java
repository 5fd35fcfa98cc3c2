/*
 * Swing panel that shows live server figures as one column of labels, plus a link to the server's
 * root URL. A repeating one-second Timer fires ServerStatusRefreshListener. rebuild lays the rows
 * out in a fixed order after refreshing them, while refreshStats only updates text and the link.
 * The host decides, on every refresh, whether the timer runs. Label captions combine localized
 * strings with separators decoded at class load.
 */
package com.quarelia.entity;

import com.quarelia.CaptionLabel;
import com.quarelia.LinkButton;
import com.quarelia.bean.Bean;
import com.quarelia.ent.omniserver.OmniServer;
import com.quarelia.util.Messages;
import com.quarelia.util.res.Resource;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

public class ServerStatusPanel extends JPanel {
	
	/**
	 * Fires every 1000 ms. Repeating and coalescing are set in the constructor before it starts.
	 */
	private final Timer refreshTimer = new Timer(1000, new ServerStatusRefreshListener(this));
	
	final JLabel versionLabel = new CaptionLabel();
	final JLabel limitLabel = new CaptionLabel();
	final JLabel uptimeLabel = new CaptionLabel();
	final JLabel sessionsLabel = new CaptionLabel();
	final JLabel memoryLabel = new CaptionLabel();
	final JLabel diskLabel = new CaptionLabel();
	final JLabel serverIdLabel = new CaptionLabel();
	/**
	 * The static texts array is filled at class load, before any instance field is set, so
	 * texts[2] is ready here.
	 */
	final LinkButton linkButton = new LinkButton(Messages.getString(texts[2]), null);
	
	final OmniServer host;
	
	private static int[] guard;
	private static final String[] texts;
	static {
		// Twelve entries are decoded from two blocks. The first uses key 41 with a first chunk
		// length of 13, and the second uses key 53 with a first chunk length of 12.
		String[] out = new String[12];
		int next = 0;
		String buf = "";
		int len = ""
				.length();
		char interval = '\r';
		setGuard(null);
		int key = 41;
		boolean lastBlock = false;
		int i = -1;
		if (buf.length() != 0) while (true) {
			i++;
			char[] chars = buf.substring(i, i + interval).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 98;
						break;
					case 1:
						mask = 6;
						break;
					case 2:
						mask = 120;
						break;
					case 3:
						mask = 47;
						break;
					case 4:
						mask = 2;
						break;
					case 5:
						mask = 91;
						break;
					default:
						mask = 38;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			out[next++] = new String(chars).intern();
			if ((i += interval) < len) {
				interval = buf.charAt(i);
				continue;
			}
			// lastBlock allows only one switch to the second block. After that block is consumed,
			// the loop ends.
			if (lastBlock) {
				break;
			}
			// the remaining strings come from a second block with another key
			buf = "";
			len = ""
					.length();
			interval = '\f';
			i = -1;
			key = 53;
			lastBlock = true;
		}
		texts = out;
	}
	
	public ServerStatusPanel(OmniServer host) {
		super(new GridLayout(0, 1));
		this.host = host;
		setOpaque(false);
		// The panel is filled before the timer starts, so the first tick finds the labels in
		// place.
		rebuild();
		refreshTimer.setRepeats(true);
		int[] g = getGuard();
		// Merges queued ticks into one when the event thread falls behind.
		refreshTimer.setCoalesce(true);
		refreshTimer.start();
		linkButton.setIndex(0);
		if (g != null) {
			Bean.setNames(new String[3]);
		}
	}
	
	public void rebuild() {
		// Clears the panel before re-adding, so calling rebuild again does not duplicate rows.
		removeAll();
		refreshStats(true);
		add(versionLabel);
		add(limitLabel);
		add(uptimeLabel);
		add(sessionsLabel);
		add(memoryLabel);
		add(diskLabel);
		add(serverIdLabel);
		add(linkButton);
		revalidate();
	}
	
	public void refreshStats(boolean refreshLink) {
		// The fields show values other than their names suggest. versionLabel shows memory usage,
		// uptimeLabel the request count, sessionsLabel the CPU count, memoryLabel client errors,
		// diskLabel server errors and serverIdLabel the uptime.
		versionLabel.setText(Messages.getString(texts[10]) + texts[1] + ServerStats.getInstance().getMemoryUsage());
		// Without a serving set, limitLabel keeps whatever text it had before.
		if (host.getServingSet() != null) {
			limitLabel.setText(Messages.getString(texts[9]) + texts[4] + host.getServingSet().getCount());
		}
		uptimeLabel.setText(Messages.getString(texts[3]) + texts[4] + ServerStats.getInstance().getRequestCount());
		sessionsLabel.setText(Messages.getString(texts[11]) + texts[4] + ServerStats.getInstance().getCpuCount());
		memoryLabel.setText(Messages.getString(texts[5]) + texts[0] + ServerStats.getInstance().getClientErrorCount());
		diskLabel.setText(Messages.getString(texts[6]) + texts[7] + ServerStats.getInstance().getServerErrorCount());
		serverIdLabel.setText(Messages.getString(texts[8]) + texts[4] + ServerStats.getInstance().getUptimeText());
		// Only rebuild passes true. Timer-driven refreshes pass false, so the link is not re-read
		// every second. The link is hidden when there is no root URL.
		if (refreshLink) {
			Resource server = host.getServingRootUrl(true);
			linkButton.setVisible(server != null);
			if (server != null) {
				linkButton.setTarget(server.getUrl().toString());
			}
		}
		// Both checks run on every refresh. If the host asks to start and stop at once, the stop
		// runs last and wins.
		if (host.shouldStart()) {
			refreshTimer.start();
		}
		if (host.shouldStop()) {
			refreshTimer.stop();
		}
		if (Bean.getRegistryInstance() == null) {
			setGuard(new int[3]);
		}
	}
	
	/**
	 * Skips the work while the panel is hidden.
	 */
	final void refreshIfVisible() {
		if (isVisible()) {
			refreshStats(false);
		}
	}
	
	public static void setGuard(int[] guard) {
		ServerStatusPanel.guard = guard;
	}
	
	public static int[] getGuard() {
		return guard;
	}
}
