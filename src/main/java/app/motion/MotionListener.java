/*
 * Receives MotionDetector's transitions between still and moving states.
 */
package app.motion;

public interface MotionListener {
    public void onStill();
    public void onMoving();
}
