package com.quarelia;

import com.quarelia.util.FormatSettings;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.Generated;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.ContextException;
import com.quarelia.util.TaskNode;
import java.util.Collections;

public abstract class ConfigurableBean<T extends ConfigurableBean<T>> extends Bean<T> {
   private static Bean[] beanRegistry;

   public abstract String getTitle();

   public String getName() {
      return null;
   }

   protected ValueResolver createJob(TaskNode node, DataSource3 dataSource, FormatSettings localeSettings) {
      return new ValueResolver<>(this, node, Collections.singletonList(dataSource), localeSettings);
   }

   public abstract void applyOptions(boolean prepareOnly) throws ContextException;

   public boolean isSkippable() {
      return false;
   }

   @Override
   @Generated
   public boolean isEqualNested(Bean other, NullResultPolicy nullResultPolicy) {
      ConfigurableBean o = (ConfigurableBean)other;
      return true;
   }

   @Override
   @Generated
   public boolean isEqual(Bean other) {
      ConfigurableBean o = (ConfigurableBean)other;
      return true;
   }

   @Override
   @Generated
   public int hashCode() {
      int result = 1;
      return result;
   }

   public ConfigurableBean() {
   }

   public ConfigurableBean(ConfigurableBean other, ArgumentHolder argumentHolder) {
   }

   @Generated
   protected void copyValues(ConfigurableBean other) {
   }

   public static void setRegistry(Bean[] refs) {
      beanRegistry = refs;
   }

   public static Bean[] getRegistry() {
      return beanRegistry;
   }

   static {
      if (ConfigurableBean.getRegistry() == null) {
         ConfigurableBean.setRegistry(new Bean[3]);
      }

   }
}
