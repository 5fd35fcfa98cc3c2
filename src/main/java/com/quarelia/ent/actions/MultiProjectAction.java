/*
 * Runs a fixed list of sub-actions against each project found under a configured folder. execute
 * checks the folder and hands a per-resource callback to ItemProcessor, along with the search
 * mode, file pattern, subfolder and fail-on-error settings. executeProject then loads the project,
 * opens a locale cache for it and runs every sub-action in order inside a diagnostic context. The
 * remaining methods give bean-style equality, hashing and copying over the same eight fields. A
 * static block fills the shared string table used for messages and labels.
 */
package com.quarelia.ent.actions;

import com.quarelia.ApplicationException;
import com.quarelia.CancelledException;
import com.quarelia.ContextSupplierFactory;
import com.quarelia.ItemInfo;
import com.quarelia.ItemRegistry3;
import com.quarelia.Project;
import com.quarelia.ProjectNotFoundException;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeLabel;
import com.quarelia.datamodel.ProjectChecker;
import com.quarelia.ent.actions.files.iox.IOXFileSubAction;
import com.quarelia.entity.DiskQuotaDependency;
import com.quarelia.ServiceProvider;
import com.quarelia.util.TextUtil;
import com.quarelia.util.DiagnosticContext;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.Messages;
import com.quarelia.util.Releasable;
import com.quarelia.util.StopWatch;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

@TypeLabel("Project Folder Action")
public class MultiProjectAction extends Action {



	/**
	 * Set once at the end of the static block from an entry of the string table, so it has its
	 * value only after class initialization.
	 */
	public static final String BEAN_OBJECT_CLASS_DESCRIPTION;
	
	public String folder;
	
	public boolean includeSubFolders;
	
	public String exampleProject;
	
	public Mode searchMode;
	
	public String fileNamePattern;
	
	/**
	 * Each entry is executed, in list order, for every project the folder search yields; an empty
	 * list makes execute print a notice and return without searching.
	 */
	public ArrayList<IOXFileSubAction> projectActions;
	
	/**
	 * When false no StopWatch is created, so every timer call in executeProject is guarded by this
	 * same flag.
	 */
	public boolean logTimings;
	
	/**
	 * Handed to ItemProcessor unchanged; this class itself does not read it.
	 */
	public boolean failOnError;
	
	@Override
	public void execute(PrintWriter out, PrintWriter err) throws Exception {
		// Both folder checks run before the sub-action list is looked at, so a bad folder fails
		// even when there is nothing to run.
		if ( folder == null )
			throw new LocalizedException2(Messages.message(strings[7]));
		Resource root = ResourceLoader2.find(folder);
		if ( root==null || ! root.isAvailable() )
			throw new LocalizedException2(Messages.format(strings[9], root));

		if ( projectActions.isEmpty() ) {
			out.println(strings[8]);
			return;
		}
		
		// The lambda binds the same writers, so each found resource is handled by executeProject,
		// and anything it throws propagates into ItemProcessor.
		ItemProcessor itemProcessor = new ItemProcessor(root, includeSubFolders, failOnError, searchMode, fileNamePattern, out, err, r -> executeProject(out, err, r));
		itemProcessor.runAll();
	}

	private void executeProject(PrintWriter out, PrintWriter err, Resource projectData) throws Exception {
		
		int increment = ActionManager.counter();
		out.println(strings[3]+projectData.getName());

		StopWatch timer = logTimings? new StopWatch("", out) : null;
		
		Project project = null;
		{
			try {
				DiskQuotaDependency ref = new DiskQuotaDependency(projectData);
				// The project is looked up by the name the dependency derives from the resource,
				// so the registry must already know it; a miss ends in the null check below.
				project = ItemRegistry3.instance.getItemByName(ref.getName());
				
			} catch (CancelledException | ProjectNotFoundException | ApplicationException e) {
				// a cancel or a load failure is passed on with its own cause
				throw e;
			}
		}
		
		if ( project==null )
			throw new LocalizedException2(Messages.format(strings[5], projectData.getFile().getPath()));
		
		// An invalid project is only reported on err; its sub-actions still run.
		if ( ! ProjectChecker.isValid(project) )
			err.println(strings[1]);
		
		final ItemInfo i = ServiceProvider.instance.resolve(project);
		
		// The locale cache lives for all sub-actions of this project and is released when the
		// block exits, normally or by exception.
		try (Releasable session = ContextSupplierFactory.createLocaleCache(project.getLocale()) ) {

			int actionCounter = 1;
			for ( IOXFileSubAction action : projectActions ) {
				
				// The context tag combines the resource key with a 1-based sub-action number, so
				// the second sub-action of a project is tagged with 2.
				DiagnosticContext.pushMessage(""+projectData.getKey()+strings[11]+(actionCounter++)+strings[13]+action);
				try {
					action.execute(out, err, i);
				} finally {
					out.flush();
					err.flush();

					DiagnosticContext.pop();
				}
				// Each lap is named by the sub-action's toString, so timings follow the order of
				// projectActions.
				if ( logTimings )
					timer.lap(action.toString());

				if ( increment!=0 )
					break;
			}

		} catch (Throwable e) {
			// A failure stops the timer under a different label from the normal end, then rethrows
			// the original throwable unchanged.
			if ( logTimings )
				timer.stopAndLog(strings[0]);
			throw e;
		}
		if ( logTimings )
			timer.stopAndLog(strings[6]);
	}

