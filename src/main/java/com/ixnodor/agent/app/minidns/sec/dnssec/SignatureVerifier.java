package com.ixnodor.agent.app.minidns.sec.dnssec;

import com.ixnodor.agent.app.minidns.core.record.DNSKEY;
import com.ixnodor.agent.app.minidns.core.record.RRSIG;

/**
 * Checks an RRSIG signature over the signed bytes with the key of a DNSKEY.
 */
public interface SignatureVerifier {

    /**
     * @param bytesToSign the canonical bytes the signature covers
     * @return true when the signature matches, false when it does not
     * @throws DnssecValidationFailedException when the key or the signature cannot be used
     */
    boolean verify(byte[] bytesToSign, RRSIG rrsig, DNSKEY dnskey) throws DnssecValidationFailedException;
}
