/*
 * Immutable pairing of a sketch name with its cost.
 */
package com.allelin.blueprintstructures.data;

public class SketchbookEntry {

    public final String name;
    public final int cost;

    public SketchbookEntry(String name, int cost) {
        this.name = name;
        this.cost = cost;
    }
}