	@Override
	protected String getDescription() {
		int LIMIT = ActionManager.flag();
		String folder = this.folder;
		// When folder is unset, a placeholder from the string table stands in; with a nonzero flag
		// it is used as is, otherwise it is abbreviated to 15 characters like any configured
		// folder.
		if ( folder == null ) {
			folder = strings[12];
			if ( LIMIT!=0 )
				return Messages.format(strings[4], folder);
		}
		folder = ""+TextUtil.abbreviate(folder, 15);
		return Messages.format(strings[4], folder);
	}

	@Override
	public void addDefaultActions(List<Action> list) throws IOException {
		// Builds a fresh instance rather than touching this one: timings on, empty custom title,
		// and the folder set to the directory of the resource root loaded from the string table.
		MultiProjectAction retval = new MultiProjectAction();
		retval.logTimings = true;
		retval.customTitle = "";
		retval.folder = ResourceLoader2.load(strings[10]).getRoot().getDirectory().getPath();
		list.add(retval);
	}

	
	public MultiProjectAction() {
		searchMode = Mode.NORMAL;
		fileNamePattern = null;
		projectActions = new ArrayList<>();
		logTimings = false;
		failOnError = true;
	}


	@Override
	@MethodAnnotation
	public boolean equalsNested(Bean obj, NullResultPolicy filterForNested) {
		if ( ! super.equalsNested(obj, filterForNested) )
			return false;
		MultiProjectAction that = (MultiProjectAction)obj;

		// Null-aware comparison: identical references (including both null) match, a single null
		// side fails, and otherwise String.equals decides; the same pattern repeats for the other
		// reference fields.
		if ( folder != that.folder ) {
			if ( folder == null )
				return false;
			if ( that.folder == null )
				return false;
			if ( ! folder.equals(that.folder) )
				return false;
		}

		if ( this.includeSubFolders != that.includeSubFolders )
			return false;

		if ( exampleProject != that.exampleProject ) {
			if ( exampleProject == null )
				return false;
			if ( that.exampleProject == null )
				return false;
			if ( ! exampleProject.equals(that.exampleProject) )
				return false;
		}

		if ( searchMode != that.searchMode )
			return false;

		if ( fileNamePattern != that.fileNamePattern ) {
			if ( fileNamePattern == null )
				return false;
			if ( that.fileNamePattern == null )
				return false;
			if ( ! fileNamePattern.equals(that.fileNamePattern) )
				return false;
		}

		// The lists must share the same runtime class before BeanUtils3.getField compares them
		// with the nested filter.
		if ( projectActions != that.projectActions ) {
			if ( projectActions == null )
				return false;
			if ( that.projectActions == null )
				return false;
			if ( projectActions.getClass() != that.projectActions.getClass() )
				return false;
			if ( ! BeanUtils3.getField(this.projectActions, that.projectActions, filterForNested) )
				return false;
		}

		if ( this.logTimings != that.logTimings )
			return false;

		if ( this.failOnError != that.failOnError )
			return false;

		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equals(Bean obj) {
		// Same field checks as equalsNested, except the lists are compared by BeanUtils3.getField
		// without a filter.
		if ( ! super.equals(obj) )
			return false;
		MultiProjectAction that = (MultiProjectAction)obj;

		if ( folder != that.folder ) {
			if ( folder == null )
				return false;
			if ( that.folder == null )
				return false;
			if ( ! folder.equals(that.folder) )
				return false;
		}

		if ( this.includeSubFolders != that.includeSubFolders )
			return false;

		if ( exampleProject != that.exampleProject ) {
			if ( exampleProject == null )
				return false;
			if ( that.exampleProject == null )
				return false;
			if ( ! exampleProject.equals(that.exampleProject) )
				return false;
		}

		if ( searchMode != that.searchMode )
			return false;

		if ( fileNamePattern != that.fileNamePattern ) {
			if ( fileNamePattern == null )
				return false;
			if ( that.fileNamePattern == null )
				return false;
			if ( ! fileNamePattern.equals(that.fileNamePattern) )
				return false;
		}

		if ( projectActions != that.projectActions ) {
			if ( projectActions == null )
				return false;
			if ( that.projectActions == null )
				return false;
			if ( projectActions.getClass() != that.projectActions.getClass() )
				return false;
			if ( ! BeanUtils3.getField(this.projectActions, that.projectActions) )
				return false;
		}

		if ( this.logTimings != that.logTimings )
			return false;

		if ( this.failOnError != that.failOnError )
			return false;

		return true;
	}


	@Override
	@MethodAnnotation
	public int hashCode() {
		// Each field is folded in with a multiply-by-31 step; booleans add 1231 for true and 1237
		// for false, as Boolean.hashCode does, and the enum adds its ordinal. For example, from a
		// zero super hash, a null folder gives 0, then includeSubFolders true gives 0*31+1231 =
		// 1231.
		int hash = super.hashCode();
		hash *= 31; hash += (folder==null)? 0 : folder.hashCode();
		hash *= 31; hash += this.includeSubFolders? 1231 : 1237;
		hash *= 31; hash += (exampleProject==null)? 0 : exampleProject.hashCode();
		hash *= 31; hash += (searchMode==null)? 0 : searchMode.ordinal();
		hash *= 31; hash += (fileNamePattern==null)? 0 : fileNamePattern.hashCode();
		hash *= 31; hash += (projectActions==null)? 0 : projectActions.hashCode();
		hash *= 31; hash += this.logTimings? 1231 : 1237;
		hash *= 31; hash += this.failOnError? 1231 : 1237;
		return hash;
	}


	/**
	 * The marker argument is not read, and super receives null for it. Strings, booleans and the
	 * enum are assigned directly, while the sub-action list goes through ListCopier.copy; a null
	 * list stays null.
	 */
	public MultiProjectAction(MultiProjectAction copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);

		this.folder = copyFrom.folder;

		this.includeSubFolders = copyFrom.includeSubFolders;

		this.exampleProject = copyFrom.exampleProject;

		this.searchMode = copyFrom.searchMode;

		this.fileNamePattern = copyFrom.fileNamePattern;

		this.projectActions = (copyFrom.projectActions == null) ? null : ListCopier.copy(copyFrom.projectActions);

		this.logTimings = copyFrom.logTimings;

		this.failOnError = copyFrom.failOnError;
	}


