/*
 * Two-method contract: deliver an object under a request-event tag, and signal a zone change.
 */
package com.zenvotra.trillzone.others;

public interface ActivityToFragmentCallback {

    void ondataObjectReceived(String reqEvent, Object object);

    void updateInfoOnZoneChange();
}
