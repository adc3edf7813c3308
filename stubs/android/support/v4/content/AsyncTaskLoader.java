// Stand-in for the Android Support Library's AsyncTaskLoader (not served by any registry): the app calls
// loadInBackground itself on the calling thread, so only the members it uses are here.
package android.support.v4.content;

import android.content.Context;

public abstract class AsyncTaskLoader<D> {
    public AsyncTaskLoader(Context context) {
    }

    public abstract D loadInBackground();

    public void cancelLoadInBackground() {
    }
}
