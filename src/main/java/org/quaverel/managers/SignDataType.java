/*
 * Names the three kinds of sign activity the logger tells apart: placing, breaking and clicking.
 */
package org.quaverel.managers;

public enum SignDataType {
    PLACE, BREAK, CLICKS
}
