// Stand-in for Fabric's Kit (not served by any registry).
package io.fabric.sdk.android;

/**
 * Declares no abstract methods, unlike Fabric's Kit.
 */
public abstract class Kit<Result> {
}
