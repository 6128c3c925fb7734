/*
 * Callback interface whose single method receives a CountChange.
 */
package com.calberia.modular.widght;

public interface TitleCountListener {
    void countListener(CountChange change);
}
