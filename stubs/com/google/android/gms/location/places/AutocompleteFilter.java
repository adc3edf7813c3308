// Stand-in for Google Places' AutocompleteFilter (not served by any registry).
package com.google.android.gms.location.places;

public final class AutocompleteFilter {
    /**
     * Never read by this stub's predictions.
     */
    final String country;

    private AutocompleteFilter(String country) {
        this.country = country;
    }

    public static final class Builder {
        private String country;

        public Builder setCountry(String country) {
            this.country = country;
            return this;
        }

        public AutocompleteFilter build() {
            return new AutocompleteFilter(country);
        }
    }
}
