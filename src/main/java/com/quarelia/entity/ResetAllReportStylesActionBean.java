/*
 * Defines the editing bean for ResetAllReportStylesAction in the WelcomeApp group. The action has
 * no settings of its own, so reading from and writing to the persisted action do nothing, and a
 * copy carries only the base-class state. The type key, title and description come from a
 * three-slot string table filled by the static initialiser. The title and description are resolved
 * through Messages in the welcome-app client context.
 */
package com.quarelia.entity;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedBeanCode;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.ent.actions.files.iox.ResetAllReportStylesAction;
import com.quarelia.util.BeanRegistry;
import com.quarelia.util.Messages;

/**
 * The REST spec documents only the actionName parameter, since the bean declares no fields of its
 * own.
 */
@RestApiSpec(@ApiInfo(@RestApiTypeDoc(params = @RestMethodOptions("actionName"))))
@TypeInfo(value = "SchedulerFileSubAction_IOX_ResetAllReportStyles", group = "WelcomeApp")
public class ResetAllReportStylesActionBean extends NamedActionBase<ResetAllReportStylesAction> {
    // Encoded text table, decoded once on class load
    private static final String[] STRINGS;

    static {
        // Fills the table by reading data as length-prefixed chunks. The first chunk's length is
        // preset, and each later length is the char just after the previous chunk. Each decoded
        // chunk goes into the next slot in order.
        String[] decoded = new String[3];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char chunkLength = '\u0017';
        int position = -1;
        // When data has no characters, the array is published as is and the decoding loop is
        // skipped.
        if (dataLength == 0) { STRINGS = decoded; } else while (true) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The key cycles every seven positions by index. For example, index 9 gives 9 % 7
                // = 2, so mask is 120 and the char is XORed with 11 ^ 120.
                switch (index % 7) {
                    case 0:
                        mask = 23;
                        break;
                    case 1:
                        mask = 73;
                        break;
                    case 2:
                        mask = 120;
                        break;
                    case 3:
                        mask = 11;
                        break;
                    case 4:
                        mask = 79;
                        break;
                    case 5:
                        mask = 13;
                        break;
                    default:
                        mask = 89;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (11 ^ mask));
                index++;
            } while (index < chars.length);
            // Interning means equal decoded entries share one String instance.
            decoded[count++] = new String(chars).intern();
            // Advancing past the chunk leaves position on the next length char. Once position
            // reaches dataLength, the filled table is published and the loop ends.
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
            } else {
                STRINGS = decoded;
                break;
            }
        }
    }

    public ResetAllReportStylesActionBean() {}

    @Override
    public Class<ResetAllReportStylesAction> getActionClass() {
        return ResetAllReportStylesAction.class;
    }

    /**
     * Define the unique key for this action type
     */
    @Override
    public String getTypeName() {
        return STRINGS[2];
    }

    @Override
    public String getTitle() {
        // The context array limits the Messages lookup to the welcome-app client registry.
        return Messages.get(STRINGS[0], new BeanRegistry[] { BeanRegistry.CONTEXT_CLIENT_APP_WELCOME });
    }

    @Override
    public String getDescription() {
        return Messages.get(STRINGS[1], new BeanRegistry[] { BeanRegistry.CONTEXT_CLIENT_APP_WELCOME });
    }

    @Override
    protected void readFromPersistedBean(ResetAllReportStylesAction action, RefreshOwner owner) {

    }

    @Override
    protected void writeToPersistedBean(ResetAllReportStylesAction action, RefreshOwner owner) {

    }

    // The marker is ignored and super receives null. With no fields here, the copy holds only what
    // the base constructor copies.
    public ResetAllReportStylesActionBean(ResetAllReportStylesActionBean copyFrom, CopyMarker marker) {
        super(copyFrom, null);
    }

    @GeneratedBeanCode
    protected void copyValuesFrom(ResetAllReportStylesActionBean copyFrom) {
        super.copyValuesFrom(copyFrom);
    }

    @Override
    @GeneratedBeanCode
    public Bean deepCopy() {
        return new ResetAllReportStylesActionBean(this, null);
    }
}
