package com.quarelia;

import com.google.gson.JsonElement;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.util.ErrorReporter2;

import java.util.stream.Stream;

/**
 * Base class for streamed events. The type property identifies the concrete event class that a JSON object is
 * mapped to.
 */
@BeanOptions(deserialization = Visibility.EXCLUDE, serialization = Visibility.EXCLUDE, exposure = Visibility.EXCLUDE,
        naming = Visibility.INCLUDE)
public abstract class StreamEvent2 extends RequestBody2 {

    public Integer sequence_number;
    @FieldTagThree
    public ActionSupport type;
    public String obfuscation;

    public StreamEvent2() {

    }

    public boolean isValid() {
        return false;
    }

    public void print() {
        System.out.println(type);
    }

    public static StreamEvent2 fromJson(String typeString, String json, JsonElement element, boolean logJsonElement) throws RestApiException {
        // Without an explicit type, take the discriminator from the JSON object.
        typeString = (typeString != null || !element.isJsonObject() || !element.getAsJsonObject().has(strings[0]) ? typeString
                : element.getAsJsonObject().get(strings[10]).getAsString());
        final String typeS = typeString;
        ActionSupport actionSupport = Stream.of(ActionSupport.values())
                .filter(option -> BeanUtils3.jsonName(option).equals(typeS))
                .findFirst().orElse(null);

        if (actionSupport == null) {
            if (typeString == null) {
                String errorMessage = strings[4] + json;
                LoggerHolder.logger.warn(errorMessage);
                if (DebugFlags3.isInitialized()) {
                    System.err.println(errorMessage);
                }

                return null;
            }

            // Discriminators that are deliberately ignored.
            if (typeString.equals(strings[7]) || typeString.equals(strings[6]) || typeString.equals(strings[2])
                    || typeString.equals(strings[9])) {
                return null;
            }

            if (typeString.startsWith(strings[1])) {
                String errorMessage = strings[3] + typeString;
                LoggerHolder.logger.error(errorMessage);
                if (DebugFlags3.isInitialized()) {
                    System.err.println(errorMessage);
                }

                ErrorReporter2.report((Object) errorMessage);

                return null;
            } else {
                String errorMessage = strings[8] + typeString;
                LoggerHolder.logger.warn(errorMessage);
                if (DebugFlags3.isInitialized()) {
                    System.err.println(errorMessage);
                }

                return null;
            }
        }

        if (logJsonElement) {
            JsonValidator.addJsonSection(element, strings[5], true);
        }

        StreamEvent2 event = JsonBinder.lenientNoNullFields.fromJsonClass(element, actionSupport.eventClass, false);
        // Error events keep the full JSON text.
        if (event instanceof ApiError) {
            ((ApiError) event)._fullJson_ = json;
        }
        return event;
    }

    @Override
    @MethodAnnotation
    public boolean equalsNested(Bean obj, NullResultPolicy filterForNested) {
        StreamEvent2 event = (StreamEvent2) obj;
        if (this.sequence_number != event.sequence_number) {
            if (this.sequence_number == null || event.sequence_number == null || !this.sequence_number.equals(event.sequence_number)) {
                return false;
            }
        }
        if (this.type != event.type) {
            return false;
        }
        if (this.obfuscation != event.obfuscation) {
            if (this.obfuscation == null || event.obfuscation == null || !this.obfuscation.equals(event.obfuscation)) {
                return false;
            }
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalsContent(Bean obj) {
        StreamEvent2 event = (StreamEvent2) obj;
        if (this.sequence_number != event.sequence_number) {
            if (this.sequence_number == null || event.sequence_number == null || !this.sequence_number.equals(event.sequence_number)) {
                return false;
            }
        }
        if (this.type != event.type) {
            return false;
        }
        if (this.obfuscation != event.obfuscation) {
            if (this.obfuscation == null || event.obfuscation == null || !this.obfuscation.equals(event.obfuscation)) {
                return false;
            }
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int result = 1;
        result = 31 * result + (this.sequence_number == null ? 0 : this.sequence_number.hashCode());
        result = 31 * result + (this.type == null ? 0 : this.type.ordinal());
        result = 31 * result + (this.obfuscation == null ? 0 : this.obfuscation.hashCode());
        return result;
    }

    public StreamEvent2(StreamEvent2 copyFrom, ArgumentHolder argumentHolder) {
        super(copyFrom, null);
        this.sequence_number = copyFrom.sequence_number;
        this.type = copyFrom.type;
        this.obfuscation = (copyFrom.obfuscation);
    }

    @MethodAnnotation
    protected void copyFieldsFrom(StreamEvent2 copyFrom) {
        super.copyBaseFields(copyFrom);
        {
            this.sequence_number = (copyFrom.sequence_number);
        }
        {
            this.type = (copyFrom.type);
        }
        {
            this.obfuscation = (copyFrom.obfuscation);
        }
    }

    private static boolean debugFlag;

    public static void setDebug(boolean debug) {
        debugFlag = debug;
    }

    public static boolean isDebug() {
        return debugFlag;
    }

    public static boolean isRelease() {
        return !isDebug();
    }

    private static final String[] strings;

    static {
        String[] decoded = new String[11];
        int count = 0;
        String encoded = "";
        int length = encoded.length();
        char chunkLength = '\u0004';
        int index = -1;
        setDebug(false);
        // Two encoded blobs; each chunk is followed by the length of the next one.
        int mask = 47;
        boolean lastBlob = false;
        if (encoded.length() != 0) while (true) {
            index++;
            char[] chars = encoded.substring(index, index + chunkLength).toCharArray();
            int pos = 0;
            do {
                int key;
                switch (pos % 7) {
                    case 0:
                        key = 115;
                        break;
                    case 1:
                        key = 11;
                        break;
                    case 2:
                        key = 24;
                        break;
                    case 3:
                        key = 121;
                        break;
                    case 4:
                        key = 71;
                        break;
                    case 5:
                        key = 41;
                        break;
                    default:
                        key = 127;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (mask ^ key));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((index += chunkLength) < length) {
                chunkLength = encoded.charAt(index);
                continue;
            }
            if (lastBlob) {
                break;
            }
            encoded = "";
            length = encoded.length();
            chunkLength = '\t';
            index = -1;
            mask = 114;
            lastBlob = true;
        }
        strings = decoded;
    }
}
