package com.ixnodor.agent.app.mobile.h5;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class MyHostnameVerifier implements HostnameVerifier {

    // 平台默认的主机名校验器，在本类被设为默认校验器之前获取
    private static final HostnameVerifier DEFAULT_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    @Override
    public boolean verify(String hostName, SSLSession session) {
        return DEFAULT_VERIFIER.verify(hostName, session);
    }
}
