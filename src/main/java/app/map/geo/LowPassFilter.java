package app.map.geo;

//Applying a low pass filter to smooth successive values
public class LowPassFilter {
    //low pass filter smoothing parameter
    private double smoothing;
    private boolean awaitingFirstValue = true;
    private double lastValue;
    public LowPassFilter(double smoothing) {
        this.smoothing = smoothing;
    }
    public double filter(double value) {
        if(!awaitingFirstValue) {
            // Example: with smoothing 0.8, last value 10 and input 20, the output is 0.8*10 +
            // 0.2*20 = 12.
            value = smoothing * lastValue + (1-smoothing) * value;
        }
        lastValue = value;
        // The first call returns its input unchanged and only seeds lastValue.
        awaitingFirstValue = false;
        return value;
    }

}
