package cn.garlara.common.beans;

/**
 * Tells the cart badge how the cart changed: 0 one more, 1 one less, 2 recount from the local
 * cart table.
 */
public class CartEvent {

    private int editState;

    public CartEvent(int editState) {
        this.editState = editState;
    }

    public int getEditState() {
        return editState;
    }
}
