package com.startapp.b.d.b;

public final class h {

    // Throws when a parameter that may not be null is null, naming it.
    public static void b(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }
}
