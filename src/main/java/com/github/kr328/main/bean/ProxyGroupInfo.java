/*
 * Public-field holders for a named group, a current name and a list of proxy entries, with no
 * methods or checks.
 */
package com.github.kr328.main.bean;

import java.util.List;

public class ProxyGroupInfo {
    public String name;
    public String current;
    public List<ProxyInfo> proxies;

    public static class ProxyInfo {
        public String name;
        public String title;
        public String summary;
        public short delay;
        public boolean selectable;
        public boolean active;
        public String group;
    }
}
