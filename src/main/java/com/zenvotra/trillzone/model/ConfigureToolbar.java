/*
 * Mutable, serializable set of toolbar settings: title text, whether a back control is wanted, the
 * back color as a string and whether tabs are required. Every field has a getter and a setter, so
 * a receiver can change a copy after it arrives.
 */
package com.zenvotra.trillzone.model;

import java.io.Serializable;

public class ConfigureToolbar implements Serializable{

    private String title;
    private boolean isBackNeeded;
    /**
     * Kept as text; nothing here parses it.
     */
    private String backColor;
    private boolean isTabReq;
    public ConfigureToolbar(String title, boolean isBackNeeded, String backColor, boolean isTabReq){
        this.title = title;
        this.isBackNeeded = isBackNeeded;
        this.backColor = backColor;
        this.isTabReq = isTabReq;
    }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public boolean isBackNeeded() { return isBackNeeded; }

    public void setBackNeeded(boolean backNeeded) { isBackNeeded = backNeeded; }

    public String getBackColor() { return backColor; }

    public void setBackColor(String backColor) { this.backColor = backColor; }

    public boolean isTabReq() { return isTabReq; }

    public void setTabReq(boolean tabReq) { isTabReq = tabReq; }
}
