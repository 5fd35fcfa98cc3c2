/*
 * Sends one email per run over SMTP with JavaMail. By default the connection settings come from
 * the running server's email settings rather than from the action's own fields. Recipients,
 * subject and body are filled in and each listed file is attached. The text of a failed chain,
 * when set, is added as output.txt. validateSettings checks a form's values without sending.
 */
package com.quarelia.ent.actions;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.ent.omniserver.ServerContext;
import com.quarelia.ent.omniserver.xml.ServerEmailSettings;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.awt.Component;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.swing.JOptionPane;

/**
 * Sends an email, with files attached, through the mail server of the action or that of the server's settings.
 * As the failure step of a chain it also attaches what the chain wrote.
 */
public class SendEmailAction extends Action {

	/**
	 * When true, the server's host, port, credentials and SSL/TLS flags replace the action's own;
	 * the action's sender is kept unless it is blank.
	 */
	public boolean useAdminMailServerSettings;
	public String mailServerHost;
	public int mailServerPort;
	public String username;
	public String password;
	public boolean useSSL;
	public boolean useTLS;
	public String from;
	public String to;
	public String cc;
	public String bcc;
	public String subject;
	public String messageText;
	public String attachment;
	public String attachment2;
	public String attachment3;
	public String attachment4;
	public String attachment5;
	/**
	 * Extra attachment paths, attached after the five single fields.
	 */
	public ArrayList<String> fileAttachments;

	/** The output of the failed chain, attached where set. */
	public transient String errorAttachmentText;

	public SendEmailAction() {
		this.useAdminMailServerSettings = true;
		this.mailServerPort = 25;
		this.fileAttachments = new ArrayList<>();
	}

	public SendEmailAction(SendEmailAction copyFrom, ArgumentHolder marker) {
		super(copyFrom, marker);
		this.useAdminMailServerSettings = copyFrom.useAdminMailServerSettings;
		this.mailServerHost = copyFrom.mailServerHost;
		this.mailServerPort = copyFrom.mailServerPort;
		this.username = copyFrom.username;
		this.password = copyFrom.password;
		this.useSSL = copyFrom.useSSL;
		this.useTLS = copyFrom.useTLS;
		this.from = copyFrom.from;
		this.to = copyFrom.to;
		this.cc = copyFrom.cc;
		this.bcc = copyFrom.bcc;
		this.subject = copyFrom.subject;
		this.messageText = copyFrom.messageText;
		this.attachment = copyFrom.attachment;
		this.attachment2 = copyFrom.attachment2;
		this.attachment3 = copyFrom.attachment3;
		this.attachment4 = copyFrom.attachment4;
		this.attachment5 = copyFrom.attachment5;
		// The list is copied into a new ArrayList so the two actions do not share it; the
		// transient error text is copied too.
		this.fileAttachments = copyFrom.fileAttachments == null ? null : new ArrayList<>(copyFrom.fileAttachments);
		this.errorAttachmentText = copyFrom.errorAttachmentText;
	}

