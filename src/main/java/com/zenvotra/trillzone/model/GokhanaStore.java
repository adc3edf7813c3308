/*
 * Holds one store URL, fixed at construction and only readable afterwards.
 */
package com.zenvotra.trillzone.model;

public class GokhanaStore {
    private String storeURL;

    public GokhanaStore(String URL){
        storeURL = URL;
    }

    public String getStoreURL() { return storeURL; }
}
