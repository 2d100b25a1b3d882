/*
 * Plain holder of four string fields: id, day, price and cycle.
 */
package com.github.kr328.main.bean;

public class VipItem {
    public String id;
    public String day;
    public String price;
    public String cycle;
}
