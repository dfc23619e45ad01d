/*
 * Smooths position updates by limiting how far the reported point may move from the previous
 * report, given a speed. setPosition stores the latest raw point, and each predictPosition call
 * compares it with the last returned point and the time of that return. reset clears all three
 * fields.
 */
package app.map.geo;

public class PositionTracker {
	private GeoPoint position = null;
	private long lastUpdate = 0;
	private GeoPoint lastPosition = null;

	public void setPosition(GeoPoint position) {
		this.position = position;
	}

	public void reset() {
		this.position = null;
		this.lastUpdate = 0;
		this.lastPosition = null;
	}

	/**
	 * Returns null until a position is set. The first call returns a copy of the raw position.
	 * Later calls move at most the speed limit toward it.
	 */
	public GeoPoint predictPosition(double speed) {
		if (position != null) {
			if (lastPosition != null)
			{
				GeoPoint predictedPosition = position.copy();
				double move = predictedPosition.distanceTo(lastPosition);
				// Allowed move is twice the speed times the seconds since the last prediction:
				// speed 1.5 with 2000 ms elapsed gives 1.5*2*2=6.
				double speedLimit = speed * 2.0 * (System.currentTimeMillis() - lastUpdate)/1000;
				if (move > speedLimit)
				{
					// Moves along the line from the last point toward the raw one by
					// speedLimit/move of the way; with move 10 and limit 6, a latitude step of 10
					// becomes 6.
					double lat = lastPosition.getLatitude() + ( predictedPosition.getLatitude() - lastPosition.getLatitude() ) * speedLimit / move;
					predictedPosition.setLatitude(lat);
					
					double lng = lastPosition.getLongitude() + ( predictedPosition.getLongitude() - lastPosition.getLongitude() ) * speedLimit / move;					
					predictedPosition.setLongitude(lng);
					
					lastUpdate = System.currentTimeMillis();
					lastPosition = predictedPosition;
					return predictedPosition;
				}
				
				lastUpdate = System.currentTimeMillis();
				lastPosition = predictedPosition;
				return lastPosition;
			}
			
			lastUpdate = System.currentTimeMillis();
			lastPosition = position.copy();
			return lastPosition;
		}
		return null;
	}
}
