/*
 * Plain holder for a proxy's name, text and node_ip strings, filled from JSON.
 */
package com.github.kr328.main.bean;

public class Proxy {
    public String name;
    public String text;
    public String node_ip;
}
