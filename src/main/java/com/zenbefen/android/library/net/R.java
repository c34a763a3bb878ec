package com.zenbefen.android.library.net;

public final class R {
    public static final class string {
        public static final int core_net_request_error = 2131232532;
    }
}
