/*
 * Plain holder for a payment option's type, name and icon strings.
 */
package com.github.kr328.main.bean;

public class Pay {
    public String type;
    public String name;
    public String icon;
}
