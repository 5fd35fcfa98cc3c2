package com.quarelia.standardviews;

import com.quarelia.ApiMetadata;
import com.quarelia.AutoQueryResult;
import com.quarelia.CustomViewContext;
import com.quarelia.ReportStyle;
import com.quarelia.SupportedClasses;
import com.quarelia.ViewOptionKeys;
import com.quarelia.ViewStyle2;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanCopier;
import com.quarelia.datamodel.ClassicBlock;
import com.quarelia.pub.AbstractAvailableViewType;
import com.quarelia.pub.ViewVersion;
import com.quarelia.queryapi.DefaultQuerySource;
import com.quarelia.queryapi.SchemaFieldsQueryOutput;

import java.awt.Color;

@ApiMetadata( value = ViewStyle2.class, description = "Fix for non-transparent background",  enabled = false )
@SupportedClasses( ReportStyle.class )
public class WebViewConfigurer extends ViewBuilderBase {
	protected WebViewConfigurer(ViewContextProvider vcp) {
		super(vcp);
	}

	void populateView( ViewDefinition viewDefinition, ViewHandle h ) {
		AbstractAvailableViewType viewType = h.viewType;
		viewDefinition.viewName = viewType.name;
		SchemaFieldsQueryOutput schema = h.viewState.toQuery();
		applyViewOptions( schema, viewDefinition, viewType, new ViewVersion( h.viewConfig.nativeViewTypeVersionId), h.viewConfig.options, null);
		
		viewDefinition.viewContext = new CustomViewContext();
		viewDefinition.viewContext.baseUrl = h.buildPath();
		
		viewDefinition.viewContext.options = BeanCopier.copyOf( viewDefinition.viewOptions );
		viewDefinition.viewContext.manifest = BeanCopier.copyOf( viewDefinition.viewApiManifest );
		
		int flag = ViewOpener.getFlag();
		viewDefinition.viewContext.invalidReason =  viewDefinition.invalidReason;
		viewDefinition.viewContext.viewName =  viewDefinition.viewName;
		viewDefinition.viewContext.viewInstanceId = 1;
		viewDefinition.viewContext.dataConfig.queryApiEndpoint = h.buildKey();
		viewDefinition.viewContext.dataConfig.queryApiRootNode = new DefaultQuerySource();
		viewDefinition.viewContext.dataConfig.healthWatermark = h == null ? null : h.describe();
		viewDefinition.viewContext.dataConfig.schema = schema;
		viewDefinition.viewContext.result = new AutoQueryResult();
		viewDefinition.viewContext.keyForShortTermLocalStorage = h.buildPath();
		
		if (h.enabled) {
			viewDefinition.viewContext.keyForShortTermLocalStorage += strings[0];
		}

		if (!h.enabled && h.dataContext instanceof ClassicBlock) {
			viewDefinition.viewContext.options.items.put( ViewOptionKeys.tableShowEditExperienceToggleButton.OPT, true );
		}
		
		viewDefinition.viewContext.styleOptions = new ReportStyle();
		viewDefinition.viewContext.styleOptions.viewStyle.viewBgColour = Color.WHITE;
		viewDefinition.viewContext.styleOptions.viewStyle.showBorder = false;
		viewDefinition.viewContext.styleOptions.viewStyle.viewPadding = 0;
		
		viewDefinition.viewContext.dataConfig.filter = h.getCustomFilter();
		viewDefinition.viewContext.globalOptions.isDataEditingAllowed = !h.locked && !h.enabled;
		viewDefinition.viewContext.globalOptions.canExportData = true;		
		
		ensureFilters(viewDefinition.viewContext.dataConfig, false);
		if (viewDefinition.viewContext.invalidReason == null && viewDefinition.viewContext.dataConfig.schema == null) {
			viewDefinition.viewContext.invalidReason = strings[1];
		}
		if (flag != 0) {
			Bean.check( new String[2] );
		}
	}
	
	
	private static final String[] strings;
	
	// Decodes the packed string table: chunks prefixed by their length, each char xor-ed with a rolling key
	static {
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u000e';
		int pos = -1;
		if (packed.length() != 0) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
					case 0:
						key = 73;
						break;
					case 1:
						key = 44;
						break;
					case 2:
						key = 55;
						break;
					case 3:
						key = 41;
						break;
					case 4:
						key = 26;
						break;
					case 5:
						key = 66;
						break;
					default:
						key = 14;
						break;
				}
				chars[index] = (char) (chars[index] ^ (38 ^ key));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			break;
		}

		strings = decoded;
	}
}
