/*
 * Reads a license XML document with SAX into a License object while checking the document's RSA
 * signature. load sets up a parser once, picks the expected root element from the source's system
 * ID, and hands a new LicenseContentHandler the parse. The handler's callbacks fill the License as
 * elements close and stream markup and text into a Signer. A stack of open element names tells
 * characters and endElement where they are, and a stack of Feature expiration dates lets nested
 * elements inherit dates. The signature is checked only in endDocument, after every other callback
 * has fed its data.
 */
package com.altevio.licensing;

import com.altevio.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.ParseException;
import java.util.Date;
import java.util.Stack;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class LicenseLoader
{
	/**
	 * Stores the target License in a field that the handler reads, so one loader must not run two
	 * loads at once. The parser is built on the first call and reused by later calls.
	 */
	void load(License license, InputSource source)
		throws ParserConfigurationException, SAXException,
				IOException
	{
		this.license = license;
		
		if (parser == null)
		{
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// external entities and DTDs are never resolved for license files
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			parser = factory.newSAXParser();
		}

		String id = source.getSystemId();
		boolean isUpgrade = false;

		// A system ID ending in .slu makes the handler expect LicenseUpgrade as the root instead
		// of License; whichever root applies is the one element left out of the signed data.
		if (id != null && id.endsWith(".slu"))
			isUpgrade = true;
		
		// Each parse gets a new handler, and with it a new Signer and empty stacks, so no signing
		// state carries over from one document to the next.
		parser.parse(source, new LicenseContentHandler(isUpgrade, id));
	}
	
	private class LicenseContentHandler extends DefaultHandler
	{
		LicenseContentHandler(boolean isUpgrade, String systemId)
		{
			this.isUpgrade = isUpgrade;
			this.systemId = systemId;
		}
		
		public void startElement(String uri, String localName,
					String qName, Attributes attributes)
			throws SAXException
		{
			// The name is pushed first so that characters and endElement, which peek at the top of
			// the stack, see this element as current.
			elementStack.push(qName);
        			/*
                     * Everything after the start tag of the root
                     * element (License or LicenseUpgrade) is fed
                     * to the signature verifier.
                     */
            if ((!isUpgrade && !qName.equals(LICENSE_ELEMENT_NAME)) ||
               (isUpgrade && !qName.equals(LICENSEUPGRADE_ELEMENT_NAME)))
            {
                // Element and attribute names are fed unchanged, while attribute values have
                // whitespace stripped; for example value=" a b " contributes the bytes of "ab".
                // The Signature element's own start tag and its serial attribute are signed as
                // well.
                signer.updateSignature(qName, false);
                
                for (int i = 0; i < attributes.getLength(); i++)
                {
                    signer.updateSignature(attributes.getQName(i), false);
                    signer.updateSignature(attributes.getValue(i), true);
                }
            }
			
			if (qName.equals(FEATURECODE_ELEMENT_NAME))
				currentFC = constructFeatureCode(attributes);
			else if (qName.equals(FEATURE_ELEMENT_NAME))
				constructFeature(attributes);
			else if (qName.equals(SIGNATURE_ELEMENT_NAME))
			{
				// The serial attribute is required, so a Signature element without it stops the
				// parse.
				timestamp = attributes.getValue(TIMESTAMP_ATTR_NAME);
				if (timestamp == null)
					throw new LicenseException(systemId + ": Signature serial is null");
			}
		}

        /**
	 * @see DefaultHandler#characters(char[], int, int)
	 */
	public void characters(char[] ch, int start, int length)
		throws SAXException
	{
		// One element's text may arrive over several calls. Each piece is appended to charData and
		// fed to the signer with its whitespace removed, so where the parser splits the text does
		// not change the signed bytes.
		String currentElement = (String) elementStack.peek();
		String chData = new String(ch, start, length);

         // Text lying directly inside the root element is neither collected nor signed.
         if ((!isUpgrade && !currentElement.equals(LICENSE_ELEMENT_NAME)) ||
            (isUpgrade && !currentElement.equals(LICENSEUPGRADE_ELEMENT_NAME)))
         {
 			charData.append(chData);

                  // the signature text itself is not part of the signed data
                  if (!currentElement.equals(SIGNATURE_ELEMENT_NAME))
			signer.updateSignature(chData, true);
               }
	}
	
	/**
	 * @see DefaultHandler#endElement(String, String, String)
	 */
	public void endElement(String uri, String localName, String qName)
		throws SAXException
	{
		// The top of the stack is the element now closing; it is popped only after the branches
		// below have used it.
		String currentElement = (String) elementStack.peek();
		String chData = charData.toString().trim();
		// The buffer is cleared at every end tag, so a parent element's value holds only the text
		// after its last child's end tag.
		charData.setLength(0);
		if (currentElement.equals(FEATURE_ELEMENT_NAME))
		{
			// Closing a Feature drops the date that constructFeature pushed, so later siblings see
			// the enclosing Feature's date again.
			expirationDateStack.pop();
		}
		else if (currentElement.equals(FEATURECODE_ELEMENT_NAME))
		{   
			// Empty text leaves the description as the constructor set it.
			if (chData.length() > 0)
				currentFC.setDescription(chData);
			
			// The feature code reaches the License only at its end tag, after its description has
			// been applied.
			license.addFeatureCode(currentFC);
			currentFC = null;
		}
		else if (currentElement.equals(SIGNATURE_ELEMENT_NAME))
		{
			// Kept for endDocument, which checks it once the whole document has been fed to the
			// signer.
			sigData = chData;
		}
		else if (currentElement.equals(OWNER_ELEMENT_NAME))
		{
			license.setOwner(chData);
		}
		else if (currentElement.equals(ORGANIZATION_ELEMENT_NAME))
		{
			license.setOrganization(chData);
		}
		else if (currentElement.equals(SERIALNUMBER_ELEMENT_NAME))
		{
			license.setSerialNumber(chData);
		}
		else if (currentElement.equals(PRODUCTNAME_ELEMENT_NAME))
		{
			license.setProductName(chData);
		}
		else if (currentElement.equals(TYPE_ELEMENT_NAME))
		{
			license.setType(chData);
		}
		else if (currentElement.equals(ORIGINDATE_ELEMENT_NAME))
		{
			// A malformed origin date is logged and skipped, and loading continues.
			try {
				license.setOriginDate(chData);
			} catch(ParseException pEx) {
				logger.warning("Invalid format for License Origin Date: " + chData + " in source " + systemId);
			}
		}
		
		elementStack.pop();
	}
	
	/**
	 * @see DefaultHandler#ignorableWhitespace(char[], int, int)
	 */
	public void ignorableWhitespace(char[] ch, int start, int length)
		throws SAXException
	{
		// ignorable whitespace is left out of the signed content
	}
		
	/**
	 * @see DefaultHandler#endDocument()
	 */
	public void endDocument()
		throws SAXException
	{
		// The signature text is checked against all bytes fed during the parse, and the result is
		// recorded on the License.
		verified = signer.verifyString(sigData);
		license.setSignatureValid(verified);
		logger.finest("End of license reached");
		sigData = null;
	}

	private FeatureCodeImpl constructFeatureCode(Attributes attributes)
	{
		// The value splits into operation, name and optional value. For example "+MAX:10" gives
		// operation 2, name MAX and value 10, while "CODE" gives operation 1, name CODE and a null
		// value.
		String fcName = attributes.getValue("value");
		// a leading '+', '-' or '=' selects the operation
		int fcOp = 1;
 		if (fcName.startsWith("+"))
		{
			fcOp = 2;
			fcName = fcName.substring(1);
		}
		else if (fcName.startsWith("-"))
		{
			fcOp = 3;
			fcName = fcName.substring(1);
		}
		else if (fcName.startsWith("="))
		{
			fcOp = 4;
			fcName = fcName.substring(1);
		}
		String fcValue = null;
		// The split happens at the first colon, so "a:b:c" gives name "a" and value "b:c".
		int sepLoc = fcName.indexOf(":");
		if (sepLoc > -1)
		{
			fcValue = fcName.substring(sepLoc + 1);
			fcName = fcName.substring(0, sepLoc);
		}
		
		String expDateStr = attributes.getValue("expires");
		Date expDate = (expDateStr != null) ? FeatureCodeImpl.parseExpirationString(expDateStr) : null;
		// Without a usable expires value, the feature code takes the expiration of the innermost
		// open Feature, if there is one.
		if (expDate == null && !expirationDateStack.empty())
			expDate = (Date) expirationDateStack.peek();
			
		FeatureCodeImpl fc = new FeatureCodeImpl(fcName, fcValue, fcOp, expDate);
		return (fc);
	}

	private Feature constructFeature(Attributes attributes)
	{
		String fName = attributes.getValue("name");
		String expDateStr = attributes.getValue("expires");
		String fValue = attributes.getValue("value");
		Date expDate = null;
		
		// Expiration comes from the expires attribute if present. Otherwise it is inherited from
		// the innermost open Feature, or set to NO_EXPIRATION at top level.
		if (expDateStr != null)
		{
			expDate = FeatureCodeImpl.parseExpirationString(expDateStr);
		}
		else
		{
			expDate = (expirationDateStack.empty()
						? LicensedPermission.NO_EXPIRATION
						: (Date) expirationDateStack.peek());
		}
		
		if (fName == null)
			fName = NO_NAME;
			
		// The push happens on every Feature start tag, even when the parsed date is null, so the
		// pop in endElement always has a matching entry.
		expirationDateStack.push(expDate);
		
		Feature feature = new FeatureImpl(fName, fValue, expDate);
		return (feature);
	}

	/**
	 * Wraps one java.security.Signature that verifies SHA1withRSA against the embedded
	 * certificate. Callers feed bytes in document order through updateSignature and then call
	 * verifyString once.
	 */
	private class Signer
    {
        Signer()
        {
            init();
        }
                
        void updateSignature(String source, boolean normalize)
                throws LicenseException
            {
                // When certificate setup has failed, nothing is fed.
                if (!_certificateValid)
                    return;
                
                try
                {
                    if (source != null)
                    {
                        // With normalize set, spaces, newlines, tabs and carriage returns are
                        // removed before UTF-8 encoding; for example "a b\n" becomes the single
                        // byte for "a".
                        byte[] srcData = (normalize ? source.replaceAll("[ \n\t\r]", "").getBytes("UTF-8") : source.getBytes("UTF-8"));
                        // Strings that are empty, or become empty after stripping, add nothing to
                        // the signed data.
                        if (srcData.length > 0)
                            sig.update(srcData);
                    }
                }
                catch (Exception exc)
                {
                   logger.log(Level.SEVERE, "Error updating signature!", exc);
                    // Any failure while encoding or updating is logged and rethrown as a
                    // LicenseException with code 4.
                    throw new LicenseException((short) 4, (Throwable)exc);
                }
			}
			
		/* Checks the Base64 encoded signature against the collected data.
		 */
		boolean verifyString(String compSig)
		{
			if (_certificateValid == false)
				return true;

			boolean verifies = false;
			byte[] compSigB = null;
			
			try
			{
				// The Base64 text is turned into bytes one character per byte before decoding.
				compSigB = compSig.getBytes("ISO8859-1");
			}
			catch (UnsupportedEncodingException e)
			{
				logger.log(Level.SEVERE, "Unsupported encoding encountered", e);
				throw new LicenseException((short) 4, e);
			}
			
			try {
				// A mismatch returns false. A signature that cannot be processed at all throws
				// SignatureException, which is turned into a LicenseException with code 2.
				verifies = sig.verify(Base64.decode(compSigB));
			} catch (SignatureException sigEx) {
				logger.log(Level.SEVERE, "License signature is invalid.", sigEx);
				throw new LicenseException((short) 2, sigEx);
			}
			
			return verifies;
		}
		
		private void init()
		{
			if (_certificateValid == false)
				return;
				
			try
			{
				// certdata is PEM text, read through an X.509 CertificateFactory to obtain the
				// verifying public key.
				InputStream inStream = new ByteArrayInputStream(certdata.getBytes("ISO8859-1"));

				CertificateFactory cf = CertificateFactory.getInstance("X.509");
				X509Certificate   cert = (X509Certificate)cf.generateCertificate(inStream);
				inStream.close();
			
				sig = Signature.getInstance("SHA1withRSA");

				// Puts sig in verify mode with the certificate's public key; only after this may
				// updateSignature feed it data.
				sig.initVerify(cert);
				_certificateValid = true;
            }
			catch (Exception exc)
            {
                logger.log(Level.SEVERE, "Error setting up signature from certificate", exc);
				// The flag is static, so after one setup failure every later Signer in the JVM
				// skips init and feeding.
				_certificateValid = false;
            }			
		}

		
        private Signature sig;
		/**
		 * PEM-encoded X.509 certificate whose public key init loads for verification.
		 */
		private String certdata =
         "-----BEGIN CERTIFICATE-----\n" +
				"MIIFwDCCA6igAwIBAgIUJ7sbZ3H3T8UFQJo+pDKRH0ld+E0wDQYJKoZIhvcNAQEL\n" +
				"BQAwcDELMAkGA1UEBhMCVVMxDjAMBgNVBAgMBVRleGFzMQ8wDQYDVQQHDAZBdXN0\n" +
				"aW4xFTATBgNVBAoMDEFjdGlhbiBDb3JwLjEUMBIGA1UECwwLRGF0YUNvbm5lY3Qx\n" +
				"EzARBgNVBAMMCmFjdGlhbi5jb20wIBcNMjEwNjI4MTAxOTQwWhgPMjEyMTA2MDQx\n" +
				"MDE5NDBaMHAxCzAJBgNVBAYTAlVTMQ4wDAYDVQQIDAVUZXhhczEPMA0GA1UEBwwG\n" +
				"QXVzdGluMRUwEwYDVQQKDAxBY3RpYW4gQ29ycC4xFDASBgNVBAsMC0RhdGFDb25u\n" +
				"ZWN0MRMwEQYDVQQDDAphY3RpYW4uY29tMIICIjANBgkqhkiG9w0BAQEFAAOCAg8A\n" +
				"MIICCgKCAgEAwVWIfpbn+fbVNZW0x4YZKfukXZZrzAmvx3FkGCyGeaDtJUTCdqPd\n" +
				"w2N2MbcsjD6bkCKmGnFpDVti41OZgQ6kwQYIZrwhtkGpGxrw5yAc65ofxIQVA9OJ\n" +
				"RChwL+M7lA5FBI+6GtnB9f/xfXIEgp1tJrelMwekh3QRoXK5hnJFqqIBZ3SX7ILI\n" +
				"7PAj+UDnr4/CJVE7SI2QvLmNeUbbNPBCn8vKo7y5nLwbzS9uGUv0mxMVcBcr8jfr\n" +
				"BVImQx4kuACF9JaIRkpfB7e0Nk6woBJziQuw5T/5TcpSO/qGvuoFGd3sVnn+GH6e\n" +
				"iw7paNpM0yBoHgrUmnpr4nynP9uhgdPLj2nZxwonny2jzfAcB9gOcr31QbgxG+0m\n" +
				"Js16vNITuyRTHzIaJYERYel6FBKH0eMmxbdIrZHAoY29G7OyNuhVrP6n6jXemNwA\n" +
				"/I8UmOKw1nL3JzSzUiLKpRR4xltrkWnaDROFrpVOl9xIZWXStoAVH66WRRWnpO4d\n" +
				"0DCTZySiNHIIV3uB1XizLGDJHWiC+mHHdS2dfmZW5QWGLfkDb6yH6mG8TJPB8T8c\n" +
				"vGy6OuN9nyCcS+YM10HHPSR9xnyOSE6/0x9EGdR3gEA7nHd9A2PWWQif8TL1ugR9\n" +
				"FKBk62FM6l5D8LhTQ8sCUDwbYUEsr+Ly6CICeWXMl7QtFL3XKAJToLkCAwEAAaNQ\n" +
				"ME4wHQYDVR0OBBYEFB8MY9QDFQkyzEHld3jeVbMOvIJPMB8GA1UdIwQYMBaAFB8M\n" +
				"Y9QDFQkyzEHld3jeVbMOvIJPMAwGA1UdEwQFMAMBAf8wDQYJKoZIhvcNAQELBQAD\n" +
				"ggIBAEPunIp1ani0TnCe4H2nMHzOJCZbpCVdKUQqx7MhOjSBCf70gD31OE0AjHD0\n" +
				"GyBb78lL5m+iYbGfDEwwghmTMY0A2GzJNYvK7IKFicJPrs/MyNAQ2dxUy5psM7W2\n" +
				"LWOGFjqA77NbSmZCME+uwZG+KYCxqaoGtC0BC6kL/fFS/d0pvnD0/Z5iD6AJKH2s\n" +
				"HjP8/58pWQFgbpTJr/YecXmm52R4jh5MnqIkRggttZr3m++NGA7sM6fYo96MBpAz\n" +
				"ojOAUkabqiO2Ujg/OwzfQ8+Y+vPGcapG580GNnBLER/GCA2CZoi6pI3vzbaQ019g\n" +
				"+G/CTfXoswgTkHopfb7fwfCXC8PmsrtPwIKmaMjUgZVP9XuJ7EGbm6+SLM8YeLA9\n" +
				"9m6f/VlW+Ng7Std52lfdhO5FmBBrRcfdsUIkvy67M2dPvKwr3ktvTvtsV8dTc7y/\n" +
				"IkDKfqYO+J3s0jbJ+LR/bBLSPlQJCihhFpljVg/G9rj6sqUUxian5yFaTZ5QmdoS\n" +
				"reuRDSrKldCkpvo2qYdcdquXLO3rmnnhbBBOCqcyj0e+up0JJNiUd1o20Vxlug16\n" +
				"LSAdPbV31p2i0c9IDpncbVcMWQSfwame6gs99WUaMCnFW42rVIaGTZKtLrzCEamf\n" +
				"LZoaMo9c+Z2jAh7T8FNTwJ8hPvAj8C+wqRb6ATvD3tovcMQC\n" +
                                "-----END CERTIFICATE-----";

         private String v11certdata = 
                 "-----BEGIN CERTIFICATE-----\n" +
                                "MIIFRTCCAy2gAwIBAgIJAIS73Ij72VQnMA0GCSqGSIb3DQEBCwUAMDgxCzAJBgNV\n" +
                                "BAYTAlVTMRMwEQYDVQQIDApTb21lLVN0YXRlMRQwEgYDVQQKDAtBY3RpYW4gQ29y\n" +
                                "cDAgFw0xNzAxMjUxNjU2MTBaGA8yMTE3MDEwMTE2NTYxMFowODELMAkGA1UEBhMC\n" +
                                "VVMxEzARBgNVBAgMClNvbWUtU3RhdGUxFDASBgNVBAoMC0FjdGlhbiBDb3JwMIIC\n" +
                                "IjANBgkqhkiG9w0BAQEFAAOCAg8AMIICCgKCAgEAtIQcZyRJW4vduTz7/0GXTqBo\n" +
                                "Bb/5grGWGYIs3Odf767Ke6hTbn+c0apgFxb3iQOSPIhsRBOHowdCHpq8tUykn9pj\n" +
                                "5o7CW9LsaGv2rone6iqknriQMAjwQMJ7DtdTAOh6Ip7x3H4rqjJ3QeNUWQZJGcMz\n" +
                                "pM/KYdTXYEng1oqu/AYLgSLrO3jNKgDDw1mxWuVNJtuO0PLlzcLjwllLwl2OC4BB\n" +
                                "3dRoRfWmY8c7vN3WcmU8YGJgP/BPoHrgm8+kQXFpqFtlyEuHEBBpQenbZT1Cohc9\n" +
                                "lOD1Kxukji1ZgpxBY4HxjYnHVGi7l4wMUQWkmXuO471br79DHDjlUqtv5QI9k8C9\n" +
                                "bnD8DF1gEmzHVLtLaT4ZhmZ0s2kXwdUofuDg/szqupUY9lKVNxjNBVlgJWq5n+cv\n" +
                                "xkTgumnSn3CFUiAiUdCqF+lZZmF9t0l3uN1GW4wT/NUD0Nw1VKVi2bb7QU3OH4Tn\n" +
                                "xAn+mEQzeIVkxztoZRKPxlv+MPXDpDFTnt7mc8IsVjr/79wLLBOTRwYHFSVMtiZj\n" +
                                "xSr8jh4B2NmN7uAgJXhhUjJjI4Nj/IBAomDc9JGdtJIB6lDtaKHUyIuoyEV7D157\n" +
                                "62/Ks7xj5viVXHpfsjY4rE3na9minkFQ4ag46377e1IhyGLV9i5U69nTRIgmeVYX\n" +
                                "QOAZDFlsNKP8qCpDm70CAwEAAaNQME4wHQYDVR0OBBYEFEjD4/MqfwduBhlV4fkt\n" +
                                "Ss4mmSugMB8GA1UdIwQYMBaAFEjD4/MqfwduBhlV4fktSs4mmSugMAwGA1UdEwQF\n" +
                                "MAMBAf8wDQYJKoZIhvcNAQELBQADggIBAC67wKWTY8gL1LSRbvB/40Be9mfS3tZI\n" +
                                "SnTdV8iaOQ4Otr8eTgmDDqVj/7J/D/7FX7SD4OrvKi+UR7ibvx3xzkODTIxinpEr\n" +
                                "h1EPK5G46sJk1oJ89t8gaEzXDEygXCop/4pMGJ5zJBz0BFK0JkCAXKSit6Op2R9j\n" +
                                "BW+fFMmpshX93hD870cyLZtl0hDZJ6n0FvM6yCyYtotEaEPHApY+IVIaEr6BEEG4\n" +
                                "drYVRdle5wLcffG7b33RP874OZK9vdXIJeUITA4jkvzwWcFCmcpFGaMh0kSKIV17\n" +
                                "mzyPPPvipo+gjsM83yhAxOdyau/9Z4rRRzBxhwkIcZqbdc0mxVVIhyZZUmDwkyEM\n" +
                                "3AFwTOzIBptMu+gaDjA3nnSOc0rvuWKEcVvFDvyjOFFs6CISFfx9ZOh3EDu7PTh2\n" +
                                "4LnL38Vo2b+NuSthgkZiPIgZblutUKemczsUwO65SQvuO40FieyoOh357+1lph+I\n" +
                                "fXLXnfGzGIjTle9eXfXKFrA7Y4uXlw5xj/oLozPahnVpf20HoGwkNtXZOvTRAGKc\n" +
                                "/ZrvrZl6xd3nP+9787I60Qfn5B7PWb+W5ym7/R1/Vv3rz8cWc/MsJeX8+zoidWiX\n" +
                                "vkWNtqDUXqBiSD6TYAj78QyvmKIN/B9UOzC4BPTTVL0SRNocAQTtt+M4DGX542n2\n" +
                                "wUmy0pJVJsrP\n" +
                                "-----END CERTIFICATE-----";

 		private String v10certdata =
				"-----BEGIN CERTIFICATE-----\n" +
				"MIICxTCCAi4CCQDxMiSTX94xiTANBgkqhkiG9w0BAQUFADCBpjELMAkGA1UEBhMC\n" +
				"VVMxDjAMBgNVBAgTBVRleGFzMQ8wDQYDVQQHEwZBdXN0aW4xITAfBgNVBAoTGFBl\n" +
				"cnZhc2l2ZSBTb2Z0d2FyZSwgSW5jLjEgMB4GA1UECxMXSW50ZWdyYXRpb24gRW5n\n" +
				"aW5lZXJpbmcxDDAKBgNVBAMTA1RpbTEjMCEGCSqGSIb3DQEJARYUdG1veWVyQHBl\n" +
				"cnZhc2l2ZS5jb20wHhcNMTAwNTEwMTYwMzU0WhcNMjAwNTA3MTYwMzU0WjCBpjEL\n" +
				"MAkGA1UEBhMCVVMxDjAMBgNVBAgTBVRleGFzMQ8wDQYDVQQHEwZBdXN0aW4xITAf\n" +
				"BgNVBAoTGFBlcnZhc2l2ZSBTb2Z0d2FyZSwgSW5jLjEgMB4GA1UECxMXSW50ZWdy\n" +
				"YXRpb24gRW5naW5lZXJpbmcxDDAKBgNVBAMTA1RpbTEjMCEGCSqGSIb3DQEJARYU\n" +
				"dG1veWVyQHBlcnZhc2l2ZS5jb20wgZ8wDQYJKoZIhvcNAQEBBQADgY0AMIGJAoGB\n" +
				"ALdsa/Vt3FSqhOgGVOs0I1j39/irfd6F6tdKHk6g1mA/fYe/NECZq7jSqiUbSQ44\n" +
				"5GPcDqVyYtQ1HVF4mpdE25E0trsrSN9fiznrR6/dijQzX3niW89hn4wt2BdJX+AC\n" +
				"hKI5D1p6bgjzUzlZWmonF5fXmOph38K9y5Um/BT/DdTPAgMBAAEwDQYJKoZIhvcN\n" +
				"AQEFBQADgYEAh+4Cgu6i8ag8chHAPebHry5EGACPQo90TbftLjM5Qu2bdu9kqWhz\n" +
				"0YOkAHC/FpB10i4CQ78nMdi6QimuTPyVvCKg3X1lkBQDVRTMYFjETEI3h8oEJAYY\n" +
				"bNGtqZF0FovTnMF/Kd8vktLQY9e8qee41dX1iEd9voAwaU4IajonWbk=\n" +
				"-----END CERTIFICATE-----\n";
 		
 		private String oldcertdata =
			"-----BEGIN CERTIFICATE-----\n" +
			"MIICcDCCAdmgAwIBAgIBADANBgkqhkiG9w0BAQQFADB+MQswCQYDVQQGEwJVUzEO\n" +
			"MAwGA1UECBMFVGV4YXMxDzANBgNVBAcTBkF1c3RpbjEbMBkGA1UEChMSUGVydmFz\n" +
			"aXZlIFNvZnR3YXJlMR0wGwYDVQQLExRJbnRlZ3JhdGlvbiBQcm9kdWN0czESMBAG\n" + 
			"A1UEAxMJcGVydmFzaXZlMB4XDTA3MDkwNzE0MzYzNFoXDTE3MDkwNDE0MzYzNFow\n" +
			"fjELMAkGA1UEBhMCVVMxDjAMBgNVBAgTBVRleGFzMQ8wDQYDVQQHEwZBdXN0aW4x\n" +
			"GzAZBgNVBAoTElBlcnZhc2l2ZSBTb2Z0d2FyZTEdMBsGA1UECxMUSW50ZWdyYXRp\n" + 
			"b24gUHJvZHVjdHMxEjAQBgNVBAMTCXBlcnZhc2l2ZTCBnzANBgkqhkiG9w0BAQEF\n" +
			"AAOBjQAwgYkCgYEA1MrnlsdDDZkK7orV06GbsfgglllUODuWlY9w7JwvhPEEy9Um\n" +
			"o65vcbCT3IiPeb/i2Ay8m/DWMHlVUGVeTLJgb5d/yOEH/wR7rCzumAs8/ly8oGpE\n" +
			"JTKr9iumUX0RH7UL+6CK1gVmYTruW9Kim4Qq9mn06SQrfvWy6LgpDRvlYJMCAwEA\n" + 
			"ATANBgkqhkiG9w0BAQQFAAOBgQAaXdSrLGR+UE5GtY25b/g6DKjZGhIAtR5Fx2wy\n" +
			"8YysV8su3hPoyriigt7nzQjFoOu03FmGLndqDsQR2Jxs+kagC/3/9dGhkmjq2aNN\n" +
			"9rqFM200wtsjai0ySr+8RP0bQqqdPySfwoSJ4foFmn59sqwJyiYSAfyuqGb3pimd\n" + 
			"yHeuCA==\n" +
			"-----END CERTIFICATE-----\n";

    }
	
	/**
	 * Decides which root element name is excluded from signing; set once per handler by the
	 * constructor.
	 */
	private boolean isUpgrade = false;
	/**
	 * Used to prefix error and log messages with the source of the document.
	 */
	private String systemId;
        /**
         * Holds the Signature element's serial attribute, which startElement requires to be
         * present.
         */
        private String timestamp;

	private static final String LICENSE_ELEMENT_NAME = "License";
    private static final String LICENSEUPGRADE_ELEMENT_NAME = "LicenseUpgrade";
	private static final String FEATURE_ELEMENT_NAME = "Feature";
	private static final String FEATURECODE_ELEMENT_NAME = "FeatureCode";
	private static final String OWNER_ELEMENT_NAME = "Owner";
	private static final String ORGANIZATION_ELEMENT_NAME = "Organization";
	private static final String PRODUCTNAME_ELEMENT_NAME = "ProductName";
	private static final String SERIALNUMBER_ELEMENT_NAME = "SerialNumber";
	private static final String ORIGINDATE_ELEMENT_NAME = "OriginDate";
	private static final String DESCRIPTION_ELEMENT_NAME = "Description";

	private static final String SIGNATURE_ELEMENT_NAME = "Signature";
	private static final String TIMESTAMP_ATTR_NAME = "serial";
	private static final String TYPE_ELEMENT_NAME = "Type";
	
	/**
	 * Stands in for the name of a Feature element that has no name attribute.
	 */
	private static final String NO_NAME = "NoName";
	
	/**
	 * Created along with the handler, so each parse verifies against a freshly initialized
	 * Signature.
	 */
	private Signer signer = new Signer();
	private String sigData;
	/**
	 * Collects the text of the current element until its end tag, where it is trimmed and cleared.
	 */
	private StringBuffer charData = new StringBuffer("");
	/**
	 * Holds the qualified names of the open elements, innermost on top; startElement pushes and
	 * endElement pops.
	 */
	private Stack elementStack = new Stack();
	/**
	 * Holds one Date for each open Feature, so nested elements can inherit the nearest enclosing
	 * expiration.
	 */
	private Stack expirationDateStack = new Stack();

	/**
	 * Built at a FeatureCode start tag and completed at its end tag, when it is added to the
	 * License and reset.
	 */
	private FeatureCodeImpl currentFC = null;
	}

	/**
	 * Target of the current load; replaced on each call.
	 */
	private License license;
	/**
	 * Created lazily with external entity and DTD loading off, then reused for every load.
	 */
	private SAXParser parser;
	/**
	 * Result of the most recent signature check, as set in endDocument.
	 */
	private boolean verified;
	
	private static final Logger logger = Logger.getLogger(LicenseLoader.class.getName());

	/**
	 * Shared by all loaders. It starts true and is set false by any failed certificate setup,
	 * after which signature feeding is skipped.
	 */
	private static boolean 		_certificateValid = true;

} // LicenseLoader
