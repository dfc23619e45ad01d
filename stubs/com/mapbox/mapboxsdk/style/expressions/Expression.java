/*
 * Stand-in for the Mapbox Maps SDK 6.x com.mapbox.mapboxsdk.style.expressions.Expression: a style expression tree
 * with the operators the venue SDK uses, which the stand-in map evaluates against a feature's properties (layer
 * filters for queryRenderedFeatures, and property values).
 */
package com.mapbox.mapboxsdk.style.expressions;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Arrays;
import java.util.Objects;

public class Expression {
    final String operator;
    final Object[] arguments;

    Expression(String operator, Object... arguments) {
        this.operator = operator;
        this.arguments = arguments;
    }

    public static Expression literal(Object value) { return new Expression("literal", value); }

    public static Expression get(String key) { return new Expression("get", key); }

    public static Expression get(String key, Expression object) { return new Expression("get", key, object); }

    public static Expression has(String key) { return new Expression("has", key); }

    public static Expression eq(Expression a, Expression b) { return new Expression("==", a, b); }

    public static Expression neq(Expression a, Expression b) { return new Expression("!=", a, b); }

    public static Expression all(Expression... input) { return new Expression("all", (Object[]) input); }

    public static Expression any(Expression... input) { return new Expression("any", (Object[]) input); }

    public static Expression switchCase(Expression... input) { return new Expression("case", (Object[]) input); }

    public static Expression bool(Expression input) { return new Expression("to-boolean", input); }

    public static Expression toNumber(Expression input) { return new Expression("to-number", input); }

    /**
     * The int is kept as a plain literal; the SDK turns it into an rgba expression.
     */
    public static Expression color(int color) { return new Expression("literal", color); }

    public static Expression zoom() { return new Expression("zoom"); }

    public static Interpolator linear() { return new Interpolator(); }

    public static Stop stop(Object input, Object output) { return new Stop(input, output); }

    public static Expression interpolate(Interpolator interpolator, Expression input, Stop... stops) {
        return new Expression("interpolate", interpolator, input, stops);
    }

    /** The value for a feature with these properties at this zoom: a String, Number, Boolean, JsonObject or null. */
    public Object evaluate(JsonObject properties, double zoom) {
        switch (operator) {
            case "literal": return arguments[0];
            case "zoom": return zoom;
            case "get": {
                Object from = arguments.length > 1 ? ((Expression) arguments[1]).evaluate(properties, zoom) : properties;
                if (!(from instanceof JsonObject)) return null;
                return unwrap(((JsonObject) from).get((String) arguments[0]));
            }
            case "has": return properties != null && properties.has((String) arguments[0]);
            case "==": return same(arg(0, properties, zoom), arg(1, properties, zoom));
            case "!=": return !same(arg(0, properties, zoom), arg(1, properties, zoom));
            case "all":
                for (int i = 0; i < arguments.length; i++) if (!Boolean.TRUE.equals(arg(i, properties, zoom))) return false;
                return true;
            case "any":
                for (int i = 0; i < arguments.length; i++) if (Boolean.TRUE.equals(arg(i, properties, zoom))) return true;
                return false;
            case "case":
                for (int i = 0; i + 1 < arguments.length; i += 2) {
                    if (Boolean.TRUE.equals(arg(i, properties, zoom))) return arg(i + 1, properties, zoom);
                }
                return arg(arguments.length - 1, properties, zoom);
            case "to-boolean": {
                Object v = arg(0, properties, zoom);
                // NaN counts as true here, since only a value of exactly 0 is excluded, while the
                // style specification turns NaN to false.
                return v != null && !Boolean.FALSE.equals(v) && !"".equals(v)
                        && !(v instanceof Number && ((Number) v).doubleValue() == 0);
            }
            case "to-number": {
                Object v = arg(0, properties, zoom);
                if (v instanceof Number) return v;
                try {
                    // A Boolean goes through String.valueOf as "true" or "false", fails to parse
                    // and ends as 0.0, where the style specification gives 1 for true.
                    return Double.parseDouble(String.valueOf(v));
                } catch (NumberFormatException e) {
                    // An unparseable string, and null (which becomes "null"), give 0.0; for an
                    // unparseable string the style specification makes the expression an error
                    // instead.
                    return 0.0;
                }
            }
            case "interpolate": {
                double x = ((Number) ((Expression) arguments[1]).evaluate(properties, zoom)).doubleValue();
                Stop[] stops = (Stop[]) arguments[2];
                for (int i = 0; i < stops.length; i++) {
                    double x1 = ((Number) stops[i].input).doubleValue();
                    double y1 = number(stops[i].output, properties, zoom);
                    if (x <= x1 || i == stops.length - 1) {
                        if (i == 0 || x >= x1) return y1;
                        double x0 = ((Number) stops[i - 1].input).doubleValue();
                        double y0 = number(stops[i - 1].output, properties, zoom);
                        return y0 + (y1 - y0) * (x - x0) / (x1 - x0);
                    }
                }
                return null;
            }
            default: throw new IllegalStateException("unsupported operator " + operator);
        }
    }

    private Object arg(int i, JsonObject properties, double zoom) {
        Object a = arguments[i];
        return a instanceof Expression ? ((Expression) a).evaluate(properties, zoom) : a;
    }

    private static double number(Object output, JsonObject properties, double zoom) {
        Object v = output instanceof Expression ? ((Expression) output).evaluate(properties, zoom) : output;
        return v instanceof Number ? ((Number) v).doubleValue() : Double.NaN;
    }

    private static Object unwrap(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonObject()) return e.getAsJsonObject();
        if (!e.isJsonPrimitive()) return e;
        JsonPrimitive p = e.getAsJsonPrimitive();
        return p.isBoolean() ? (Object) p.getAsBoolean() : p.isNumber() ? (Object) p.getAsDouble() : p.getAsString();
    }

    private static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        return Objects.equals(a, b);
    }

    @Override
    public String toString() {
        return "[\"" + operator + "\", " + Arrays.deepToString(arguments) + "]";
    }

    public static class Interpolator extends Expression {
        Interpolator() {
            super("linear");
        }
    }

    public static class Stop {
        final Object input, output;

        Stop(Object input, Object output) {
            this.input = input;
            this.output = output;
        }
    }
}
