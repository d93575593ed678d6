/*
 * Empty class with no members; it defines no fragment tags.
 */
package com.caldevex.saji.livetrack.livetrack_mvc.common;

public class FragmentTags {
}