	@MethodAnnotation
	protected void copyFields(MultiProjectAction copyFrom) {
		// Same assignments as the copy constructor, for filling an existing instance after the
		// superclass copies its own fields.
		super.copyFields(copyFrom);

		this.folder = copyFrom.folder;

		this.includeSubFolders = copyFrom.includeSubFolders;

		this.exampleProject = copyFrom.exampleProject;

		this.searchMode = copyFrom.searchMode;

		this.fileNamePattern = copyFrom.fileNamePattern;

		this.projectActions = (copyFrom.projectActions == null) ? null : ListCopier.copy(copyFrom.projectActions);

		this.logTimings = copyFrom.logTimings;

		this.failOnError = copyFrom.failOnError;
	}


	@Override
	@MethodAnnotation
	public Bean copy() {
		return new MultiProjectAction(this, null);
	}

	

	private static final String strings[];
	static {
		// Fourteen slots are filled in order across the blocks; a slot not reached stays null.
		strings = new String[14];
		int stringsI=0;
		// two blocks of length-prefixed parts, each decoded with its own seed
		String[] packedBlocks = { "", "" };
		int[] firstLengths = { 7, 4 };
		int[] seeds = { 57, 39 };
		// Each block is a run of parts: the first part's length comes from firstLengths, and after
		// each part the next character gives the following part's length; a zero-length block adds
		// nothing.
		for ( int block = 0; block < packedBlocks.length; ++block ) {
			String packed = packedBlocks[block];
			int partLength = firstLengths[block];
			int seed = seeds[block];
			int pos = 0;
			if (packed.length() != 0) while ( true ) {
				char[] chars = packed.substring(pos, pos + partLength).toCharArray();
				for ( int i = 0; i < chars.length; ++i ) {
					int mask;
					// The mask cycles through seven values by position within a part, and each
					// character is XORed with both the block seed and that mask.
					switch ( i % 7 ) {
					case 0:
						mask = 0x6a;
						break;
					case 1:
						mask = 0x47;
						break;
					case 2:
						mask = 0x5c;
						break;
					case 3:
						mask = 0xd;
						break;
					case 4:
						mask = 0x4a;
						break;
					case 5:
						mask = 0x23;
						break;
					default:
						mask = 0x29;
						break;
					}
					chars[i] ^= seed ^ mask;
				}
				// Interning lets equal table entries share one String instance.
				strings[stringsI++] = new String(chars).intern();
				pos += partLength;
				if ( pos >= packed.length() )
					break;
				partLength = packed.charAt(pos);
				pos++;
			}
		}
		// Runs last, after every slot the blocks provide has been written.
		BEAN_OBJECT_CLASS_DESCRIPTION = Messages.format(strings[2]);
	}
	

}
