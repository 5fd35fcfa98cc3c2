/*
 * Holds the state of one project (lock, view types by name, localisation, number abbreviations,
 * workflow, server options, origin, template, notes, sharing and two strings) as a reflective
 * bean. Loading goes through load, which makes sure a workflow exists and moves a locked workflow
 * lock over to the project lock. Pages and blocks are found by unique name through QueryLookup on
 * the workflow, and the listing methods hide blocks that AbstractCacheAccess.instance reports as
 * not visible. Both equality methods check the same twelve fields, and copies build new instances
 * of the bean-valued fields and the map while sharing the strings.
 */
package com.quarelia;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jdom2.Element;

import com.quarelia.bean.Alias;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanProperty;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldAlias;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.datamodel.Block;
import com.quarelia.datamodel.Workflow;
import com.quarelia.pub.AbstractAvailableViewType;
import com.quarelia.pub.FieldMarker;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.LevelList;

@TypeInfo(value = "acomo", group = "ProjectModel")
@BeanOptions(serialization = Visibility.EXCLUDE)
public class ProjectModel3 extends ReflectiveBean {

    /**
     * Shared by every instance; it starts null and is changed only through setLockToken.
     */
    private static String lockToken;

    static {
        if (ProjectModel3.getLockToken() != null) {
            ProjectModel3.setLockToken("MQJc0");
        }
    }

    /** A change that is applied to the model of a project. */
    public interface Updater {

        /**
         * Called by Project.applyUpdate with the model while the project's update lock is held, so
         * the change may write the model's fields directly.
         */
        void update(ProjectModel3 model);
    }

    public static final String WORKFLOW_TYPE = "workflow";

    /**
     * Project.isLocked reads isLocked from this lock and treats a null lock as unlocked; the
     * default constructor creates one, but a load can leave it null.
     */
    @FieldTagThree
    public ProjectLock projectLock;

    /**
     * Compared in equalsFiltered and equalsProject only when both maps have the same class, so
     * equal entries held in different map classes count as different.
     */
    @BeanProperty
    @FieldTagThree
    public HashMap<String, AbstractAvailableViewType> viewTypesByName;

    /**
     * Null means no localisation is loaded; getLocale then answers null, but
     * getLocalisationSettings calls into it and needs it set.
     */
    @FieldTagThree
    @FieldMarker
    public LocalisationModel localisation;

    /**
     * Left null by the default constructor; the equality checks treat null against non-null as
     * unequal.
     */
    @FieldTagThree
    public LevelList customNumberAbbreviations;

    /**
     * Never null after load, which creates an empty workflow where the loaded data has none; its
     * lock is moved to projectLock during load.
     */
    @FieldTagThree
    @FieldAlias("DataManagerApi")
    @Alias("dataManagerWorkflow")
    public Workflow workflow;

    /**
     * Still copied, hashed and compared like the other fields, by plain String equality.
     */
    @Deprecated
    public String creatorBrowserId;

    /**
     * Any non-null value, even an empty one, makes hasRepairMessage answer true.
     */
    public String repairMessage;

    /**
     * The default constructor creates empty options; equalsProject compares them with their own
     * equalsProject.
     */
    @FieldTagThree
    @FieldMarker
    public ServerOptions serverOptions;

    /**
     * Left null by the default constructor.
     */
    public ProjectOrigin2 projectOrigin;

    /**
     * Project.resolveContext reads it: null builds the query context from the parameters alone,
     * else from the parameters and this template.
     */
    public ProjectTemplateMeta projectTemplateMeta;

    /**
     * Left null by the default constructor.
     */
    public ProjectNotes projectNotes;

    /** The project's own sharing; none stored means the project is not shared. */
    @FieldTagThree
    public ProjectSharing sharing;

    /**
     * The order matters: the old workflow lock is cleared first, so only a lock that the loaded
     * data sets can be handed over to projectLock afterwards.
     */
    @Override
    public void load(SerializerOptions serializer, Element jdom) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        // Without this, a workflow that survives the load unchanged would pass its earlier lock on
        // as the project lock.
        if (this.workflow != null) {
            this.workflow.workflowLock = null;
        }

        super.load(serializer, jdom);

        // Every later method here that reads this.workflow.blocks can rely on a workflow after a
        // load.
        if (this.workflow == null) {
            this.workflow = new Workflow();
        }

