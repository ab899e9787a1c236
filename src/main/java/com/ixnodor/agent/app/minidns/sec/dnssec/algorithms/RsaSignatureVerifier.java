/*
 * Builds an RSA public key from the key bytes of a DNSKEY record and passes the RRSIG signature
 * through as stored, so the inherited verify step can check it with the caller's chosen algorithm.
 * The key bytes hold an exponent length, the exponent, and then the modulus in all remaining
 * bytes.
 */
package com.ixnodor.agent.app.minidns.sec.dnssec.algorithms;

import com.ixnodor.agent.app.minidns.core.record.DNSKEY;
import com.ixnodor.agent.app.minidns.core.record.RRSIG;
import com.ixnodor.agent.app.minidns.sec.dnssec.DnssecValidationFailedException;

import java.io.DataInput;
import java.io.IOException;
import java.math.BigInteger;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;

/**
 * The key type is fixed to RSA, while the signature algorithm, and so the digest, comes from the
 * caller.
 */
class RsaSignatureVerifier extends JavaSecSignatureVerifier {
    RsaSignatureVerifier(String signatureAlgorithm) throws NoSuchAlgorithmException {
        super("RSA", signatureAlgorithm);
    }

    @Override
    protected PublicKey getPublicKey(DNSKEY dnskey) throws DnssecValidationFailedException.DataMalformedException, DnssecValidationFailedException.DnssecInvalidKeySpecException {
        DataInput keyData = dnskey.getKeyAsDataInputStream();
        BigInteger exponent;
        BigInteger modulus;
        try {
            int exponentLength;
            int exponentLengthLength;

            // A non-zero first byte is the exponent length itself, from 1 to 255 bytes.
            exponentLength = keyData.readUnsignedByte();

            if (exponentLength == 0) {
                // A zero first byte means the exponent length follows as an unsigned short (3 length bytes in total)
                exponentLength = keyData.readUnsignedShort();
                exponentLengthLength = 3;
            } else {
                exponentLengthLength = 1;
            }

            byte[] exponentBytes = new byte[exponentLength];
            keyData.readFully(exponentBytes);
            // Signum 1 reads the bytes as an unsigned magnitude, so a leading byte with its high
            // bit set still gives a positive exponent.
            exponent = new BigInteger(1, exponentBytes);

            // The modulus takes every byte left after the length prefix and exponent; for a
            // 260-byte key with a 1-byte prefix and a 3-byte exponent, that is 260 - (1 + 3) = 256
            // bytes.
            byte[] modulusBytes = new byte[dnskey.getKeyLength() - (exponentLengthLength + exponentLength)];
            keyData.readFully(modulusBytes);
            modulus = new BigInteger(1, modulusBytes);
        } catch (IOException e) {
            // Key data shorter than the lengths it declares ends the stream early, and the raw key
            // bytes go along with the error.
            throw new DnssecValidationFailedException.DataMalformedException(e, dnskey.getKey());
        }
        try {
            return getKeyFactory().generatePublic(new RSAPublicKeySpec(modulus, exponent));
        } catch (InvalidKeySpecException e) {
            throw new DnssecValidationFailedException.DnssecInvalidKeySpecException(e);
        }
    }

    @Override
    protected byte[] getSignature(RRSIG rrsig) {
        return rrsig.getSignature();
    }
}
