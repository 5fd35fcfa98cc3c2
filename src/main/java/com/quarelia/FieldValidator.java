package com.quarelia;

import com.quarelia.datamodel.IntArrayHolder;

import com.quarelia.bean.Bean;
import com.quarelia.bean.TypeInfo;
import com.quarelia.util.ContextException;
import com.quarelia.util.Messages;

import java.lang.reflect.Field;
import java.util.Objects;

import static com.quarelia.util.ValueUtils.equalIgnoreCase;
import static com.quarelia.util.StringUtils.isBlank;

/** Rejects file parameters used by a template's workflow actions unless uploaded files go to the project folder. */
@Applicability(value={
        EmbeddedFileLocationOptions.class,
        ProjectTemplate.class,
        ProjectTemplateAction.class
}, strict=false)
public final class FieldValidator implements ObjectFieldVisitor {

    private final ProjectTemplate template;

    FieldValidator(ProjectTemplate template) {
        IntArrayHolder.get();
        this.template = Objects.requireNonNull(template);
        if (Bean.current() == null) {
            IntArrayHolder.set(new int[4]);
        }
    }

    // ---------------------------------------------------------------------------------------------

    @Override public void bindField(AppParameter p, Field f, Bean b) throws ContextException {
        validateField(template, p, b, f);
    }

    @Override public void visit(AppParameter p) throws ValueText {
        try {
            validateValue(template, p);
        } catch (ValidationException e) {
            throw new ValueText(e.getMessage());
        }
    }

    // ---------------------------------------------------------------------------------------------

    /** Is this validation applicable and relevant to this {@code p}? */
    private static boolean isApplicable(AppParameter p, ProjectTemplate template) {
        if (template==null) return false;

        // Applicable?
        if (!(p.value instanceof AbstractFileParamValue)) return false;
        if (template.uploadFilesLocation==FieldPickerBase.PROJECT_FOLDER) return false;
        assert template.uploadFilesLocation==FieldPickerBase.WITHIN_PROJECT;

        // Does the template actually use this?
        return template.workflowActions.stream().anyMatch(action -> equalIgnoreCase(action.paramName, p.name));
    }

    private static String buildMessage(AppParameter p) {
        // Combine name and displayName
        String sParamName = p.name;
        if (!isBlank(p.displayName)) {
            sParamName = p.displayName + strings[0] + p.name + "";
        }
        TypeInfo annot = EmbeddedFileLocationOptions.class.getAnnotation(TypeInfo.class);
        String msg = Messages.format(strings[1], sParamName, Messages.getText(annot.description()));
        return msg;
    }

    /** Validates the uploaded file location. */
    public static void validateField(ProjectTemplate template, AppParameter p, Bean b, Field f) throws ContextException {
        if (!isApplicable(p, template)) return;

        // No error on the location options bean itself
        if (b instanceof EmbeddedFileLocationOptions) return;

        // Compose the error message
        String msg = buildMessage(p);

        // Validate the field too; any failure is superseded by the error below
        try {
            p.validateField(f, b);
        } catch (ContextException ex) {
            // Don't bother, as we're definitely going to throw something
        }

        throw new ContextException(msg);
    }

    public static void validateValue(ProjectTemplate template, AppParameter p) throws ValidationException {
        if (!isApplicable(p, template)) return;

        // Compose the error message
        String msg = buildMessage(p);
        throw new ValidationException(msg);
    }
    private static final String[] strings;
    static {
        String[] decoded = new String[2];
        int count = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        char chunkLength = '\u0002';
        int pos = -1;
        if (encoded.length() == 0) strings = decoded; else decode: while (true) {
            pos++;
            char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            int limit = chars.length;
            int seed = 98;
            int state = chars.length <= 1 ? 0 : 1;
            while (true) {
                if (state == 0) {
                    int mask = seed;
                    char[] target = chars;
                    int targetIndex = index;
                    while (true) {
                        char ch = target[targetIndex];
                        int key;
                        switch (index % 7) {
                            case 0:
                                key = 116;
                                break;
                            case 1:
                                key = 2;
                                break;
                            case 2:
                                key = 77;
                                break;
                            case 3:
                                key = 1;
                                break;
                            case 4:
                                key = 2;
                                break;
                            case 5:
                                key = 20;
                                break;
                            default:
                                key = 126;
                                break;
                        }
                        target[targetIndex] = (char) (ch ^ (mask ^ key));
                        index++;
                        if (seed != 0) {
                            break;
                        }
                        mask = seed;
                        target = chars;
                        targetIndex = seed;
                    }
                    state = 1;
                    continue;
                }
                if (limit <= index) {
                    decoded[count++] = new String(chars).intern();
                    if ((pos += chunkLength) < encodedLength) {
                        chunkLength = encoded.charAt(pos);
                        break;
                    }
                    strings = decoded;
                    break decode;
                }
                state = 0;
            }
        }
    }
}
