/*
 * Publishes Excel writer options through the legacy publisher: runWith copies the options into
 * ImpexSettings built on the given resource and executes a new legacy executable against the
 * change set. The flag passed to the superclass is true only when the publish method is
 * REPLACE_WORKBOOK.
 */
package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import com.quarelia.ChangeSet;
import com.quarelia.Executable;
import com.quarelia.ResourceCopier;
import com.quarelia.dm._legacy.ImpexSettings;
import com.quarelia.dm._legacy.LegacyPublisher;
import com.quarelia.util.ErrorContextException;
import com.quarelia.util.res.Resource;

import java.io.IOException;

/**
 * Publishes through the legacy workbook writer
 */
public class ReplaceWorkbookExporter<OPTIONS> extends AbstractOAuthRunner<ExcelWriterOptions>
{
  public ReplaceWorkbookExporter( ExcelWriterOptions options, ResourceCopier output, FormatSettings settings ) throws IOException, ErrorContextException
  {
    super( options, output, settings, isReplaceWorkbook( options ) );
  }

  private static boolean isReplaceWorkbook( ExcelWriterOptions options )
  {
    return options.publishMethod == PublishMethod.REPLACE_WORKBOOK;
  }

  @Override
  protected void runWith( ExcelWriterOptions options, ChangeSet output, Resource resource ) throws Exception
  {
    Executable changeLog = new LegacyPublisher().createExecutable();
    ImpexSettings d = new ImpexSettings( resource );
    // The settings are filled from the options before execute receives them.
    LegacyWorkbookMapper.copyToLegacy( options, d );
    changeLog.execute( d, output, null, null );
  }

}
