/*
 * Holds one connection between two points with a fixed traversal cost, a type and a name; the
 * routing graph adds it as a two-way edge.
 */
package app.map.graph;

import app.map.geo.GeoPoint;

public class TransportLink {
	private static final String[] transportTypes = {"lift", "escalator"};
	public GeoPoint from;
	public GeoPoint to;
	/**
	 * Used as the edge cost as is, not divided by a threshold.
	 */
	public double cost;
	public String type;
	public String name;
	
	public TransportLink(GeoPoint from, GeoPoint to, double cost, String type, String name) {
		this.from = from;
		this.to = to;
		this.cost = cost;
		this.type = type;
		this.name = name;
	}
}
