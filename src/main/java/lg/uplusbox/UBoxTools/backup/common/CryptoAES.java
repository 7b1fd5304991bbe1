/*
 * Wraps javax.crypto AES encryption and decryption in one-shot static calls, chosen by a
 * transformation string. Both methods build the key spec from the raw key bytes, pick the init
 * arguments by mode, and finish with a single doFinal over the whole input.
 */
package lg.uplusbox.UBoxTools.backup.common;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoAES
{
	/**
	 * AES(CBC/PKCS5Padding) cipher Transformation
	 */
	public static final String MODE_CBC_PKCS5Padding		= "AES/CBC/PKCS5Padding";

	/**
	 * AES(CBC/NoPadding) cipher Transformation
	 */
	public static final String MODE_CBC_NoPadding	= "AES/CBC/NoPadding";
	
	/**
	 * AES(ECB/PKCS5Padding) cipher Transformation
	 */
	public static final String MODE_ECB_PKCS5Padding		= "AES/ECB/PKCS5Padding";

	/**
	 * AES encryption
	 */
	public static byte[] encrypt( byte [] original, byte [] keyBytes, String mode) throws Exception
	{
		if (original == null)
			return null;
		
		SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, "AES");
		
		Cipher cipher = Cipher.getInstance( mode );
		
		// ECB takes no IV, so only the ECB transformation is initialised without one; every other
		// mode string gets the fixed 16-byte IV below.
		if( mode.equals( MODE_ECB_PKCS5Padding ) )
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
		else
		{
			IvParameterSpec ivspec = new IvParameterSpec(new byte [] {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0});
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivspec);
		}
		
		return cipher.doFinal( original );
	}
	

	/**
	 * AES decryption
	 */
	public static byte[] decrypt( byte [] original, byte [] keyBytes, String mode) throws Exception
	{
		if (original == null)
			return null;
		
		SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, "AES");
		
		Cipher cipher = Cipher.getInstance( mode );
		
		// Decryption builds the same fixed IV as encrypt, which is what lets CBC output from
		// encrypt be read back here.
		if( mode.equals( MODE_ECB_PKCS5Padding ) )
			cipher.init(Cipher.DECRYPT_MODE, skeySpec);
		else
		{
			IvParameterSpec ivspec = new IvParameterSpec(new byte [] {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0});
			cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivspec);
		}
		
		return cipher.doFinal( original );
	}	
}
