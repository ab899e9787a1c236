/*
 * Source-side interface; its connect is what the adaptor forwards to.
 */
package cn.garlara.common.demo;

public interface ChineseVlotage {
    void connect();
}
