/*
 * Sets a new int value for the tab at an index.
 */
package com.example.peppacaseller_android;

public interface onFragmentInteractionListener {
    public void changeTabValue(int Tabindex, int newValue);
}
