package com.quarelia.ent.actions.timestampactions;

import com.quarelia.bean.PasswordEditor;
import com.quarelia.bean.EditorAccessory;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.BeanInfo;
import com.quarelia.bean.ComponentFilter;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanMarker;
import com.quarelia.bean.SecretField;
import com.quarelia.dm._legacy.Flags;
import com.quarelia.dm._legacy.MailServerSettings;
import com.quarelia.ent.actions.SendEmailAction;
import com.quarelia.ent.actions.DisplayName;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;
import com.quarelia.util.MessageFormatter;
import com.quarelia.util.ActionException;
import com.quarelia.FileChooser;
import com.quarelia.bean.SerializerOptions;

import java.awt.Component;
import java.io.PrintWriter;

public class EmailTimestampedResource extends TimestampAction implements ComponentFilter {
    public String sourceFile;
    public String filenamePrefix;
    public String filenameSuffix;
    public String mailServerHost;
    public int mailServerPort;
    public boolean useSSL;
    public boolean useTLS;
    public String username;
    @SecretField
    public String password;
    public String from;
    public String to;
    public String cc;
    public String bcc;
    public String subject;
    public String messageText;
    private static final String[] strings;
    public static final String BEAN_OBJECT_CLASS_DESCRIPTION;
    
    // Decodes the packed string table: two packed groups of length-prefixed chunks.
    static {
        String[] decoded = new String[33];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0007';
        int keyBase = 64;
        int position = -1;
        boolean secondGroup = false;
        if (packed.length() != 0) while (true) {
            ++position;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 100;
                        break;
                    case 1:
                        key = 82;
                        break;
                    case 2:
                        key = 34;
                        break;
                    case 3:
                        key = 96;
                        break;
                    case 4:
                        key = 5;
                        break;
                    case 5:
                        key = 86;
                        break;
                    default:
                        key = 24;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (keyBase ^ key));
                ++index;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
            }
            else if (!secondGroup) {
                packed = "";
                packedLength = "".length();
                chunkLength = 'I';
                position = -1;
                keyBase = 91;
                secondGroup = true;
            }
            else {
                break;
            }
        }
        strings = decoded;
        BEAN_OBJECT_CLASS_DESCRIPTION = MessageFormatter.format(EmailTimestampedResource.strings[31]);
    }
    
    public EmailTimestampedResource() {
        this.mailServerPort = 25;
    }
    
    @Override
    public String toString() {
        return MessageFormatter.format(EmailTimestampedResource.strings[20], new Object[]{this.sourceFile});
    }
    
    @Override
    public boolean accepts(final Component component) {
        return SendEmailAction.validateSettings(component, this.mailServerHost, this.mailServerPort, this.username, this.password, this.from, this.to, this.cc, this.bcc, this.subject, this.messageText, null);
    }
    
    @Override
    public void export(final PrintWriter printWriter, final PrintWriter printWriter2, final DisplayName actionContext) throws Exception {
        final BeanInfo[] descriptors = SerializerOptions.getCache();
        final Resource load = ResourceLoader2.load(this.sourceFile);
        if (load == null) {
            throw new ActionException(EmailTimestampedResource.strings[7] + this.sourceFile + "");
        }
        String s = actionContext.displayName;
        if (this.filenamePrefix != null) {
            s = this.filenamePrefix + actionContext.displayName;
        }
        if (this.filenameSuffix != null) {
            s += this.filenameSuffix;
        }
        final String suffix = load.getSuffix();
        if (suffix != null) {
            s = s + "" + suffix;
        }
        Flags.send(new MailServerSettings(this.mailServerHost, this.mailServerPort, this.username, this.password, this.useSSL, this.useTLS), this.from, this.to, this.cc, this.bcc, this.subject, this.messageText, null, load, s);
        printWriter.println(EmailTimestampedResource.strings[27] + s + "");
        if (BeanInfo.current() == null) {
            SerializerOptions.setCache(new BeanInfo[3]);
        }
    }
    
    @BeanMarker
    protected void copyFields(final EmailTimestampedResource emailTimestampedResource) {
        super.copyFields(emailTimestampedResource);
        this.sourceFile = emailTimestampedResource.sourceFile;
        this.filenamePrefix = emailTimestampedResource.filenamePrefix;
        this.filenameSuffix = emailTimestampedResource.filenameSuffix;
        this.mailServerHost = emailTimestampedResource.mailServerHost;
        this.mailServerPort = emailTimestampedResource.mailServerPort;
        this.useSSL = emailTimestampedResource.useSSL;
        this.useTLS = emailTimestampedResource.useTLS;
        this.username = emailTimestampedResource.username;
        this.password = emailTimestampedResource.password;
        this.from = emailTimestampedResource.from;
        this.to = emailTimestampedResource.to;
        this.cc = emailTimestampedResource.cc;
        this.bcc = emailTimestampedResource.bcc;
        this.subject = emailTimestampedResource.subject;
        this.messageText = emailTimestampedResource.messageText;
    }
    
    @Override
    @BeanMarker
    public boolean equalsNested(final BeanInfo beanInfo, final BeanFilter beanFilter) {
        final EmailTimestampedResource emailTimestampedResource = (EmailTimestampedResource)beanInfo;
        return ((this.sourceFile == null) ? (emailTimestampedResource.sourceFile == null) : this.sourceFile.equals(emailTimestampedResource.sourceFile)) && ((this.filenamePrefix == null) ? (emailTimestampedResource.filenamePrefix == null) : this.filenamePrefix.equals(emailTimestampedResource.filenamePrefix)) && ((this.filenameSuffix == null) ? (emailTimestampedResource.filenameSuffix == null) : this.filenameSuffix.equals(emailTimestampedResource.filenameSuffix)) && ((this.mailServerHost == null) ? (emailTimestampedResource.mailServerHost == null) : this.mailServerHost.equals(emailTimestampedResource.mailServerHost)) && this.mailServerPort == emailTimestampedResource.mailServerPort && this.useSSL == emailTimestampedResource.useSSL && this.useTLS == emailTimestampedResource.useTLS && ((this.username == null) ? (emailTimestampedResource.username == null) : this.username.equals(emailTimestampedResource.username)) && ((this.password == null) ? (emailTimestampedResource.password == null) : this.password.equals(emailTimestampedResource.password)) && ((this.from == null) ? (emailTimestampedResource.from == null) : this.from.equals(emailTimestampedResource.from)) && ((this.to == null) ? (emailTimestampedResource.to == null) : this.to.equals(emailTimestampedResource.to)) && ((this.cc == null) ? (emailTimestampedResource.cc == null) : this.cc.equals(emailTimestampedResource.cc)) && ((this.bcc == null) ? (emailTimestampedResource.bcc == null) : this.bcc.equals(emailTimestampedResource.bcc)) && ((this.subject == null) ? (emailTimestampedResource.subject == null) : this.subject.equals(emailTimestampedResource.subject)) && ((this.messageText == null) ? (emailTimestampedResource.messageText == null) : this.messageText.equals(emailTimestampedResource.messageText));
    }
    
    @Override
    @BeanMarker
    public boolean equalsLink(final BeanInfo beanInfo) {
        final EmailTimestampedResource emailTimestampedResource = (EmailTimestampedResource)beanInfo;
        return ((this.sourceFile == null) ? (emailTimestampedResource.sourceFile == null) : this.sourceFile.equals(emailTimestampedResource.sourceFile)) && ((this.filenamePrefix == null) ? (emailTimestampedResource.filenamePrefix == null) : this.filenamePrefix.equals(emailTimestampedResource.filenamePrefix)) && ((this.filenameSuffix == null) ? (emailTimestampedResource.filenameSuffix == null) : this.filenameSuffix.equals(emailTimestampedResource.filenameSuffix)) && ((this.mailServerHost == null) ? (emailTimestampedResource.mailServerHost == null) : this.mailServerHost.equals(emailTimestampedResource.mailServerHost)) && this.mailServerPort == emailTimestampedResource.mailServerPort && this.useSSL == emailTimestampedResource.useSSL && this.useTLS == emailTimestampedResource.useTLS && ((this.username == null) ? (emailTimestampedResource.username == null) : this.username.equals(emailTimestampedResource.username)) && ((this.password == null) ? (emailTimestampedResource.password == null) : this.password.equals(emailTimestampedResource.password)) && ((this.from == null) ? (emailTimestampedResource.from == null) : this.from.equals(emailTimestampedResource.from)) && ((this.to == null) ? (emailTimestampedResource.to == null) : this.to.equals(emailTimestampedResource.to)) && ((this.cc == null) ? (emailTimestampedResource.cc == null) : this.cc.equals(emailTimestampedResource.cc)) && ((this.bcc == null) ? (emailTimestampedResource.bcc == null) : this.bcc.equals(emailTimestampedResource.bcc)) && ((this.subject == null) ? (emailTimestampedResource.subject == null) : this.subject.equals(emailTimestampedResource.subject)) && ((this.messageText == null) ? (emailTimestampedResource.messageText == null) : this.messageText.equals(emailTimestampedResource.messageText));
    }
    
    @Override
    @BeanMarker
    public int hashCode() {
        int n = 1;
        final BeanInfo[] descriptors = SerializerOptions.getCache();
        final int n2 = n * 31;
        int hashCode;
        if (this.sourceFile == null) {
            hashCode = 0;
        }
        else {
            hashCode = this.sourceFile.hashCode();
        }
        final int n3 = (n2 + hashCode) * 31;
        int hashCode2;
        if (this.filenamePrefix == null) {
            hashCode2 = 0;
        }
        else {
            hashCode2 = this.filenamePrefix.hashCode();
        }
        final int n4 = (n3 + hashCode2) * 31;
        int hashCode3;
        if (this.filenameSuffix == null) {
            hashCode3 = 0;
        }
        else {
            hashCode3 = this.filenameSuffix.hashCode();
        }
        final int n5 = (n4 + hashCode3) * 31;
        int hashCode4;
        if (this.mailServerHost == null) {
            hashCode4 = 0;
        }
        else {
            hashCode4 = this.mailServerHost.hashCode();
        }
        final int n6 = ((((n5 + hashCode4) * 31 + this.mailServerPort) * 31 + (this.useSSL ? 1231 : 1237)) * 31 + (this.useTLS ? 1231 : 1237)) * 31;
        int hashCode5;
        if (this.username == null) {
            hashCode5 = 0;
        }
        else {
            hashCode5 = this.username.hashCode();
        }
        final int n7 = (n6 + hashCode5) * 31;
        int hashCode6;
        if (this.password == null) {
            hashCode6 = 0;
        }
        else {
            hashCode6 = this.password.hashCode();
        }
        final int n8 = (n7 + hashCode6) * 31;
        int hashCode7;
        if (this.from == null) {
            hashCode7 = 0;
        }
        else {
            hashCode7 = this.from.hashCode();
        }
        final int n9 = (n8 + hashCode7) * 31;
        int hashCode8;
        if (this.to == null) {
            hashCode8 = 0;
        }
        else {
            hashCode8 = this.to.hashCode();
        }
        final int n10 = (n9 + hashCode8) * 31;
        int hashCode9;
        if (this.cc == null) {
            hashCode9 = 0;
        }
        else {
            hashCode9 = this.cc.hashCode();
        }
        final int n11 = (n10 + hashCode9) * 31;
        int hashCode10;
        if (this.bcc == null) {
            hashCode10 = 0;
        }
        else {
            hashCode10 = this.bcc.hashCode();
        }
        final int n12 = (n11 + hashCode10) * 31;
        int hashCode11;
        if (this.subject == null) {
            hashCode11 = 0;
        }
        else {
            hashCode11 = this.subject.hashCode();
        }
        final int n13 = (n12 + hashCode11) * 31;
        int hashCode12;
        if (this.messageText == null) {
            hashCode12 = 0;
        }
        else {
            hashCode12 = this.messageText.hashCode();
        }
        final int n14 = n13 + hashCode12;
        if (descriptors == null) {
            BeanInfo.setKeys(new String[3]);
        }
        return n14;
    }
    
    @Override
    @BeanMarker
    public BeanInfo copy() {
        return new EmailTimestampedResource(this, null);
    }
    
    public EmailTimestampedResource(final EmailTimestampedResource emailTimestampedResource, final ArgumentHolder argumentHolder) {
        super(emailTimestampedResource, null);
        this.sourceFile = emailTimestampedResource.sourceFile;
        this.filenamePrefix = emailTimestampedResource.filenamePrefix;
        this.filenameSuffix = emailTimestampedResource.filenameSuffix;
        this.mailServerHost = emailTimestampedResource.mailServerHost;
        this.mailServerPort = emailTimestampedResource.mailServerPort;
        this.useSSL = emailTimestampedResource.useSSL;
        this.useTLS = emailTimestampedResource.useTLS;
        this.username = emailTimestampedResource.username;
        this.password = emailTimestampedResource.password;
        this.from = emailTimestampedResource.from;
        this.to = emailTimestampedResource.to;
        this.cc = emailTimestampedResource.cc;
        this.bcc = emailTimestampedResource.bcc;
        this.subject = emailTimestampedResource.subject;
        this.messageText = emailTimestampedResource.messageText;
    }
    
    public EditorAccessory createEditorAccessory_sourceFile() {
        final EditorAccessory optional = EditorAccessory.createOptional();
        optional.title = MessageFormatter.getString(EmailTimestampedResource.strings[11]);
        optional.binder = new FileChooser(MessageFormatter.getString(EmailTimestampedResource.strings[9]));
        ((FileChooser) optional.binder).getChooser().setMultiSelectionEnabled(false);
        ((FileChooser) optional.binder).getChooser().setFileSelectionMode(0);
        optional.tooltip = EmailTimestampedResource.strings[26] + MessageFormatter.getString(EmailTimestampedResource.strings[22]);
        return optional;
    }
    
    public EditorAccessory createEditorAccessory_filenamePrefix() {
        final EditorAccessory required = new EditorAccessory();
        required.required = true;
        required.title = MessageFormatter.getString(EmailTimestampedResource.strings[30]);
        required.suffix = EmailTimestampedResource.strings[18];
        required.tooltip = EmailTimestampedResource.strings[19] + MessageFormatter.getString(EmailTimestampedResource.strings[12]);
        return required;
    }
    
    public EditorAccessory createEditorAccessory_filenameSuffix() {
        final EditorAccessory required = new EditorAccessory();
        required.required = true;
        required.title = MessageFormatter.getString(EmailTimestampedResource.strings[5]);
        required.suffix = EmailTimestampedResource.strings[13];
        required.tooltip = EmailTimestampedResource.strings[26] + MessageFormatter.getString(EmailTimestampedResource.strings[3]);
        return required;
    }
    
    public EditorAccessory createEditorAccessory_mailServerHost() {
        final EditorAccessory optional = EditorAccessory.createOptional();
        optional.tooltip = EmailTimestampedResource.strings[26] + MessageFormatter.getString(EmailTimestampedResource.strings[8]);
        return optional;
    }
    
    public EditorAccessory createEditorAccessory_mailServerPort() {
        final EditorAccessory ofLongRange = EditorAccessory.ofLongRange(1L, 65535L);
        ofLongRange.tooltip = EmailTimestampedResource.strings[26] + MessageFormatter.getString(EmailTimestampedResource.strings[17]);
        return ofLongRange;
    }
    
    public EditorAccessory createEditorAccessory_useSSL() {
        final EditorAccessory editorAccessory = new EditorAccessory();
        editorAccessory.title = MessageFormatter.getString(EmailTimestampedResource.strings[0]);
        editorAccessory.tooltip = EmailTimestampedResource.strings[26] + MessageFormatter.getString(EmailTimestampedResource.strings[1]);
        return editorAccessory;
    }
    
    public EditorAccessory createEditorAccessory_useTLS() {
        final EditorAccessory editorAccessory = new EditorAccessory();
        editorAccessory.title = MessageFormatter.getString(EmailTimestampedResource.strings[15]);
        editorAccessory.tooltip = EmailTimestampedResource.strings[26] + MessageFormatter.getString(EmailTimestampedResource.strings[32]);
        return editorAccessory;
    }
    
    public EditorAccessory createEditorAccessory_username() {
        final EditorAccessory required = new EditorAccessory();
        required.required = true;
        required.tooltip = EmailTimestampedResource.strings[26] + MessageFormatter.getString(EmailTimestampedResource.strings[24]);
        return required;
    }
    
    public EditorAccessory createEditorAccessory_password() {
        final EditorAccessory required = new EditorAccessory();
        required.required = true;
        required.tooltip = EmailTimestampedResource.strings[26] + MessageFormatter.getString(EmailTimestampedResource.strings[21]);
        required.binder = new PasswordEditor();
        return required;
    }
    
    public EditorAccessory createEditorAccessory_from() {
        final EditorAccessory optional = EditorAccessory.createOptional();
        optional.title = MessageFormatter.getString(EmailTimestampedResource.strings[29]);
        optional.tooltip = EmailTimestampedResource.strings[26] + MessageFormatter.getString(EmailTimestampedResource.strings[2]);
        return optional;
    }
    
    public EditorAccessory createEditorAccessory_to() {
        final EditorAccessory required = new EditorAccessory();
        required.required = true;
        required.title = MessageFormatter.getString(EmailTimestampedResource.strings[25]);
        required.tooltip = EmailTimestampedResource.strings[26] + MessageFormatter.getString(EmailTimestampedResource.strings[23]);
        return required;
    }
    
    public EditorAccessory createEditorAccessory_cc() {
        final EditorAccessory required = new EditorAccessory();
        required.required = true;
        required.title = MessageFormatter.getString(EmailTimestampedResource.strings[28]);
        required.tooltip = EmailTimestampedResource.strings[26] + MessageFormatter.getString(EmailTimestampedResource.strings[4]);
        return required;
    }
    
    public EditorAccessory createEditorAccessory_bcc() {
        final EditorAccessory required = new EditorAccessory();
        required.required = true;
        required.title = MessageFormatter.getString(EmailTimestampedResource.strings[16]);
        required.tooltip = EmailTimestampedResource.strings[26] + MessageFormatter.getString(EmailTimestampedResource.strings[6]);
        return required;
    }
    
    public EditorAccessory createEditorAccessory_subject() {
        final EditorAccessory editorAccessory = new EditorAccessory();
        editorAccessory.title = MessageFormatter.getString(EmailTimestampedResource.strings[10]);
        editorAccessory.required = true;
        return editorAccessory;
    }
    
    public EditorAccessory createEditorAccessory_messageText() {
        final EditorAccessory empty = EditorAccessory.createEmpty();
        empty.required = true;
        empty.tooltip = EmailTimestampedResource.strings[26] + MessageFormatter.getString(EmailTimestampedResource.strings[14]);
        return empty;
    }
}
