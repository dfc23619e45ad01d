/*
 * Declares an empty UI class with no fields or methods.
 */
package velledor.lbs.sdk.ui;

public class Overlay {

}
