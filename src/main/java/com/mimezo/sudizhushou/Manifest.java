package com.mimezo.sudizhushou;

public final class Manifest {
    public static final class permission {
        /**
         * Permission name; checks compare this exact string, so keep it unchanged.
         */
        public static final String BAIDU_LOCATION_SERVICE="android.permission.BAIDU_LOCATION_SERVICE";
    }
}
