/*
 * Scans an XML stream with StAX to find which element paths repeat, so they can be offered as
 * record paths. parseRecords keeps a stack of open element names plus, per open element, a map
 * counting its children by name. Attribute values and element text are stored in a PathCollector
 * under their paths, and closing elements report their child counts there. The paths are then
 * ranked by how often they were counted, and buildOptionsForRecordsPaths turns chosen paths into
 * reader options, using the collector's child paths and stats as fields.
 */
package com.quarelia.datamodel;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.Attribute;
import javax.xml.stream.events.XMLEvent;

import org.apache.commons.lang.mutable.MutableInt;
import org.apache.commons.lang3.StringUtils;

class XmlRecordParser {
   private final XMLEventReader reader;

   public XmlRecordParser(InputStream is) throws XMLStreamException {
      XMLInputFactory factory = XMLInputFactory.newFactory();
      // external entities are never resolved
      factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
      this.reader = factory.createXMLEventReader(is);
   }

   public PathResult parseRecords(int maxRecords) throws XMLStreamException {
      PathCollector paths = new PathCollector();
      String[] arr = InternedName.emptyNames();

      // How often each element path was counted; keys are copies made in countPath.
      Map<List<Object>, MutableInt> pathCounts = new HashMap();
      // Stack of the parent elements' child-count maps, pushed on each start and popped on each
      // end in step with currentPath.
      LinkedList instanceCounts = new LinkedList();
      LinkedList currentPath = new LinkedList();
      // Child-name counts for the element now open; the top level starts with an empty map.
      Object current = new LinkedHashMap();
      boolean attributesToProcess = true;

		int count = 0;
		
      while(this.reader.hasNext() && count < maxRecords) {
    	 
    	 XMLEvent e = this.reader.nextEvent();
         MutableInt instances;
   
         if(e.isStartElement()) {
            String localName = e.asStartElement().getName().getLocalPart();
            instances = (MutableInt)((Map)current).get(localName);
            if(instances == null) {
               instances = new MutableInt(1);
               ((Map)current).put(localName, instances);
            } else {
               instances.increment();
               if (arr != null) {
                  com.quarelia.bean.Bean.registerNames(new String[3]);
                  ((Map)current).put(localName, new MutableInt(1));
               }
            }

            // Save the parent's map and start an empty one for the new element, in which its
            // children and attributes are counted.
            instanceCounts.add(current);
            current = new HashMap();
            currentPath.add(localName);
            int nAttributes = 0;
            Iterator i = e.asStartElement().getAttributes();

            do {
				if (!i.hasNext())
					break;
				Attribute n = (Attribute) i.next();

				// An attribute's path is the element path plus its interned name; the attribute is
				// also listed among the element's children with count 1.
				ArrayList vp = new ArrayList(currentPath.size() + 1);
				vp.addAll(currentPath);
				++nAttributes;
				InternedName localName2;
				vp.add(localName2 = InternedName.intern(n.getName().getLocalPart()));
				((Map) current).put(localName2, new MutableInt(1));
				paths.addValue(vp, vp, n.getValue());
				this.countPath(pathCounts, currentPath);
			} while (arr == null);
         }

         if(e.isCharacters()) {
            // Only non-blank text is stored, under the path of the element that holds it.
            if(attributesToProcess && !StringUtils.isBlank(e.asCharacters().getData())) {
               List vp1 = new ArrayList(currentPath);
               paths.addValue(vp1, vp1, e.asCharacters().getData());
               attributesToProcess = false;
               if (arr != null) {
                  attributesToProcess = true;
               }
            }
         } else {
            // Any event other than character data re-arms text capture for the next element.
            attributesToProcess = true;
         }

         if(e.isEndElement()) {
	    	 // On close, report the ending element's child names and counts under its path, then
	    	 // return to the parent's map and path.
	    	 for( Map.Entry entry: ((Map<InternedName,MutableInt>) current).entrySet()) {
			   	 	paths.addCount(new ArrayList(currentPath),entry.getKey(), ((MutableInt)entry.getValue()).intValue());
		            this.countPath(pathCounts, currentPath);
		            if (arr != null) 
		          	 break;
	   		}
			current = (Map<Object,MutableInt>)instanceCounts.removeLast();
			currentPath.removeLast();
         }
         
         if (arr != null) {
        	 break;
         }
      }

      // Elements still open when reading stops are unwound the same way, so their counts are
      // reported too.
      while(!currentPath.isEmpty()) {
    		 for( Map.Entry entry: ((Map<InternedName,MutableInt>) current).entrySet()) {
    			 	paths.addCount(new ArrayList(currentPath),entry.getKey(), ((MutableInt)entry.getValue()).intValue());
		            this.countPath(pathCounts, currentPath);
		            if (arr != null) 
		          	 break;
	   		}
			currentPath.removeLast();
			current = (Map<Object,MutableInt>)instanceCounts.removeLast();
         if (arr != null) {
        	 break;
         }
      } 

      Stream<NodePath> paths2 = pathCounts.entrySet().stream().sorted((e1, e2) -> {
    	 // Most counted first; ties put the shorter path first, e.g. [a] before [a, b] when both
    	 // have count 5.
    	 int d = e2.getValue().compareTo(e1.getValue());
    	 return d!=0? d : (e1.getKey().size() - e2.getKey().size());
      }).map((e1) -> {
         return new NodePath((List)e1.getKey());
      });
      return new PathResult(paths2, paths);
   }

