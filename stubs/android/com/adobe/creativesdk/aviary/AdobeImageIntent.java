// Stand-in for the image editor SDK (not rebuilt here): Builder makes an ACTION_EDIT Intent on the
// image, which any installed editor can take.
package com.adobe.creativesdk.aviary;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AdobeImageIntent {
    public static class Builder {
        private Uri data;

        /**
         * The context is ignored here; the real Builder targets the SDK's own editor.
         */
        public Builder(Context context) {
        }

        public Builder setData(Uri data) {
            this.data = data;
            return this;
        }

        /**
         * Throws NullPointerException when no image was set.
         */
        public Intent build() {
            if (data == null) {
                throw new NullPointerException("no image to edit");
            }
            return new Intent(Intent.ACTION_EDIT).setDataAndType(data, "image/*");
        }
    }
}
