package cn.garlara.common.beans;

/**
 * Moves the sign-up flow to the given step (an index into its fragments).
 */
public class StepEvent {

    private int step;

    public StepEvent(int step) {
        this.step = step;
    }

    public int getStep() {
        return step;
    }
}
