package com.quarelia;

import java.util.Date;

import com.quarelia.util.DateFormatCache;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.ValueUtils;

class LogEntry
{
   LogEntry( Session4 session, String source, String message)
   {
      this.session = session;
      this.timeMillis = System.currentTimeMillis();
      this.source = source;
      this.message = message;
   }

   @Override
   public String toString()
   {
      String html = this.message;
      html += LogEntry.labels[1] +this.source;
      String scr = LogEntry.labels[0];
      scr += DateFormatCache.forKey( FormatSettings.current() ).getTimeFormat().format( new Date(this.timeMillis) );
      return html +scr;
   }

   @Override
   public boolean equals( Object obj )
   {
      return obj instanceof LogEntry &&
         ValueUtils.equalObjects(this.source, ((LogEntry)obj).source ) &&
         ValueUtils.equalObjects(this.message, ((LogEntry)obj).message);
   }

   final long timeMillis;

   final Session4 session;

    final String source;

    final String message;

   private static final String[] labels;
   static {
      String[] strArr = new String[2];

      int idx = 0;
      String src = "";
      int len = src.length();

      int pos = -1;
      char designator = 5;

      while (true) {
         pos++;

         char[] buf = src.substring(pos, pos + designator).toCharArray();

         int len2 = buf.length;

         int seq = 0;

         // strings of at most one character are decoded before the length is checked
         boolean lengthChecked = len2 > 1;

         while (!lengthChecked || seq < len2) {
            int key;
            switch (seq % 7) {
               case 0:
                  key = 77;
                  break;
               case 1:
                  key = 57;
                  break;
               case 2:
                  key = 100;
                  break;
               case 3:
                  key = 76;
                  break;
               case 4:
                  key = 46;
                  break;
               case 5:
                  key = 108;
                  break;
               default:
                  key = 91;
                  break;
            }
            buf[seq] = (char) (buf[seq] ^ (112 ^ key));
            seq++;
            lengthChecked = true;
         }

         strArr[idx++] = new String(buf).intern();

         if ((pos += designator) >= len) {
            break;
         }

         designator = src.charAt(pos);
      }

      labels = strArr;
   }
}
