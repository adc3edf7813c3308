// Stand-in for Google Play services' GoogleSignInAccount (not served by any registry): only the members this app uses.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public final class GoogleSignInAccount {
    private final String id;
    private final String email;
    private final String displayName;
    private final String serverAuthCode;

    public GoogleSignInAccount(String id, String email, String displayName, String serverAuthCode) {
        this.id = id;
        this.email = email;
        this.displayName = displayName;
        this.serverAuthCode = serverAuthCode;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        // Always null here, as with a photo-less account.
        return null;
    }

    public String getServerAuthCode() {
        return serverAuthCode;
    }
}
