/*
 * Parses a JSON response holding a payload array into a list of PersonItem records with Gson,
 * either at construction or later through personParser.
 */
package com.zenvotra.sdk.modals;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class Person implements Serializable {
    private ArrayList<PersonItem> payload;

    public Person(JSONObject response){
        // Gson builds a throwaway Person from the JSON text and only its list is kept; a missing
        // payload key leaves the list null, and a null response throws.
        payload = new Gson().fromJson(response.toString(), Person.class).getPayload();
    }

    public ArrayList<PersonItem> getPayload() {
        return payload;
    }

    /**
     * Replaces this object's payload with the one parsed from the response.
     */
    public void personParser(JSONObject response){
        Gson gson = new Gson();
        Person person = gson.fromJson(response.toString(), Person.class);
        payload = person.getPayload();

    }


    /**
     * Gson fills these by field name, so JSON keys must match name, age and fav.
     */
    public static class PersonItem implements Serializable{
        private String name;
        private int age, fav;

        public PersonItem(String name, int age, int fav) {

            this.name = name;
            this.age = age;
            this.fav = fav;
        }

        public String getName() {
            return name;
        }

        public int getAge() {
            return age;
        }

        public int getFav() {
            return fav;
        }
    }
}
