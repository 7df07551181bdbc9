/*
 * Reads a .properties file from the app's assets; null when it is missing.
 */
package com.xd.properties;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class PropertiesUtils {
    public static Properties loadProperties(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            Properties properties = new Properties();
            // Read through a UTF-8 reader, so non-ASCII values load as written instead of as
            // ISO-8859-1 bytes.
            properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            return properties;
        } catch (IOException e) {
            // Any read failure, a missing file included, returns null, so callers must check the
            // result before calling getProperty.
            return null;
        }
    }
}
