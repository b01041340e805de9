// Stand-in for esafirm ImagePicker's ReturnMode, written for this project from its callers
// (List_Product and editListing pass ReturnMode.ALL).
package com.esafirm.imagepicker.features;

/**
 * ALL: a pick returns at once, without a "done" step. It is the only mode this stand-in has.
 */
public enum ReturnMode {
    ALL
}
