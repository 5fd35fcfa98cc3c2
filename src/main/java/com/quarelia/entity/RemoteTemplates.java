package com.quarelia.entity;

import com.quarelia.BlockEntry;
import com.quarelia.ProjectLocation;
import com.quarelia.ProjectModel3;
import com.quarelia.ProjectTemplate;
import com.quarelia.ProjectTemplateMetaInformation;
import com.quarelia.ProjectTemplateParameter;
import com.quarelia.ResourceCopier;
import com.quarelia.BrandingResources;
import com.quarelia.TemplateDescriptor;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.ent.actions.files.iox.ModelLoader;
import com.quarelia.util.ApiException2;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.ErrorLogger;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.Messages;
import com.quarelia.util.ServiceException;
import com.quarelia.util.TextUtil;
import com.quarelia.util.ThrowingSupplier2;
import com.quarelia.util.UrlUtil;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;
import com.quarelia.util.res.ResourceSettings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RemoteTemplates {

	private static final String[] strings;

	public static String baseUrl = "";

	// check that we support this version of the descriptor information file
	public static final int supportedVersion = 2;

	static {
		// the string table is stored as length-prefixed, XOR-masked segments in two blocks
		String[] decoded = new String[21];
		int count = 0;
		String block = "";
		int blockLength = block.length();
		char segmentLength = '\u000b';
		int pos = -1;
		int key = 67;
		boolean lastBlock = false;
		if (block.length() != 0) while (true) {
			pos++;
			char[] chars = block.substring(pos, pos + segmentLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 115;
					break;
				case 1:
					mask = 27;
					break;
				case 2:
					mask = 12;
					break;
				case 3:
					mask = 8;
					break;
				case 4:
					mask = 91;
					break;
				case 5:
					mask = 29;
					break;
				default:
					mask = 123;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += segmentLength) < blockLength) {
				segmentLength = block.charAt(pos);
				continue;
			}
			if (lastBlock)
				break;
			block = "";
			blockLength = block.length();
			segmentLength = '\n';
			pos = -1;
			key = 82;
			lastBlock = true;
		}
		strings = decoded;
	}

	static DataSourceHolder loadTemplate(String name, Resource target, TemplateListener l) {
		// fetch the template
		fetchTemplate(target, name, l);
		
		// now load the contents of the model
		ProjectModel3 project = ModelLoader.load(target.toFile()).model;
		
		// create the proxy
		ProjectTemplate m = project.projectTemplateMeta;
		EditorField.register(target, project);
		BlockEntry b = EditorField.lookup(target);
		ThrowingSupplier2<List<Resource>, IOException> rs = () -> BrandingResources.instance.readResource(target);
		return new DataSourceHolder(b, m, rs);
	}

	private static void fetchTemplate(Resource targetResource, String name, TemplateListener l) {
		// fetch the template descriptor information first
		Resource templateDescriptor = ResourceLoader2.fromUrl(RemoteTemplates.baseUrl + UrlUtil.encode(name).replaceAll(RemoteTemplates.strings[9], RemoteTemplates.strings[18]) + RemoteTemplates.strings[0], true);
		
		// check if the file exists
		if (!templateDescriptor.exists(10000)) {
			String msg = Messages.format(RemoteTemplates.strings[16], name); 
			if (l != null) 
				l.notFound(msg);
			
			throw new ApiException2(HttpStatus2.CODE_404_NOT_FOUND, msg);
		}
			
		// parse the data
		String filename = RemoteTemplates.strings[7];
		try {
			JSONObject d = new JSONObject(templateDescriptor.readText());
			
			// get the descriptor information version
			int ver = d.getInt(RemoteTemplates.strings[10]);
			if (ver > RemoteTemplates.supportedVersion) {
				String msg = RemoteTemplates.strings[19] + name + RemoteTemplates.strings[4] + ver + RemoteTemplates.strings[14]; 
				if (l != null) l.warning(msg);
				System.err.println(msg);
				return;	// don't attempt to parse the information but return
			}
			
			// get the filename
			String f = d.getString(RemoteTemplates.strings[5]);
			if (!TextUtil.isNullOrEmpty(f))
				filename = f.trim();
			
		} catch (Exception e) {
			if (l != null) l.failed(RemoteTemplates.strings[20], e);
			ErrorReporter3.reportQuietly(e);
			throw ErrorLogger.wrap(e);
		}
		
		// fetch the given model file
		Resource remoteFile = ResourceLoader2.fromUrl(RemoteTemplates.baseUrl + UrlUtil.encode(name).replaceAll(RemoteTemplates.strings[3], RemoteTemplates.strings[13]) + "" + filename, true);
		if (!remoteFile.exists(10000)) {
			String msg = Messages.format(RemoteTemplates.strings[6], name); 
			if (l != null) 
				l.notFound(msg);
			
			throw new ApiException2(HttpStatus2.CODE_404_NOT_FOUND, msg);
		}
		
		// copy the contents to a new location
		Resource fp = null;
		try {
			fp = remoteFile.fetch(null);
			ResourceCopier.copy(fp.getLocalFile(), targetResource, true);
		} catch (Exception e) {
			if (l != null) l.failed(RemoteTemplates.strings[1] + name, e);
			throw ErrorLogger.wrap(e);
		} finally {
			if (fp != null)
				fp.release();
		}
	}

	public static List<ProjectTemplateMeta> listTemplates() throws RestApiException, IOException, ServiceException {
		
		String username = OverallValueGrid.getUserName();
		
		// fetch the template list
		Resource templateList = ResourceLoader2.fromUrl(RemoteTemplates.baseUrl + RemoteTemplates.strings[12], true);
		List<ProjectTemplateMeta> list = new ArrayList<>(); 
		if (!templateList.exists(5000)) {
			return list;
		}
		
		try {
			// parse the data
			JSONArray a = new JSONObject(templateList.readText()).getJSONArray(RemoteTemplates.strings[11]);
			for (int i = 0; i < a.length(); ++i) {
				// get the json directly
				JSONObject jsonObject = a.getJSONObject(i);
				int ver = jsonObject.getInt(RemoteTemplates.strings[17]);
				if (ver > RemoteTemplates.supportedVersion)
					continue;	// don't process this version
				
				TemplateDescriptor descriptor = JsonBinder.plainStrictInstance.fromStringLogged(jsonObject.toString(), TemplateDescriptor.class, false);
				ProjectTemplateMeta t = new ProjectTemplateMeta();
				t.id = descriptor.name;
				t.description = descriptor.description;
				descriptor.parameters.forEach(p -> {
					ProjectTemplateParameter tp = new ProjectTemplateParameter();
					tp.name = p.name;
					tp.description = p.description;
					t.parameters.add(tp);
				});
				
				list.add(t);
			}
				
		} catch (JSONException | IllegalArgumentException | IOException e) {
			e.printStackTrace();
		}
		return list;
	}

	public static ProjectTemplateMetaInformation getTemplate(TemplateListener l, String name) throws ServiceException {
		// fetch the template
		ProjectModel3 m = loadTemplateMeta(name, l);
		if (m == null)
			return null;
		ProjectTemplateMetaInformation ptmi  = new ProjectTemplateMetaInformation();
		ptmi.meta = m.projectTemplateMeta;
		
		if (ptmi.meta == null) {
			ptmi.meta = new ProjectTemplate();
			ptmi.meta.name = name;
		}
		ptmi.meta.location = ProjectLocation.GITHUB;
		
		// convert the parameters
		ptmi.applyParameters(m.workflow.parametersRegistry);	
		return ptmi;
	}
	
	private static ProjectModel3 loadTemplateMeta(String name, TemplateListener l) throws ServiceException {
		if (name == null)
			return null;
			
		// fetch the information
		ResourceSettings rs = null;
		try {
			// create a resource to return
			rs = ResourceLoader2.createSettings(strings[8]);
			Resource fp = rs.getLocation();
			
			// fetch the template
			fetchTemplate(fp, name, l);
			
			// now load the contents of the model
			return ModelLoader.load(fp.toFile()).model;
		} catch (Exception e) {
			ErrorReporter3.reportQuietly(e);
			l.failed(RemoteTemplates.strings[15] + name, e);
			throw ErrorInfo.create(RemoteTemplates.strings[2] + name, "", e);
		} finally {
			if (rs != null)
				rs.getLocation().delete();
		}
	}	
	
}
