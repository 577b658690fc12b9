/*
 * Keeps extras by key in a LinkedHashMap, so iteration follows insertion order; the map field is
 * final but the map is mutable.
 */
package app.viewmodel;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The extra values that come with a request for a view model, by key.
 */
public abstract class CreationExtras {
    public final Map<Object, Object> map = new LinkedHashMap<>();
}
