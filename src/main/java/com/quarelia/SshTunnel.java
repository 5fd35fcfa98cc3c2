/*
 * Describes an SSH tunnel as an editable bean holding an optional SSH session and a list of port
 * forwardings. The static initializer builds a seven-entry string table whose entries serve as
 * message keys for the class description, the editor titles and tooltips, and the error raised by
 * open. The editor accessory methods supply the field bindings for the two fields. Reset,
 * modification and validity are all delegated to the session. open hands both fields to a
 * PortForwardingTunnel, and the equality, hash and copy methods compare or duplicate the same two
 * fields.
 */
package com.quarelia;

import java.io.IOException;
import java.util.ArrayList;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldBinding;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.StatefulEditable;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeLabel;
import com.quarelia.util.ContextException;
import com.quarelia.util.FlagException;
import com.quarelia.util.Messages;
import com.quarelia.util.Source3;
import com.quarelia.util.StreamSource2;
import com.quarelia.util.TaskNode;

@TypeInfo("sshTunnel")
@TypeLabel("SSH tunnel")
@RetainedMarker
@SuppressWarnings("serial")
public class SshTunnel extends Bean<SshTunnel>
implements StatefulEditable, StreamSource2 {

	public static final String BEAN_OBJECT_CLASS_DESCRIPTION;

	private static final String[] strings;

	
	static {
		// Decode the string table: two encoded blocks, each a run of length-prefixed chunks
		String[] strs= new String[7];
		// strsi is the next free slot in strs, lpos the index just before the current chunk, rpos
		// the end of the current block and lmask the current chunk length.
		int strsi= 0;
		String s= "";
		int lpos= -1;
		int rpos= s.length();
		char lmask= 41;
		int key= 40;
		boolean lastBlock= false;
		if (s.length() != 0) for (;;) {
			lpos+= 1;
			String tmp= s.substring(lpos, lpos+lmask);
			char[] tmpchars= tmp.toCharArray();
			int i= 0;
			do {
				// Each char is XORed with the block's key combined with one of seven mask chars
				// chosen by the char's index modulo 7, so the mask repeats every seven positions.
				tmpchars[i]^= (key^((((i % 7)==0)? 'w': (((i % 7)==1)? 'K': (((i % 7)==2)? 'U': (((i % 7)==3)? 'a': (((i % 7)==4)? 'w': (((i % 7)==5)? 'g': '6'))))))));
				i++;
			} while (i < tmpchars.length);
			strs[strsi++]= new String(tmpchars).intern();
			// After a chunk, the char that follows holds the next chunk's length; reaching the
			// block end instead switches to the second block or stops.
			if ((lpos+= lmask)<rpos) {
				lmask= s.charAt(lpos);
				continue;
			}
			if (lastBlock) {
				break;
			}
			s= "";
			rpos= s.length();
			lmask= 15;
			lpos= -1;
			key= 44;
			lastBlock= true;
		}
		strings= strs;
		// The class description is resolved once, at class load, from the last table entry.
		BEAN_OBJECT_CLASS_DESCRIPTION= Messages.lookup(strings[6]);
	}

	public com.quarelia.SshSession session;
	public ArrayList<PortForwarding> portForwardings;
	public SshTunnel()
	{
		this.session = null;
		this.portForwardings = new ArrayList<PortForwarding>();
	}
	public FieldBinding createEditorAccessory_session() { 
		// The session binding is optional and uses a picker limited to SshSession objects.
		FieldBinding editBinding = FieldBinding.createOptional();
		String tmparr[] = SshTunnel.strings;
		editBinding.title = Messages.getMessage(tmparr[4]);
		editBinding.tooltip = Messages.getMessage(tmparr[0]);
		com.quarelia.bean.ObjectPicker picker = new com.quarelia.bean.ObjectPicker(false, true, SshSession.class);
		editBinding.binder = picker;
		return editBinding; 
	}
	public FieldBinding createEditorAccessory_portForwardings() { 
		// The list binding is built for PortForwarding elements with its own title and label keys;
		// the 1 and false are passed through to the factory as given.
		FieldBinding editBinding = FieldBinding.ofClassWithLabel(PortForwarding.class, Messages.getMessage(strings[2]), Messages.getMessage(strings[5]), 1, false);
		editBinding.tooltip = Messages.getMessage(strings[3]);
		return editBinding; 
	}
	@Override
	public void reset() {
		this.session.reset();
	}
	@Override
	public boolean isModified() {
		return this.session.isModified();
	}
	@Override
	public boolean isValid() {
		return this.session.isValid();
	}
	@Override
	public Source3 open(TaskNode parentTaskNode, String label) throws ContextException, IOException {
		// A tunnel is opened only when there is a session and at least one forwarding; a null list
		// and an empty list are both rejected with FlagException.
		if ((this.session == null) ||
		    (this.portForwardings == null) ||
		    (this.portForwardings.size() == 0)) {
			throw new FlagException(strings[1]);
		}
		return new PortForwardingTunnel(this.session, this.portForwardings, parentTaskNode, label);
	}

	@Override
	@MethodAnnotation
	public boolean equalsWithFilter(Bean obj, com.quarelia.bean.NullResultPolicy filterForNested) {
		// obj must be an SshTunnel, since the cast throws ClassCastException otherwise.
		final SshTunnel otherBean= (SshTunnel)obj;
		// Fields are equal when they are the same reference, including both null; if exactly one
		// is null they differ; otherwise they are compared deeply under the nested filter.
		if ((this.session != otherBean.session) && ((this.session == null) || (otherBean.session == null) || (!com.quarelia.bean.BeanUtils3.deepEquals(this.session, otherBean.session, filterForNested)))) {
			return false;
		}
		// Lists must also share the same runtime class before their contents are compared.
		if ((this.portForwardings != otherBean.portForwardings) && ((this.portForwardings == null) || (otherBean.portForwardings == null) || (this.portForwardings.getClass() != otherBean.portForwardings.getClass()) || (!com.quarelia.bean.BeanUtils3.equalsContents(this.portForwardings, otherBean.portForwardings, filterForNested)))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj) {
		final SshTunnel otherBean= (SshTunnel)obj;
		if ((this.session != otherBean.session) && ((this.session == null) || (otherBean.session == null) || (!this.session.isEqualTo(otherBean.session)))) {
			return false;
		}
		if ((this.portForwardings != otherBean.portForwardings) && ((this.portForwardings == null) || (otherBean.portForwardings == null) || (this.portForwardings.getClass() != otherBean.portForwardings.getClass()) || (!com.quarelia.bean.BeanUtils3.equalsContents(this.portForwardings, otherBean.portForwardings)))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int result= 1;
		// Standard 31-multiplier combination: with both fields null the result is 1*31+0 = 31,
		// then 31*31+0 = 961.
		result= (result*31)+((session== null)? 0: session.hashCode());
		result= (result*31)+((portForwardings== null)? 0: portForwardings.hashCode());
		return result;
	}

	public SshTunnel(SshTunnel copyFrom, ArgumentHolder marker) {
		super();
		// Copy constructor, which returns a deep copy of a Bean instance.
		this.session = ((copyFrom.session == null)? null: new SshSession(copyFrom.session, null));
		this.portForwardings = ((copyFrom.portForwardings == null)? null: com.quarelia.bean.ListCopier.copyList(copyFrom.portForwardings));
	}

	@MethodAnnotation
	protected void copyFieldsFrom(SshTunnel copyFrom) {
		// Applies the same field copying as the copy constructor to an existing instance,
		// replacing both fields.
		this.session = ((copyFrom.session == null)? null: new SshSession(copyFrom.session, null));
		this.portForwardings = ((copyFrom.portForwardings == null)? null: com.quarelia.bean.ListCopier.copyList(copyFrom.portForwardings));
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		// Delegates to the copy constructor with a null marker.
		return new SshTunnel(this, null);
	}
}
