package com.ixnodor.agent.app.minidns.core.record;

/**
 * An RRSIG record: the signature over a record set, made with the private half of a DNSKEY.
 */
public class RRSIG {

    private final byte[] signature;

    public RRSIG(byte[] signature) {
        this.signature = signature == null ? new byte[0] : signature.clone();
    }

    /**
     * A copy of the signature bytes, in the format of the signing algorithm.
     */
    public byte[] getSignature() {
        return signature.clone();
    }
}
