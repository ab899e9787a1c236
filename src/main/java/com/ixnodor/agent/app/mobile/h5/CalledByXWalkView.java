package com.ixnodor.agent.app.mobile.h5;

public class CalledByXWalkView extends CalledByWebview {

    public CalledByXWalkView() {
    }

    public CalledByXWalkView(String name) {
        super(name);
    }

    @Override
    public void ajaxsend(String json) {
        super.ajaxsend(json);
    }

    @Override
    public void errsend(String data) {
        super.errsend(data);
    }

    @Override
    public String getPageId(int pageId) {
        return super.getPageId(pageId);
    }

    @Override
    public void ressend(String json) {
        super.ressend(json);
    }

    @Override
    public void send(String data) {
        super.send(data);
    }
}
