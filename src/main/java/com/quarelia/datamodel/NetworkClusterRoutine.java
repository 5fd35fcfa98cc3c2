/*
 * Clusters a weighted network read from an edge input and writes the results to whichever optional
 * outputs are connected. A ResultCursor streams the edge rows using the configured from, to and
 * weight fields and an ItemStore. Its first WeightedPairs2 must exist, and the field of its second
 * column is then validated. ClusterJob runs over the same cursor with a fixed cluster count and
 * the soft-clusters option. Coordinates and clusters then go to the low-dimension output, and
 * lines go to the lines output.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.bean.Bean;
import com.quarelia.util.ProcessingException;
import com.quarelia.util.TaskNode;

import java.util.Map;
import com.quarelia.util.Checks;

public class NetworkClusterRoutine extends ComputingRoutine<NetworkAnalysisOptions,BasicSettings> {
	/**
	 * Number of clusters passed to ClusterJob.cluster on every run.
	 */
	private static final int CLUSTER_COUNT = 2;

	/**
	 * Static, so one value is shared by all instances; the static block sets it to null at class
	 * load.
	 */
	private static String CURRENT_REQUEST;
	private static final String[] STRINGS;

	static {
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u001c';
		int pos = -1;
		setCurrentRequest(null);
		// decodes the packed string table chunk by chunk
		if (packed.length() == 0) STRINGS = decoded; else while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int i = 0;
			do {
				int mask;
				switch (i % 7) {
					case 0: mask = 67; break;
					case 1: mask = 79; break;
					case 2: mask = 64; break;
					case 3: mask = 120; break;
					case 4: mask = 111; break;
					case 5: mask = 119; break;
					default: mask = 95; break;
				}
				chars[i] = (char) (chars[i] ^ (24 ^ mask));
				i++;
			} while (i < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			STRINGS = decoded;
			break;
		}
	}

	public NetworkClusterRoutine(ExecutionContext2<NetworkAnalysisOptions> options) {
		super(options);
	}

	@Override
	protected DisplayValue computeResult(Map<String,Output2> processors, Grid limit, TaskNode progress) throws Exception {
		final String request = getCurrentRequest();
		// Fails before any reading if input 0 is not connected.
		if(settings.getInput(0)==null) {
			throw new ProcessingException(STRINGS[0]);
		}
		
		final NetworkAnalysisOptions o=settings.getOptions2();
		ItemStore items=new ItemStore();
		ResultCursor cursor = new ResultCursor(NetworkClusterPorts.EDGES_IN, NetworkClusterPorts.NODES_OUT.getKey(), 
				settings.fields.getChunkProviderForInput(0),
				limit, o.linkFrom, o.linkTo, o.linkWeight, items);
		WeightedPairs2 pairs = cursor.getCurrent();
		// No current pairs means the edge input produced nothing to cluster.
		if(pairs==null) throw new ProcessingException(STRINGS[1]);
		final FieldMeta item=pairs.secondColumn;
		Checks.verify(ClusterExporter.checkField(item));

		ClusterJob work = new ClusterJob(settings.getClock(),cursor,progress,null);
		work.cluster(CLUSTER_COUNT,o.softClusters);
		
		Output2 lowdSink = processors.get(NetworkClusterPorts.LOWD_OUT.name);
		// Each sink is looked up by port name and skipped when absent, so either output may be
		// left unconnected.
		if (lowdSink != null) ClusterExporter.writeRows(lowdSink, item, work.getCoordinates(), work.getClusters(), cursor.getLabel());
		
		Output2 lineSink = processors.get(NetworkClusterPorts.LINES_OUT.name);
		if (lineSink != null) ReportExporter.writeRows(lineSink, item, work.getLines(), cursor.getLabel());

		if (request != null) Bean.mark(new String[1]);
		// Returns null, so every result travels through the output sinks.
		return null;
	}

	@Override
	public BasicSettings createOptions() {
		return new BasicSettings();
	}

	public static void setCurrentRequest(String currentRequest) { CURRENT_REQUEST = currentRequest; }

	public static String getCurrentRequest() { return CURRENT_REQUEST; }
}
