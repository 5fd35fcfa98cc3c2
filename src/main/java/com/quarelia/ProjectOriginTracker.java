/*
 * Builds and compares fingerprints of a local project and its cached files, so callers can tell
 * whether the project changed since its origin was recorded. It also strips selected changes from
 * server revision lists. collectFileGroups gathers resources per category. computeFingerprint
 * turns all groups into one name-sorted list of file fingerprints. listFileFingerprints skips the
 * PROJECT group, and its result is paired with a hash of the project model in a
 * LocalFingerprintSnapshot. applyOriginFingerprints stores that snapshot on the model, and
 * hasFingerprintChanged rebuilds it the same way and compares the two. The two static pruning
 * methods remove changes from every revision, then drop revisions left empty.
 */
package com.quarelia;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.logging.log4j.Logger;

import com.quarelia.bean.Bean;
import com.quarelia.util.ErrorSettings;
import com.quarelia.util.res.Resource;

@Tracked(
	value = { ServerStateRevision.class, ServerChangeset.class, FragmentChange.class, LookupService.class },
	description = "Used for capturing history.",
	enabled = false
)
public class ProjectOriginTracker {

	// STRING_KEY must come before STRINGS because static fields initialise in textual order and
	// decodeStrings reads the key. LOG in turn reads STRINGS.
	private static final int[] STRING_KEY = { 94, 3, 54, 51, 63, 113, 125 };
	private static final String[] STRINGS = decodeStrings( "", 13 );

	public static final Logger LOG = LoggingSetup.getLogger( _s(0) );

	// The fingerprint covers the project resource itself plus every cached group. The URL is set
	// to the given project id.
	public ProjectOrigin2 createOrigin(Resource localProject, BlockEntry projectCache, String projectId) throws IOException {
		var origin = new ProjectOrigin2();
		origin.originFingerprint = computeFingerprint( localProject, projectCache );
		origin.url = projectId;
		return origin;
	}

	public OriginFingerprint computeFingerprint(Resource localProject, BlockEntry projectCache) throws IOException {
		OriginFingerprint fingerprint = new OriginFingerprint();
		SystemInfo2.getTag();
		ItemRegistry3.instance.attachBidirectional( projectCache );
		final Map<FingerprintCategory, List<Resource>> fileGroups = collectFileGroups( localProject, projectCache );
		// Unlike listFileFingerprints, this keeps the PROJECT group but drops resources tagged
		// with table entry 2. Sorting by file name makes the list independent of group order.
		fingerprint.fileFingerprints = fileGroups.values().stream()
			.flatMap( List::stream )
			.filter( res -> !res.getTags().contains( _s(2) ) )
			.map( FileFingerprint::fromFileInfo )
			.sorted( (a, b) -> a.fileName.compareTo( b.fileName ) )
			.collect( Collectors.toCollection( ArrayList::new ) );
		if( Bean.getRegistryInstance() == null ) SystemInfo2.record( "" );
		return fingerprint;
	}

	// A missing stored fingerprint counts as not current. Otherwise the fingerprint is rebuilt
	// from the files and compared with equals.
	public boolean isFingerprintCurrent(Resource localProject, BlockEntry projectCache, OriginFingerprint storedFingerprint) throws IOException {
		if( storedFingerprint == null ) return false;
		OriginFingerprint currentFingerprint = computeFingerprint( localProject, projectCache );
		return storedFingerprint.equals( currentFingerprint );
	}

	// Passing null keeps the model's existing origin fingerprint and only refreshes the local
	// snapshot.
	public void updateOriginFingerprints(Resource localProject, BlockEntry bdm, Project project) throws IOException {
		applyOriginFingerprints( localProject, bdm, project, null );
	}

	public void updateOriginFingerprintsWith(Resource localProject, BlockEntry bdm, Project project, OriginFingerprint newFingerprint) throws IOException {
		applyOriginFingerprints( localProject, bdm, project, newFingerprint );
	}

