package com.quarelia;

import com.quarelia.util.AuthTokens;
import com.quarelia.BaseException;
import com.quarelia.util.CodedException;
import com.quarelia.util.HttpUtil;
import com.quarelia.util.Messages;
import com.quarelia.util.MultipartWriter;
import com.quarelia.util.StreamUtil;
import com.quarelia.util.TaskNode;
import com.quarelia.util.TextUtil;
import com.quarelia.util.res.Resource;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public abstract class ServerUploader {
   private static final String endpoint;
   private static int status;
   private static String[] stringTable;
   private static final String[] strings;


   private boolean isReachable() {
      return HttpUtil.isReachable(this.getBaseUrl());
   }

   // Decodes the string table
   static {
      String[] decoded = new String[39];
      int count = 0;
      String encoded = "";
      int encodedLength = "".length();
      char chunkLength = '\u000e';
      int pos = -1;
      setStringTable((String[]) null);

      if (encoded.length() == 0) {
         strings = decoded;
         endpoint = strings[31];
         status = 80;
      } else outer:
      while(true) {
         int xorKey = 115;
         pos++;
         String chunk = encoded.substring(pos, pos + chunkLength);
         int phase = -1;

         while(true) {
            char[] buffer = chunk.toCharArray();
            int limit = buffer.length;
            int index = 0;
            int key = xorKey;
            int checkDone;
            if(limit <= 1) {
               checkDone = 0;
            } else {
               checkDone = 1;
            }

            while(true) {
               if(checkDone != 0) {
                  if(limit <= index) {
                     String value = new String(buffer).intern();
                     switch(phase) {
                     case 0:
                        decoded[count++] = value;
                        if((pos += chunkLength) < encodedLength) {
                           chunkLength = encoded.charAt(pos);
                           break;
                        }
                        strings = decoded;
                        endpoint = strings[31];
                        status = 80;
                        break outer;
                     default:
                        decoded[count++] = value;
                        if((pos += chunkLength) < encodedLength) {
                           chunkLength = encoded.charAt(pos);
                           continue outer;
                        }
                        encoded = "";
                        encodedLength = "".length();
                        chunkLength = '\u0016';
                        pos = -1;
                        break;
                     }

                     xorKey = 57;
                     pos++;
                     chunk = encoded.substring(pos, pos + chunkLength);
                     phase = 0;
                     break;
                  }

                  checkDone = 0;
                  continue;
               }

               int target = index;
               while(true) {
                  int mask;
                  switch(index % 7) {
                  case 0:
                     mask = 28;
                     break;
                  case 1:
                     mask = 16;
                     break;
                  case 2:
                     mask = 71;
                     break;
                  case 3:
                     mask = 12;
                     break;
                  case 4:
                     mask = 93;
                     break;
                  case 5:
                     mask = 5;
                     break;
                  default:
                     mask = 69;
                  }

                  buffer[target] = (char)(buffer[target] ^ (key ^ mask));
                  index++;
                  if(key != 0) {
                     checkDone = 1;
                     break;
                  }

                  target = key;
               }
            }
         }
      }
   }

   protected String getBaseUrl() {
      return status == 80?strings[12]:strings[37] + status;
   }

   protected String getUploadPath() {
      return strings[11];
   }

   public void upload(TaskNode task, ServerCredentials credentials) throws Exception {
      if(!this.isReachable()) {
         throw new BaseException(Messages.get(strings[1]) + " " + Messages.get(strings[13]));
      } else {
         if(this.checkExists(credentials.name)) {
            if(!credentials.allowReplace) {
               throw new BaseException(Messages.format(strings[16], new Object[]{credentials.name}));
            }
         }

         byte[] data = this.loadData(credentials.name);
         if(data == null) {
            return;
         } else {
            String response = this.post(task, data, credentials);
            if(response.indexOf(strings[24]) >= 0) {
               throw new CodedException(strings[15]);
            } else if(response.indexOf(strings[8]) >= 0) {
               throw new CodedException(strings[30]);
            } else if(response.indexOf(strings[20]) >= 0) {
               throw new CodedException(strings[26]);
            } else if(response.indexOf(strings[34]) >= 0) {
               throw new CodedException(strings[5]);
            }
         }
      }
   }

   private String post(TaskNode task, byte[] data, ServerCredentials credentials) throws IOException {
      try {
         if(task != null) {
            task.startChild(Messages.get(strings[0]));
         }

         TaskNode sendTask = task != null ? task.addChild(Messages.get(strings[22])) : null;

         String address = this.getBaseUrl() + "" + this.getUploadPath() + strings[10];
         URL url = new URL(address);
         String boundary = MultipartWriter.generateBoundary();
         URLConnection connection = MultipartWriter.openPostConnection(url);
         connection.setRequestProperty(strings[4], strings[35]);
         connection.setRequestProperty(strings[18], MultipartWriter.prefixString(boundary));
         connection.setRequestProperty(strings[6], strings[23]);
         connection.setRequestProperty(strings[36], strings[33]);
         MultipartWriter writer = new MultipartWriter(connection.getOutputStream(), boundary);
         writer.writeField(strings[38], strings[14]);
         writer.writeField(strings[7], credentials.name);
         writer.writeField(strings[27], credentials.password);
         if(credentials.allowReplace) {
            writer.writeField(strings[28], strings[21]);
         }

         writer.writeFile(strings[29], strings[17], strings[9], data);
         writer.finish();
         if(sendTask != null) {
            sendTask.start();
         }

         InputStream input = connection.getInputStream();
         String response = StreamUtil.readFully(new InputStreamReader(input, AuthTokens.getCharset(connection)));
         if(sendTask != null) {
            sendTask.finish();
         }

         return response;
      } catch (RuntimeException e) {
         throw AuthTokens.wrap(e);
      }
   }

   protected boolean checkExists(String name) throws Exception {
      Properties properties = new Properties();
      properties.setProperty(strings[25], name);
      String response = HttpUtil.fetch(this.getBaseUrl() + "" + this.getUploadPath() + strings[3], properties, null);
      if(response.indexOf(strings[19]) >= 0) {
         return true;
      } else if(response.indexOf(strings[32]) >= 0) {
         return false;
      } else {
         String excerpt = TextUtil.truncate(response, 5000);
         throw new IOException(Messages.format(strings[2], new Object[]{excerpt}));
      }
   }

   protected abstract byte[] loadData(String name) throws Exception;

   public static void addToZip(ZipOutputStream stream, Resource resource, String prefix) throws IOException {
      String[] table = getStringTable();
      String path = prefix + resource.getName() + "";
      Resource[] children = resource.listChildren();
      int length = children.length;
      int i = 0;

      while(i < length) {
         Resource child = children[i];
         entry: {
            if(child.isDirectory()) {
               addToZip(stream, child, path);
               if(table == null) {
                  break entry;
               }
            }

            stream.putNextEntry(new ZipEntry(path + child.getName() + "" + child.getExtension()));
            stream.write(child.getBytes());
            stream.closeEntry();
         }

         ++i;
         if(table != null) {
            break;
         }
      }

   }

   public static void setStringTable(String[] table) {
      stringTable = table;
   }

   public static String[] getStringTable() {
      return stringTable;
   }
}
