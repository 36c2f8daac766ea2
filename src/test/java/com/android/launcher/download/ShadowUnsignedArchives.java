/*
 * A Robolectric shadow of ApplicationPackageManager, applied through the test's @Config. It
 * changes only the flags of getPackageArchiveInfo and then delegates to the standard shadow.
 */
package com.android.launcher.download;

import android.app.ApplicationPackageManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/**
 * Robolectric reads an APK's manifest but cannot check its signature (that takes native code), so
 * asking for the signatures of any archive gives null. This reads the archive without them: the
 * test theme APK then passes the download's "is it an APK" check as a signed one does on a device.
 */
@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class ShadowUnsignedArchives extends ShadowApplicationPackageManager {

	@Implementation
	@Override
	protected PackageInfo getPackageArchiveInfo(String archiveFilePath, int flags) {
		// The mask clears only the GET_SIGNATURES bit: a call with GET_SIGNATURES | GET_ACTIVITIES
		// reaches the parent with GET_ACTIVITIES alone, and all other flags pass through
		// unchanged.
		return super.getPackageArchiveInfo(archiveFilePath, flags & ~PackageManager.GET_SIGNATURES);
	}
}