	// Lists files before entering withProject, so file I/O runs outside the model callback. The
	// callback expects model.projectOrigin to be non-null.
	private void applyOriginFingerprints(Resource localProject, BlockEntry bdm, Project project, OriginFingerprint newFingerprint) throws IOException {
		final ArrayList<FileFingerprint> fileFingerprints = listFileFingerprints( localProject, bdm );
		project.withProject( model -> {
			if( newFingerprint != null ) model.projectOrigin.originFingerprint = newFingerprint;
			// The snapshot field is cleared before hashing so the hash never includes an earlier
			// snapshot. hasFingerprintChanged clears it the same way, so both sides hash
			// comparable state.
			model.projectOrigin.localFingerprintAtLastSync = null;
			final int projectHash = computeProjectHash( model, true );
			model.projectOrigin.localFingerprintAtLastSync = new LocalFingerprintSnapshot( projectHash, fileFingerprints );
		} );
	}

	// With copy true, the copy is dispatched and hashed and the caller's model is not passed to
	// dispatch. With false, the model itself is dispatched and hashed.
	private int computeProjectHash(ProjectModel3 model, boolean copy) {
		ProjectModel3 source = copy ? (ProjectModel3) model.copy() : model;
		ObjectRepository.current.dispatch( (Bean) source );
		return source.hashCode();
	}

	public boolean hasFingerprintChanged(Resource localProject, BlockEntry projectCache, Project project) throws IOException {
		final ArrayList<FileFingerprint> currentFileFingerprints = listFileFingerprints( localProject, projectCache );
		final ProjectModel3 projectModel = project.read( m -> m );
		// A model with no projectOrigin counts as changed.
		if( projectModel.projectOrigin == null ) return true;
		LocalFingerprintSnapshot storedSnapshot = projectModel.projectOrigin.localFingerprintAtLastSync;
		projectModel.projectOrigin.localFingerprintAtLastSync = null;
		final int projectHash = computeProjectHash( projectModel, false );
		LocalFingerprintSnapshot currentSnapshot = new LocalFingerprintSnapshot( projectHash, currentFileFingerprints );
		return !currentSnapshot.equals( storedSnapshot );
	}

	// Skips the PROJECT group, so the snapshot lists only cached files, and the project model
	// enters only through its hash.
	private ArrayList<FileFingerprint> listFileFingerprints(Resource localProject, BlockEntry projectCache) throws IOException {
		Map<FingerprintCategory, List<Resource>> categorized = collectFileGroups( localProject, projectCache );
		return categorized.entrySet().stream()
			.filter( entry -> entry.getKey() != FingerprintCategory.PROJECT )
			.map( Map.Entry::getValue )
			.flatMap( List::stream )
			.map( FileFingerprint::fromFileInfo )
			.sorted( (a, b) -> a.fileName.compareTo( b.fileName ) )
			.collect( Collectors.toCollection( ArrayList::new ) );
	}

	private Map<FingerprintCategory, List<Resource>> collectFileGroups(Resource localProject, BlockEntry projectCache) throws IOException {
		// Insertion order is kept, but callers sort the flattened fingerprints by file name, so
		// group order does not change their results.
		Map<FingerprintCategory, List<Resource>> result = new LinkedHashMap<>();
		result.put( FingerprintCategory.PROJECT, Collections.singletonList( localProject ) );
		result.put( FingerprintCategory.DATA_STORAGE_ENTRIES, ProjectCache.listResources( projectCache ) );
		result.put( FingerprintCategory.BRANDING_RESOURCES, BrandingResources.instance.readResource( projectCache.getResource() ) );
		result.put( FingerprintCategory.ATTACH_RESOURCES, ProjectFiles.listEntries( projectCache ) );
		result.put( FingerprintCategory.EMBED_RESOURCES, ProjectFiles.listFilesRecursive( projectCache ) );
		result.put( FingerprintCategory.META, ProjectFiles.listSubEntries( projectCache ) );
		// DATA_TABLES always maps to an empty list here, so it adds no fingerprints.
		result.put( FingerprintCategory.DATA_TABLES, Collections.emptyList() );
		FingerprintCategory.validateAll(
			FingerprintCategory.PROJECT,
			FingerprintCategory.DATA_STORAGE_ENTRIES,
			FingerprintCategory.BRANDING_RESOURCES,
			FingerprintCategory.ATTACH_RESOURCES,
			FingerprintCategory.EMBED_RESOURCES,
			FingerprintCategory.DATA_TABLES,
			FingerprintCategory.META
		);
		return result;
	}

