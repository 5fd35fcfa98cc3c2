/*
 * Holds the settings of a workflow action that offers a file upload: a multi-upload switch and an
 * optional list of permitted extensions. It also provides the equality, hashing and copying a Bean
 * needs. The two fieldsEqual variants compare the same two fields in the same order and differ
 * only in whether a NestedFilter is forwarded to BeanUtils3.deepEquals. The copy constructor and
 * assignFrom first hand work to the superclass, then set both fields, taking the extension list
 * from ListCopier.copy. duplicate goes through the copy constructor.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.DeprecatedField;
import com.quarelia.bean.restapi.ListEditorStyle;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestRequirementOptions;

import java.util.ArrayList;

@TypeInfo(group="ProjectTemplateSchema", value="UploadDataFileTemplateParamAction", label="File upload", description="Shows a file upload section to the user, allowing a file to be uploaded. The parameter type must be text, and will be configured with the path to the file after it has been uploaded. Files will be uploaded in a parameter-specific subfolder of a folder adjacent to the project created, such as “My project files/My parameter/my data.csv")
public class FileUploadParamAction extends AbstractWorkflowActionConfig {

    @ColumnSpec(label = "Multi-upload", description = "When ticked, allows for multiple file uploads and sets the project parameter to the folder with the uploaded files. When unticked, only one file can be uploaded, and the project parameter is set to that file.")
    public boolean isMultiUpload = false;

    /**
     * Starts as an empty list rather than null, but the methods below still handle null because
     * this public field can be assigned null from outside.
     */
    @ColumnSpec(addLabel = "Add extension", label = "File extensions", description = "If empty, all supported files extensions will be allowed for upload. If it is non-empty, only the listed extensions will be permitted.", allowDuplicates = false, allowRemove = true, allowReorder = true, itemOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL), style = ListEditorStyle.SIMPLE)
    @DeprecatedField
    @FieldTagThree
    @FieldMarkerF
    public ArrayList<String> validExtensions = new ArrayList<>();

    public FileUploadParamAction() {
    }

    @Override
    @MethodAnnotation
    public boolean fieldsEqual(Bean obj, NestedFilter filterForNested) {
        // The cast throws ClassCastException when obj is not a FileUploadParamAction, so callers
        // must pass only an instance of this class.
        FileUploadParamAction other = (FileUploadParamAction) obj;
        if (isMultiUpload != other.isMultiUpload) {
            return false;
        }
        // The same reference, both null included, counts as equal. A null on one side, lists of
        // different runtime classes, or a filtered deepEquals mismatch returns false. For example,
        // two empty ArrayLists pass the class check and go on to deepEquals.
        if (validExtensions != other.validExtensions && (validExtensions == null || other.validExtensions == null
                || validExtensions.getClass() != other.validExtensions.getClass()
                || !BeanUtils3.deepEquals(validExtensions, other.validExtensions, filterForNested))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean fieldsEqual(Bean obj) {
        FileUploadParamAction other = (FileUploadParamAction) obj;
        if (isMultiUpload != other.isMultiUpload) {
            return false;
        }
        // Same null and class checks as the filtered variant, but deepEquals runs without a
        // NestedFilter.
        if (validExtensions != other.validExtensions && (validExtensions == null || other.validExtensions == null
                || validExtensions.getClass() != other.validExtensions.getClass()
                || !BeanUtils3.deepEquals(validExtensions, other.validExtensions))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // Uses 1231 and 1237 for true and false, as Boolean.hashCode does, and 0 for a null list.
        // For example, isMultiUpload true with an empty list gives (31 + 1231) * 31 + 1 = 39123.
        return (1 * 31 + (isMultiUpload ? 1231 : 1237)) * 31
                + (validExtensions == null ? 0 : validExtensions.hashCode());
    }

    public FileUploadParamAction(FileUploadParamAction copyFrom, CopyMarker marker) {
        // The superclass copy runs first with a null marker; the marker passed in is never read
        // here.
        super(copyFrom, null);
        isMultiUpload = copyFrom.isMultiUpload;
        // A null list stays null; otherwise the field takes ListCopier's result instead of the
        // source's reference.
        validExtensions = copyFrom.validExtensions == null ? null : ListCopier.copy(copyFrom.validExtensions);
    }

    @MethodAnnotation
    protected void assignFrom(FileUploadParamAction copyFrom) {
        // Superclass state is assigned before this class's two fields, in the same order as the
        // copy constructor.
        super.assignFrom(copyFrom);
        isMultiUpload = copyFrom.isMultiUpload;
        validExtensions = copyFrom.validExtensions == null ? null : ListCopier.copy(copyFrom.validExtensions);
    }

    @Override
    @MethodAnnotation
    public Bean duplicate() {
        // Passing null as the marker matches what the copy constructor forwards to its superclass.
        return new FileUploadParamAction(this, null);
    }
}
