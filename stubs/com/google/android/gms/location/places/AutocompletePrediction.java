// Stand-in for Google Places' AutocompletePrediction (not served by any registry): the typed text is styled where it matches.
package com.google.android.gms.location.places;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;

import java.util.Locale;

public final class AutocompletePrediction {
    private final Place place;
    private final String query;

    AutocompletePrediction(Place place, String query) {
        this.place = place;
        this.query = query;
    }

    public String getPlaceId() {
        return place.getId();
    }

    public CharSequence getPrimaryText(CharacterStyle matchStyle) {
        return styled(place.getName().toString(), matchStyle);
    }

    public CharSequence getSecondaryText(CharacterStyle matchStyle) {
        return styled(place.getAddress().toString(), matchStyle);
    }

    public CharSequence getFullText(CharacterStyle matchStyle) {
        return styled(place.getName() + ", " + place.getAddress(), matchStyle);
    }

    private CharSequence styled(String text, CharacterStyle matchStyle) {
        // Only the first case-insensitive match of the whole query is styled, unlike Places, which
        // styles the match ranges its service returns.
        int start = text.toLowerCase(Locale.ROOT).indexOf(query.toLowerCase(Locale.ROOT));
        if (matchStyle == null || start < 0 || query.isEmpty()) {
            return text;
        }
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(CharacterStyle.wrap(matchStyle), start, start + query.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