	public static void clearLocalFingerprint(ProjectModel3 model) {
		model.projectOrigin = null;
	}

	// First strips ProjectOriginFragmentKey changes from every revision. A revision that held only
	// such changes becomes empty and is then removed unless it is live.
	public static void removeEmptyChangesets(ArrayList<ServerStateRevision> revisions) {
		revisions.forEach( rev -> {
			rev.serverChangeset.changes.removeIf( fc -> fc.key instanceof ProjectOriginFragmentKey );
		} );
		String tag = SystemInfo2.getTag();
		// Starting at 1 means the first revision is never removed and each removed one has a
		// predecessor at i - 1 to take over the tip flag.
		for( int i = 1; i < revisions.size(); i++ ) {
			var rev = revisions.get( i );
			boolean emptyEdit = rev.serverChangeset.changes.isEmpty();
			if( emptyEdit && i > 0 && !rev.isLive() ) {
				revisions.remove( i );
				if( rev.isTip ) revisions.get( i - 1 ).isTip = true;
				// Stepping back makes the next pass check index i again, where the following
				// revision now sits; removing index 2 of five moves the old index 3 to index 2.
				i--;
			}
			if( tag == null ) break;
		}
	}

	// Removes each change whose key is non-null and accepted by lookup.isValid. Revisions left
	// empty are then dropped under the same rules as in removeEmptyChangesets.
	public static void pruneIgnoredChangesets(ArrayList<ServerStateRevision> revisions) {
		String tag = SystemInfo2.getTag();
		LookupService lookup = LookupService.instance;
		// Without a LookupService, debug mode returns with the list untouched; otherwise the call
		// throws.
		if( lookup == null ) {
			if( ErrorSettings.isDebug() ) return;
			throw new IllegalStateException( _s(1) );
		}
		revisions.forEach( rev -> {
			rev.serverChangeset.changes.removeIf( fc -> {
				if( fc.key == null ) return false;
				if( !lookup.isValid( fc.key ) ) return false;
				return true;
			} );
		} );
		for( int i = 1; i < revisions.size(); i++ ) {
			var rev = revisions.get( i );
			boolean emptyEdit = rev.serverChangeset.changes.isEmpty();
			if( emptyEdit && i > 0 && !rev.isLive() ) {
				revisions.remove( i );
				if( rev.isTip ) revisions.get( i - 1 ).isTip = true;
				i--;
			}
			if( tag == null ) break;
		}
	}

	private static String _s(int index) {
		return STRINGS[index];
	}

	// Unpacks length-prefixed chunks; each character is masked with 24 and a rotating key
	private static String[] decodeStrings(String packed, int firstLength) {
		// Room for three strings only; a fourth chunk would throw ArrayIndexOutOfBoundsException.
		String[] result = new String[3];
		int count = 0;
		int pos = 0;
		int length = firstLength;
		if (packed.length() == 0) return result; else while( true ) {
			char[] chars = packed.substring( pos, pos + length ).toCharArray();
			for( int j = 0; j < chars.length; j++ ) {
				// The key index restarts with each chunk, so the eighth character of a chunk
				// reuses STRING_KEY[0].
				chars[j] = (char)( chars[j] ^ ( 24 ^ STRING_KEY[j % 7] ) );
			}
			result[count++] = new String( chars ).intern();
			pos += length;
			// Decoding ends when a chunk finishes at or past the end of the packed text. A length
			// that runs past the end makes substring throw.
			if( pos >= packed.length() ) return result;
			// Each later chunk length is the char value right after the previous chunk, which pos
			// then skips.
			length = packed.charAt( pos );
			pos++;
		}
	}

}
