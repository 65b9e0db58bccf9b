/*
 * Plain holder for a handler id, a text size and a text color string, with no behavior.
 */
package com.ixsario.center.classes;

public class HandleTitle {

    public int hendlerId;
    public int textSize;
    //    textViewColor
    public String textViewColor;

}
