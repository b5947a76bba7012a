// Stand-in for the maker's app library (com.obdera.lib.model): the server's version info.
package com.obdera.lib.model;

public class AppInfo {
	private String versionCode, version, downloadUrl;

	public AppInfo(String versionCode, String version, String downloadUrl) {
		this.versionCode = versionCode;
		this.version = version;
		this.downloadUrl = downloadUrl;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public String getVersion() {
		return version;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}
}
