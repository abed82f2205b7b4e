/*
 * Stand-in for MagicFilter's MagicFilterType (camera filters of a renderer: not served, not
 * rebuilt): the filter names the app picks; SrsPublisher's stand-in only keeps the chosen one.
 */
package com.seu.magicfilter.utils;

public enum MagicFilterType {
    NONE,
    BEAUTY
}
