/*
 * Mutable holder for a name, its value and an extra name string, plus six flags that all start
 * false.
 */
package com.dortefen.dswuxian.wh.entities;

public class NameValue {

    public String name;
    public String value;
    public String nameAdditional;

    public boolean isBoolean = false;
    public boolean isTai = false;
    public boolean isXiaoshi = false;
    public boolean isShuang = false;
    public boolean isYuanPreXiaoshi = false;
    public boolean isSquareMeter = false;

}
