/*
 * Declares an empty package-private interface with no methods.
 */
package com.caldevex.saji.livetrack.ui.fragment;

interface DashbordRecyclerAdapter {

}
