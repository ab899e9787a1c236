package com.ixnodor.agent.app.mobile.anr;

/**
 * Reported by ANRWatchDog when the main thread did not run a posted tick in time. Its cause
 * carries the main thread's stack as it was when the stall was seen.
 */
public class ANRError extends Error {

    private static final long serialVersionUID = 1L;

    /**
     * Holds the stack of one thread; used as the cause of an ANRError.
     */
    private static class ThreadStack extends Throwable {

        private static final long serialVersionUID = 1L;

        private ThreadStack(Thread thread, StackTraceElement[] stack) {
            super("stack of " + thread.getName() + ", " + thread.getState(), null);
            setStackTrace(stack);
        }

        @Override
        public synchronized Throwable fillInStackTrace() {
            // The stack is the main thread's, set in the constructor.
            return this;
        }
    }

    private ANRError(ThreadStack mainStack, long duration) {
        super("main thread blocked, block cost = " + duration + "ms", mainStack);
    }

    @Override
    public synchronized Throwable fillInStackTrace() {
        // The watchdog thread's own stack says nothing about the stall.
        setStackTrace(new StackTraceElement[0]);
        return this;
    }

    /**
     * Takes the current stack of the given (main) thread.
     */
    static ANRError create(Thread mainThread, long duration) {
        return new ANRError(new ThreadStack(mainThread, mainThread.getStackTrace()), duration);
    }
}