        // a locked workflow lock is moved over to the project lock
        if (this.workflow.workflowLock != null && this.workflow.workflowLock.isLocked) {
            // The lock is handed over before it is cleared. The default constructor creates a
            // projectLock, but the load can replace it with null, so one is created when missing.
            if (this.projectLock == null) {
                this.projectLock = new ProjectLock();
            }
            this.projectLock.copyFieldsFrom(this.workflow.workflowLock);
            this.workflow.workflowLock = null;
        }
    }

    /**
     * Null where no block has the name; the block's content is cast to Output2, so a block holding
     * any other content type throws ClassCastException.
     */
    public Output2 findPage(String uniqueName) {
        return QueryLookup.findBlockByName(this.workflow, uniqueName).map(block -> (Output2) block.getContent()).orElse(null);
    }

    /**
     * The block itself whatever its content, or null where no block has the name.
     */
    public Block<?> findBlock(String uniqueName) {
        return QueryLookup.findBlockByName(this.workflow, uniqueName).orElse(null);
    }

    /**
     * Throws an IllegalStateException without a message where findPage answers null.
     */
    public Output2 requirePage(String uniqueName) {
        Output2 page = this.findPage(uniqueName);

        if (page != null) {
            return page;
        } else {
            throw new IllegalStateException();
        }
    }

    /**
     * Replaces the content of the named block in place; the workflow's block list itself is not
     * changed.
     */
    public void setPage(String uniqueName, Output2 page) {
        // This throws when no block has the name.
        Block<?> block = QueryLookup.findBlockByName(this.workflow, uniqueName).orElseThrow(IllegalStateException::new);
        block.setContent(page);
    }

    /**
     * An empty stream where there is no workflow; for example, blocks named a, b, c with b not
     * visible yield a then c, in block order.
     */
    public Stream<String> getBlockNames() {
        if (this.workflow == null) {
            return Stream.empty();
        } else {
            // Blocks that AbstractCacheAccess.instance reports as not visible are left out. The
            // stream is lazy, so it reads the blocks when consumed.
            return this.workflow.blocks.stream().filter(block -> AbstractCacheAccess.instance.isFieldVisible(block)).map(block -> block.name);
        }
    }

    /**
     * Invisible blocks are mapped to null and then dropped, and so are visible blocks whose
     * content is null; content that is not an Output2 throws ClassCastException when the stream
     * reaches it.
     */
    public Stream<Output2> getPages() {
        if (this.workflow == null) {
            return Stream.empty();
        } else {
            return this.workflow.blocks.stream().map(block -> (AbstractCacheAccess.instance.isFieldVisible(block) ? (Output2) block.getContent() : null)).filter(page -> page != null);
        }
    }

    /**
     * A snapshot taken now, so later changes to the workflow do not show in it, and the caller
     * cannot add or remove pages through it.
     */
    public Collection<Output2> getPageList() {
        return Collections.unmodifiableCollection(this.getPages().collect(Collectors.toList()));
    }

    /**
     * Unlike getBlockNames, this collects at once, so the result is a snapshot of the visible
     * blocks in workflow order.
     */
    public Collection<Block<?>> getBlocks() {
        if (this.workflow == null) {
            return Collections.emptyList();
        } else {
            return this.workflow.blocks.stream().filter(AbstractCacheAccess.instance::isFieldVisible).collect(Collectors.toList());
        }
    }

    /**
     * Flattens the content of each visible page's root tab, page after page, in block order.
     */
    public Stream<TabConfig> getTabs() {
        return this.getPages().flatMap(page -> page.rootTab.contentStream());
    }

    /**
     * Runs checkTableRefs on every visible page, in block order.
     */
    public void reloadPages() {
        this.getPages().forEach(Output2::checkTableRefs);
    }

    public boolean hasRepairMessage() {
        return this.repairMessage != null;
    }

    /**
     * Null while localisation is null, else whatever the localisation model answers.
     */
    public Locale getLocale() {
        if (this.localisation == null) {
            return null;
        }
        return this.localisation.getLocale();
    }

    public FormatSettings getLocalisationSettings() {
        return this.localisation.buildFormatSettings();
    }

    /**
     * Whether this model has the same values as the other, leaving out the fields that the filter excludes; where they
     * differ, the differences are printed, each side under its name.
     */
    public boolean sameAs(Bean other, com.quarelia.bean.FieldFilter filter, String name, String otherName) {
        // Returns as soon as the beans match under the exclusion built from the filter; the
        // differences are printed only where they do not.
        if (BeanUtils3.beanEquals(this, other, BeanUtils3.toExclusion(filter))) {
            return true;
        }
        BeanUtils3.printDifferences(this, other, filter, name, otherName);
        return false;
    }

    /**
     * Compares each of the twelve fields in turn and returns false at the first mismatch; bean
     * fields go through BeanUtils3.deepEquals with the nested-null policy, while the two strings
     * use equals.
     */
    @Override
    @MethodAnnotation
    public boolean equalsFiltered(Bean obj, NullResultPolicy filterForNested) {
        // A non-ProjectModel3 argument throws ClassCastException. For every field, the same
        // reference or both null counts as equal, and null against non-null is unequal.
        ProjectModel3 other = (ProjectModel3) obj;

        // Identical references, including both null, skip the deeper check; only a pair with
        // different references goes on.
        if (this.projectLock != other.projectLock) {
            if (this.projectLock == null) {
                return false;
            }
            if (other.projectLock == null || !BeanUtils3.deepEquals(this.projectLock, other.projectLock, filterForNested)) {
                return false;
            }
        }

        if (this.viewTypesByName != other.viewTypesByName) {
            if (this.viewTypesByName == null) {
                return false;
            }
            // The map classes must match before the entries are compared with deepEqualsMap.
            if (other.viewTypesByName == null || this.viewTypesByName.getClass() != other.viewTypesByName.getClass() || !BeanUtils3.deepEqualsMap(this.viewTypesByName, other.viewTypesByName, filterForNested)) {
                return false;
            }
        }

        if (this.localisation != other.localisation) {
            if (this.localisation == null) {
                return false;
            }
            if (other.localisation == null || !BeanUtils3.deepEquals(this.localisation, other.localisation, filterForNested)) {
                return false;
            }
        }

        if (this.customNumberAbbreviations != other.customNumberAbbreviations) {
            if (this.customNumberAbbreviations == null) {
                return false;
            }
            if (other.customNumberAbbreviations == null || !BeanUtils3.deepEquals(this.customNumberAbbreviations, other.customNumberAbbreviations, filterForNested)) {
                return false;
            }
        }

        if (this.workflow != other.workflow) {
            if (this.workflow == null) {
                return false;
            }
            if (other.workflow == null || !BeanUtils3.deepEquals(this.workflow, other.workflow, filterForNested)) {
                return false;
            }
        }

        if (this.creatorBrowserId != other.creatorBrowserId) {
            if (this.creatorBrowserId == null) {
                return false;
            }
            if (other.creatorBrowserId == null || !this.creatorBrowserId.equals(other.creatorBrowserId)) {
                return false;
            }
        }

        if (this.repairMessage != other.repairMessage) {
            if (this.repairMessage == null) {
                return false;
            }
            if (other.repairMessage == null || !this.repairMessage.equals(other.repairMessage)) {
                return false;
            }
        }

        if (this.serverOptions != other.serverOptions) {
            if (this.serverOptions == null) {
                return false;
            }
            if (other.serverOptions == null || !BeanUtils3.deepEquals(this.serverOptions, other.serverOptions, filterForNested)) {
                return false;
            }
        }

        if (this.projectOrigin != other.projectOrigin) {
            if (this.projectOrigin == null) {
                return false;
            }
            if (other.projectOrigin == null || !BeanUtils3.deepEquals(this.projectOrigin, other.projectOrigin, filterForNested)) {
                return false;
            }
        }

        if (this.projectTemplateMeta != other.projectTemplateMeta) {
            if (this.projectTemplateMeta == null) {
                return false;
            }
            if (other.projectTemplateMeta == null
                    || !BeanUtils3.deepEquals(this.projectTemplateMeta, other.projectTemplateMeta, filterForNested)) {
                return false;
            }
        }

        if (this.projectNotes != other.projectNotes) {
            if (this.projectNotes == null) {
                return false;
            }
            if (other.projectNotes == null || !BeanUtils3.deepEquals(this.projectNotes, other.projectNotes, filterForNested)) {
                return false;
            }
        }

        // Sharing is compared with its own equalsDeep, without the nested-null policy that the
        // other bean fields get.
        if (this.sharing != other.sharing) {
            if (this.sharing == null || other.sharing == null || !this.sharing.equalsDeep((Bean) other.sharing)) {
                return false;
            }
        }

        return true;
    }

    /**
     * The same field-by-field walk as equalsFiltered, but each field uses its own comparison
     * method (equalsProject, valuesEqual, valueEquals, equalsContent or equalsDeep) rather than
     * BeanUtils3.deepEquals.
     */
    @Override
    @MethodAnnotation
    public boolean equalsProject(Bean obj) {
        ProjectModel3 other = (ProjectModel3) obj;

        if (this.projectLock != other.projectLock) {
            if (this.projectLock == null) {
                return false;
            }
            if (other.projectLock == null || !this.projectLock.equalsProject((Bean) other.projectLock)) {
                return false;
            }
        }

        if (this.viewTypesByName != other.viewTypesByName) {
            if (this.viewTypesByName == null) {
                return false;
            }
            if (other.viewTypesByName == null || this.viewTypesByName.getClass() != other.viewTypesByName.getClass() || !BeanUtils3.deepEquals(this.viewTypesByName, other.viewTypesByName)) {
                return false;
            }
        }

        if (this.localisation != other.localisation) {
            if (this.localisation == null) {
                return false;
            }
            if (other.localisation == null || !this.localisation.valuesEqual((Bean) other.localisation)) {
                return false;
            }
        }

        if (this.customNumberAbbreviations != other.customNumberAbbreviations) {
            if (this.customNumberAbbreviations == null) {
                return false;
            }
            if (other.customNumberAbbreviations == null || !this.customNumberAbbreviations.valueEquals(other.customNumberAbbreviations)) {
                return false;
            }
        }

        if (this.workflow != other.workflow) {
            if (this.workflow == null) {
                return false;
            }
            if (other.workflow == null || !this.workflow.equalsContent(other.workflow)) {
                return false;
            }
        }

        if (this.creatorBrowserId != other.creatorBrowserId) {
            if (this.creatorBrowserId == null) {
                return false;
            }
            if (other.creatorBrowserId == null || !this.creatorBrowserId.equals(other.creatorBrowserId)) {
                return false;
            }
        }

        if (this.repairMessage != other.repairMessage) {
            if (this.repairMessage == null) {
                return false;
            }
            if (other.repairMessage == null || !this.repairMessage.equals(other.repairMessage)) {
                return false;
            }
        }

        if (this.serverOptions != other.serverOptions) {
            if (this.serverOptions == null) {
                return false;
            }
            if (other.serverOptions == null || !this.serverOptions.equalsProject((Bean) other.serverOptions)) {
                return false;
            }
        }

        if (this.projectOrigin != other.projectOrigin) {
            if (this.projectOrigin == null) {
                return false;
            }
            if (other.projectOrigin == null || !this.projectOrigin.equalsDeep((Bean) other.projectOrigin)) {
                return false;
            }
        }

        if (this.projectTemplateMeta != other.projectTemplateMeta) {
            if (this.projectTemplateMeta == null) {
                return false;
            }
            if (other.projectTemplateMeta == null
                    || !this.projectTemplateMeta.valueEquals((Bean) other.projectTemplateMeta)) {
                return false;
            }
        }

        if (this.projectNotes != other.projectNotes) {
            if (this.projectNotes == null) {
                return false;
            }
            if (other.projectNotes == null || !this.projectNotes.equalsProject((Bean) other.projectNotes)) {
                return false;
            }
        }

        if (this.sharing != other.sharing) {
            if (this.sharing == null || other.sharing == null || !this.sharing.equalsDeep((Bean) other.sharing)) {
                return false;
            }
        }

        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // Read before the hash is computed, so that the value written back is one above it.
        int counter = BaseItem.getCounter();
        // Each field folds in as result = 31 * result + its hash (0 for null), in declaration
        // order; for example, with only projectLock set and hashing to h, the result is (31 + h)
        // times 31 to the eleventh power, wrapped to int.
        int result = 1;
        result = 31 * result + (this.projectLock == null ? 0 : this.projectLock.hashCode());
        result = 31 * result + (this.viewTypesByName == null ? 0 : this.viewTypesByName.hashCode());
        result = 31 * result + (this.localisation == null ? 0 : this.localisation.hashCode());
        result = 31 * result + (this.customNumberAbbreviations == null ? 0 : this.customNumberAbbreviations.hashCode());
        result = 31 * result + (this.workflow == null ? 0 : this.workflow.hashCode());
        result = 31 * result + (this.creatorBrowserId == null ? 0 : this.creatorBrowserId.hashCode());
        result = 31 * result + (this.repairMessage == null ? 0 : this.repairMessage.hashCode());
        result = 31 * result + (this.serverOptions == null ? 0 : this.serverOptions.hashCode());
        result = 31 * result + (this.projectOrigin == null ? 0 : this.projectOrigin.hashCode());
        result = 31 * result + (this.projectTemplateMeta == null ? 0 : this.projectTemplateMeta.hashCode());
        result = 31 * result + (this.projectNotes == null ? 0 : this.projectNotes.hashCode());
        result = 31 * result + (this.sharing == null ? 0 : this.sharing.hashCode());
        // bumps the shared counter when no registry instance is present
        if (Bean.getRegistryInstance() == null) {
            counter++;
            BaseItem.setCounter(counter);
        }
        return result;
    }

    /**
     * Each bean-valued field is rebuilt through its copy constructor and the map through
     * ListCopier.copyMap, while the strings are shared and nulls stay null; every field of this
     * model is overwritten.
     */
    @MethodAnnotation
    protected void copyFieldsFrom(ProjectModel3 copyFrom) {
        this.projectLock = copyFrom.projectLock == null ? null : new ProjectLock(copyFrom.projectLock, null);
        this.viewTypesByName = copyFrom.viewTypesByName == null ? null : ListCopier.copyMap(copyFrom.viewTypesByName);
        this.localisation = copyFrom.localisation == null ? null : new LocalisationModel(copyFrom.localisation, null);
        this.customNumberAbbreviations = copyFrom.customNumberAbbreviations == null ? null : new LevelList(copyFrom.customNumberAbbreviations, null);
        this.workflow = copyFrom.workflow == null ? null : new Workflow(copyFrom.workflow, null);
        this.creatorBrowserId = copyFrom.creatorBrowserId;
        this.repairMessage = copyFrom.repairMessage;
        this.serverOptions = copyFrom.serverOptions == null ? null : new ServerOptions(copyFrom.serverOptions, null);
        this.projectOrigin = copyFrom.projectOrigin == null ? null : new ProjectOrigin2(copyFrom.projectOrigin, null);
        this.projectTemplateMeta = copyFrom.projectTemplateMeta == null ? null : new ProjectTemplateMeta(copyFrom.projectTemplateMeta, null);
        this.projectNotes = copyFrom.projectNotes == null ? null : new ProjectNotes(copyFrom.projectNotes, null);
        this.sharing = copyFrom.sharing == null ? null : new ProjectSharing(copyFrom.sharing, null);
    }

    /** Takes on the content of the given model (a committed change of this project). */
    public void replaceWith(ProjectModel3 other) {
        // Afterwards this model holds new instances of the other's bean fields, so later edits to
        // either model do not reach the other through those fields.
        copyFieldsFrom(other);
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        // Builds a new model through the copy constructor, so the copy does not share the bean
        // fields of this one.
        return new ProjectModel3(this, null);
    }

    /**
     * Builds each field the same way as copyFieldsFrom, field for field.
     */
    public ProjectModel3(ProjectModel3 copyFrom, ArgumentHolder marker) {
        this.projectLock = copyFrom.projectLock == null ? null : new ProjectLock(copyFrom.projectLock, null);
        this.viewTypesByName = copyFrom.viewTypesByName == null ? null : ListCopier.copyMap(copyFrom.viewTypesByName);
        this.localisation = copyFrom.localisation == null ? null : new LocalisationModel(copyFrom.localisation, null);
        this.customNumberAbbreviations = copyFrom.customNumberAbbreviations == null ? null : new LevelList(copyFrom.customNumberAbbreviations, null);
        this.workflow = copyFrom.workflow == null ? null : new Workflow(copyFrom.workflow, null);
        this.creatorBrowserId = copyFrom.creatorBrowserId;
        this.repairMessage = copyFrom.repairMessage;
        this.serverOptions = copyFrom.serverOptions == null ? null : new ServerOptions(copyFrom.serverOptions, null);
        this.projectOrigin = copyFrom.projectOrigin == null ? null : new ProjectOrigin2(copyFrom.projectOrigin, null);
        this.projectTemplateMeta = copyFrom.projectTemplateMeta == null ? null : new ProjectTemplateMeta(copyFrom.projectTemplateMeta, null);
        this.projectNotes = copyFrom.projectNotes == null ? null : new ProjectNotes(copyFrom.projectNotes, null);
        this.sharing = copyFrom.sharing == null ? null : new ProjectSharing(copyFrom.sharing, null);
    }

    /**
     * Only projectLock, viewTypesByName, workflow and serverOptions start non-null; the others,
     * localisation among them, stay null until set or loaded.
     */
    public ProjectModel3() {
        this.projectLock = new ProjectLock();
        this.viewTypesByName = new HashMap<>();
        this.workflow = new Workflow();
        this.repairMessage = null;
        this.serverOptions = new ServerOptions();
    }

    /**
     * The token is static, so it is shared by every ProjectModel3.
     */
    public static void setLockToken(String token) {
        // Every model and every later call to getLockToken sees the new value.
        lockToken = token;
    }

    /**
     * Null until setLockToken is first called.
     */
    public static String getLockToken() {
        return lockToken;
    }

}
