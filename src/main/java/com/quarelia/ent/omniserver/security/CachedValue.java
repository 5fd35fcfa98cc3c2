package com.quarelia.ent.omniserver.security;

import com.quarelia.UserProfileConfig;
import com.quarelia.bean.BeanXml;
import com.quarelia.bean.SerializerOptions;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** A cached profile and the file it is saved to. */
final class CachedValue
{
  final File file;
  final UserProfileConfig profile;
  boolean modified;

  CachedValue(final File file, final UserProfileConfig profile)
  {
    this.file = file;
    this.profile = profile;
  }

  /** Writes the profile to its file; a profile without a file stays in memory. */
  synchronized void save()
  {
    if (file == null)
      return;
    try
    {
      Files.createDirectories(file.getParentFile().toPath());
      final String xml = BeanXml.toXml(new SerializerOptions(), profile, false);
      Files.write(file.toPath(), xml.getBytes(StandardCharsets.UTF_8));
      modified = false;
    }
    catch (final IOException e)
    {
      SecurityContext2.logger.error(file.getPath(), e);
    }
  }

  /** Saves what is not saved yet when the profile leaves the cache. */
  synchronized void dispose()
  {
    if (modified)
      save();
  }
}
