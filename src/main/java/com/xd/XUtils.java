/*
 * Shared helpers: JSON through one Jackson mapper (fields, not getters, so DTOs keep their
 * snake_case names) and emptiness checks for strings and arrays.
 */
package com.xd;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

public class XUtils {
    /**
     * With field-only visibility, getters such as getAd_callback are ignored and fields, private
     * ones included, are written under their own names. Unknown JSON keys are skipped when
     * reading, so extra fields in a reply don't break parsing.
     */
    public static final ObjectMapper MAPPER = new ObjectMapper()
            .setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE)
            .setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY)
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public static String toJson(Object object) {
        try {
            return MAPPER.writeValueAsString(object);
        } catch (JsonProcessingException e) {
            // Wrapped in an unchecked exception so callers need no try; a DTO that can't be
            // written throws at the call.
            throw new IllegalArgumentException(e);
        }
    }

    public static boolean isEmpty(String value) {
        // Null and a zero-length string count as empty; a string of spaces does not.
        return value == null || value.isEmpty();
    }

    public static boolean isNotEmpty(String value) {
        return !isEmpty(value);
    }

    public static boolean isEmpty(Object[] values) {
        // Null or a zero-length array counts as empty; an array holding only nulls does not.
        return values == null || values.length == 0;
    }

    public static boolean isNotEmpty(Object[] values) {
        return !isEmpty(values);
    }
}
