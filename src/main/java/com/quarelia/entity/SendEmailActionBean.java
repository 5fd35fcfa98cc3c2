/*
 * Adapts a persisted SendEmailAction to an editable bean that holds mail server settings,
 * addresses, subject, message text and a list of attachment sub-actions. readFromPersistedBean
 * copies the persisted fields in and turns each stored attachment path into a
 * SendEmailAttachmentSubAction. writeToPersistedBean copies the fields back and turns each
 * sub-action's location into a path again. The annotations describe how the REST/form layer groups
 * and shows the fields, and the server fields depend on useAdminMailServerSettings. equalsBean,
 * hashCode, the copy constructor and copyFrom all walk the same set of fields, so a new field must
 * be added to every one of them.
 */
package com.quarelia.entity;

import com.quarelia.DefaultValue;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldTagOne;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.ent.actions.SendEmailAction;
import com.quarelia.util.MessageContext;
import com.quarelia.util.Messages;

import java.util.ArrayList;

/**
 * Groups the parameters into the sections General, Mail server, Email and Attachment; names listed
 * in one RestApiTypeDoc are grouped together, for example mailServerHost with mailServerPort, and
 * to with cc and bcc.
 */
@RestApiSpec({
		@ApiInfo(path = "General", value = @RestApiTypeDoc(params = {
				@RestMethodOptions("actionName")
				})),

		@ApiInfo(path = "Mail server", value = {
				@RestApiTypeDoc(params = {
						@RestMethodOptions("useAdminMailServerSettings")
				}),
				@RestApiTypeDoc(params = {
						@RestMethodOptions("mailServerHost"),
						@RestMethodOptions("mailServerPort")
				}),
				@RestApiTypeDoc(params = {
						@RestMethodOptions("username"),
						@RestMethodOptions("password")
				}),
				@RestApiTypeDoc(params = {
						@RestMethodOptions("useSSL")
				}),
				@RestApiTypeDoc(params = {
						@RestMethodOptions("useTLS")
				})
		}),

		@ApiInfo(path = "Email", value = {
				@RestApiTypeDoc(params = {
						@RestMethodOptions("from")
				}),
				@RestApiTypeDoc(params = {
						@RestMethodOptions("to"),
						@RestMethodOptions("cc"),
						@RestMethodOptions("bcc")
				}),
				@RestApiTypeDoc(params = {
						@RestMethodOptions("subject")
				}),
				@RestApiTypeDoc(params = {
						@RestMethodOptions("message")
				})
		}),

		@ApiInfo(path = "Attachment", value = {
				@RestApiTypeDoc(params = {
						@RestMethodOptions("attachments")
				})
		})

})
@TypeInfo(value = "SchedulerAction_SendEmail", group = "WelcomeApp")
public class SendEmailActionBean extends NamedActionBase<SendEmailAction> {

	// The server fields below carry an IS_FALSE condition on this name, so they are shown only
	// while this flag is false.
	@ColumnSpec(title = "Use Admin mail server settings", description = "Use the mail server settings settings defined in Admin > Email delivery")
	public boolean useAdminMailServerSettings;

	@ColumnSpec(title = "Mail Server Host", description = "The host name of the mail server to connect to.", condition = @RestParameter(name = "useAdminMailServerSettings", matchMode = ConditionOperator.IS_FALSE))
	public String mailServerHost;

	// Starts at 25 for a new bean; readFromPersistedBean replaces it with the persisted value.
	@ColumnSpec(type = FieldType2.NUMBER, title = "Mail Server Port", description = "The port number of the mail server to connect to.", condition = @RestParameter(name = "useAdminMailServerSettings", matchMode = ConditionOperator.IS_FALSE))
	public int mailServerPort = 25;