	@Override
	protected void execute(PrintWriter out, PrintWriter err) throws Exception {
		String host = mailServerHost;
		int port = mailServerPort;
		String user = username;
		String pass = password;
		boolean ssl = useSSL;
		boolean tls = useTLS;
		String sender = from;
		if (useAdminMailServerSettings) {
			final ServerContext context = ServerContext.current();
			// Without a current server context, or with no email settings stored there, the run
			// fails before any connection is made.
			final ServerEmailSettings settings = context == null ? null : context.query(config -> config.globalConfig.serverEmailSettings);
			if (settings == null) {
				throw new IllegalStateException("The server has no mail settings");
			}
			host = settings.mailServerHost;
			port = settings.mailServerPort;
			user = settings.username;
			pass = settings.password;
			ssl = settings.useSSL;
			tls = settings.useTLS;
			// For example, with from empty, the server's defaultFrom is used; a sender set on the
			// action wins.
			if (sender == null || sender.isEmpty()) sender = settings.defaultFrom;
		}

		final Properties props = new Properties();
		props.put("mail.smtp.host", host);
		props.put("mail.smtp.port", String.valueOf(port));
		props.put("mail.smtp.ssl.enable", String.valueOf(ssl));
		props.put("mail.smtp.starttls.enable", String.valueOf(tls));
		// Authentication is switched on only for a non-empty user name, and the authenticator then
		// hands out the password.
		final boolean auth = user != null && !user.isEmpty();
		props.put("mail.smtp.auth", String.valueOf(auth));
		// user and pass are reassigned above, so they are not effectively final and must be copied
		// before the anonymous Authenticator can capture them.
		final String authUser = user;
		final String authPassword = pass;
		final Session session = auth ? Session.getInstance(props, new Authenticator() {
			@Override
			protected PasswordAuthentication getPasswordAuthentication() {
				return new PasswordAuthentication(authUser, authPassword);
			}
		}) : Session.getInstance(props);

		final MimeMessage message = new MimeMessage(session);
		message.setFrom(new InternetAddress(sender));
		addRecipients(message, Message.RecipientType.TO, to);
		addRecipients(message, Message.RecipientType.CC, cc);
		addRecipients(message, Message.RecipientType.BCC, bcc);
		// A null subject or body becomes empty text, encoded as UTF-8.
		message.setSubject(subject == null ? "" : subject, "UTF-8");

		final MimeMultipart content = new MimeMultipart();
		final MimeBodyPart body = new MimeBodyPart();
		body.setText(messageText == null ? "" : messageText, "UTF-8");
		content.addBodyPart(body);
		// Each file is checked as it is added; the first missing one throws an IOException and
		// nothing is sent.
		for (String path : getAttachmentPaths()) {
			final Resource file = ResourceLoader2.load(path);
			if (file == null || !file.exists()) {
				throw new IOException("No file to attach at " + path);
			}
			final MimeBodyPart part = new MimeBodyPart();
			part.attachFile(file.toFile());
			content.addBodyPart(part);
		}
		if (errorAttachmentText != null) {
			final MimeBodyPart part = new MimeBodyPart();
			part.setText(errorAttachmentText, "UTF-8");
			// The chain output is an in-memory UTF-8 text part named output.txt, placed after the
			// file attachments.
			part.setFileName("output.txt");
			content.addBodyPart(part);
		}
		message.setContent(content);
		// Transport.send connects with the session's properties, delivers to every TO, CC and BCC
		// address and throws on failure, so the success line is written only after delivery.
		Transport.send(message);
		out.println("Sent email to " + to);
	}

	private List<String> getAttachmentPaths() {
		final List<String> paths = new ArrayList<>();
		// The order is attachment through attachment5, then the list; null or empty paths are
		// skipped, and a repeated path is attached twice.
		for (String path : new String[] { attachment, attachment2, attachment3, attachment4, attachment5 }) {
			if (path != null && !path.isEmpty()) paths.add(path);
		}
		if (fileAttachments != null) {
			for (String path : fileAttachments) {
				if (path != null && !path.isEmpty()) paths.add(path);
			}
		}
		return paths;
	}

	private static void addRecipients(MimeMessage message, Message.RecipientType type, String addresses) throws MessagingException {
		// A null or blank field adds no recipients of that type.
		if (addresses == null || addresses.trim().isEmpty()) return;
		// Semicolons become commas, so "x;y" is read as two addresses; strict is false, so the
		// parsing is lenient.
		message.addRecipients(type, InternetAddress.parse(addresses.replace(';', ','), false));
	}

	/**
	 * Whether the mail settings are complete enough to send; says what is missing where they are not.
	 */
	public static boolean validateSettings(Component parent, String host, int port, String user, String password,
			String from, String to, String cc, String bcc, String subject, String text, String attachment) {
		// Missing items are gathered in a fixed order, and user, password, subject, text and
		// attachment are not checked. For example, a blank host, port 0, a set sender and no
		// recipient in TO, CC or BCC give "Missing: mail server, port, recipient".
		final List<String> missing = new ArrayList<>();
		if (host == null || host.trim().isEmpty()) missing.add("mail server");
		if (port <= 0 || port > 65535) missing.add("port");
		if (from == null || from.trim().isEmpty()) missing.add("sender");
		if ((to == null || to.trim().isEmpty()) && (cc == null || cc.trim().isEmpty()) && (bcc == null || bcc.trim().isEmpty())) {
			missing.add("recipient");
		}
		if (missing.isEmpty()) return true;
		// With no parent component, false is returned without a dialog.
		if (parent != null) {
			JOptionPane.showMessageDialog(parent, "Missing: " + String.join(", ", missing));
		}
		return false;
	}

	@Override
	protected String getTitle() {
		return "Send email";
	}

	@Override
	protected String getDescription() {
		return "Send email to " + to;
	}

	@Override
	public void addDefaultActions(List<Action> actions) {
		actions.add(new SendEmailAction());
	}

	@Override
	public Bean copy() {
		return new SendEmailAction(this, null);
	}
}
