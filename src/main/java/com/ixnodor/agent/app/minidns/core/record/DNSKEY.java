package com.ixnodor.agent.app.minidns.core.record;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * A DNSKEY record: the public key of a zone that RRSIG signatures are checked against. The key
 * bytes are in the wire format of the record's algorithm (for RSA: exponent length, exponent,
 * modulus).
 */
public class DNSKEY {

    /* Zone key flag bits, e.g. 256 for a zone signing key and 257 for a key signing key */
    private final short flags;
    /* Always 3 for DNSSEC */
    private final byte protocol;
    /* DNSSEC algorithm number, e.g. 8 for RSA/SHA-256 */
    private final byte algorithm;
    private final byte[] key;

    public DNSKEY(short flags, byte protocol, byte algorithm, byte[] key) {
        this.flags = flags;
        this.protocol = protocol;
        this.algorithm = algorithm;
        this.key = key == null ? new byte[0] : key.clone();
    }

    /**
     * A copy of the raw key bytes.
     */
    public byte[] getKey() {
        return key.clone();
    }

    public int getKeyLength() {
        return key.length;
    }

    /**
     * The key bytes as a stream, for reading the algorithm's fields in order.
     */
    public DataInputStream getKeyAsDataInputStream() {
        return new DataInputStream(new ByteArrayInputStream(key));
    }
}