	@ColumnSpec(title = "Username", description = "The username with which to authenticate with the mail server.", requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL), condition = @RestParameter(name = "useAdminMailServerSettings", matchMode = ConditionOperator.IS_FALSE))
	public String username;

	@ColumnSpec(type = FieldType2.PASSWORD, title = "Password", description = "The password for the above user.", requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL), condition = @RestParameter(name = "useAdminMailServerSettings", matchMode = ConditionOperator.IS_FALSE))
	@FieldTagOne
	public String password;
	
	@ColumnSpec(title = "Use SSL", description = "Use SSL to connect to the host.", requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL), condition = @RestParameter(name = "useAdminMailServerSettings", matchMode = ConditionOperator.IS_FALSE))
	public boolean useSSL;
	
	@ColumnSpec(title = "Use TLS", description = "Use TLS to connect to the host.", requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL), condition = @RestParameter(name = "useAdminMailServerSettings", matchMode = ConditionOperator.IS_FALSE))
	public boolean useTLS;

	// The address fields are held as typed, commas included; nothing in this class splits them
	// into separate addresses.
	@ColumnSpec(title = "From", description = "Enter the sender's email address.", requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
	public String from;

	@ColumnSpec(title = "To", description = "Enter recipient email addresses. Separate multiple addresses with commas.", requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
	public String to;

	@ColumnSpec(title = "CC", description = "Enter recipient CC email addresses. Separate multiple addresses with commas.", requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
	public String cc;

	@ColumnSpec(title = "BCC", description = "Enter recipient BCC email addresses. Separate multiple addresses with commas.", requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
	public String bcc;

	@ColumnSpec(title = "Subject", requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
	public String subject;

	// Stored on the persisted action as messageText rather than message, so the read and write
	// methods map between the two names.
	@ColumnSpec(type = FieldType2.CODE, title = "Message", editor = "text", description = "Enter the message text of the email.", requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
	public String message;
	
	// Has no ColumnSpec and is rebuilt from the persisted attachment paths; it starts empty so
	// readFromPersistedBean can add to it directly.
	public ArrayList<SendEmailAttachmentSubAction> attachments = new ArrayList<>();

	// Filled by the static block: index 0 is returned as the type name, and indexes 1 and 2 are
	// message keys for the title and description.
	private static final String[] STRINGS;

	// Decodes the packed string constants
	static {
		String[] decoded = new String[3];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		// The first segment length is fixed here; every later length is read from the character
		// that follows the previous segment.
		int segmentLength = 18;
		// Starts at -1 so that the increment at the top of the loop puts the first segment at
		// index 0; on later passes the same increment steps past the length character.
		int pos = -1;
		if (packed.length() != 0) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
			int j = 0;
			do {
				int mask;
				// The mask cycles with the character's index within the segment, with period 7,
				// and is combined with 3 before being XORed in; applying the same XOR again would
				// restore the input.
				switch (j % 7) {
				case 0:
					mask = 40;
					break;
				case 1:
					mask = 79;
					break;
				case 2:
					mask = 67;
					break;
				case 3:
					mask = 22;
					break;
				case 4:
					mask = 42;
					break;
				case 5:
					mask = 98;
					break;
				default:
					mask = 114;
					break;
				}
				chars[j] ^= 3 ^ mask;
				j++;
			} while (j < chars.length);
			// Interned so that equal keys share one String instance.
			decoded[count++] = new String(chars).intern();
			pos += segmentLength;
			// Stops once the position after a segment reaches the end of the packed text;
			// otherwise the character at that position gives the next segment's length.
			if (pos >= packedLength) {
				break;
			}
			segmentLength = packed.charAt(pos);
		}
		STRINGS = decoded;
	}

	public SendEmailActionBean() {
	}
	
	@Override
	public Class<SendEmailAction> getActionClass() {
		return SendEmailAction.class;
	}
	
	@Override
	public String getTitle() {
		// Looks the title up through Messages using the key at STRINGS[1] in the welcome-app
		// client context, so the displayed text comes from the message lookup rather than being
		// fixed here.
		return Messages.get(STRINGS[1], new MessageContext[] { MessageContext.CONTEXT_CLIENT_APP_WELCOME });
	}

	@Override
	public String getTypeName() {
		// Unlike the title and description, the type name is returned as the key itself, with no
		// message lookup.
		return STRINGS[0];
	}
	
	@Override
	public String getDescription() {
		return Messages.get(STRINGS[2], new MessageContext[] { MessageContext.CONTEXT_CLIENT_APP_WELCOME });
	}

	// Copies each scalar field one to one, then builds attachments in a fixed order: the five
	// numbered slots attachment to attachment5 first, then every entry of fileAttachments. Null
	// slots and null list entries are skipped, so an action with only slots 1 and 3 set yields a
	// two-element list. Entries already in attachments are kept, and the new ones are appended
	// after them.
	@Override
	protected void readFromPersistedBean(SendEmailAction x, RefreshOwner refreshOwner) {
		int[] flags = Bean.getFlags();
		useAdminMailServerSettings = x.useAdminMailServerSettings;
		mailServerHost = x.mailServerHost;
		mailServerPort = x.mailServerPort;
		username = x.username;
		password = x.password;
		useSSL = x.useSSL;
		useTLS = x.useTLS;
		from = x.from;
		to = x.to;
		cc = x.cc;
		bcc = x.bcc;
		subject = x.subject;
		message = x.messageText;
		
		// Build list of attachments
		SendEmailAttachmentSubAction attachment = createAttachment(x.attachment);
		if (attachment != null) {
			attachments.add(attachment);
		}
		attachment = createAttachment(x.attachment2);
		if (attachment != null) {
			attachments.add(attachment);
		}
		attachment = createAttachment(x.attachment3);
		if (attachment != null) {
			attachments.add(attachment);
		}
		attachment = createAttachment(x.attachment4);
		if (attachment != null) {
			attachments.add(attachment);
		}
		attachment = createAttachment(x.attachment5);
		if (attachment != null) {
			attachments.add(attachment);
		}
		// fileAttachments may be null on the persisted action; a null list adds nothing.
		if (x.fileAttachments != null) {
			x.fileAttachments.forEach((locationOptionsVA) -> {
				SendEmailAttachmentSubAction fileAttachment = createAttachment(locationOptionsVA);
				if (fileAttachment != null) {
					attachments.add(fileAttachment);
				}
			});
		}
		if (Bean.getMarkerState() == null) {
			DefaultValue.setCache(new int[3]);
		}
	}
	
	// Returns null for a null path so that callers can skip empty slots; otherwise it wraps the
	// location converted by toFileLocation in a fresh sub-action.
	private SendEmailAttachmentSubAction createAttachment(final String locationOptionsVA) {
		if (locationOptionsVA == null) {
			return null;
		}
		final SendEmailAttachmentSubAction newAttachment = new SendEmailAttachmentSubAction();
		newAttachment.locationOptions = toFileLocation(locationOptionsVA);
		return newAttachment;
	}

	// Writes every scalar field back, then appends each attachment's path, converted by toPath, to
	// fileAttachments in list order. The numbered slots attachment to attachment5 are not written,
	// so attachments read from those slots are written back through fileAttachments.
	@Override
	protected void writeToPersistedBean(SendEmailAction x, RefreshOwner refreshOwner) {
		x.useAdminMailServerSettings = useAdminMailServerSettings;
		x.mailServerHost = mailServerHost;
		x.mailServerPort = mailServerPort;
		x.username = username;
		x.password = password;
		x.useSSL = useSSL;
		x.useTLS = useTLS;
		x.from = from;
		x.to = to;
		x.cc = cc;
		x.bcc = bcc;
		x.subject = subject;
		x.messageText = message;
		
		attachments.forEach((attachment) -> {
			// The list is created on the first attachment, so with no attachments fileAttachments
			// keeps its previous value, possibly null; an existing list is appended to, not
			// replaced.
			if (x.fileAttachments == null) {
				x.fileAttachments = new ArrayList<>();
			}
			x.fileAttachments.add(toPath(attachment.locationOptions));
		});
	}

	// Compares base state first, then each field in declaration order, and stops at the first
	// difference. Strings match when both are null or equal by value, so null against an empty
	// string counts as a difference. The attachment lists must have the same runtime class and be
	// judged equal by BeanUtils3.listsEqual, which here also receives filterForNested.
	@Override
	@MethodAnnotation
	public boolean equalsBean(Bean obj, BeanFilter filterForNested) {
		if (!super.equalsBean(obj, filterForNested)) {
			return false;
		}
		// The cast throws ClassCastException if obj is not a SendEmailActionBean once the base
		// comparison has passed.
		SendEmailActionBean other = (SendEmailActionBean) obj;
		if (useAdminMailServerSettings != other.useAdminMailServerSettings) {
			return false;
		}
		// The reference check covers identical and both-null values; past it, a null on either
		// side means the values differ.
		if (mailServerHost != other.mailServerHost && (mailServerHost == null || other.mailServerHost == null
				|| !mailServerHost.equals(other.mailServerHost))) {
			return false;
		}
		if (mailServerPort != other.mailServerPort) {
			return false;
		}
		if (username != other.username && (username == null || other.username == null || !username.equals(other.username))) {
			return false;
		}
		if (password != other.password && (password == null || other.password == null || !password.equals(other.password))) {
			return false;
		}
		if (useSSL != other.useSSL) {
			return false;
		}
		if (useTLS != other.useTLS) {
			return false;
		}
		if (from != other.from && (from == null || other.from == null || !from.equals(other.from))) {
			return false;
		}
		if (to != other.to && (to == null || other.to == null || !to.equals(other.to))) {
			return false;
		}
		if (cc != other.cc && (cc == null || other.cc == null || !cc.equals(other.cc))) {
			return false;
		}
		if (bcc != other.bcc && (bcc == null || other.bcc == null || !bcc.equals(other.bcc))) {
			return false;
		}
		if (subject != other.subject && (subject == null || other.subject == null || !subject.equals(other.subject))) {
			return false;
		}
		if (message != other.message && (message == null || other.message == null || !message.equals(other.message))) {
			return false;
		}
		if (attachments != other.attachments && (attachments == null || other.attachments == null
				|| attachments.getClass() != other.attachments.getClass()
				|| !BeanUtils3.listsEqual(attachments, other.attachments, filterForNested))) {
			return false;
		}
		return true;
	}

	// Runs the same field-by-field comparison as the filtered overload, except that the attachment
	// lists go to BeanUtils3.listsEqual without a filter.
	@Override
	@MethodAnnotation
	public boolean equalsBean(Bean obj) {
		if (!super.equalsBean(obj)) {
			return false;
		}
		SendEmailActionBean other = (SendEmailActionBean) obj;
		if (useAdminMailServerSettings != other.useAdminMailServerSettings) {
			return false;
		}
		if (mailServerHost != other.mailServerHost && (mailServerHost == null || other.mailServerHost == null
				|| !mailServerHost.equals(other.mailServerHost))) {
			return false;
		}
		if (mailServerPort != other.mailServerPort) {
			return false;
		}
		if (username != other.username && (username == null || other.username == null || !username.equals(other.username))) {
			return false;
		}
		if (password != other.password && (password == null || other.password == null || !password.equals(other.password))) {
			return false;
		}
		if (useSSL != other.useSSL) {
			return false;
		}
		if (useTLS != other.useTLS) {
			return false;
		}
		if (from != other.from && (from == null || other.from == null || !from.equals(other.from))) {
			return false;
		}
		if (to != other.to && (to == null || other.to == null || !to.equals(other.to))) {
			return false;
		}
		if (cc != other.cc && (cc == null || other.cc == null || !cc.equals(other.cc))) {
			return false;
		}
		if (bcc != other.bcc && (bcc == null || other.bcc == null || !bcc.equals(other.bcc))) {
			return false;
		}
		if (subject != other.subject && (subject == null || other.subject == null || !subject.equals(other.subject))) {
			return false;
		}
		if (message != other.message && (message == null || other.message == null || !message.equals(other.message))) {
			return false;
		}
		if (attachments != other.attachments && (attachments == null || other.attachments == null
				|| attachments.getClass() != other.attachments.getClass()
				|| !BeanUtils3.listsEqual(attachments, other.attachments))) {
			return false;
		}
		return true;
	}

	// Folds the base hash and each field in the order equalsBean checks them, multiplying by 31 at
	// each step. Booleans add 1231 for true and 1237 for false, nulls add 0, and the port adds its
	// int value. For example, a base hash of 1 with useAdminMailServerSettings true gives 31 * 1 +
	// 1231 = 1262 before the next field.
	@Override
	@MethodAnnotation
	public int hashCode() {
		int[] flags = Bean.getFlags();
		int result = super.hashCode();
		result = 31 * result + (useAdminMailServerSettings ? 1231 : 1237);
		result = 31 * result + (mailServerHost == null ? 0 : mailServerHost.hashCode());
		result = 31 * result + mailServerPort;
		result = 31 * result + (username == null ? 0 : username.hashCode());
		result = 31 * result + (password == null ? 0 : password.hashCode());
		result = 31 * result + (useSSL ? 1231 : 1237);
		result = 31 * result + (useTLS ? 1231 : 1237);
		result = 31 * result + (from == null ? 0 : from.hashCode());
		result = 31 * result + (to == null ? 0 : to.hashCode());
		result = 31 * result + (cc == null ? 0 : cc.hashCode());
		result = 31 * result + (bcc == null ? 0 : bcc.hashCode());
		result = 31 * result + (subject == null ? 0 : subject.hashCode());
		result = 31 * result + (message == null ? 0 : message.hashCode());
		// The attachment list adds its own hashCode, which for a java.util List combines the hash
		// codes of its elements in order.
		result = 31 * result + (attachments == null ? 0 : attachments.hashCode());
		if (flags != null) {
			Bean.setMarkerState(new String[1]);
		}
		return result;
	}

	// Copy constructor used by duplicate; the marker argument is ignored, and null is passed to
	// the base copy. String fields share references because strings are immutable, while
	// attachments is taken through ListCopier.copy, and a null source list stays null.
	public SendEmailActionBean(SendEmailActionBean copyFrom, CopyMarker marker) {
		super(copyFrom, null);
		useAdminMailServerSettings = copyFrom.useAdminMailServerSettings;
		mailServerHost = copyFrom.mailServerHost;
		mailServerPort = copyFrom.mailServerPort;
		username = copyFrom.username;
		password = copyFrom.password;
		useSSL = copyFrom.useSSL;
		useTLS = copyFrom.useTLS;
		from = copyFrom.from;
		to = copyFrom.to;
		cc = copyFrom.cc;
		bcc = copyFrom.bcc;
		subject = copyFrom.subject;
		message = copyFrom.message;
		attachments = copyFrom.attachments == null ? null : ListCopier.copy(copyFrom.attachments);
	}

	@MethodAnnotation
	protected void copyFrom(SendEmailActionBean copyFrom) {
		// Overwrites this bean's base state and every field with the values of copyFrom, following
		// the same rules as the copy constructor; the two must stay in step when fields are added.
		super.copyFrom(copyFrom);
		useAdminMailServerSettings = copyFrom.useAdminMailServerSettings;
		mailServerHost = copyFrom.mailServerHost;
		mailServerPort = copyFrom.mailServerPort;
		username = copyFrom.username;
		password = copyFrom.password;
		useSSL = copyFrom.useSSL;
		useTLS = copyFrom.useTLS;
		from = copyFrom.from;
		to = copyFrom.to;
		cc = copyFrom.cc;
		bcc = copyFrom.bcc;
		subject = copyFrom.subject;
		message = copyFrom.message;
		attachments = copyFrom.attachments == null ? null : ListCopier.copy(copyFrom.attachments);
	}

	@Override
	@MethodAnnotation
	public Bean duplicate() {
		// Builds the result through the copy constructor, so the duplicate has the same field
		// values and an attachments list taken through ListCopier.copy.
		return new SendEmailActionBean(this, null);
	}

}
