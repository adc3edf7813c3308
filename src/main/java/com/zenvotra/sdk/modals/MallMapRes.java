/*
 * Groups map items into three lists, one each for new, updated and deleted entries, all typed as
 * Mall_map.Map_infotItem. The lists start out null and are stored and returned by reference, so a
 * caller should check for null before looping over any of them.
 */
package com.zenvotra.sdk.modals;

import com.zenvotra.sdk.modal.Mall_map;

import java.io.Serializable;
import java.util.ArrayList;

public class MallMapRes implements Serializable {
    private ArrayList<Mall_map.Map_infotItem> map_new;
    private ArrayList<Mall_map.Map_infotItem> map_updated;
    private ArrayList<Mall_map.Map_infotItem> map_deleted;

    public ArrayList<Mall_map.Map_infotItem> getMap_new() {
        return map_new;
    }

    public void setMap_new(ArrayList<Mall_map.Map_infotItem> map_new) {
        this.map_new = map_new;
    }

    public ArrayList<Mall_map.Map_infotItem> getMap_updated() {
        return map_updated;
    }

    public void setMap_updated(ArrayList<Mall_map.Map_infotItem> map_updated) {
        this.map_updated = map_updated;
    }

    public ArrayList<Mall_map.Map_infotItem> getMap_deleted() {
        return map_deleted;
    }

    public void setMap_deleted(ArrayList<Mall_map.Map_infotItem> map_deleted) {
        this.map_deleted = map_deleted;
    }
}
