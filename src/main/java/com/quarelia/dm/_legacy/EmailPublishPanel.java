/*
 * Publish panel for email tasks: it shows an email compose panel and a filename field and copies
 * settings between them and an EmailPublishTask. Only initUi creates both widgets, so it must run
 * before populate or apply, which use them directly. populate loads a task's email options and
 * filename into the widgets; apply writes them back into the task.
 */
package com.quarelia.dm._legacy;

import com.quarelia.AbstractPublishPanel;
import com.quarelia.BorderedPanel3;
import com.quarelia.Callback4;
import com.quarelia.NameFilter3;
import com.quarelia.PanelException;
import com.quarelia.bean.Bean;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.ContextException;
import com.quarelia.util.Messages;

public class EmailPublishPanel extends AbstractPublishPanel<ReportFormat,EmailPublishTask,EmailPublishPanel> {

	private EmailComposePanel emailComposePanel;
	private BorderedPanel3 filenameField;
	private static final String[] strings;

	// Decodes the packed, length-prefixed string table
	static {
		String packed="";
		int[] mask={83,15,73,103,37,22,40};
		String[] decoded=new String[2];
		int count=0;
		int offset=0;
		int length=11;
		if (packed.length() > 0) while (true) {
			char[] chars=packed.substring(offset,offset+length).toCharArray();
			for (int j=0;j<chars.length;j++) {
				chars[j]=(char)(chars[j]^(8^mask[j%7]));
			}
			decoded[count++]=new String(chars).intern();
			offset+=length;
			if (offset>=packed.length()) { break; }
			length=packed.charAt(offset);
			offset++;
		}
		strings=decoded;
	}
	
	public EmailPublishPanel(Callback4 owner,EditorFactory editor,NameFilter3 [] acceptedTypes,NameFilter3 initialType,boolean requireType) {
		super(owner,editor,acceptedTypes,initialType,requireType);
	}
	
	@Override
	public ReportFormat getFormat() {
		return ReportFormat.INSTANCE;
	}

	@Override
	protected void initUi() throws PanelException {
		this.emailComposePanel=new EmailComposePanel(this);
		int counter=ReportFormat.getState();
		emailComposePanel.initialize(this);
		emailComposePanel.buildUi(this);
		// strings[0] is the constraint the compose panel is added under, and strings[1] is the
		// message key for the filename field's label.
		add(this.emailComposePanel,strings[0]);
		this.filenameField=new BorderedPanel3(this);
		addField(Messages.get(strings[1])+"",this.filenameField);
		if (Bean.getRegistryInstance()==null) { counter++; ReportFormat.setState(counter); }
	}

	@Override
	public void populate(EmailPublishTask emailPublishTask) {
		// A task without email options gets a fresh LegacyEmailOptions, so the compose panel is
		// never given null.
		LegacyEmailOptions emailPublishOptions=emailPublishTask.emailPublishOptions; if (emailPublishOptions==null) { emailPublishOptions=new LegacyEmailOptions(); }
		this.emailComposePanel.setEmail(emailPublishOptions);
		this.filenameField.setText(emailPublishTask.filename);
	}

	@Override
	protected void apply(EmailPublishTask emailPublishTask) throws ContextException {
		LegacyEmailOptions emailPublishOptions=new LegacyEmailOptions();
		this.emailComposePanel.getEmail(emailPublishOptions);
		emailPublishTask.emailPublishOptions=emailPublishOptions;
		// A blank or whitespace-only filename leaves the task's existing filename unchanged.
		String filename=this.filenameField.getText().trim(); if (filename.length()>0) { emailPublishTask.filename=filename; }
	}
	
}
