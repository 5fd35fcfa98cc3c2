package com.quarelia.ent.omniserver.util;

import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.MultipartConfigElement;
import javax.servlet.http.Part;

import org.eclipse.jetty.http.MultiPartFormInputStream;

/**
 * Reads the fields and files of a multipart/form-data request body, whose boundary it takes from the body's first line.
 * The files are saved in the given folder; the fields are kept as text in the given encoding.
 */
public class ConfigReader {

   private final Map<String, String> parameters = new LinkedHashMap<>();
   private final Map<String, File> files = new LinkedHashMap<>();
   private final Map<String, String> fileNames = new LinkedHashMap<>();

   /**
    * @param charsetName the character encoding of the request, in which its boundary line is read
    * @param contentLength the length of the request body
    * @param input the request body
    * @param saveDirectory the folder that the uploaded files are saved in
    * @param maxPostSize the largest body accepted, in bytes
    * @param fileSizeThreshold the size above which a part is buffered on disk while it is read
    * @param encoding the encoding of the field values
    * @throws ErrorCodeException if the body is larger than maxPostSize
    */
   public ConfigReader(String charsetName, int contentLength, InputStream input, String saveDirectory, int maxPostSize,
         int fileSizeThreshold, String encoding) throws IOException {
      if (contentLength > maxPostSize)
         throw new ErrorCodeException(contentLength, maxPostSize);
      // the body opens with its boundary line, "--" and the boundary
      final byte[] line = new byte[1024];
      final int lineLength = readLine(input, line, 0, line.length);
      final String first = lineLength < 0 ? "" : new String(line, 0, lineLength, charsetName == null ? "ISO-8859-1" : charsetName).trim();
      if (first.length() <= 2 || !first.startsWith("--"))
         throw new IOException("multipart body without a boundary line");
      final String contentType = "multipart/form-data; boundary=" + first.substring(2);
      input = new SequenceInputStream(new ByteArrayInputStream(line, 0, lineLength), input);
      final File directory = new File(saveDirectory);
      final MultipartConfigElement config = new MultipartConfigElement(directory.getAbsolutePath(), maxPostSize, maxPostSize, fileSizeThreshold);
      final MultiPartFormInputStream parser = new MultiPartFormInputStream(input, contentType, config, directory);
      final Charset charset = Charset.forName(encoding);
      try {
         for (Part part : parser.getParts()) {
            final String fileName = part.getSubmittedFileName();
            if (fileName == null) {
               try (InputStream in = part.getInputStream()) {
                  parameters.put(part.getName(), new String(in.readAllBytes(), charset));
               }
            } else if (!fileName.isEmpty()) {
               final File file = TempFileCreator.createTempFile("upload", suffixOf(fileName), directory);
               try (InputStream in = part.getInputStream()) {
                  Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
               }
               files.put(part.getName(), file);
               fileNames.put(part.getName(), fileName);
            }
         }
      } catch (IllegalStateException e) {
         // the parser reports a body over the limits this way
         throw new ErrorCodeException(contentLength, maxPostSize);
      } finally {
         parser.deleteParts();
      }
   }

   private static String suffixOf(String fileName) {
      final int dot = fileName.lastIndexOf('.');
      final int slash = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'));
      return dot > slash ? fileName.substring(dot) : ".tmp";
   }

   /** The value of a field, or null. */
   public String getParameter(String name) {
      return parameters.get(name);
   }

   public String get(String name) {
      return getParameter(name);
   }

   public String getString(String name) {
      return getParameter(name);
   }

   /** The value of a field that holds JSON text, or null. */
   public String getJson(String name) {
      return getParameter(name);
   }

   /** The resource at the location that a field names, or null. */
   public Resource getResource(String name) {
      final String location = getParameter(name);
      return ResourceLoader2.load(location);
   }

   /** The saved copy of an uploaded file, or null. */
   public File getFile(String name) {
      return files.get(name);
   }

   /** The name under which the client sent an uploaded file, or null. */
   public String getDescription(String name) {
      return fileNames.get(name);
   }

   /** The names of the fields and files. */
   public Enumeration<String> keys() {
      final LinkedHashMap<String, Object> all = new LinkedHashMap<>(parameters);
      all.putAll(files);
      return Collections.enumeration(all.keySet());
   }

   /** The names of the uploaded files, in the order they came. */
   public Enumeration<String> names() {
      return Collections.enumeration(files.keySet());
   }

   /** The uploaded file of that name as a message names it: the name under which the client sent it, else the name itself. */
   public String describe(String name) {
      final String sent = getDescription(name);
      return sent == null ? name : sent;
   }

   public Enumeration<String> getKeys() {
      return keys();
   }

   /**
    * Reads one line, up to and with its line feed, into the buffer.
    * @return the count of bytes read, or -1 at the end of the stream
    */
   public static int readLine(InputStream in, byte[] buffer, int offset, int length) throws IOException {
      if (length <= 0)
         return 0;
      int count = 0;
      int c;
      while ((c = in.read()) != -1) {
         buffer[offset++] = (byte) c;
         count++;
         if (c == '\n' || count == length)
            break;
      }
      return count > 0 ? count : -1;
   }
}
