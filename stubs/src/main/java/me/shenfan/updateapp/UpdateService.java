// Stand-in for UpdateApp's UpdateService: the app-update download is not run; the builder only keeps the APK URL.
package me.shenfan.updateapp;

import android.content.Context;

public class UpdateService {

    public static class Builder {
        private final String downloadUrl;

        private Builder(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public static Builder create(String downloadUrl) {
            return new Builder(downloadUrl);
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public Builder build(Context context) {
            return this;
        }
    }
}
