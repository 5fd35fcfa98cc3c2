/*
 * Maps the year tag of an audio file to a date column. Reading parses the stored year text in the
 * format settings' time zone. Writing takes the cell as an empty value, a typed date or parsed
 * text, and skips files whose year already matches. It then writes an empty year or an
 * ISO-formatted year in the same zone.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DataTable2;
import com.quarelia.util.DateFormatCache;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.Messages;

import entagged.audioformats.AudioFile;

import java.text.SimpleDateFormat;
import java.util.Date;

class YearTagUpdater extends AbstractTagColumn {

    final AudioTagReader owner;

    YearTagUpdater(AudioTagReader owner, AudioTagReader host, ColumnSpec spec) {
        super(host, spec);
        this.owner = owner;
    }

    @Override
    protected Object readValue(AudioFile file, FormatSettings fmt) {
        String rawYear = file.getTag().getFirstYear();
        // A missing year reads as null rather than being parsed.
        if (rawYear == null)
            return null;

        // Parsing uses the settings' zone, and writing formats in that same zone, so a written
        // value reads back consistently.
        Date date = DateFormatCache.parseWithZone(rawYear, fmt.timeZone);
        return date;
    }

    @Override
    protected boolean writeValue(AudioFile file, DataTable2 src, int col, int row, ReportBuilder pipeline, FormatSettings fmt) {
        boolean DON = TagHandlerBase.isInitialized();

        Date y2;
        // The break statements run only when TagHandlerBase.isInitialized() is true; otherwise
        // each step falls through, and the last step that assigns y2 wins.
        parse: {
            if (src.isEmpty(col, row)) {
                y2 = null;
                if (DON)
                    break parse;
            }
            // A column that holds typed values gives its date directly, without text parsing.
            if (src.hasValue(col)) {
                y2 = src.getDate(col, row);
                if (DON)
                    break parse;
            }
            // Text cells are parsed with the settings' time zone; text that does not parse is
            // rejected.
            String s2 = src.getText(col, row, false);
            y2 = DateFormatCache.parseWithZone(s2, fmt.timeZone);
            if (y2 == null) {
                String errMsg = Messages.format(errorMessage, new Object[]{s2});
                // The error is keyed by the file's path, so one entry per file is kept, and false
                // stops the write.
                pipeline.keyValues.put(file.getPath(), errMsg);
                return false;
            }
        }

        Object y1 = readValue(file, fmt);
        // An unchanged value returns false, so the tag is not rewritten.
        if (FieldFactory.equalsTrimmed(y2, y1)) {
            return false;
        }

        if (y2 == null) {
            // An empty cell clears the year by writing an empty string.
            file.getTag().setYear("");
            if (DON) {
                return true;
            }
        }

        // The cached ISO format for the settings' zone produces the stored year text.
        SimpleDateFormat sdf = DateFormatCache.getZonedIsoFormat(fmt.timeZone);
        String year = sdf.format(y2);
        file.getTag().setYear(year);
        return true;
    }


    /**
     * Format pattern for the unparseable-year error; its one argument is the rejected text.
     */
    private static final String errorMessage;
    // decodes the obfuscated message text
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int i = 0;
        // The guard keeps the do-while from indexing an empty array; each character is combined
        // with 21 and a mask that repeats every seven characters.
        if (chars.length > 0) do {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 48;
                    break;
                case 1:
                    mask = 46;
                    break;
                case 2:
                    mask = 44;
                    break;
                case 3:
                    mask = 4;
                    break;
                case 4:
                    mask = 105;
                    break;
                case 5:
                    mask = 34;
                    break;
                default:
                    mask = 79;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (21 ^ mask));
            i++;
        } while (i < length);
        errorMessage = new String(chars).intern();
    }
}
