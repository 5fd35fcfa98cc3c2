package com.quarelia.standardviews;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quarelia.pub.AbstractItem;
import com.quarelia.pub.Catalog2;
import com.quarelia.pub.ChartKind;
import com.quarelia.pub.NativeViewType;
import com.quarelia.pub.ViewFactory3;
import com.quarelia.standardviews.common.FeatureGate;

import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * The view kinds as their module's plug-ins register them when the plug-in manager loads them, and the choice of a
 * view that lists them. Opening and painting a view stop here on empty string-table entries (the views' panel base
 * loads {@code ResourceLoader5}, whose property key is one; the pivot table's state needs {@code SettingRegistry}'s
 * names), so the tests end where the view type's factory would make the view.
 */
class ViewKindsTest {

	@Test
	void aRegisteredKindIsListedWithItsVersionAndOpenedByItsFactory() throws Exception {
		new StandardViewPlugin15().registerServices();
		new PivotViewProvider().registerServices();

		final Map<String, NativeViewType> types = FeatureGate.INSTANCE.getVersionMap(false);
		final NativeViewType bar = types.get(Catalog2.BAR.getId());
		assertNotNull(bar);
		assertEquals(Catalog2.BAR.getId(), bar.name);
		final AbstractItem version = bar.findVersion2(ChartKind.CONTENT.getKey(), true);
		assertNotNull(version);
		assertNotNull(types.get(Catalog2.AGGREGATED_TABLE.getId()).findVersion2(ChartKind.PIVOT.getKey(), true));

		assertTrue(ViewRegistry.getAllViews().containsKey(Catalog2.BAR.getId()));
		assertEquals(ChartKind.CONTENT.getKey(), Catalog2.BAR.getViewVersionId());
		assertNotNull(ViewFactory3.getFor(Catalog2.BAR));
	}

	@Test
	void aKindWithoutRegisteredVersionsIsNotOfferedAndHasNoFactory() {
		assertTrue(Catalog2.DIAL.getNativeViewType().getVersions().isEmpty());
		assertNull(Catalog2.DIAL.getViewVersionId());
		assertNull(ViewFactory3.getFor(Catalog2.DIAL));
		// the custom type has no factory of its own until one registers, and none to fall back on
		assertNull(ViewFactory3.getFor(Catalog2.CUSTOM));
	}

	@Test
	void registeringAVersionAgainKeepsTheOneVersion() throws Exception {
		new StandardViewPlugin16().registerServices();
		new StandardViewPlugin16().registerServices();
		assertEquals(1, Catalog2.PIE.getNativeViewType().getVersions().size());
		assertEquals(ChartKind.endTime.getText(), Catalog2.PIE.getViewVersionId());
	}

	@Test
	void theConstantsLoadBeforeTheChangeTypes() throws Exception {
		Class.forName("com.quarelia.Constants");
		assertNotNull(com.quarelia.ChangeType.primaryStyle);
		assertNotNull(com.quarelia.ChangeType.secondaryStyle);
	}
}