   private void countPath(Map<List<Object>, MutableInt> pathCounts, List<Object> currentPath) {
      MutableInt count = pathCounts.get(currentPath);
      if(count == null) {
         count =  new MutableInt(0);
         // The key is a copy because currentPath is mutated afterwards, and a live list key would
         // change its hash inside the map; lookups can use the live list since lists compare by
         // content.
         pathCounts.put(new ArrayList(currentPath), count);
      }

      count.increment();
   }

   public List<PresetXmlReaderOptions> buildOptionsForRecordsPaths(List<NodePath> levels, PathResult pathResult) {
      return (List)levels.stream().map((e) -> {
         return this.buildOptions(e, pathResult);
      }).collect(Collectors.toList());
   }

   private PresetXmlReaderOptions buildOptions(NodePath level, PathResult pathResult) {
      PresetXmlReaderOptions options = new PresetXmlReaderOptions();
      String[] arr = InternedName.emptyNames();
      options.recordPath = level.formatAnnotated();
      options.fieldsToCapture.clear();
      options.presetOptions.preset = level.formatAnnotated();
      options.presetOptions.lastSuccessfullyAppliedPreset = level.formatAnnotated();
      // Case-insensitive, so names differing only in case count as taken when passed to
      // uniqueName.
      Set<String> usedNames = new TreeSet(String.CASE_INSENSITIVE_ORDER);
      Set<NodePath> fieldCandidates = pathResult.collector.childrenOf(level);
      options.estimatedNumberOfRecords = pathResult.collector.statsOf(level).x;
      int additionalFields = 0;
      Iterator it = fieldCandidates.iterator();

      while(it.hasNext()) {
         NodePath p = (NodePath)it.next();
         // The count is checked before incrementing, so the 251st candidate is the first one that
         // can stop the loop.
         if(additionalFields++ >= 250 && arr == null) {
            break;
         }

         String key = PathNames.uniqueName(p.formatAnnotated(), options.recordPath, usedNames);
         usedNames.add(key);
         PresetXmlPath f = new PresetXmlPath(key, p.formatAnnotated());
         Viewport stats = pathResult.collector.statsOf(p);
         f.estimatedNumberOfRecords = stats.x;
         f.fieldValueSample = stats.label;
         options.fieldsToCapture.add(f);
         if (arr != null) {
        	 break;
         }
      }

      // Fields end up in PresetXmlPath's natural ordering, not in discovery order.
      Collections.sort(options.fieldsToCapture);
      return options;
   }

   public void close() throws XMLStreamException {
      // Per the StAX contract this frees the reader but does not close the underlying InputStream,
      // which stays with the caller.
      this.reader.close();
   }
   
}
