package com.valvafen.ovoparktv.util;

/**
 * Generates a file name from a given string.
 */
public interface FileNameGenerator {
    /**
     * Maps an image URI string to a file name.
     */
    String generate(String imageUri);
}
