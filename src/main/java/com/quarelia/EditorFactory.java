/*
 * Singleton descriptor that hands out a new FuzzyTextFilter as its spec and builds a
 * FuzzyTextFilterEditor for the given owner. The name comes straight from a static string table,
 * and the description is that table's other entry looked up through Messages. A static Bean array
 * is held behind a getter and setter.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.Messages;

public class EditorFactory extends AbstractDescriptor2<EditorFactory, FuzzyTextFilter, FuzzyTextFilterEditor> {

		
		public static final EditorFactory INSTANCE;

		private EditorFactory() {
		}
		
		@Override
		public String getName() {
			return labels[1];
		}
		
		@Override
		public String getDescription() {
			return Messages.getMessage(labels[0]);
		}
		
		@Override
		public FuzzyTextFilter getSpec() {
			return new FuzzyTextFilter();
		}
		
		@Override
		public FuzzyTextFilterEditor createEditor(Callback4 owner) {
			return new FuzzyTextFilterEditor(owner);
		}

		public static void setValues(Bean[] values) {
			EditorFactory.values = values;
		}

		public static Bean[] getValues() {
			return values;
		}

		private static Bean[] values;
		private static final String[] labels;
		
		static {
			setValues(new Bean[1]);
			labels = new String[] {
				"",
				"",
			};
			// INSTANCE is assigned last in the static block, after labels, so the table already
			// exists when the singleton is created.
			INSTANCE = new EditorFactory();
		}
	}
