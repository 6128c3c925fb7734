// Stands in for AutoSize's CustomAdapt: an activity implementing it is laid out for a design of getSizeInDp() dp across its width or height.
package me.jessyan.autosize.internal;

public interface CustomAdapt {
    /** True to fit the design size to the screen width, false to fit it to the height. */
    boolean isBaseOnWidth();

    float getSizeInDp();
}
