// Stand-in for Google Play services' Api (not served by any registry): a named API with its option types.
package com.google.android.gms.common.api;

public final class Api<O extends Api.ApiOptions> {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    public interface ApiOptions {
        interface HasOptions extends ApiOptions {
        }

        interface NotRequiredOptions extends ApiOptions {
        }

        interface NoOptions extends NotRequiredOptions {
        }

        interface Optional extends HasOptions, NotRequiredOptions {
        }
    }
}
