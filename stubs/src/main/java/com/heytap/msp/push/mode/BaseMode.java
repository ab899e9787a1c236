// Plain stand-in for BaseMode of the heytap push SDK (not on Maven Central): a message received
// from the push service; its type tells which kind it is (4103 a data message).
package com.heytap.msp.push.mode;

public abstract class BaseMode {
    public abstract int getType();
}
