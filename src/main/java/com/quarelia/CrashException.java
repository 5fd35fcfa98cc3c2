package com.quarelia;

public class CrashException extends Exception {

    public final String detail;

    public final FailureKind severity;

    private static final String[] strings;

    static {
        String[] decoded = new String[2];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\u0002';
        int pos = -1;
        // Each chunk is prefixed by its length and XOR-decoded with a fixed key and a seven-step mask
        if (data.length() > 0) while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 49;
                        break;
                    case 1:
                        mask = 88;
                        break;
                    case 2:
                        mask = 1;
                        break;
                    case 3:
                        mask = 55;
                        break;
                    case 4:
                        mask = 59;
                        break;
                    case 5:
                        mask = 50;
                        break;
                    default:
                        mask = 112;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (23 ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            break;
        }
        strings = decoded;
    }


    CrashException( String message,  String detail, FailureKind severity) {
        super(message +strings[0]+ detail);
        this.detail = detail;
        this.severity = severity;
    }

    CrashException( String detail,  Throwable cause) {
        super(detail, cause);
        String encoding = EventStreamWriter.getEncoding();
        String detail1;
        FailureKind type;
        if (cause instanceof CrashException) {
            detail1 = ((CrashException)cause).detail;
            type = ((CrashException)cause).severity;

            if(encoding !=null) {
                detail1 = strings[1];
                type = FailureKind.CRASH;
            }
        }
        else {
            detail1 = strings[1];
            type = FailureKind.CRASH;
        }

        this.detail = detail1;
        this.severity = type;
    }



}
