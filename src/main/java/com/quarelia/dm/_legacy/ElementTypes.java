package com.quarelia.dm._legacy;

import com.quarelia.Callback4;
import com.quarelia.DataTable;
import com.quarelia.ElementType2;
import com.quarelia.FieldValue;
import com.quarelia.SortedValueSource;
import com.quarelia.pub.ActionContext;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;

/**
 * The kinds of the legacy element sources that their editors make ((BaseEditorPanel2.getTemplate)).
 */
final class ElementTypes {

	/**
	 * A Google spreadsheet ({@link SpreadsheetSettings}): it names it, creates its default value, reads its worksheets
	 * with its importer and gives its editor, a {@link SpreadsheetSourceEditor}.
	 */
	static final ElementType2<SpreadsheetSettings> SPREADSHEET = new ElementType2<SpreadsheetSettings>() {

		@Override
		public String getName() {
			return createDefault().getLabel();
		}

		@Override
		public SpreadsheetSettings createDefault() {
			return new SpreadsheetSettings();
		}

		@Override
		public void apply(ActionContext context) {
			// a spreadsheet is chosen in its editor, not from the window's menus
		}

		@Override
		public DataTable load(FieldValue source, TaskNode node) throws Exception {
			return source.getDataType().load(source, node, null, FormatSettings.systemCurrent()).source;
		}

		@Override
		public SpreadsheetSourceEditor create(Callback4 owner, EditorFactory project, SortedValueSource values, boolean autoApply) {
			return new SpreadsheetSourceEditor(owner, project, values, autoApply);
		}
	};

	/**
	 * A web crawl ({@link CrawlSource}): it names it, creates its default value, reads its pages with its data type
	 * and gives its editor, a {@link SourcePanel}.
	 */
	static final ElementType2<CrawlSource> CRAWL_SOURCE = new ElementType2<CrawlSource>() {

		@Override
		public String getName() {
			return createDefault().getLabel();
		}

		@Override
		public CrawlSource createDefault() {
			return new CrawlSource();
		}

		@Override
		public void apply(ActionContext context) {
			// a crawl is set up in its editor, not from the window's menus
		}

		@Override
		public DataTable load(FieldValue source, TaskNode node) throws Exception {
			return source.getDataType().load(source, node, null, FormatSettings.systemCurrent()).source;
		}

		@Override
		public SourcePanel create(Callback4 owner, EditorFactory project, SortedValueSource values, boolean autoApply) {
			return new SourcePanel(owner, project, values, autoApply);
		}
	};

	/**
	 * A report of the ad server's account ({@link ReportSettings2}): it names it, creates its default value, reads its
	 * report with its data type and gives its editor, a {@link ReportSettingsPanel}.
	 */
	static final ElementType2<ReportSettings2> REPORT_SETTINGS = new ElementType2<ReportSettings2>() {

		@Override
		public String getName() {
			return createDefault().getLabel();
		}

		@Override
		public ReportSettings2 createDefault() {
			return new ReportSettings2();
		}

		@Override
		public void apply(ActionContext context) {
			// a report is set up in its editor, not from the window's menus
		}

		@Override
		public DataTable load(FieldValue source, TaskNode node) throws Exception {
			return source.getDataType().load(source, node, null, FormatSettings.systemCurrent()).source;
		}

		@Override
		public ReportSettingsPanel create(Callback4 owner, EditorFactory project, SortedValueSource values, boolean autoApply) {
			return new ReportSettingsPanel(owner, project, values, autoApply);
		}
	};

	/**
	 * A campaign report ({@link CampaignReport}): it names it, creates its default value, reads its report with its
	 * data type and gives its editor, a {@link ReportSourceEditorPanel}.
	 */
	static final ElementType2<CampaignReport> REPORT_SOURCE = new ElementType2<CampaignReport>() {

		@Override
		public String getName() {
			return createDefault().getLabel();
		}

		@Override
		public CampaignReport createDefault() {
			return new CampaignReport();
		}

		@Override
		public void apply(ActionContext context) {
			// a campaign report is set up in its editor, not from the window's menus
		}

		@Override
		public DataTable load(FieldValue source, TaskNode node) throws Exception {
			return source.getDataType().load(source, node, null, FormatSettings.systemCurrent()).source;
		}

		@Override
		public ReportSourceEditorPanel create(Callback4 owner, EditorFactory project, SortedValueSource values, boolean autoApply) {
			return new ReportSourceEditorPanel(owner, project, values, autoApply);
		}
	};

	/**
	 * A Flashtalking report request ({@link ReportRequest3}): it names it, creates its default value, reads its report
	 * with its data type and gives its editor, a {@link ReportFormPanel}.
	 */
	static final ElementType2<ReportRequest3> REPORT = new ElementType2<ReportRequest3>() {

		@Override
		public String getName() {
			return createDefault().getLabel();
		}

		@Override
		public ReportRequest3 createDefault() {
			return new ReportRequest3();
		}

		@Override
		public void apply(ActionContext context) {
			// a report request is set up in its editor, not from the window's menus
		}

		@Override
		public DataTable load(FieldValue source, TaskNode node) throws Exception {
			return source.getDataType().load(source, node, null, FormatSettings.systemCurrent()).source;
		}

		@Override
		public ReportFormPanel create(Callback4 owner, EditorFactory project, SortedValueSource values, boolean autoApply) {
			return new ReportFormPanel(owner, project, values, autoApply);
		}
	};

	private ElementTypes() {
	}
}
