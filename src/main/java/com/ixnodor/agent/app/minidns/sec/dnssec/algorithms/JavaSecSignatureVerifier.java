package com.ixnodor.agent.app.minidns.sec.dnssec.algorithms;

import com.ixnodor.agent.app.minidns.core.record.DNSKEY;
import com.ixnodor.agent.app.minidns.core.record.RRSIG;
import com.ixnodor.agent.app.minidns.sec.dnssec.DnssecValidationFailedException;
import com.ixnodor.agent.app.minidns.sec.dnssec.SignatureVerifier;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;

/*
Verifies cryptographic signatures through cryptographic functions from the java.security package.
*/
public abstract class JavaSecSignatureVerifier implements SignatureVerifier {
    private final KeyFactory keyFactory;
    private final String signatureAlgorithm;

    /**
     * Create a new verifier object.
     *
     * @param keyType the text name of the type of key that is to be verified, e.g. "RSA".
     * @param signatureAlgorithm textual name of the signature algorithm to use, e.g. "SHA256withRSA"
     * @throws NoSuchAlgorithmException if the key type does not exist as JCA algorithm, or when the signature algorithm is not known.
     */
    public JavaSecSignatureVerifier(String keyType, String signatureAlgorithm) throws NoSuchAlgorithmException {
        // The KeyFactory is made once here, and subclasses reuse it through getKeyFactory() for
        // every key they build.
        this.keyFactory = KeyFactory.getInstance(keyType);
        this.signatureAlgorithm = signatureAlgorithm;

        // Check whether the signature algorithm is available
        Signature.getInstance(signatureAlgorithm);
    }

    public KeyFactory getKeyFactory() {
        return keyFactory;
    }

    @Override
    public boolean verify(byte[] bytesToSign, RRSIG rrsig, DNSKEY dnskey) throws DnssecValidationFailedException {
        try {
            PublicKey publicKey = this.getPublicKey(dnskey);

            // A new Signature is made on each call because a Signature object holds state between
            // initVerify, update and verify.
            Signature signature = Signature.getInstance(signatureAlgorithm);
            signature.initVerify(publicKey);

            signature.update(bytesToSign);

            // A false result means the signature does not match. A malformed key or signature
            // throws instead.
            boolean verifies = signature.verify(this.getSignature(rrsig));
            return verifies;
        } catch (NoSuchAlgorithmException e) {
            // The constructor already got this algorithm once, so this failure is treated as an
            // internal error, not as a failed validation.
            throw new AssertionError(e);
        } catch (InvalidKeyException | SignatureException | ArithmeticException e) {
            // Key and signature errors, including ArithmeticException from the key math, all reach
            // the caller as DnssecValidationFailedException.
            throw new DnssecValidationFailedException("Validating signature failed", e);
        }
    }

    /**
     * Convert the key in a DNSKEY object to a PublicKey object that can be used in the verify-method.
     *
     * @param dnskey DNSKEY object with the key data.
     * @return PublicKey key object.
     * @throws DnssecValidationFailedException.DataMalformedException
     *      if the data fields in the dnskey are wrong
     * @throws DnssecValidationFailedException.DnssecInvalidKeySpecException
     *      if the generated key is invalid
     */
    abstract protected PublicKey getPublicKey(DNSKEY dnskey)
            throws DnssecValidationFailedException.DataMalformedException,
            DnssecValidationFailedException.DnssecInvalidKeySpecException;

    /**
     * Convert the signature from the RRSIG object into a format that can be verified by the verify-method.
     */
    abstract protected byte[] getSignature(RRSIG rrsig)
            throws DnssecValidationFailedException.DataMalformedException;
}
