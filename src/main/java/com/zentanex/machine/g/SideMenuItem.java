/*
 * Plain holder that pairs a displayed title with a key; only the title has a getter.
 */
package com.zentanex.machine.g;

public class SideMenuItem {
    public String title;
    public String key;

    public SideMenuItem(String title, String key){
        this.title = title;
        this.key = key;
    }
    public String getTitle(){return title;}
}
