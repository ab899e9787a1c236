package com.ixnodor.agent.app.minidns.sec.dnssec;

import java.io.IOException;
import java.security.spec.InvalidKeySpecException;

/**
 * Thrown when a DNSSEC signature cannot be validated because its key or data is unusable.
 */
public class DnssecValidationFailedException extends IOException {

    private static final long serialVersionUID = 1L;

    public DnssecValidationFailedException(String message) {
        super(message);
    }

    public DnssecValidationFailedException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * The key or signature data is shorter or otherwise shaped differently from what its
     * algorithm needs.
     */
    public static class DataMalformedException extends DnssecValidationFailedException {

        private static final long serialVersionUID = 1L;

        public DataMalformedException(IOException exception, byte[] data) {
            super("Malformed data (" + (data == null ? 0 : data.length) + " bytes)", exception);
        }
    }

    /**
     * The key data was read but does not make a valid public key.
     */
    public static class DnssecInvalidKeySpecException extends DnssecValidationFailedException {

        private static final long serialVersionUID = 1L;

        public DnssecInvalidKeySpecException(InvalidKeySpecException exception) {
            super("Invalid key spec", exception);
        }
    }
}
