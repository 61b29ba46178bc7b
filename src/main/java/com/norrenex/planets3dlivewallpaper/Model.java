package com.norrenex.planets3dlivewallpaper;

/** One row of the TV menu. */
public class Model {
    private final String name;

    /**
     * The name is kept as given, null included.
     */
    public Model(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
