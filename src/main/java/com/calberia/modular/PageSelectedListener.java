/*
 * Receives the index of the page a pager has just selected.
 */
package com.calberia.modular;

public interface PageSelectedListener {
     void PageSelected(int pos);
}
