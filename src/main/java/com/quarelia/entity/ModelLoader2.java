package com.quarelia.entity;

import com.quarelia.ApiMetadata;
import com.quarelia.ApplicationException;
import com.quarelia.BlockEntry;
import com.quarelia.CancelledException;
import com.quarelia.ChangesetHelper;
import com.quarelia.ConfigFileReader;
import com.quarelia.Context2;
import com.quarelia.ExternalFileReference;
import com.quarelia.KeyedResult;
import com.quarelia.LogHelper;
import com.quarelia.ModelFileOpener;
import com.quarelia.ProjectModel3;
import com.quarelia.RuntimeEnv;
import com.quarelia.ServerStateRevision;
import com.quarelia.ServiceContext;
import com.quarelia.StoredModelSetting;
import com.quarelia.util.res.Resource;

import java.awt.Component;
import java.io.IOException;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

@ApiMetadata(message = "null Component arg", value = Component.class, nullable = false)
public class ModelLoader2 extends Context2<com.quarelia.util.res.DataFingerprint, DiskQuotaDependency> {
	
	private static final String description;
	
	private static final boolean ENABLED = true;
	
	private static final boolean debugEnabled;
	
	public static final ModelLoader2 INSTANCE;
	
	private static final String[] strings;
	
	static {
		// decodes the packed string table
		String[] decoded = new String[31];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char segmentLength = '\u0005';
		int key = 38;
		int offset = -1;
		boolean secondPart = false;
		if (packed.length() != 0) while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
			int n = 0;
			do {
				int mask;
				switch (n % 7) {
					case 0:
						mask = 14;
						break;
					case 1:
						mask = 22;
						break;
					case 2:
						mask = 65;
						break;
					case 3:
						mask = 45;
						break;
					case 4:
						mask = 106;
						break;
					case 5:
						mask = 49;
						break;
					default:
						mask = 106;
						break;
				}
				chars[n] = (char) (chars[n] ^ (key ^ mask));
				n++;
			} while (n < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += segmentLength) < packedLength) {
				segmentLength = packed.charAt(offset);
				continue;
			}
			if (secondPart) {
				break;
			}
			secondPart = true;
			packed = "";
			packedLength = packed.length();
			segmentLength = '\f';
			offset = -1;
			key = 104;
		}
		strings = decoded;
		description = strings[19];
		debugEnabled = RuntimeEnv.getBooleanProperty(strings[26], false);
		INSTANCE = new ModelLoader2();
	}
	
	public static void register() {
		com.quarelia.HandlerRegistry.register(INSTANCE);
		com.quarelia.HandlerRegistry.fileMapper = DiskQuotaDependency::new;
		BlockOptionsApplier.register();
	}
	
	private ModelLoader2() {
	}
	
	@Override
	public String getLabel() {
		return strings[14];
	}
	
	@Override
	public BlockEntry loadByName(String name) throws CancelledException, ApplicationException {
		Resource resource = com.quarelia.util.res.ResourceLoader2.find(name);
		if (resource == null) {
			throw new ApplicationException(strings[16] + name);
		}
		return new DiskQuotaDependency(resource);
	}
	
	@Override
	protected void checkType(Object value) {
		if (!(value instanceof com.quarelia.util.res.DataFingerprint)) {
			throw new IllegalStateException();
		}
	}
	
	@Override
	protected boolean matches(DiskQuotaDependency dep, com.quarelia.util.res.DataFingerprint fingerprint) throws Exception {
		com.quarelia.util.res.DataFingerprint currentFp = dep.getLocation().computeFingerprint(false);
		return com.quarelia.util.ValueUtils.equalObjects(currentFp, fingerprint);
	}
	
	@Override
	public KeyedResult<com.quarelia.util.res.DataFingerprint> openModel(DiskQuotaDependency dep, boolean brief) throws Exception {
		dep.getLocation();
		com.quarelia.BeanHolder2 holder = ServiceHelper.openBlueprintWithFixes(dep, brief).load(true);
		com.quarelia.pub.EditorFactory editor = holder.owner;
		com.quarelia.util.res.DataFingerprint fingerprint = (com.quarelia.util.res.DataFingerprint) holder.bean;
		StoredModelSetting info = MimeTypes.readModelInfo(editor);
		ChangesetHelper.logger.trace(strings[9] + (info.serverHistory == null ? strings[24] : info.serverHistory.size()) + strings[0] + dep);
		return createResult(info.storedModel, fingerprint, info.serverHistory);
	}
	
	@Override
	public KeyedResult<com.quarelia.util.res.DataFingerprint> importModel(ProjectModel3 currentModel, DiskQuotaDependency dep, ArrayList<ServerStateRevision> changeset, com.quarelia.bean.ModuleConfig remoteModuleConfig) throws CancelledException, Exception {
		if (dep.isQuotaSupported()) {
			throw new IllegalStateException(strings[21]);
		}
		if (dep.isQuotaExceeded()) {
			throw new CancelledException(null, strings[18]);
		}
		
		if (currentModel.repairMessage != null) {
			throw new CancelledException(null, strings[2]);
		}
		
		com.quarelia.pub.EditorFactory editor = ServiceHelper.openBlueprint(dep).load(true).owner;
		ChangesetHelper.logger.trace(strings[12] + (changeset == null ? strings[13] : changeset.size()) + strings[23] + dep);
		return importModelFrom(dep, currentModel, changeset, editor, remoteModuleConfig);
	}
	
	private KeyedResult<com.quarelia.util.res.DataFingerprint> importModelFrom(DiskQuotaDependency dep, ProjectModel3 modelInfo, ArrayList<ServerStateRevision> changeset, com.quarelia.pub.EditorFactory editor, com.quarelia.bean.ModuleConfig remoteModuleConfig) throws CancelledException, Exception {
		ValueWrapper wrapper = MimeTypes.buildWrapper(editor, modelInfo, changeset);
		try {
			if (wrapper.enabled) {
				com.quarelia.pub.EditorFactory updated = wrapper.value;
				saveModel(dep.getLocation(), updated, remoteModuleConfig);
				
				if (com.quarelia.DebugFlags3.isEnabled() && changeset != null && !changeset.isEmpty()) {
					Resource fastResource = null;
					Resource noCacheResource = null;
					ValueWrapper fastValue = null;
					ValueWrapper noCacheValue = null;
					try {
						fastResource = com.quarelia.util.res.ResourceLoader2.load(dep.getLocation().getUrl());
						long t1 = System.currentTimeMillis();
						fastValue = MimeTypes.buildWrapper(editor, modelInfo, changeset);
						saveModel(fastResource, fastValue.value, remoteModuleConfig);
						long t2 = System.currentTimeMillis();
						
						noCacheResource = com.quarelia.util.res.ResourceLoader2.load(dep.getLocation().getUrl());
						long t3 = System.currentTimeMillis();
						noCacheValue = MimeTypes.buildWrapper(editor, modelInfo, null);
						saveModel(noCacheResource, noCacheValue.value, remoteModuleConfig);
						long t4 = System.currentTimeMillis();
						
						long fastMsec = t2 - t1;
						long noCacheMsec = t4 - t3;
						long fastSize = fastResource.getSize();
						long noCacheSize = noCacheResource.getSize();
						
						com.quarelia.util.SizeAndTimeFormatter fmt = com.quarelia.util.SizeAndTimeFormatter.forUserLocale();
						SimpleDateFormat date = com.quarelia.util.DateFormatCache.getSystemDateFormat();
						NumberFormat num = fmt.selectPlainFormat(false);
						ChangesetHelper.logger.trace(strings[5] + dep.getLocation().getName() + strings[3] + fmt.formatDuration(fastMsec) + strings[11] + fmt.formatDuration(noCacheMsec) + strings[25] + fmt.formatPercent((double) (fastMsec - noCacheMsec) / noCacheMsec) + strings[6] + fmt.formatBytes(fastSize) + strings[28] + fmt.formatBytes(noCacheSize) + strings[4] + fmt.formatPercent((double) (fastSize - noCacheSize) / noCacheSize) + strings[29] + changeset.size() + "");
						Resource log = com.quarelia.util.DiagnosticLog.getDefaultRoot().logHeader(strings[1]);
						if (!log.exists()) {
							log.write(LogHelper.join(Arrays.asList(strings[27], strings[8], strings[15], strings[17], strings[10], strings[22], strings[20], strings[30], strings[7])) + "\n");
						}
						log.append(LogHelper.join(Arrays.asList(date.format(new Date()), dep.getLocation().getModelName(), num.format(fastMsec), num.format(noCacheMsec), num.format(fastSize), num.format(noCacheSize), num.format(changeset.size()), date.format(new Date(changeset.get(0).date)), date.format(new Date(changeset.get(changeset.size() - 1).date)))) + "\n");
					} finally {
						if (fastValue != null) {
							fastValue.value.close();
						}
						if (noCacheValue != null) {
							noCacheValue.value.close();
						}
						if (fastResource != null) {
							fastResource.release();
						}
						if (noCacheResource != null) {
							noCacheResource.release();
						}
					}
				}
				
				com.quarelia.pub.EditorFactory workspace = WorkflowRepairer.wrapWorkspace(updated);
				
				workspace.getSession().start();
				ExternalFileReference blueprint = ServiceHelper.openBlueprint(dep);
				ServiceContext context = new ServiceContext(blueprint.omniFileBlueprint, workspace, workspace.getFingerprint());
				com.quarelia.util.CacheSupport.instance.forKey(blueprint.omniFileBlueprint).add(context);
				
				return createResult(modelInfo, updated.getFingerprint(), null);
			} else {
				return createResult(modelInfo, com.quarelia.util.ValueUtils.copyBean(editor.getFingerprint()), null);
			}
		} finally {
			wrapper.value.close();
		}
	}
	
	@Override
	public boolean supportsCaching() {
		return true;
	}
	
	private com.quarelia.pub.EditorFactory openFile(Resource f, String s, boolean ro) throws IOException {
		return ModelFileOpener.open(f, s, ro).build();
	}
	
	private com.quarelia.pub.EditorFactory createModel(Resource f, boolean visible) throws Exception {
		com.quarelia.pub.DisplayOptions options = new com.quarelia.pub.DisplayOptions();
		options.expanded = false;
		options.shown = visible;
		options.dirty = true;
		com.quarelia.pub.EditorFactory editor = com.quarelia.pub.EditorFactory.create(null, new ConfigFileReader(f), null, options);
		Converter2.bind(editor, f);
		return editor;
	}
	
	private void saveModel(Resource f, com.quarelia.pub.EditorFactory editor, com.quarelia.bean.ModuleConfig remoteModuleConfig) throws Exception {
		Converter2.prepare(editor, f);
		if (!debugEnabled && f.isLocal()) {
			editor.loadFrom(new ConfigFileReader(f), null, null, false, new com.quarelia.util.res.LoggingListener(com.quarelia.DataFiles.LOGGER), remoteModuleConfig);
		} else {
			editor.loadFrom(new ConfigFileReader(f), null, null, false, null, remoteModuleConfig);
		}
	}
	
	private KeyedResult<com.quarelia.util.res.DataFingerprint> createResult(ProjectModel3 storedModel, com.quarelia.util.res.DataFingerprint fingerprint, ArrayList<ServerStateRevision> revision) throws CancelledException {
		return new KeyedResult<com.quarelia.util.res.DataFingerprint>(storedModel, fingerprint, revision);
	}

	@Override    
    public Resource getFile(DiskQuotaDependency fid) {
        return  fid.getLocation();
    }
}
