/*
 * Stores a path and a base64str string, both set only through the constructor, with no method to
 * read or change them afterwards.
 */
package cn.garlara.common.beans;

import java.io.Serializable;

public class UploadVo implements Serializable {

    private String path;
    private String base64str;

    public UploadVo(String path, String base64str) {
        this.path = path;
        this.base64str = base64str;
    }
}
