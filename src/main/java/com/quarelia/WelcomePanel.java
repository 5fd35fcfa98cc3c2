/*
 * Fills the welcome panel from license, clock and feature-flag state. refresh clears the panel and
 * adds one of several layouts: in full mode an edition or expiry line with session text; otherwise
 * an expiry message, only the session notice, or a text field with a submit button plus optional
 * home and restricted-mode links. The constructor runs refresh once, then registers the panel with
 * the host's event listeners. The strings table supplies message keys, separators and layout
 * constraints throughout.
 */
package com.quarelia;

import com.quarelia.util.FormatSettings;
import com.quarelia.pub.ActionContext;
import com.quarelia.pub.WelcomeScreen;
import com.quarelia.util.AppResources;
import com.quarelia.util.DateFormatCache;
import com.quarelia.util.Messages;

import java.awt.Color;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextField;

class WelcomePanel extends JPanel
{
	final ActionContext host;
	
	WelcomePanel(ActionContext host)
	{
		super(new StringGridBagLayout());
		setOpaque(false);
		this.host = host;
		refresh();
		host.events.getListeners().add(this);
	}
	
	void refresh()
	{
		// When cm is set, every full-mode branch below stops after its first label and the session
		// notice.
		final boolean cm=Clock2.getMode()!=0;
		// Clearing first lets refresh run again without stacking components.
		removeAll();
		final License license=ProviderRegistry.getInstance();
		if (license != null && license.isFullMode())
		{
			final Date date = Clock2.getExpiryDate();
			final String edition = Messages.resolve(FeatureFlags.getEdition());
			String sessionMessage = "";
			String day = "";
			// The labeled block lets a current, unexpired license skip the trial-days check when
			// cm is set. Without cm, that check can still overwrite day and sessionMessage.
			message:
			{
				if (Licensing.current != null && !Licensing.current.isExpired())
				{
					String mode = "";
					if (Licensing.current.isTrial())
					{
						mode = " " + Messages.getString(strings[25]) + strings[26];
					}
					final String _mode = mode;
					day = Messages.getString(strings[17]);
					sessionMessage = strings[3] + day + strings[13] + _mode;
					if (cm)
					{
						break message;
					}
				}
				if(FeatureFlags.getDaysUsed() < FeatureFlags.getTrialDays())
				{
					day = Messages.getString(strings[0]);
					sessionMessage = strings[9] + day;
				}
			}
			
			// When cm is set, each branch from here returns right after adding its label and the
			// session notice.
			if(edition==null)
			{
				if(date==null)
				{
					add(WelcomeScreen.createLabel(Messages.getString(strings[2])+sessionMessage));
					if(cm)
					{
						addSessionNotice();
						return;
					}
				}
				add(WelcomeScreen.createLabel(Messages.format(strings[20],new Object[]{formatDate(date)})+sessionMessage));
				if(cm)
				{
					addSessionNotice();
					return;
				}
			}
			if(date==null)
			{
				day = Messages.getString(strings[16]);
				add(WelcomeScreen.createLabel(edition+strings[5]+day
						+ "" + sessionMessage));
				if(cm)
				{
					addSessionNotice();
					return;
				}
			}
			day = Messages.format(strings[21],new Object[]{formatDate(date)});
			add(WelcomeScreen.createLabel(edition+strings[12]+day
					+ "" + sessionMessage));
			// This last full-mode branch returns whatever cm is, so the entry form below only
			// appears outside full mode.
			addSessionNotice();
			return;
		}
		// Outside full mode, an expired clock shows only its message and the notice.
		if (Clock2.isExpired())
		{
			add(WelcomeScreen.createLabel(Messages.getString(strings[10])));
			addSessionNotice();
			return;
		}
		// Disabled licensing shows nothing but the session notice, which may itself be absent.
		if (Licensing.isDisabled())
		{
			addSessionNotice();
			return;
		}
		final TextLabel label=WelcomeScreen.createLabel(Messages.format(strings[4],new Object[]{AppResources.getLookAndFeelName()}));
		label.setFocusable(true);
		add(label,strings[7]);
		final JTextField field=Dialogs.createTextField();
		ComponentUtil.bind(field,false,new SearchAction(this,field));
		// Ties the focusable label to the field, so the label's mnemonic moves focus into the
		// field.
		label.setLabelFor(field);
		field.setBorder(BorderFactory.createLineBorder(Color.GRAY));
		field.setForeground(Color.DARK_GRAY);
		field.setBackground(Color.WHITE);
		field.setOpaque(true);
		add(field,strings[8]);
		final FontAwareButton submit=new FontAwareButton(null,strings[24],Messages.format(strings[6],new Object[]{AppResources.getLookAndFeelName()}));
		add(submit,strings[18]);
		// Keeps the button out of keyboard focus traversal, so tabbing does not land on it.
		submit.setFocusable(false);
		// One listener serves both components, so pressing Enter in the field and clicking submit
		// take the same path.
		final TextSubmitListener2 weave=new TextSubmitListener2(this,field);
		field.addActionListener(weave);
		submit.addActionListener(weave);
		// The home link is added only when a home URL is available.
		if(AppResources.getHomeUrl()!=null)
		{
			final LinkButton button=new LinkButton(Messages.getString(strings[22]),AppResources.getHomeUrl());
			button.setForeground(WelcomeScreen.foregroundColor);
			button.setDecoration(ArrowStyle.LINK_OUT);
			add(button,strings[19]);
		}
		// Restricted mode adds a pinned link-style button handled by WelcomeActionListener.
		if(LicenseGuard.isRestricted())
		{
			final StyledButton button=new StyledButton(Messages.getString(strings[14]));
			button.setStyle(LinkStyle.LINK);
			button.setPinned(true);
			button.setForeground(WelcomeScreen.foregroundColor);
			button.addActionListener(new WelcomeActionListener(this));
			add(button,strings[1]);
		}
	}
	
