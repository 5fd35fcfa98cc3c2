package com.quarelia;

import java.util.Date;

import com.quarelia.util.DateFormatCache;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.ValueUtils;

public class LogEntry {
    
    public final Severity severity;
    public final String text;
    public final int position;
    public final Object value;
    public final Object extra;
    final MessageLog log;

    final long timeMillis;

    final Session4 session;

    final String source;

    final String message;
    
    public LogEntry(final MessageLog log, final Severity severity, final String text, final int position, final Object value, final Object extra) {
        super();
        this.log = log;
        this.severity = severity;
        this.text = text;
        this.value = value;
        this.extra = extra;
        this.position = position;
        this.timeMillis = System.currentTimeMillis();
        this.session = null;
        this.source = null;
        this.message = text;
        log.silentCount++;
        if (severity == Severity.SEVERE) {
            ++log.severeCount;
            if (log.lastSevere == null) {
                log.lastSevere = this;
            }
        } else if (severity == Severity.WARN) {
            ++log.warnCount;
            if (log.lastWarn == null) {
                log.lastWarn = this;
            }
        } else {
            ++log.otherCount;
            if (log.lastOther == null) {
                log.lastOther = this;
            }
        }
    }
    
    LogEntry( Session4 session, String source, String message)
    {
       this.log = null;
       this.severity = null;
       this.text = message;
       this.position = -1;
       this.value = null;
       this.extra = null;
       this.session = session;
       this.timeMillis = System.currentTimeMillis();
       this.source = source;
       this.message = message;
    }

    @Override
    public boolean equals( Object obj )
    {
       if (this.log != null)
          return obj == this;
       return obj instanceof LogEntry &&
          ValueUtils.equalObjects(this.source, ((LogEntry)obj).source ) &&
          ValueUtils.equalObjects(this.message, ((LogEntry)obj).message);
    }

    @Override
    public int hashCode()
    {
       if (this.log != null)
          return System.identityHashCode(this);
       return (this.source == null ? 0 : this.source.hashCode()) * 31 + (this.message == null ? 0 : this.message.hashCode());
    }

    @Override
    public String toString() {
        if (this.log == null) {
           String html = this.message;
           html += LogEntry.sessionLabels[1] +this.source;
           String scr = LogEntry.sessionLabels[0];
           scr += DateFormatCache.forKey( FormatSettings.current() ).getTimeFormat().format( new Date(this.timeMillis) );
           return html +scr;
        }
        Object[] object = {severity, text, position, value, extra};
        String[] strings = labels;
        StringBuilder tempVar = new StringBuilder().append(object[0]);
        return new StringBuilder(tempVar.append(strings[0]).append(object[1]).append(strings[3]).append(object[2]).append(strings[2]).append(object[3]).append(strings[1]).append(object[4]).toString()).toString();
    }

    private static final String[] labels;
    
    static {
        String[] decoded = new String[4];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\u0002';
        int position = -1;
        if (encodedLength == 0) labels = decoded; else outer:
        while (true) {
            if (encodedLength == 0) {
                labels = decoded;
                break;
            }
            int key = 83;
            position++;
            String chunk = encoded.substring(position, position + chunkLength);
            int state = -1;
            while (true) {
                int currentState = state;
                char[] current = chunk.toCharArray();
                int charCount = current.length;
                int subIndex = 0;
                boolean checkEnd = charCount > 1;
                while (true) {
                    if (checkEnd) {
                        if (charCount <= subIndex) {
                            String value = new String(current).intern();
                            switch (currentState) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(position);
                                        break;
                                    }
                                    labels = decoded;
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(position);
                                        continue outer;
                                    }
                                    encoded = "";
                                    encodedLength = "".length();
                                    chunkLength = '\u0003';
                                    position = -1;
                                    break;
                            }
                            key = 124;
                            position++;
                            chunk = encoded.substring(position, position + chunkLength);
                            state = 0;
                            break;
                        }
                        checkEnd = false;
                        continue;
                    }
                    int target = subIndex;
                    while (true) {
                        int mask;
                        switch (subIndex % 7) {
                            case 0:
                                mask = 113;
                                break;
                            case 1:
                                mask = 66;
                                break;
                            case 2:
                                mask = 123;
                                break;
                            case 3:
                                mask = 2;
                                break;
                            case 4:
                                mask = 61;
                                break;
                            case 5:
                                mask = 65;
                                break;
                            default:
                                mask = 8;
                                break;
                        }
                        current[target] = (char) (current[target] ^ (key ^ mask));
                        subIndex++;
                        if (key != 0) {
                            checkEnd = true;
                            break;
                        }
                        target = key;
                    }
                }
            }
        }
    }

   private static final String[] sessionLabels;
   static {
      String[] strArr = new String[2];

      int idx = 0;
      String src = "";
      int len = src.length();

      int pos = -1;
      char designator = 5;

      while (len > 0) {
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

      sessionLabels = strArr;
   }
}
