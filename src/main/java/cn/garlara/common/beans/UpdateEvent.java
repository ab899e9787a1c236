package cn.garlara.common.beans;

/**
 * The cart was changed elsewhere, so goods lists must redraw their counts.
 */
public class UpdateEvent {

    private boolean update;

    public UpdateEvent(boolean update) {
        this.update = update;
    }

    public boolean isUpdate() {
        return update;
    }
}
