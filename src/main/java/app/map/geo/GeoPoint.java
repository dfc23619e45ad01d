/*
 * Holds a point with latitude, longitude, a text label and a type, plus simple vector arithmetic
 * on the coordinates, and can be passed between Android components as a Parcelable. NaN
 * coordinates and an empty label mark fields as unset, which hasNoCoordinates, hasNoLabel and
 * isIncomplete test. Equality and hashing use coordinates and label but not type.
 */
package app.map.geo;

import android.os.Parcel;
import android.os.Parcelable;

public class GeoPoint implements Parcelable
{
	/**
	 * NaN is the "not set" marker; the default and label-only constructors leave both coordinates
	 * NaN.
	 */
	private double longitude = Double.NaN;
	private double latitude = Double.NaN;
	private String label = "";
	private String type = "";
	
	public GeoPoint() {
		
	}
	
	public GeoPoint(double aLatitude, double aLongitude)
	{
		latitude = aLatitude;
		longitude = aLongitude;
	}
	
	public GeoPoint(double lat, double lng, String floor)
	{
		latitude = lat;
		longitude = lng;
		label = floor;
	}
	
	public GeoPoint(double lat, double lng, String floor, String t)
	{
		latitude = lat;
		longitude = lng;
		label = floor;
		type = t;
	} 
	
	public GeoPoint(String floor)
	{
		label = floor;
	}

	public boolean hasNoCoordinates() {
		return Double.isNaN(latitude) || Double.isNaN(longitude);
	}

	public boolean hasNoLabel() {
		return label.equals("");
	}
	
	public boolean isIncomplete() {
		return hasNoCoordinates() || hasNoLabel();
	}
	
	public double getLongitude() {
		return longitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	
	public double getLatitude() {
		return latitude;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}

	@Override
	public String toString()
	{
		// Coordinates are printed with five decimals, so (1.234567, 2.0) shows as 1.23457 and
		// 2.00000.
		return String.format("(%.5f,%.5f,%s,%s)", this.getLatitude(), this.getLongitude(), label, type);
	}

	/**
	 * Both results carry only coordinates: label and type fall back to the empty defaults, so the
	 * new point counts as having no label.
	 */
	public GeoPoint plus(GeoPoint other) {
		return new GeoPoint(this.latitude + other.latitude, this.longitude + other.longitude);
	}

	public GeoPoint scale(double scale) {
		return new GeoPoint(this.latitude * scale, this.longitude * scale);
	}
	
	/**
	 * Planar Euclidean distance in the raw coordinate units, with no earth curvature: from (0,0)
	 * to (3,4) it gives 5.
	 */
	public double distanceTo(GeoPoint endpoint) {
		double dlat = this.latitude - endpoint.latitude;
		double dlon = this.longitude - endpoint.longitude;
		return Math.sqrt(dlat * dlat + dlon * dlon);
	}

	public GeoPoint copy() {
		return new GeoPoint(this.latitude, this.longitude, this.label, this.type);
	}

	/************************** parcelable realization *************************/

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel destination, int flags)
	{
		// Fields are written in the same order as the private Parcel constructor reads them;
		// changing one order without the other swaps values.
		destination.writeDouble(latitude);
		destination.writeDouble(longitude);
		destination.writeString(label);
		destination.writeString(type);
	}

	public static final Parcelable.Creator<GeoPoint> CREATOR = new Parcelable.Creator<GeoPoint>() {
		@Override
		public GeoPoint[] newArray(int size) {
			return new GeoPoint[size];
		}
		
		@Override
		public GeoPoint createFromParcel(Parcel source) {
			return new GeoPoint(source);
		}
	};
	
	private GeoPoint(Parcel in)
	{
		latitude = in.readDouble();
		longitude = in.readDouble();
		label = in.readString();
		type = in.readString();
	}
	
	@Override
	public boolean equals(Object obj) {
		boolean equal = false;
		if (obj != null && obj instanceof GeoPoint) {
			GeoPoint point = (GeoPoint) obj;
			// Exact double comparison: points differing only in the tenth decimal are unequal, and
			// a point with NaN coordinates is never equal to anything, itself included.
			equal = latitude == point.latitude
				&& longitude == point.longitude
				&& label.equals(point.label);
		}
		return equal;
	}
	
	@Override
	public int hashCode() {
		// Adding 0.0 turns -0.0 into 0.0, so points that equals treats as the same (since -0.0 ==
		// 0.0) also format to the same string and hash alike.
		return String.format("(%.5f,%.5f,%s)", latitude + 0.0, longitude + 0.0, label).hashCode();
	}
	
	@Override
	public Object clone()throws CloneNotSupportedException{
		 // Returns a new point through copy rather than Object.clone, so no
		 // CloneNotSupportedException is ever thrown.
		 return this.copy();
	 }
}
