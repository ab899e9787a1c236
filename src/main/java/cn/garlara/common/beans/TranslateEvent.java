/*
 * Carries a single int position that is required by the only constructor and can be changed
 * afterwards through the setter.
 */
package cn.garlara.common.beans;

public class TranslateEvent {

    private int translatePosition;

    public TranslateEvent(int translatePosition) {
        this.translatePosition = translatePosition;
    }

    public int getTranslatePosition() {
        return translatePosition;
    }

    public void setTranslatePosition(int translatePosition) {
        this.translatePosition = translatePosition;
    }
}
