package br.com.normerio.revvejanoandroid3.model;

import java.util.Collections;
import java.util.List;

/**
 * Names a property of a source object whose value changed.
 */
public class PropertyChange<T> {

    private final String _propertyName;

    private PropertyChange(String propertyName) {
        _propertyName = propertyName;
    }

    /**
     * A list holding the one change. Only the name is kept: no caller reads the values.
     */
    public static <T> List<PropertyChange<T>> createList(T source, String name, Object oldValue,
            Object newValue) {
        return Collections.singletonList(new PropertyChange<T>(name));
    }

    public String getPropertyName() {
        return _propertyName;
    }
}
