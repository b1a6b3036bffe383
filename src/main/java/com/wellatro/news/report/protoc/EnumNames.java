package com.wellatro.news.report.protoc;

import java.lang.reflect.Field;

/** Names of the report ids, taken from their declarations. */
public class EnumNames {

    /** The name that Page gives the id, or null for an id that Page lacks. */
    public static String fromPage(int pageId) {
        for (Field field : Page.class.getFields()) {
            try {
                if (field.getType() == int.class && field.getInt(null) == pageId) {
                    return field.getName();
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return null;
    }
}
