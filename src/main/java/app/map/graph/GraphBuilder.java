/*
 * Builds a routing graph from the configured site paths and transport links and keeps it in static
 * arrays. Nodes are all path points followed by the two endpoints of each link, numbered from 1.
 * Two points on the same label are joined when both are walkable and the segment between them
 * crosses no polygon edge of that label's map. The cost is distance divided by the label's
 * threshold. Each link then joins its two endpoints at the link's own cost. Each call of
 * buildGraph replaces all state built by the previous call.
 */
package app.map.graph;

import app.map.geo.FloorMap;
import app.map.geo.GeoPoint;
import app.map.geo.GeometryUtils;
import app.map.geo.SiteConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GraphBuilder {
	private static GeoPoint[] nodes;
	private static List<Integer>[] neighborIndices;
	private static List<Double>[] neighborCosts;
	/**
	 * Keys are 0-based positions in the point list; the NodePair class keeps Object identity for
	 * equals and hashCode, so each link stays a separate entry.
	 */
	private static Map<NodePair,TransportLink> linkByPair;
	
	public static void buildGraph(){
		List<GeoPoint> allPoints = new ArrayList<GeoPoint>();
		for(Map.Entry<String,List<GeoPoint>> pathsPerSite:SiteConfig.SiteData.pathsBySite.entrySet()){
			allPoints.addAll(pathsPerSite.getValue());			
		}
		
		linkByPair = new HashMap<NodePair,TransportLink>();
		for (TransportLink link : SiteConfig.SiteData.transportLinks)
		{
			// Both endpoints are appended even when a point equal to them already exists, so each
			// link gets two nodes of its own.
			int i1 = allPoints.size();
			allPoints.add(link.from);
			int i2 = allPoints.size();
			allPoints.add(link.to);
			
			NodePair pair  = new NodePair(i1, i2);
			linkByPair.put(pair,link);
		}

		// point i of the list is node i + 1; the first and the last slot stay empty
		nodes = new GeoPoint[allPoints.size() + 2];
		for (int i = 0; i < allPoints.size(); i++)
		{
			nodes[i+1] = allPoints.get(i);
		}

		// Each neighbor list pairs index by index with the cost list of the same node, so entries
		// must always be added to both together.
		neighborIndices = new ArrayList[allPoints.size() + 2];
		
		for(int i = 0; i < neighborIndices.length; i++)
		{
			neighborIndices[i] = new ArrayList<Integer>();
		}
		
		neighborCosts = new ArrayList[allPoints.size() + 2];
		for(int i = 0; i < neighborCosts.length; i++)
		{
			neighborCosts[i] = new ArrayList<Double>();
		}
		
		for(int i = 0; i < allPoints.size(); i++)
		{
			GeoPoint p = allPoints.get(i);
			
			if (!FloorMap.isWalkable(p, p.getLabel())) continue;
			
			// Starting at i+1 checks each unordered pair once and adds the edge in both directions
			// below.
			for(int j = i+1; j < allPoints.size(); j++) {
				GeoPoint p1 = allPoints.get(j);
				if(!p1.getLabel().equals(p.getLabel())) continue;
				if (!FloorMap.isWalkable(p1, p1.getLabel())) continue;
				
				boolean noIntersect = true;
				
				List<List<GeoPoint>> polygons = FloorMap.getPolygons(p1.getLabel());
				polygonsjudgeLoop:
				for(List<GeoPoint> polygon:polygons){
					for (int k = 0; k < polygon.size(); k++)
					{
						int k2 = k+1;
						// Wraps the last vertex to the first so the closing edge is tested: in a
						// 4-vertex polygon, k=3 pairs with vertex 0.
						if (k2 == polygon.size()) k2 = 0;
						if (GeometryUtils.segmentsIntersect(p, p1, polygon.get(k), polygon.get(k2)))
						{
							noIntersect = false;
							break polygonsjudgeLoop;
						}
					}
				}

				if(noIntersect)
				{
					// Distance 10 with threshold 2 costs 5; a label missing from siteThresholds
					// makes the unboxing here throw.
					double cost = p.distanceTo(p1)/SiteConfig.SiteData.siteThresholds.get(p.getLabel());
					neighborIndices[i+1].add(j+1);
					neighborCosts[i+1].add(cost);
					neighborIndices[j+1].add(i+1);
					neighborCosts[j+1].add(cost);//as path is undirected
				}
			}
		}

		// Link endpoints may already have same-label walking edges from the loop above; this adds
		// the link edge only when both endpoints are walkable.
		for (Map.Entry<NodePair,TransportLink> e : linkByPair.entrySet())
		{
			NodePair pair = e.getKey();
			TransportLink link = e.getValue();
			int i1 = pair.from;
			int i2 = pair.to;
			
			GeoPoint p1 = allPoints.get(i1);
			GeoPoint p2 = allPoints.get(i2);
			
			if (!FloorMap.isWalkable(p1, p1.getLabel())) continue;
			if (!FloorMap.isWalkable(p2, p2.getLabel())) continue;

			neighborIndices[i1+1].add(i2+1);
			neighborCosts[i1+1].add(link.cost);
			
			neighborIndices[i2+1].add(i1+1);
			neighborCosts[i2+1].add(link.cost);			
		}
	}
	
	private static class NodePair{
		int from;
		int to;
		public NodePair(int i1, int i2){
			from = i1;
			to = i2;
		}
	}
}
