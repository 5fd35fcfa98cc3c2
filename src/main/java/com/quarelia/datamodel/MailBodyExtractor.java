/*
 * Reads a javax.mail message once, in the constructor, collecting its plain text, HTML text,
 * attachment file names and the ids of attachments stored through an AttachmentSaver. Multipart
 * bodies are walked recursively by collectParts, which appends into the same builders and lists,
 * so text from nested parts is joined in document order. The MIME types and disposition it tests
 * come from the keys table, which the static block builds by XOR-unpacking packed strings. The
 * getters expose the gathered results afterwards.
 */
package com.quarelia.datamodel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Part;
import javax.mail.internet.MimeMultipart;

import org.apache.commons.lang.StringUtils;

import com.quarelia.BlockFactory;
import com.quarelia.util.Errors;
import com.quarelia.util.res.Resource;
import com.quarelia.bean.Bean;

public class MailBodyExtractor {
   private StringBuilder plainText;
   private StringBuilder htmlText;
   private ArrayList<String> attachmentNames;
   private ArrayList<String> attachmentIds;
   private static final String[] keys;

   // Unpacks the encoded string table.
   static {
      // Segments are read one after another: the first has length 9, and the char after each
      // segment gives the next length; when the first packed string runs out, a second one is read
      // with length 10 and a different mask, and the loop ends after it.
      String[] decoded = new String[5];
      int count = 0;
      String packed = "";
      int packedLength = packed.length();
      int partLength = 9;
      int pos = -1;
      int mask = 106;
      boolean secondPart = false;
      if (packed.length() > 0) while(true) {
         ++pos;
         decoded[count++] = decode(packed.substring(pos, pos + partLength), mask);
         if((pos += partLength) < packedLength) {
            partLength = packed.charAt(pos);
            continue;
         }
         if(secondPart) {
            break;
         }
         packed = "";
         packedLength = packed.length();
         partLength = 10;
         pos = -1;
         mask = 61;
         secondPart = true;
      }
      keys = decoded;
   }

   /**
    * Each char is XORed with the mask combined with a key that cycles over seven values by index
    * modulo 7; the result is interned so equal strings share one instance.
    */
   private static String decode(String part, int mask) {
      char[] chars = part.toCharArray();
      int i = 0;
      do {
         int key;
         switch(i % 7) {
            case 0:
               key = 88;
               break;
            case 1:
               key = 94;
               break;
            case 2:
               key = 7;
               break;
            case 3:
               key = 2;
               break;
            case 4:
               key = 77;
               break;
            case 5:
               key = 46;
               break;
            default:
               key = 66;
               break;
         }
         chars[i] = (char)(chars[i] ^ (mask ^ key));
         ++i;
      } while(i < chars.length);
      return new String(chars).intern();
   }

   public MailBodyExtractor(Message msg, AttachmentSaver saver) throws MessagingException, IOException {
      int[] probe = MailMessage.getSharedFlags();
      this.plainText = new StringBuilder();
      this.htmlText = new StringBuilder();
      this.attachmentNames = new ArrayList();
      this.attachmentIds = new ArrayList();
      // Clears the error context before any message content is read.
      Errors.resetContext();
      Object body = msg.getContent();
      read: {
         if(body instanceof MimeMultipart) {
            // Text parts inside the multipart land in the same builders that the single-part
            // branches below use.
            this.collectParts((MimeMultipart)body, saver);
            if(probe == null) {
               break read;
            }
         }
         if(msg.isMimeType(keys[3])) {
            // The cast assumes a text body arrives as a String; other content types would throw
            // ClassCastException.
            this.plainText.append((String)body);
            if(probe == null) {
               break read;
            }
         }
         if(msg.isMimeType(keys[0])) {
            this.htmlText.append((String)body);
         }
      }

      // When the message had only HTML, a normalized text version of it becomes the plain text, so
      // getPlainText can return content for HTML-only mail.
      if(this.plainText.length() == 0 && this.htmlText.length() > 0) {
         this.plainText.append(BlockFactory.normalizeText(this.htmlText.toString(), false));
      }

      if(Bean.getRegistryInstance() == null) {
         MailMessage.setSharedFlags(new int[2]);
      }
   }

   private void collectParts(MimeMultipart parts, AttachmentSaver saver) throws MessagingException, IOException {
      int[] probe = MailMessage.getSharedFlags();
      int i = 0;

      while(true) {
         if(i < parts.getCount()) {
            BodyPart part = parts.getBodyPart(i);
            handle: {
               // Attachments contribute their file name even when no saver is given; an id is
               // recorded only when saving returns a resource.
               if(this.isAttachment(part)) {
                  this.attachmentNames.add(part.getFileName());
                  if(saver == null) {
                     break handle;
                  }
                  Resource res = saver.saveAttachment(part);
                  if(res != null) {
                     this.attachmentIds.add(res.getId());
                  }
                  if(probe == null) {
                     break handle;
                  }
               }
               Object body = part.getContent();
               if(body instanceof MimeMultipart) {
                  // Nested multiparts recurse with the same saver, so attachments at any depth are
                  // collected.
                  this.collectParts((MimeMultipart)body, saver);
                  if(probe == null) {
                     break handle;
                  }
               }
               if(part.isMimeType(keys[4])) {
                  this.plainText.append((String)body);
                  if(probe == null) {
                     break handle;
                  }
               }
               if(part.isMimeType(keys[1])) {
                  this.htmlText.append((String)body);
               }
            }

            ++i;
            if(probe == null) {
               continue;
            }
         }

         return;
      }
   }

   private boolean isAttachment(Part msgPart) throws MessagingException {
      String disposition = msgPart.getDisposition();
      // A part counts as an attachment when its disposition matches the key ignoring case, or when
      // it has a non-empty file name; a null disposition with no file name is not an attachment.
      return disposition != null && disposition.equalsIgnoreCase(keys[2])?true:(msgPart.getFileName() == null?false:msgPart.getFileName().length() > 0);
   }

   public String getPlainText() {
      // Empty or whitespace-only text comes back as null rather than "".
      return StringUtils.trimToNull(this.plainText.toString());
   }

   public String getHtmlText() {
      return StringUtils.trimToNull(this.htmlText.toString());
   }

   public List<String> getAttachmentNames() {
      // The internal list is returned directly, so callers' changes show in this object.
      return this.attachmentNames;
   }

   public List<String> getAttachmentIds() {
      return this.attachmentIds;
   }

}
