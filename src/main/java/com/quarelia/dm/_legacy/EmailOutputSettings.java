package com.quarelia.dm._legacy;

import com.quarelia.ExportTask;
import com.quarelia.DataTable;
import com.quarelia.DataTable2;
import com.quarelia.CommandFileSource;
import com.quarelia.BlockInterface;
import com.quarelia.ParameterBase;
import com.quarelia.ResultMatcher;
import com.quarelia.FeatureGuard;
import com.quarelia.bean.Alias;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.StatefulEditable;
import com.quarelia.pub.ResourceHandle;
import com.quarelia.util.ActivityLog;
import com.quarelia.util.CacheListener;
import com.quarelia.util.CodedException;
import com.quarelia.util.ContextException;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;
import com.quarelia.util.res.Resource;

import java.util.Collections;
import java.util.List;

/**
 * Internal class for all state relating to an "Email" output. 
 */
public class EmailOutputSettings 
	extends ExportTask<OutputKind,EmailOutputSettings,ExportOutputPanel> 
	implements StatefulEditable, BlockInterface 
{

	// Model

	@Override
	public OutputKind getModel() {
		return OutputKind.EMAIL;
	}

	// Blocks

	@Override
	public void applyOptions(boolean editor) throws ContextException {
		if (commandFileSource==null) {
			throw new CodedException(lookupTaskNarrative[3]);
		}
		commandFileSource.validate();
	}

	// StatefulEditable

	@Override
	public boolean isModified() {
		return 
			(commandFileSource!=null && commandFileSource.isModified()) ||
			(emailConnectionDetails!=null && emailConnectionDetails.password!=null);
	}

	@Override
	public boolean isValid() {
		return 
			(emailConnectionDetails!=null 
			&& 
			emailConnectionDetails.password==null)
			|| 
			(commandFileSource!=null
			&&
			commandFileSource.isValid());
	}

	@Override
	public void reset() {
		if (commandFileSource!=null) commandFileSource.reset();
		if (emailConnectionDetails!=null) emailConnectionDetails.password = null;
	}


	// Resources

	@Override
	public Resource getResource() {
		return commandFileSource==null? null : commandFileSource.getResource();
	}


	// Action

	private static final String[] lookupTaskNarrative;

	static {
		// Decode the message table from two encoded, length-prefixed blocks
		String[] decoded = new String[21];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char partLength = '\u0007';
		int pos = -1;
		int key = 29;
		boolean secondBlock = false;
		if (data.length() > 0) while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + partLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0: mask = 64; break;
					case 1: mask = 36; break;
					case 2: mask = 114; break;
					case 3: mask = 87; break;
					case 4: mask = 90; break;
					case 5: mask = 20; break;
					default: mask = 99; break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += partLength;
			if (pos < dataLength) {
				partLength = data.charAt(pos);
				continue;
			}
			if (secondBlock) break;
			data = "";
			dataLength = data.length();
			partLength = '\u0004';
			pos = -1;
			key = 3;
			secondBlock = true;
		}
		lookupTaskNarrative = decoded;
	}

	
	@Override
	protected void runAction(TaskNode task, DataTable2 table, ResourceHandle resourceHandle) throws Exception {
		final String MARKER = SelectionDialog.getLastValue();
		
		// Load the output definitions table
		
		TaskNode taskLoadOutputs = task==null? null : task.addChild(Messages.getString(lookupTaskNarrative[11]));
		TaskNode taskSave = task==null? null : task.addChild(Messages.getString(lookupTaskNarrative[1]));
		
		DataTable table1 = EmailOutputSupport.loadTable(commandFileSource, taskLoadOutputs, null, resourceHandle.load());

		if (taskLoadOutputs!=null) taskLoadOutputs.finish();
		
		int successes = 0;
		StringBuilder errorMessages = null; 
		
		if (taskSave!=null) taskSave.start();
		for (int row=0; row<table1.getRowCount(); row++) {
			
			if (taskSave!=null) taskSave.setProgressRatio(row, table1.getRowCount());

			if (allEntriesNull(table1, row)) {
				if (MARKER!=null) break;
				continue;
			}

			try {
				// Stop once the limit is reached unless the full feature is available
				if (!FeatureGuard.canUseFullScheduler() && successes>3) {
					MessageDialogs.showMessage(null, Messages.getString(lookupTaskNarrative[18]), Messages.getString(lookupTaskNarrative[16]));
					if (MARKER==null) break;
					Bean.setMarkerValues(new String[4]);
				}
				
				// Ready to go
				DataTable2 table2 = EmailOutputSupport.createContext(EmailOutputSupport.rowContext(table, table1, row), table1, row);

				TaskNode taskExport = taskSave==null? null : taskSave.addChild(Messages.getString(lookupTaskNarrative[12]));				
				final ExportTask exporter = EmailOutputSupport.createExport(ResultMatcher.EXPORT, commandFileSource.loadResource((TaskNode)null), emailConnectionDetails, table1, row);

				// Create child task with collated messages from export
				ActivityLog collatedMessages = MessageDialogs.pushScope();
				boolean ok = true;
				try {
					exporter.run(taskExport, table2, resourceHandle);
				} catch(Throwable e) {
					ok = false;
					throw e;
				} finally {
					collatedMessages.finish();
					for (CacheListener m : collatedMessages.getMessages()) {
						// Report collected messages, prefixed with the email number
						String prefix = ok
							? Messages.format(lookupTaskNarrative[4], new Object[]{row+1})
							: Messages.format(lookupTaskNarrative[13], new Object[]{row+1});
						String separator = ok? lookupTaskNarrative[10] : lookupTaskNarrative[14];
						MessageDialogs.showMessage(null, m.summary, prefix+separator+m.detail);
						if (MARKER!=null) break;
					}
				}
				successes++;
				
				if (taskExport!=null) taskExport.finish();
				
			} catch (Exception e) {
				ErrorInfo errorInfo = ErrorInfo.from(e);
				String messageError1 = Messages.format(lookupTaskNarrative[17], new Object[]{row+1});
					if (errorInfo==null) {
						ErrorReporter2.report(lookupTaskNarrative[6]+messageError1, e);
					} else {
						if (errorMessages==null) errorMessages = new StringBuilder(lookupTaskNarrative[19]);
						errorMessages
							.append(lookupTaskNarrative[0])
							.append(messageError1)
							.append(lookupTaskNarrative[7])
							.append(lookupTaskNarrative[20])
							.append(errorInfo.message)
							.append(lookupTaskNarrative[2]);
					}
			}
			if (MARKER!=null) break;
		}
		if (taskSave!=null) taskSave.finish();
		
		if (errorMessages!=null) {
			errorMessages.append(lookupTaskNarrative[5]);
			MessageDialogs.showMessage(null, Messages.getString(lookupTaskNarrative[9]), Messages.getString(lookupTaskNarrative[8])+errorMessages.toString());
			if (MARKER==null) return;
		}
		if (successes==0) {
			MessageDialogs.showMessage(null, Messages.getString(lookupTaskNarrative[9]), Messages.getString(lookupTaskNarrative[15]));
		}
	}
	
	private boolean allEntriesNull(DataTable table1, int row) {
		boolean result = true;
		final String MARKER = SelectionDialog.getLastValue();
		for (int col=0; col<table1.getColumnCount(); col++) {
			if (table1.getValueAt(col, row)!=null) result = false;
			if (MARKER!=null) break;
		}
		return result;
	}

	// Interactivity

	@Override
	public List<ParameterBase> getItems() {
		return this.commandFileSource==null? Collections.EMPTY_LIST : commandFileSource.getItems();
	}

	@Override
	public void refresh() {
		if (commandFileSource!=null) commandFileSource.refresh();
	}


	@Alias("outputDefinitionsSource")
	public CommandFileSource commandFileSource;
	public MailServerSettings emailConnectionDetails;

	public EmailOutputSettings() {
	}

	public EmailOutputSettings(EmailOutputSettings copyFrom, CopyMarker marker) {
		super(copyFrom, null);
		commandFileSource     = (CommandFileSource    )(copyFrom.commandFileSource     ==null? null : copyFrom.commandFileSource     .copy());
		emailConnectionDetails= copyFrom.emailConnectionDetails==null? null : new MailServerSettings(copyFrom.emailConnectionDetails,null);
	}

	@MethodAnnotation
	protected void copyValues(EmailOutputSettings o) {
		super.copyValues(o);
		commandFileSource     = (CommandFileSource    )(o.commandFileSource     ==null? null : o.commandFileSource     .copy());
		emailConnectionDetails= o.emailConnectionDetails==null? null : new MailServerSettings(o.emailConnectionDetails,null);
	}


	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean o, NullResultPolicy filterForNested) {
		EmailOutputSettings _o = (EmailOutputSettings)o;
		return 
		(commandFileSource==_o.commandFileSource || (commandFileSource!=null && _o.commandFileSource!=null && commandFileSource.getClass()==_o.commandFileSource.getClass() && BeanUtils3.isEqual(commandFileSource, _o.commandFileSource, filterForNested))) 
		&&
		(
			emailConnectionDetails==_o.emailConnectionDetails ||
			(emailConnectionDetails!=null && _o.emailConnectionDetails!=null && BeanUtils3.isEqual(emailConnectionDetails, _o.emailConnectionDetails, filterForNested))
		) 
		;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean o) {
		EmailOutputSettings _o = (EmailOutputSettings)o;
		return 
		(commandFileSource==_o.commandFileSource || (commandFileSource!=null && _o.commandFileSource!=null && commandFileSource.getClass()==_o.commandFileSource.getClass() && commandFileSource     .isEqualTo(_o.commandFileSource     ))) 
		&&
		(emailConnectionDetails == _o.emailConnectionDetails || (emailConnectionDetails != null && _o.emailConnectionDetails != null && emailConnectionDetails.isEqualTo((Bean) _o.emailConnectionDetails))) 
		;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		return 		
		31 * (31 *	1		+
		(commandFileSource   ==null? 0 : commandFileSource   .hashCode())		)+
	    (emailConnectionDetails == null? 0 : emailConnectionDetails.hashCode())
		;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new EmailOutputSettings(this, null);
	}
}