	/**
	 * Adds a multiline notice label only when FeatureFlags returns a notice; with null it adds
	 * nothing.
	 */
	private void addSessionNotice()
	{
		final String notice=FeatureFlags.getNotice();
		if(notice!=null)
		{
			final TextLabel label=WelcomeScreen.createLabel(Messages.getString(strings[15])+strings[11]+notice);
			label.setMultiline(true);
			add(label,strings[23]);
		}
	}
	
	/**
	 * Formats with the date format cached for the current system format settings.
	 */
	private static String formatDate(final Date date)
	{
		return DateFormatCache.forKey(FormatSettings.systemCurrent()).getDateFormat().format(date);
	}
	
	private static final String[] strings;
	static {
		// Sized for indexes 0 to 26, and 26 is the highest index used above.
		final String[] constants = new String[27];
		int index = 0;
		String data = "";
		int length = "".length();
		char count = '\u0018';
		int key = 86;
		boolean secondPart = false;
		int position = -1;
		if (length == 0) strings = constants; else while (true)
		{
			position++;
			final char[] chars = data.substring(position, position + count).toCharArray();
			int o = 0;
			do
			{
				int m;
				switch (o % 7) {
				case 0:
					m = 17;
					break;
				case 1:
					m = 126;
					break;
				case 2:
					m = 38;
					break;
				case 3:
					m = 67;
					break;
				case 4:
					m = 47;
					break;
				case 5:
					m = 71;
					break;
				default:
					m = 10;
				}
				chars[o] = (char) (chars[o] ^ (key ^ m));
				o++;
			}
			while (o < chars.length);
			constants[index++] = new String(chars).intern();
			// The char after each piece gives the next piece's length. When the data runs out, the
			// second table is processed once before the array is published.
			if ((position += count) < length)
			{
				count = data.charAt(position);
				continue;
			}
			if (secondPart)
			{
				strings = constants;
				break;
			}
			// first table done, continue with the second one
			data = "";
			length = "".length();
			count = '\u0019';
			position = -1;
			key = 14;
			secondPart = true;
		}
	}
}
