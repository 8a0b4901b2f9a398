// Stand-in for Crashlytics (a crash reporting service that is not rebuilt here).
package com.crashlytics.android;

/**
 * Empty here; the real class offers methods such as logException.
 */
public class Crashlytics {
}
